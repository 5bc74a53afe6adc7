/*
 * Shows a land-promotion screen. On start, if the device is online, it fetches a basic record as
 * JSON, draws a map image into iv_ditu and four label images into the tudi tiles, and makes those
 * tiles open TdZhaoShangActivity2. The parsed record is kept in tDInfo, which onClick later reads
 * to pass the land image URL along. While resumed, the screen also listens on the default EventBus
 * for MyEvent messages that animate its content or start another activity.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.tudizs.TDInfo;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.MatrixImageView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

public class TdZhaoShangActivity extends BaseActivity implements OnClickListener{
	
	private YangHuActionBar actionBar;
	@ViewInject(R.id.iv_ditu)
	MatrixImageView iv_ditu;
	@ViewInject(R.id.tudi1)
	ImageView tudi1;
	@ViewInject(R.id.tudi2)
	ImageView tudi2;
	@ViewInject(R.id.tudi3)
	ImageView tudi3;
	@ViewInject(R.id.tudi4)
	ImageView tudi4;
	
	private YangHuProgressDialog progressDialog ;
	/**
	 * Null until getTdBasic's handler parses a response, and set on any parsed response whatever
	 * its code; onClick reads it afterwards.
	 */
	TDInfo tDInfo ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tudizhaoshang);
		ViewUtils.inject(this);
		progressDialog  = YangHuProgressDialog.createIStarProgressDialog(this);
		initActionBar();
		// Offline, no request is made and no click listeners are attached, so the four tiles do
		// nothing when tapped.
		if(CommonUtls.isNetworkConnected(this)){
			getTdBasic();
			tudi1.setOnClickListener(this);
			tudi2.setOnClickListener(this);
			tudi3.setOnClickListener(this);
			tudi4.setOnClickListener(this);
		}else{
			UIHelper.showShortToast(this, R.string.no_neteork_msg);
		}

	}
	
	private void getTdBasic(){
		progressDialog.show();
		XutilsHelper helper = new XutilsHelper(getApplicationContext());
		// The Handler is created on the main thread in onCreate, so handleMessage runs there and
		// may touch views directly. The dialog is dismissed before anything else, so it closes on
		// failure as well.
		helper.doGet(CommonUtls.makeGetURL("http://203.0.113.1:8081/YhzxProject-di/land/basic", null), new Handler(){
			public void handleMessage(android.os.Message msg) {
				progressDialog.dismiss();
				if(msg.what == XutilsHelper.Constants.SUCCESS){
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					String result = response.result;
					//拆分信息
					Log.i("getTdBasic", result);
					Gson gson = new Gson();
					tDInfo = gson.fromJson(result,TDInfo.class);
					// Images are drawn only when the response code equals the expected string; any
					// other code shows an error toast instead.
					if(tDInfo.getCode().equals("8001")){
						YangHuApplication.getImageLoader().displayImage(tDInfo.getResult().getLand().getLandImageUrl(), iv_ditu,
								YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
						tudi1.setScaleType(ImageView.ScaleType.FIT_XY);
						tudi2.setScaleType(ImageView.ScaleType.FIT_XY);
						tudi3.setScaleType(ImageView.ScaleType.FIT_XY);
						tudi4.setScaleType(ImageView.ScaleType.FIT_XY);
						// Tiles and list entries are paired out of order: tudi1 shows basic entry
						// 1, tudi2 entry 3, tudi3 entry 0 and tudi4 entry 2, so the list needs at
						// least four entries.
						YangHuApplication.getImageLoader().displayImage(tDInfo.getResult().getBasic().get(1).getLabelImageUrl(), tudi1,
								YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
						YangHuApplication.getImageLoader().displayImage(tDInfo.getResult().getBasic().get(3).getLabelImageUrl(), tudi2,
								YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
						YangHuApplication.getImageLoader().displayImage(tDInfo.getResult().getBasic().get(0).getLabelImageUrl(), tudi3,
								YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
						YangHuApplication.getImageLoader().displayImage(tDInfo.getResult().getBasic().get(2).getLabelImageUrl(), tudi4,
								YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
					}else{
						UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
					}
				}
			}
		});
	}
	
	
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("土地招商");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View v) {
				
			}
			
			@Override
			public void onBackButtonClick(View v) {
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}
	
	@Override
	protected void onPause() {
		// Registration lasts from onResume to onPause, so events posted while the screen is paused
		// or stopped are not delivered here.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}
	
	/**
	 * EventBus calls this on the main thread for each posted MyEvent while registered; messages
	 * other than the three handled below are ignored.
	 */
	public void onEventMainThread(MyEvent event){
		// Only events addressed to "activity" are handled.
		if("activity".equals(event.getmActivity())){
			if("close_activity".equals(event.getMsg())){
				getBaseContentView().startAnimation(
						AllAnimation.getCloseAnima(TdZhaoShangActivity.this));
			}else if("open_activity".equals(event.getMsg())){
				getBaseContentView().startAnimation(
						AllAnimation.getOpenAnima(TdZhaoShangActivity.this));
			}else if("intent".equals(event.getMsg())){
				// For "intent", getType() must hold an activity Class, since it is cast and used
				// directly as the launch target.
				Intent	intent = new Intent(getApplicationContext(),
						(Class<?>) event.getType());
 				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// tudi1 matches no case, so it opens the detail screen with no scroll flag. tudi2, tudi3
		// and tudi4 set "I", "F" and "H", which TdZhaoShangActivity2.initView reads to choose a
		// scroll position.
		Intent	intent = new Intent(getApplicationContext(),
				TdZhaoShangActivity2.class);
		switch (v.getId()) {
		case R.id.tudi2:
			intent.putExtra("I", true);
			break;
		case R.id.tudi3:
			intent.putExtra("F", true);
			break;
		case R.id.tudi4:
			intent.putExtra("H", true);
			break;
		}
		Bundle bundle = new Bundle();
		// The land's image goes along only once a load has brought it.
		if (tDInfo != null && tDInfo.getResult().getLand() != null) {
			bundle.putString("img_url",tDInfo.getResult().getLand().getLandImageUrl() );
		}
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.son_right_in,
				R.anim.son_left_out);
	}
}
