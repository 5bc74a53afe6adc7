package com.galvetia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放，双击放大/还原（整个View按手势位置缩放，1到3倍）
 * @ClassName MyImageView
 *
 */
public class MyImageView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomTo(getScaleX() * detector.getScaleFactor(),
								detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						zoomTo(getScaleX() > 1 ? 1 : 2, e.getX(), e.getY());
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * The zoom centre is taken only when starting from full view, so the image does not jump
	 * while zoomed.
	 */
	private void zoomTo(float scale, float focusX, float focusY) {
		if (getScaleX() == 1) {
			setPivotX(focusX);
			setPivotY(focusY);
		}
		scale = Math.max(1, Math.min(MAX_SCALE, scale));
		setScaleX(scale);
		setScaleY(scale);
	}
}
