/*
 * Builds a Scroller that replaces the duration ViewPager passes to startScroll with its own, 1000
 * ms unless set. initViewPagerScroll puts this Scroller into a ViewPager's private mScroller field
 * by reflection, so page changes take that duration. If the reflection fails, the stack trace is
 * printed and the pager keeps its own scroller.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制ViewPager翻页速度的Scroller
 * @ClassName ViewPagerScroller
 *
 */
public class ViewPagerScroller extends Scroller {
	/** 翻页时长(毫秒) */
	private int mScrollDuration = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public void setScrollDuration(int duration) {
		mScrollDuration = duration;
	}

	/**
	 * ViewPager passes its own short duration; ours replaces it.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	/**
	 * 用反射替换ViewPager私有的mScroller
	 */
	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
