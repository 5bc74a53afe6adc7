/*
 * Shows the recommendation-process page opened from the recommendation screen. It has a black
 * action bar with a title and a back button that finishes with a slide-out animation.
 */
package com.galvetia.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;

public class TuiJianLiuChengActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initActionBar, which also sets the content background colour.
		setContentLayout(R.layout.activity_tuijian_liucheng);
		
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar = getActionbar();
		actionBar.setTitle("推荐流程");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);			//显示返回按钮
		actionBar.showSetting(false);			//隐藏设置图标
		actionBar.showSettingText(false);			//隐藏设置文字
		actionBar.setActionbarColor(Color.BLACK);	//actionBar颜色
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));	//整体背景
		
		// Setting clicks do nothing, since the setting icon and text are hidden above.
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View view) {
				
			}
			
			@Override
			public void onBackButtonClick(View view) {
				finish();
				overridePendingTransition(R.anim.son_left_in,R.anim.son_right_out);
			}
		});
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	
}
