/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view, with a 6 dp radius in
 * pixels that subclasses may overwrite.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 * @ClassName RoundCornerImageView
 *
 */
public class RoundCornerImageView extends ImageView {
	/** 圆角半径(px) */
	protected float radius;
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 按圆角路径裁剪后再画图片
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The clip must be set before super.onDraw so the image is drawn inside the outline; the
		// path is rebuilt each frame to follow the current size.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
