/*
 * Shows the land-promotion detail page. It fetches a detail list as JSON and draws four of its
 * images into iv_f, iv_g, iv_h and iv_i, then scrolls the page according to the boolean extras
 * "I", "F" or "H" set by TdZhaoShangActivity.onClick. The fetch and the scroll run independently:
 * the scroll is posted to the scroll view's queue, while images load whenever the request returns.
 * The action bar's setting button rebuilds a social-share configuration through the Umeng SDK in
 * initialUM and opens its share panel.
 */
package com.galvetia.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.galvetia.context.ActionConfig;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.huodong.Status;
import com.galvetia.gson.shoucang.TuDiInfo;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.util.ArrayList;
import java.util.List;

public class TdZhaoShangActivity2 extends BaseActivity{
	
	private YangHuActionBar actionBar;
	@ViewInject(R.id.iv_f)
	private ImageView iv_f;
	@ViewInject(R.id.iv_g)
	private ImageView iv_g;
	@ViewInject(R.id.iv_i)
	private ImageView iv_i;
	@ViewInject(R.id.iv_h)
	private ImageView iv_h;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	
	/**
	 * Starts as an empty list and is replaced by the response's detail list only on success.
	 */
	private List<TuDiInfo> data;
	private YangHuProgressDialog progressDialog;
	//友盟share
	private UMSocialService mController;
	private String img_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tudizhaoshang2);
		ViewUtils.inject(this);
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		// The dialog has to exist before getTdDetail, because that method shows it before the
		// request is sent.
		data = new ArrayList<TuDiInfo>();
		getTdDetail();
		initActionBar();
		initView();
	}
	
		private void getTdDetail(){
			progressDialog.show();
			// As on the list screen, the Handler is made on the main thread so its callback can
			// update views. The dialog closes before the result is checked, so it also closes on
			// failure.
			new XutilsHelper(getApplicationContext()).doGet(CommonUtls.makeGetURL("http://203.0.113.1:8081/YhzxProject-di/land/detail", null)
					, new Handler(){
				public void handleMessage(android.os.Message msg) {
					progressDialog.dismiss();
					if(msg.what == XutilsHelper.Constants.SUCCESS){
						@SuppressWarnings("unchecked")
						ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
						//拆分信息
						Gson gson = new Gson();
						String result = response.result;
						Log.i("getTdDetail", result);
						@SuppressWarnings({ "unchecked", "serial" })
						Status<TuDiInfo> info = gson.fromJson(result, new TypeToken<Status<TuDiInfo>>(){}.getType());
						// Only a matching code counts as success; any other value shows an error
						// toast and leaves data as it was.
						if(info.getCode().equals("8011")){
							data = info.getResult().getDetail();
							iv_f.setScaleType(ImageView.ScaleType.FIT_CENTER);
							iv_g.setScaleType(ImageView.ScaleType.FIT_CENTER);
							iv_i.setScaleType(ImageView.ScaleType.FIT_CENTER);
							iv_h.setScaleType(ImageView.ScaleType.FIT_CENTER);
							// Entries map to views as 0 to iv_f, 1 to iv_g, 2 to iv_h and 3 to
							// iv_i, so the list needs at least four entries.
							YangHuApplication.getImageLoader().displayImage(data.get(0).getDetailImageUrl(), iv_f,
									YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
							YangHuApplication.getImageLoader().displayImage(data.get(3).getDetailImageUrl(), iv_i,
									YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
							YangHuApplication.getImageLoader().displayImage(data.get(1).getDetailImageUrl(), iv_g,
									YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
							YangHuApplication.getImageLoader().displayImage(data.get(2).getDetailImageUrl(), iv_h,
									YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
						}else{
							UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
						}
					}
				}
			});
		}
	
		private void initView(){
			// All three scroll cases measure from iv_g's on-screen position, whichever flag is
			// set.
			final ImageView anchorImage = (ImageView) findViewById(R.id.iv_g);
			// Each flag defaults to false, so an intent without extras, as sent for tudi1, posts
			// no scroll at all.
			boolean	scrollToI = getIntent().getBooleanExtra("I", false);
			boolean scrollToF = getIntent().getBooleanExtra("F", false);
			boolean scrollToH = getIntent().getBooleanExtra("H", false);
			// Rebinding scrollView here replaces the injected reference with the view looked up by
			// the same id.
			scrollView = (ScrollView) findViewById(R.id.scrollView);
			if(scrollToI){
				// Posting defers the calculation until the scroll view has been laid out, because
				// measured height and screen location are not yet set during onCreate.
				scrollView.post(new Runnable() {
					
					@Override
					public void run() {
						int[] location = new int[2];
						anchorImage.getLocationOnScreen(location);
						// The target is three quarters of the view height minus iv_g's screen top.
						// With height 1600 and top 300, this gives 1600 - 400 - 300 = 900; any
						// result below zero is clamped to 0.
						int scrollHeight = scrollView.getMeasuredHeight()-scrollView.getMeasuredHeight()/4-location[1];
						if(scrollHeight < 0){
							scrollHeight = 0;
						}
						scrollView.smoothScrollTo(0, scrollHeight);
					}
				});
			}
			if(scrollToF){
				scrollView.post(new Runnable() {
					
					@Override
					public void run() {
						int[] location = new int[2];
						anchorImage.getLocationOnScreen(location);
						// The target is the view height plus twice iv_g's screen top. With height
						// 1600 and top 300, this gives 1600 + 600 = 2200. The clamp only matters
						// when the top lies more than half the view height above the screen.
						int scrollHeight = scrollView.getMeasuredHeight()+location[1]*2;
						if(scrollHeight < 0){
							scrollHeight = 0;
						}
						scrollView.smoothScrollTo(0, scrollHeight);
					}
				});
			}
			if(scrollToH){
				scrollView.post(new Runnable() {
					
					@Override
					public void run() {
						// Jumps straight to the bottom of the content, with no position to
						// calculate.
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		};
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("土地招商");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.setActionbarColor(Color.BLACK);
		// Unlike the list screen, this screen shows the setting button with a menu image and uses
		// it for sharing.
		Drawable btn_setting = getResources().getDrawable(R.drawable.caidan);
		actionBar.setSettingImage(btn_setting);
		actionBar.showSetting(true);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View v) {
				// initialUM runs on every click and rebuilds the share service and platform
				// handlers, so it must come before openShare.
				initialUM();
		    	mController.openShare(TdZhaoShangActivity2.this, false);					
			}
			
			@Override
			public void onBackButtonClick(View v) {
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}
	
	/**
	 * 获取Share内容
	 */
	private void initialUM() {
		/********************友盟分享 **********************/		
		String share_title = "洋湖土地招商";
		String share_url = ActionConfig.AppZSWebUrl;//根据实际更改 
		String share_content1 = "洋湖地块火爆发售啦！快来看看！";//用于短信文字或是分享文字，好友圈内容，QQ内容
		String share_content2 = share_content1;//微信内容
		// The service is looked up by a fixed descriptor string. The text and image set here are
		// global defaults, next to the per-platform contents built below.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		mController.setShareContent(share_content1);//全局的分享内容
		// The global image is built from the share URL rather than from a drawable, while each
		// per-platform content below uses the app icon.
		mController.setShareMedia(new UMImage(TdZhaoShangActivity2.this,share_url));//全局图片
		
		// 设置短信内容
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.setTargetUrl(share_url);
		smsHandler.addToSocialSDK();
		/********************微信朋友圈分享*******************/
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(TdZhaoShangActivity2.this,ActionConfig.WEIXIN_APP_ID,ActionConfig.WEIXIN_APP_SECRET);
		wxHandler.setTitle(share_title);
		wxHandler.addToSocialSDK();
 
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(TdZhaoShangActivity2.this,ActionConfig.WEIXIN_APP_ID,ActionConfig.WEIXIN_APP_SECRET);
		wxCircleHandler.setTitle(share_title);//标题会展现在朋友圈内容中
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(share_url);
		wxCircleHandler.addToSocialSDK();

		// Each per-platform content repeats the same title, text, target URL and icon, so every
		// platform carries the same message.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(TdZhaoShangActivity2.this, R.drawable.yanghu_icon));
		weixinContent.setTitle(share_title);
		weixinContent.setShareContent(share_content1);
		weixinContent.setTargetUrl(share_url);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(share_content2);
		circleMedia.setShareImage(new UMImage(TdZhaoShangActivity2.this, R.drawable.yanghu_icon));
		circleMedia.setTitle(share_title);
		circleMedia.setTargetUrl(share_url);
		
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);

		/*****************QQ分享*********************/
		String appId = ActionConfig.QQ_APP_ID;
		String appKey = ActionConfig.QQ_APP_KEY;
		// 添加QQ 支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(TdZhaoShangActivity2.this,appId,appKey);
		qqSsoHandler.addToSocialSDK();
		QQShareContent  qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(share_url);
		qqShareContent.setShareImage(new UMImage(TdZhaoShangActivity2.this, R.drawable.yanghu_icon));
		qqShareContent.setShareContent(share_content1);
		qqShareContent.setTitle(share_title);
		mController.setShareMedia(qqShareContent);
		
		/******************QQ空间*************************/
		QZoneSsoHandler qzoneSsoHandler = new QZoneSsoHandler(TdZhaoShangActivity2.this,appId,appKey);
		qzoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(share_content1);
		qzone.setTargetUrl(share_url);
		qzone.setTitle(share_title);
		qzone.setShareImage(new UMImage(TdZhaoShangActivity2.this, R.drawable.yanghu_icon));
		mController.setShareMedia(qzone);
		
		 SocializeConfig socializeConfig = mController.getConfig(); 
		 // The panel hides SMS and shows mail, and setPlatforms names QZone, QQ, WeChat and WeChat
		 // circle as the platforms offered.
		 socializeConfig.setShareSms(false); //不设为true
		 socializeConfig.setShareMail(true);
		 socializeConfig.setPlatforms(SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE); 
	}
}
