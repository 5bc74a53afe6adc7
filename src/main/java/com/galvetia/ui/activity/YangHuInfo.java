/*
 * Shows a web page in a WebView and offers sharing it through the Umeng social SDK from the action
 * bar. onCreate first deletes old WebView cache files, then reads title, url and img from the
 * application-wide parameter map and sets up the action bar. It then configures JavaScript, DOM
 * storage and cache-first loading, shows a progress dialog and loads url; onPageFinished closes
 * the dialog. Each tap on the setting button rebuilds the share configuration in initialUM and
 * opens the share panel. onPause reloads the page and pauses WebView timers, and onResume resumes
 * them.
 */
package com.galvetia.ui.activity;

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
import com.galvetia.context.YangHuApplication;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;

import java.io.File;

public class YangHuInfo extends BaseActivity {
	@ViewInject(R.id.wv)
	private WebView webView;
	private String url;
	private String title;
	private YangHuActionBar actionBar;
	/**
	 * Subdirectory of the app's files directory. It is used as both the WebView database path and
	 * the app cache path, and clearWebViewCache removes it.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/**
	 * Created in initialUM on each share tap and used right after that to open the share panel.
	 */
	private UMSocialService mController;

	/** 分享用的图片地址 */
	private String img_url;
	private YangHuProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_zixuninfo);
		ViewUtils.inject(this);
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		// Runs before the cache path is set, so each launch starts with an empty WebView cache and
		// empty cache databases.
		clearWebViewCache();
		// The page title is stored under the key "bundleId". It must be read before initActionBar
		// runs, because that method puts it in the action bar.
		title = YangHuApplication.getParam().get("bundleId");
		url = YangHuApplication.getParam().get("url");
		img_url = YangHuApplication.getParam().get("img");

		initActionBar();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);// 设定加载的页面区域
		webSettings.setLoadWithOverviewMode(true);// 与上同步使用

		webView.setHapticFeedbackEnabled(false);
		webView.setInitialScale(57);// 设置初始显示大小
		// 设置webview加载的页面的缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDatabaseEnabled(true);

		// LOAD_CACHE_ELSE_NETWORK above serves any cached copy, even an expired one, and uses the
		// network only when there is none. That cache lives in this directory.
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		// 设置数据库缓存路径
		webSettings.setDatabasePath(cacheDirPath);
		// 设置 Application Caches 缓存目录
		webSettings.setAppCachePath(cacheDirPath);
		// 开启 Application Caches 功能
		webSettings.setAppCacheEnabled(true);
		// The dialog stays up until onPageFinished dismisses it.
		progressDialog.show();
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in this same WebView, and returning true keeps navigation inside the
				// activity instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
		});
	}

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle(title);
		actionBar.setTitleColor(Color.WHITE);
		Drawable settingImage = getResources().getDrawable(R.drawable.caidan);

		actionBar.setSettingImage(settingImage);

		actionBar.showBackButton(true);
		actionBar.showSetting(true);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View view) {
				initialUM();
				// initialUM runs on every tap, so mController, the handlers and all share contents
				// are rebuilt each time before the panel opens.
				mController.openShare(YangHuInfo.this, false);
			}

			@Override
			public void onBackButtonClick(View view) {
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}

	/**
	 * 初始化友盟配置
	 */
	private void initialUM() {
		// The same text, title, url and image feed each platform's share content below.
		String content = "原来洋湖有这么多好地方，你也来看看吧!";
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		mController.setShareContent(content);
		// Sets the default text and image. The platform content objects passed to setShareMedia
		// below carry their own title and target url.
		mController.setShareMedia(new UMImage(this, img_url));
		// 添加短信
		SmsHandler sms = new SmsHandler();
		// Registers SMS with the page url. Whether SMS appears in the panel is set by the config
		// at the end of this method.
		sms.setTargetUrl(url);
		sms.addToSocialSDK();
		// 添加微信
		String WEIXIN_APP_ID = ActionConfig.WEIXIN_APP_ID;
		String WEIXIN_APP_SECRET = ActionConfig.WEIXIN_APP_SECRET;
		UMWXHandler wxHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		wxHandler.setTitle(title);
		wxHandler.addToSocialSDK();
		// Uses the same app id and secret as the handler above. setToCircle(true) makes this one
		// serve WEIXIN_CIRCLE rather than WEIXIN.
		UMWXHandler wxCircleHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(url);
		wxCircleHandler.addToSocialSDK();
		// 设置微信文字分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(this, img_url));
		weixinContent.setTitle(title);

		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		// 设置微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setShareImage(new UMImage(this, img_url));
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);
		// 设置QQ分享
		String QQ_APP_ID = ActionConfig.QQ_APP_ID;
		String QQ_APP_KEY = ActionConfig.QQ_APP_KEY;
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_APP_ID, QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareImage(new UMImage(this, img_url));
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		mController.setShareMedia(qqShareContent);
		// 设置QQ空间的分享内容
		new QZoneSsoHandler(this, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(new UMImage(this, img_url));
		mController.setShareMedia(qzone);

		// Final panel settings: SMS off and mail on, and setPlatforms limits the panel to QZONE,
		// QQ, WEIXIN and WEIXIN_CIRCLE.
		SocializeConfig config = mController.getConfig();
		// 关闭短信
		config.setShareSms(false);
		config.setShareMail(true);

		config.setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		// 清理Webview缓存数据库
		try {
			// If deleting these databases fails, the error is printed and ignored, so the
			// directory cleanup below still runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		// Two locations are cleared: webviewCache under the cache directory and APP_CACAHE_DIRNAME
		// under the files directory. Each one is skipped when it does not exist.
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		// Overloads Context.deleteFile(String) with a File parameter. Children are deleted before
		// their directory because File.delete does not remove a non-empty directory. For example,
		// for dir holding a.txt and sub/b.txt, the order is a.txt, b.txt, sub, then dir.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	@Override
	protected void onResume() {
		// resumeTimers and pauseTimers act on every WebView in the process, so they are paired
		// across onResume and onPause.
		webView.resumeTimers();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page is reloaded each time the activity pauses, and then its JavaScript timers are
		// paused.
		webView.reload();
		webView.pauseTimers();
	}
}
