package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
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
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;

/**
 * 活动详情：网页展示，右上角分享。Extras "url", "img_url", "title" (HuoDongActivity)
 * @ClassName HuoDongInfo
 *
 */
public class HuoDongInfo extends BaseActivity {
	@ViewInject(R.id.wv)
	private WebView webView;
	private YangHuActionBar actionBar;
	private YangHuProgressDialog progressDialog;
	private UMSocialService mController;
	private String hd_title;
	private String hd_url;
	private String img_url;
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_zixuninfo);
		ViewUtils.inject(this);
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		initActionBar();
		Intent intent = getIntent();
		hd_url = intent.getStringExtra("url");
		img_url = intent.getStringExtra("img_url");
		hd_title = intent.getStringExtra("title");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setInitialScale(57);
		// 有缓存用缓存，否则从网络获取
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		settings.setBuiltInZoomControls(true);
		progressDialog.show();
		webView.loadUrl(hd_url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {  //加载完毕
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});
	}

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("活动详情");
		actionBar.setTitleColor(Color.WHITE);
		Drawable drawable = getResources().getDrawable(R.drawable.caidan);
		actionBar.setSettingImage(drawable);
		actionBar.showBackButton(true);
		actionBar.showSetting(true);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			@Override
			public void onSettingButtonClick(View v) {
				initialUM();
				mController.openShare(HuoDongInfo.this, false);
			}

			@Override
			public void onBackButtonClick(View v) {
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}

	/**
	 * 分享：标题为活动标题，链接为活动页，图片为活动缩略图
	 */
	private void initialUM() {
		String title = "洋湖在线";
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		mController.setShareContent(hd_title);
		mController.setShareMedia(new UMImage(HuoDongInfo.this, img_url));

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.setTargetUrl(hd_url);
		smsHandler.addToSocialSDK();

		String appID = ActionConfig.WEIXIN_APP_ID;
		String appSecret = ActionConfig.WEIXIN_APP_SECRET;
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.setTitle(title);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(hd_url);
		wxCircleHandler.addToSocialSDK();
		// 微信及朋友圈分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(HuoDongInfo.this, img_url));
		weixinContent.setTitle(title);
		weixinContent.setShareContent(hd_title);
		weixinContent.setTargetUrl(hd_url);
		mController.setShareMedia(weixinContent);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(hd_title);
		circleMedia.setShareImage(new UMImage(HuoDongInfo.this, img_url));
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(hd_url);
		mController.setShareMedia(circleMedia);

		String qqAppId = ActionConfig.QQ_APP_ID;
		String qqAppKey = ActionConfig.QQ_APP_KEY;
		new UMQQSsoHandler(this, qqAppId, qqAppKey).addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(hd_url);
		qqShareContent.setShareImage(new UMImage(HuoDongInfo.this, img_url));
		qqShareContent.setShareContent(hd_title);
		qqShareContent.setTitle(title);
		mController.setShareMedia(qqShareContent);

		// QQ空间分享内容
		new QZoneSsoHandler(this, qqAppId, qqAppKey).addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(hd_title);
		qzone.setTargetUrl(hd_url);
		qzone.setTitle(title);
		qzone.setShareImage(new UMImage(HuoDongInfo.this, img_url));
		mController.setShareMedia(qzone);

		// 关闭短信分享，打开邮件分享
		SocializeConfig config = mController.getConfig();
		config.setShareSms(false);
		config.setShareMail(true);
		config.setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
