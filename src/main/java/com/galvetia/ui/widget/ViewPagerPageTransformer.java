/*
 * Scales and rotates pages as the ViewPager scrolls, shrinking each page toward zero size as it
 * moves one page width away from the center.
 */
package com.galvetia.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 *  页面切换时缩放并旋转的动画
 *  
 */
public class ViewPagerPageTransformer implements ViewPager.PageTransformer {
 
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // 已经滑出屏幕
        } else if (position <= 0) { // 左边的Pager
            // On the left side, position -0.5 gives scale 0.5 and rotation -22.5 degrees, and at
            // -1 the scale reaches 0.
            ViewHelper.setScaleX(page, 1 + position);
            ViewHelper.setScaleY(page, 1 + position);
            ViewHelper.setRotation(page, 45*(position));
        } else if (position <= 1) { // 右边的Pager
            // The right side turns faster: position 0.25 gives scale 0.75 and rotation 90 degrees.
            ViewHelper.setScaleX(page, (1 - position));
            ViewHelper.setScaleY(page, (1 - position));
            ViewHelper.setRotation(page, 360*(position));
        }
    }
}
