/*
 * Loads the scale-up and scale-down window animations from resources so that the view keeps its
 * final scaled state after the animation ends. Each getter loads a fresh Animation on every call
 * and stores it in a static field, replacing the one stored before.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galvetia.ui.R;

/**
 * App的动画效果
 * @ClassName AllAnimation
 *
 */
public class AllAnimation {
	
	private static Animation openContentAnimation;//窗口打开动画
	private static Animation closeContentAnimation;//窗口关闭动画
	
	/**
	 * 窗口从小到大
	 * @param context
	 * @return
	 */
	public static final Animation getOpenAnima(Context context){
		openContentAnimation = AnimationUtils.loadAnimation(context, R.anim.content_scale_up);
		openContentAnimation.setFillAfter(true);//保持Animation动画的最终状态
		openContentAnimation.setFillEnabled(true);
		return openContentAnimation;
	}
	
	/**
	 * 窗口从大到小
	 * @param context
	 * @return
	 */
	public static final Animation getCloseAnima(Context context){
		// Same setup as the open animation, but using the scale-down resource.
		closeContentAnimation = AnimationUtils.loadAnimation(context, R.anim.content_scale_down);
		closeContentAnimation.setFillAfter(true);
		closeContentAnimation.setFillEnabled(true);
		return closeContentAnimation;
	}
	
}
