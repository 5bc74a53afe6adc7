/*
 * Draws a vertical wheel of strings with the selected item centred and its neighbours shrinking
 * and fading with distance. Touch moves add up in mMoveLen; each time it passes half a row, the
 * selection steps one item and a row is taken off. The listener fires once for each move event
 * that changed the selection. setData resets to the middle item, and releasing the finger snaps
 * the offset back to zero.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一行是选中项，上下各显示两项；上下拖动一行高度换一项
 * @ClassName PickerView
 *
 */
public class PickerView extends View {
	/** 可见行数 */
	private static final int VISIBLE_ROWS = 5;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	/** 拖动中未满一行的偏移 */
	private float mMoveLen;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.BLACK);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * New data starts on its middle item; no onSelect is fired for it.
	 */
	public void setData(List<String> data) {
		mDataList = data;
		mCurrentSelected = data.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getHeight() / (float) VISIBLE_ROWS;
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// Runs from -3 to 3, one row past each visible edge, so items sliding in during a drag are
		// already drawn.
		for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = centerY + i * rowHeight + mMoveLen;
			// 离中间越远字越小越淡
			float scale = Math.max(0, 1 - Math.abs(y - centerY) / (rowHeight * 3));
			mPaint.setTextSize(rowHeight * (0.3f + 0.3f * scale));
			mPaint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(mDataList.get(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	/**
	 * Dragging down brings the item above into the middle; each half row passed moves the
	 * selection one item and fires onSelect.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rowHeight = getHeight() / (float) VISIBLE_ROWS;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			int before = mCurrentSelected;
			// With rows 40 high, an offset of 50 steps up one item and leaves 10; an offset of 90
			// steps twice and also leaves 10.
			while (mMoveLen > rowHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= rowHeight;
			}
			while (mMoveLen < -rowHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += rowHeight;
			}
			// 到头了不再跟手
			mMoveLen = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, mMoveLen));
			if (mCurrentSelected != before && mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			break;
		}
		return true;
	}
}
