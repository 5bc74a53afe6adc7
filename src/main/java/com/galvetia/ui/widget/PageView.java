/*
 * Declares a ViewPager subclass with only the XML-inflation constructor, adding no behaviour of
 * its own.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页卡片的ViewPager
 * @ClassName PageView
 *
 */
public class PageView extends ViewPager {

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
