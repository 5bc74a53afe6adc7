package com.galvetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标和文字一起居中的TextView
 * Works with a left or a top compound drawable and gravity left/top: onDraw shifts the whole
 * drawable+text block by half the free space.
 * @ClassName DrawableCenterTextView
 *
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable left = drawables[0];
		Drawable top = drawables[1];
		if (left != null) {
			// 图标宽 + 间距 + 文字宽
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = left.getBounds().width() + getCompoundDrawablePadding() + textWidth;
			float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
			canvas.translate(free / 2, 0);
		} else if (top != null) {
			// 图标高 + 间距 + 文字高
			float textHeight = getLineHeight() * getLineCount();
			float bodyHeight = top.getBounds().height() + getCompoundDrawablePadding() + textHeight;
			float free = getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight;
			canvas.translate(0, free / 2);
		}
		super.onDraw(canvas);
	}
}
