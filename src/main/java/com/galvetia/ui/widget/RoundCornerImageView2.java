/*
 * Keeps the parent's rounded clipping but overwrites the 6 dp radius, set in the parent
 * constructor, with 10 dp.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角较大的ImageView（详情页的地图缩略图）
 * @ClassName RoundCornerImageView2
 *
 */
public class RoundCornerImageView2 extends RoundCornerImageView {

	public RoundCornerImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 10 * context.getResources().getDisplayMetrics().density;
	}
}
