/*
 * Adds nothing to ListView; its single constructor is the one that layout inflation calls with XML
 * attributes.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 活动、消息列表
 * @ClassName HuoDongListView
 *
 */
public class HuoDongListView extends ListView {

	public HuoDongListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
