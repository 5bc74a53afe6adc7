/*
 * Fragment-capable counterpart of the base activity, with the same frame: a custom action bar and
 * content container loaded in onCreate, registration with the app-wide manager, and a connectivity
 * receiver registered in onStart and unregistered in onStop. Subclasses must let onCreate run
 * before calling the content or action bar methods. Unlike the plain base activity, it offers no
 * content background setters and no Back-key handling.
 */
package com.galvetia.ui.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galvetia.manager.AppManager;
import com.galvetia.recevier.NetWorkBroadcastReceiver;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;

/**
 * 功能简述:以Fragment为视图的父Activity，在该Activity中有配合Fragment标题栏
 */

public class BaseFragmentActivity extends FragmentActivity {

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
		// Requested before setContentView, because Android requires window features to be set
		// before any content.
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
		if (mNetWorkBroadcastReceiver != null)
			unregisterReceiver(mNetWorkBroadcastReceiver);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start gets a new receiver carrying the current toast flag, so a change made later
		// applies only after the next stop and start.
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
	@SuppressLint("InflateParams")
	protected void setContentLayout(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(layoutId, null);
		// WindowManager.LayoutParams is a ViewGroup.LayoutParams subtype, so addView accepts it.
		// The LinearLayout then converts it to its own params, keeping the match-parent width and
		// height.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		// Clearing the root background leaves the content container's background visible behind
		// the inflated layout.
		view.setBackgroundDrawable(null);
		content.addView(view);

	}

	/**
	 * 向content中添加视图
	 */
	protected void setContentLayout(View view) {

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
	 * 设置是否显示网络变化的Toast
	 */
	protected void setShowNetWorkChangeToast(boolean show) {
		showNetWorkChangeToast = show;
	}


}
