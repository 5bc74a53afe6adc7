/*
 * Declares an ImageView subclass that adds nothing beyond the two-argument constructor used for
 * XML inflation.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图的ImageView
 * @ClassName MyImageView
 *
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
