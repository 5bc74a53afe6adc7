/*
 * Shows a tools menu whose three tiles each open a separate screen, with a slide transition. While
 * resumed, the screen also listens on the default EventBus for events addressed to "activity".
 * Those events can animate the content view closed or open, or launch an activity whose class the
 * event carries.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.YangHuActionBar;
import com.ypy.eventbus.EventBus;

public class FangDaiToolsActivity extends BaseActivity implements View.OnClickListener {
	private YangHuActionBar actionBar;
	@ViewInject(R.id.relativeLayout1)
	private RelativeLayout relativeLayout1;
	@ViewInject(R.id.relativeLayout2)
	private RelativeLayout relativeLayout2;
	@ViewInject(R.id.relativeLayout3)
	private RelativeLayout relativeLayout3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tools);
		ViewUtils.inject(this);
		
		initActionBar();
		
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		
	}
	
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("工具箱");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));

		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View view) {
			}

			@Override
			public void onBackButtonClick(View view) {
				FangDaiToolsActivity.this.finish();
				FangDaiToolsActivity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}

	@Override
	protected void onPause() {
		// Unregistering in onPause pairs with registering in onResume, so events reach this screen
		// only while it is in the foreground. The two calls must stay balanced.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}
 
	/**
	 * The EventBus library delivers this method on the main thread, so it can start animations and
	 * activities directly. Messages other than the three listed are ignored.
	 */
	public void onEventMainThread(MyEvent event) {
		if("activity".equals(event.getmActivity())){
			if("close_activity".equals(event.getMsg())){
				getBaseContentView().startAnimation(AllAnimation.getCloseAnima(this));
			}else if("open_activity".equals(event.getMsg())){
				getBaseContentView().startAnimation(AllAnimation.getOpenAnima(this));
			}else if("intent".equals(event.getMsg())){
				// For "intent", event.getType() must hold a Class; any other object fails the cast
				// here.
				Intent intent = new Intent(getApplicationContext(),(Class<?>) event.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tile opens its screen with the right-in/left-out slide, the counterpart of the
		// left-in/right-out slide used on back.
		switch (v.getId()) {
		case R.id.relativeLayout1:
			Intent intent = new Intent(this,FdCalculatorActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;
		case R.id.relativeLayout2:
			Intent intent1 = new Intent(this,FdFeiLvCalculatorActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;
		case R.id.relativeLayout3:
			Intent intent2 = new Intent(this,YangHuOverview.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;
		}
	}

}
