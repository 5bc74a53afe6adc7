/*
 * Shows the user's VIP card: the stored card number as text and a square QR code built from the
 * stored nickname and card number. While the page is in the foreground it takes EventBus events
 * that can play an open or close animation on the content or start another activity.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.ypy.eventbus.EventBus;

/*
 VIP卡展示页面
 */
public class VipCardzActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	/**
	 * Null at the start of each instance, so the QR bitmap is built once per onCreate.
	 */
	private Bitmap codeBitmap;
	@ViewInject(R.id.iv_code)
	ImageView iv_code;
	@ViewInject(R.id.tv_kahao)
	TextView tv_kahao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.vipcardz);
		initActionBar();
		ViewUtils.inject(this);
		String kahao = PreferencesUtils.getString(VipCardzActivity.this, "kahao");
		String nickname = PreferencesUtils.getString(VipCardzActivity.this, "nickname");
		tv_kahao.setText("NO:"+kahao);
		// The side length is half of the screen width after a 40dp margin. For example, on a
		// 1080px screen at 3x density: (1080 - 120) / 2 = 480px.
		if(codeBitmap==null&&kahao!=null&&nickname!=null){
			int codeWidth = (CommonUtls.getScreenWidth(this)-CommonUtls.dip2px(getApplicationContext(), 40))/2;
			//传入二维码中的信息
			codeBitmap = CommonUtls.create2DCoderBitmap("洋湖VIP:"+nickname+"  "+kahao,codeWidth,codeWidth);
		}
		// If either stored value is missing, no bitmap is set and the code area stays empty. The
		// card number text still reads "NO:" followed by the value.
		if(iv_code!=null&&kahao!=null&&nickname!=null){
			iv_code.setImageBitmap(codeBitmap);
		}
	}
	@Override
	protected void onPause() {
		// Events are received only between onResume and onPause, so a page in the background does
		// not animate or navigate.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}
	/**
	 * Called by EventBus on the main thread for each posted MyEvent. Only events whose mActivity
	 * is "activity" are handled. For "intent", getType must hold an Activity Class, because it is
	 * cast and started.
	 */
	public void onEventMainThread(MyEvent event){
		if("activity".equals(event.getmActivity())){
			if("close_activity".equals(event.getMsg())){
				getBaseContentView().startAnimation(AllAnimation.getCloseAnima(this));
			}else if("open_activity".equals(event.getMsg())){
				getBaseContentView().startAnimation(AllAnimation.getOpenAnima(this));
			}else if("intent".equals(event.getMsg())){
				Intent intent = new Intent(getApplicationContext(), (Class<?>) event.getType());
				 startActivity(intent);
				 overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
				 
			}
		}
	}
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("我的VIP卡");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackground(getResources().getDrawable(R.drawable.mainbackground));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View v) {
				
			}
			
			@Override
			public void onBackButtonClick(View v) {
						VipCardzActivity.this.finish();
						VipCardzActivity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
		
	
	}
}
