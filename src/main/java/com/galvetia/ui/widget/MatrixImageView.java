/*
 * Shows a drawable through an image matrix that the user can pinch-zoom and drag. fitCenter sets
 * the matrix to the largest uniform scale that fits the view and records it as the minimum. Each
 * pinch is clamped between that minimum and four times it, and each one-finger drag becomes a
 * translation. Every change ends in fixTranslation, which recentres any axis smaller than the
 * view, closes any gap on a larger axis, and then hands the matrix to the view.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的ImageView（土地地图）。图片先按比例居中放下，最多放大4倍
 * @ClassName MatrixImageView
 *
 */
public class MatrixImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private Matrix mMatrix = new Matrix();
	/** 居中放下时的缩放比例，也是最小比例 */
	private float mBaseScale = 1f;
	private float mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The matrix only ever gets uniform scales and translations, so MSCALE_X
						// is also the Y scale.
						float scale = getCurrentScale();
						// For example, with a base of 0.5, a current scale of 1.8 and a factor of
						// 1.5, the result 2.7 is clamped to 2.0, so postScale gets 2.0/1.8 about
						// the focus point.
						float target = Math.max(mBaseScale, Math.min(mBaseScale * MAX_ZOOM,
								scale * detector.getScaleFactor()));
						mMatrix.postScale(target / scale, target / scale,
								detector.getFocusX(), detector.getFocusY());
						fixTranslation();
						return true;
					}
				});
		fitCenter();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set an image before mMatrix exists.
		if (mMatrix != null) {
			fitCenter();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 继续跟着留在屏幕上的手指
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(keep);
			mLastY = event.getY(keep);
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only while one finger is down and no pinch is running, so a drag never adds to
			// the pinch's focus-based movement.
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				fixTranslation();
				mLastX = event.getX();
				mLastY = event.getY();
			}
			break;
		}
		return true;
	}

	private float getCurrentScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 按比例缩放到控件内并居中 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// Waits until both the drawable's size and the layout width are known; onSizeChanged calls
		// again once the view is laid out.
		if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
			return;
		}
		mBaseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		mMatrix.setScale(mBaseScale, mBaseScale);
		fixTranslation();
	}

	/** 图片比控件小的方向居中，比控件大的方向不留空白 */
	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// mapRect turns the drawable's bounds into view coordinates under the current matrix.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()),
				offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(mMatrix);
	}

	/**
	 * For example, with size 1000 and the image at 100..700, (1000-600)/2-100 gives 100, moving it
	 * to 200..800. An image at -50..1500 already covers the view and gives 0.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
