/*
 * Shows one news page in a WebView and offers a share menu for it. onCreate reads the page URL,
 * title, share URL and image URL from the intent extras and configures the WebView's caching and
 * zoom. It also shows a progress dialog that onPageFinished dismisses. Tapping the action bar's
 * setting button runs initialUM, which builds the share content from those stored extras, and then
 * opens the share panel. clearWebViewCache and deleteFile remove the cache databases and
 * directories, including the directory set as the WebView's cache path.
 */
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

import java.io.File;

public class ZiXunInfoActivity extends BaseActivity {
    @ViewInject(R.id.wv)
    private WebView webView;
    private YangHuActionBar actionBar;
    private YangHuProgressDialog progressDialog;
    private UMSocialService mController;
    /**
     * The share text, share target and share image are read in onCreate and used only when
     * initialUM builds the share content.
     */
    private String zx_title;
    private String zx_url;
    /**
     * Suffix under the app's files directory. onCreate uses it as the WebView database and app
     * cache path, and clearWebViewCache deletes the same directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private String img_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zixuninfo);
        ViewUtils.inject(this);
        progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
        // The listener set here reads zx_title, zx_url and img_url only when clicked, so it is
        // enough to read them from the intent afterwards.
        initActionBar();
        Intent intent = getIntent();
        // The "name" extra holds the page to display. ZiXunActivity puts the same HTML URL in
        // "url", which is used for sharing.
        String zixun = intent.getStringExtra("name");
        zx_title = intent.getStringExtra("title");
        zx_url = intent.getStringExtra("url");
        img_url = intent.getStringExtra("img_url");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setHapticFeedbackEnabled(false);
        webView.setInitialScale(57);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDatabaseEnabled(true);
        String dir = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Shown before loading starts and dismissed only in onPageFinished.
        progressDialog .show();
        webView.loadUrl(zixun);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked link in this same WebView and returning true keeps
                // navigation inside the activity instead of handing it to another app.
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
        actionBar.setTitle("资讯详情");
        actionBar.setTitleColor(Color.WHITE);
        Drawable drawable = this.getResources().getDrawable(R.drawable.caidan);
        actionBar.setSettingImage(drawable);
        actionBar.showBackButton(true);
        actionBar.showSetting(true);
        actionBar.setActionbarColor(Color.BLACK);
        setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
        actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
            @Override
            public void onSettingButtonClick(View v) {
                // The share setup is rebuilt on every tap, so it uses the current title, URL and
                // image fields.
                initialUM();
                mController.openShare(ZiXunInfoActivity.this, false);
            }

            @Override
            public void onBackButtonClick(View v) {
                finish();
                overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
            }
        });
    }

    /**
     * Configures the Umeng social service for this page. Every share content gets the fixed app
     * title, zx_title as text, zx_url as target and img_url as image. WeChat, WeChat Moments, QQ
     * and QZone handlers are registered with credentials from ActionConfig. The final config
     * limits the panel to those four platforms, with mail sharing turned on and SMS sharing turned
     * off.
     */
    private void initialUM() {
        String title = "洋湖在线";
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mController.setShareContent(zx_title);
        mController.setShareMedia(new UMImage(ZiXunInfoActivity.this, img_url));

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.setTargetUrl(zx_url);
        smsHandler.addToSocialSDK();

        String appID = ActionConfig.WEIXIN_APP_ID;
        String appSecret = ActionConfig.WEIXIN_APP_SECRET;
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.setTitle(title);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setTitle(title);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTargetUrl(zx_url);
        wxCircleHandler.addToSocialSDK();
        // 设置微信及朋友圈分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Each platform gets its own content object, because the WeChat, Moments, QQ and QZone
        // handlers each take their share content separately.
        weixinContent.setShareImage(new UMImage(ZiXunInfoActivity.this, img_url));
        weixinContent.setTitle(title);
        weixinContent.setShareContent(zx_title);
        weixinContent.setTargetUrl(zx_url);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(zx_title);
        circleMedia.setShareImage(new UMImage(ZiXunInfoActivity.this, img_url));
        circleMedia.setTitle(title);
        circleMedia.setTargetUrl(zx_url);

        mController.setShareMedia(weixinContent);
        mController.setShareMedia(circleMedia);

        String qqAppId = ActionConfig.QQ_APP_ID;
        String qqAppKey = ActionConfig.QQ_APP_KEY;
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId, qqAppKey);
        qqSsoHandler.addToSocialSDK();

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTargetUrl(zx_url);
        qqShareContent.setShareImage(new UMImage(ZiXunInfoActivity.this, img_url));
        qqShareContent.setShareContent(zx_title);
        qqShareContent.setTitle(title);
        mController.setShareMedia(qqShareContent);

        //设置QQ空间分享内容
        new QZoneSsoHandler(this, qqAppId, qqAppKey).addToSocialSDK();

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(zx_title);
        qzone.setTargetUrl(zx_url);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(ZiXunInfoActivity.this, img_url));
        mController.setShareMedia(qzone);

        //关闭短信分享
        SocializeConfig config = mController.getConfig();
        config.setShareSms(false);
        // 打开邮件分享
        config.setShareMail(true);
        config.setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);


    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Exceptions from deleting the WebView databases are printed and do not stop the
            // directory cleanup below.
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        System.out.println("appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
        System.out.println("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    public void deleteFile(File file) {
        // Deletes a file, or deletes a directory after first deleting everything inside it
        // depth-first, because File.delete removes a directory only once it is empty. A path that
        // does not exist is just printed.
        System.out.println("delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Removes the directory itself once its children have been deleted.
            file.delete();
        } else {
            System.out.println(file.getAbsolutePath());
        }
    }
}
