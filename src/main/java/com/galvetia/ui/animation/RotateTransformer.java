/*
 * Pager transformer that shrinks and tilts pages as they leave the centre, leaving pages more than
 * one width away on either side unchanged.
 */
package com.galvetia.ui.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {

		if (position < -1) {
			// page is far off-screen to the left, leave it untouched
		} else if (position <= 0) {

			// At position -1 the scale is 2/3 and the rotation -20 degrees; at 0 the page is full
			// size and upright.
			ViewHelper.setScaleX(view, position/3 + 1);
			ViewHelper.setScaleY(view, position/3 + 1);
			ViewHelper.setRotation(view, position * 20);
		} else if (position <= 1) {
			ViewHelper.setScaleX(view, 1 - position/3);
			ViewHelper.setScaleY(view, 1 - position/3);
			ViewHelper.setRotation(view,position * 20);
		}

	}	
	
}
