/*
 * Shows a web page named by the "findUserId" intent extra in a WebView, with a sign-in bar under
 * it. onCreate clears the old web cache, reads the extra, sets the bar's visibility from the
 * extra's last character and sets up the WebView. It then loads either the whole extra or a page
 * URL parsed out of it. isMark asks the server whether this user has signed in for infoId, and a
 * tap on tv_qiandao2 calls qianDao unless the label already reads "已签到". Both requests send the
 * userId stored in preferences together with the infoId field, and both update the same label and
 * background.
 */
package com.galvetia.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.huodong.HuoDong;
import com.galvetia.gson.huodong.Status;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页详情页面，带签到功能
 */
public class HotListPersonInfoMainActivity extends BaseActivity {
	@ViewInject(R.id.wv_sao)
	private WebView webView;
	private YangHuActionBar actionBar;
	private String url;
	private YangHuProgressDialog progressDialog;
	/**
	 * Kept under getFilesDir(); clearWebViewCache deletes this folder, and onCreate then points
	 * the WebView database and app cache at it.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";// Web缓存目录
	@ViewInject(R.id.rl_qiandao)
	private RelativeLayout rl_qiandao;
	@ViewInject(R.id.tv_qiandao)
	private TextView tv_qiandao;
	@ViewInject(R.id.tv_qiandao2)
	private TextView tv_qiandao2;
	/**
	 * Set only when the extra contains '#'; otherwise it stays null and String.valueOf sends the
	 * text "null" to the server.
	 */
	private String infoId;
	@ViewInject(R.id.iv_qiandaobj)
	private ImageView iv_qiandaobj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_saoinfo);
		ViewUtils.inject(this);
		progressDialog = YangHuProgressDialog
				.createIStarProgressDialog(HotListPersonInfoMainActivity.this);

		// Runs before the cache paths below are set, so each launch starts with an empty cache
		// even though the cache mode prefers cached copies.
		clearWebViewCache();
		Serializable urlExtra = getIntent().getSerializableExtra("findUserId");
		if (null != urlExtra) {
			url = (String) urlExtra;
			// An extra ending in "2" hides the sign-in bar and one ending in "1" shows it; any
			// other ending keeps the layout's own visibility.
			if (url.endsWith("2")) {
				rl_qiandao.setVisibility(View.GONE);
			}
			if (url.endsWith("1")) {
				rl_qiandao.setVisibility(View.VISIBLE);
			}
			tv_qiandao2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The label is compared with the same text that both server callbacks write
					// after a sign-in, so a repeat tap only shows a toast.
					if (tv_qiandao.getText().equals("已签到")) {
						UIHelper.showShortToast(HotListPersonInfoMainActivity.this, "已经签到了");
					}else{
						qianDao();
					}
					
				}
			});

			initActionBar();
			// 设置可以访问文JavaScript
			WebSettings setting = webView.getSettings();
			setting.setJavaScriptEnabled(true);
			// 开启 DOM storage
			setting.setDomStorageEnabled(true);
			setting.setUseWideViewPort(true); // 将图片调整到适合webview的大小
			setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

			webView.setHapticFeedbackEnabled(false);
			webView.setInitialScale(57);
			// 缓存模式：有缓存时用缓存，否则从网络获取
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			// 开启数据库缓存
			setting.setDatabaseEnabled(true);
			final String cacheDirPath = getFilesDir().getAbsolutePath()
					+ APP_CACAHE_DIRNAME;
			setting.setDatabasePath(cacheDirPath); // 设置数据库缓存路径
			setting.setAppCachePath(cacheDirPath); // 设置缓存
			setting.setAppCacheEnabled(true);// 开启 Application Caches 功能

			// Dismissed in onPageFinished of the client set below.
			progressDialog.show();
			// 加载需要显示的ｕｒｌ
			if (url.contains("#")) {
				String[] split = url.split("#");
				String urlParam = split[1].toString();
				 infoId = split[2].toString().replace("infoId=", "");
				String pageUrl = urlParam.replace("url=", "");
				webView.loadUrl(pageUrl);
			} else {
				webView.loadUrl(url);
			}
			// Called after infoId has been parsed, because the request sends that field.
			isMark();
			// 扩展浏览器(含有js)的shouldOver...()方法
			webView.setWebViewClient(new WebViewClient() {
				// 重写此方法并返回true，表明点击网页里面的链接还是在当前的webview里跳转，
				// 不跳到浏览器那边
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Each link is opened in this same WebView and returning true stops the system
					// from handing it to another app.
					view.loadUrl(url);
					return true;
				}

				// 页面加载结束后关闭进度框
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sends the sign-in request; code "2021" turns the label and background to the signed state
	 * and shows the server's message, any other code shows error_load, and a failed request shows
	 * error_load_timeout.
	 */
	private void qianDao() {
		int userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("infoId", String.valueOf(infoId));

		XutilsHelper xutilsHelper = new XutilsHelper(getApplicationContext());
		String makeGetURL = CommonUtls.makeGetURL(
				"http://203.0.113.1:8081/YhzxProject-di/information/mark", params);

		xutilsHelper.doGet(makeGetURL, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {

					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();

					String json = response.result;

					Status<HuoDong> huodong = gson.fromJson(json,
							new TypeToken<Status<HuoDong>>() {
							}.getType());
					if (huodong.getCode().equals("2021")) {
						tv_qiandao.setText("已签到");
						iv_qiandaobj.setBackgroundResource(R.drawable.resign_finish);
						UIHelper.showShortToast(getApplicationContext(), huodong
								.getResult().getMsg().toString());
					} else {
						UIHelper.showShortToast(getApplicationContext(),
								R.string.error_load);
					}

				} else {
					UIHelper.showShortToast(getApplicationContext(),
							R.string.error_load_timeout);
				}
			}
		});

	}
	/**
	 * Reads the current sign-in state: "2031" shows signed, "2032" shows the not-signed label and
	 * background, and any other code shows error_load; a failed request changes nothing.
	 */
	private void isMark() {
		int userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("infoId", String.valueOf(infoId));
		
		XutilsHelper xutilsHelper = new XutilsHelper(getApplicationContext());
		String makeGetURL = CommonUtls.makeGetURL(
				"http://203.0.113.1:8081/YhzxProject-di/information/isMark", params);
		
		xutilsHelper.doGet(makeGetURL, new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					
					String json = response.result;
					
					Status<HuoDong> huodong = gson.fromJson(json,
							new TypeToken<Status<HuoDong>>() {
							}.getType());
					if (huodong.getCode().equals("2031")) {
						tv_qiandao.setText("已签到");
						iv_qiandaobj.setBackgroundResource(R.drawable.resign_finish);
					}else if(huodong.getCode().equals("2032")){
						tv_qiandao.setText("签到");
						iv_qiandaobj.setBackgroundResource(R.drawable.resign);
					}
					else {
						UIHelper.showShortToast(getApplicationContext(),
								R.string.error_load);
						}
					
				}
			}
		});
		
		
	}

	/**
	 * 自定义的ActionBar
	 */
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("洋湖在线");
		actionBar.setTitleColor(Color.WHITE);
		Drawable settingImage = this.getResources().getDrawable(R.drawable.caidan);
		actionBar.setSettingImage(settingImage);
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
				// The exit animation is applied right after finish so the page slides out.
				finish();
				overridePendingTransition(R.anim.son_left_in,
						R.anim.son_right_out);
			}
		});
	}

	/**
	 * 清除缓存
	 */
	public void clearWebViewCache() {

		// 清理Webview缓存数据库
		try {
			// Failures here are only printed, so the folder cleanup below still runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			// Both folders are removed recursively through deleteFile.
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除文件或文件夹
	 * 
	 * @param file
	 */

	public void deleteFile(File file) {

		// Children are deleted first, so the final delete can remove the now empty folder; for a
		// plain file the second delete call simply finds nothing left.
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
		// WebView timers are process-wide, so this undoes the pauseTimers call made in onPause.
		webView.resumeTimers();
		super.onResume();
	}

	/*
	 * 回到首页，或打电话或其他，当前Activity没有被销毁，webview被切换到后台，这个时候我们应该调用pause方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The page is reloaded first and then all WebView timers are paused while the activity is
		// in the background.
		webView.reload(); // 重载一遍
		webView.pauseTimers();

	}

}
