/*
 * Base activity that gives subclasses a shared frame: a custom action bar and a content container
 * that they fill with their own layout. It also registers with the app-wide activity manager and
 * runs a connectivity receiver. onCreate sets the frame fields, so the content and action bar
 * methods work only after it runs. The receiver is built and registered in onStart and
 * unregistered in onStop, so a flag set through setShowNetWorkChangeToast takes effect on the next
 * start.
 */
package com.galvetia.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.galvetia.manager.AppManager;
import com.galvetia.recevier.NetWorkBroadcastReceiver;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;

/**
 * 项目中供子Activity继承的父类
 * 
 * <br>
 * 功能简述:该Activity中有配合标题栏的层
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends Activity {

	private YangHuActionBar actionbar;

	private LinearLayout content;

	private LinearLayout baseContent;

	private NetWorkBroadcastReceiver mNetWorkBroadcastReceiver;

	/**
	 * 是否显示网络变化的Toast，默认不显示
	 */
	private boolean showNetWorkChangeToast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. The frame's own action bar
		// replaces the system title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_base);
		actionbar = (YangHuActionBar) findViewById(R.id.act_base_actionbar);
		content = (LinearLayout) findViewById(R.id.act_base_content);
		baseContent = (LinearLayout) findViewById(R.id.base_content);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each onStart makes a new receiver, so each onStop unregisters the one from the matching
		// start.
		if (mNetWorkBroadcastReceiver != null)
			unregisterReceiver(mNetWorkBroadcastReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mNetWorkBroadcastReceiver = new NetWorkBroadcastReceiver(
				showNetWorkChangeToast);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetWorkBroadcastReceiver, filter);
	}

	/**
	 * 获取到标题栏对象，自定义关于标题栏的内容
	 */
	protected YangHuActionBar getActionbar() {

		return actionbar;
	}

	/**
	 * 为Activity设置主的内容
	 * 
	 * @param layoutId
	 *            需要加载的布局id
	 */
	protected void setContentLayout(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with a null parent drops the root's layout attributes, so match-parent params
		// are applied by hand next.
		View view = inflater.inflate(layoutId, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		// Clearing the root's background lets the content container's own background, set through
		// the methods below, show through.
		view.setBackgroundDrawable(null);
		content.addView(view);
	}

	/**
	 * 向content中添加视图
	 */
	protected void setContentLayout(View view) {
		// The view keeps whatever layout params it already carries; unlike the id overload,
		// nothing is forced or cleared.
		content.addView(view);
	}

	/**
	 * 获取content Layout
	 */
	protected View getContentView() {
		return content;
	}

	/**
	 * 获取BaseContent Layout
	 */
	protected View getBaseContentView() {
		return baseContent;
	}

	/**
	 * 设置content背景颜色
	 */
	protected void setContentBackgroundColor(int color) {
		content.setBackgroundColor(color);
	}

	/**
	 * 设置content背景
	 */
	@SuppressLint("NewApi")
	protected void setContentBackground(Drawable drawable) {
		content.setBackground(drawable);
	}

	/**
	 * 设置是否显示网络变化的Toast
	 */
	protected void setShowNetWorkChangeToast(boolean show) {
		showNetWorkChangeToast = show;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// This call comes right after finish(), so the pair replaces the default closing
			// animation.
			overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
