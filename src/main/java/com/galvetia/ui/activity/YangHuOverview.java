/*
 * Fetches an image address from the server and shows that image in the screen's MyImageView.
 * onCreate sets up the action bar and makes the request only when CommonUtls reports a network
 * connection; otherwise it shows a toast. loadImg's handler parses the response as
 * BaseResult<OveryviewImage> and hands the first image's yhImage URL to the application's image
 * loader.
 */
package com.galvetia.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tudizs.OveryviewImage;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.MyImageView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

public class YangHuOverview extends BaseActivity {
	@ViewInject(R.id.img)
	private MyImageView img;
	private YangHuActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_yh_zongtu);
		ViewUtils.inject(this);
		initActionBar();
		// Without a connection no request is made, and the screen keeps only its background and
		// action bar.
		if (CommonUtls.isNetworkConnected(this)) {
			loadImg();
		} else {
			UIHelper.showShortToast(this, R.string.no_neteork_msg);
		}
	}

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("洋湖总图");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackground(getResources().getDrawable(R.drawable.mainbackground));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View view) {
			}

			@Override
			public void onBackButtonClick(View view) {
				// Back closes the screen with the left-in/right-out slide.
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}
	/**
	 * 网络加载
	 */
	private void loadImg() {
		XutilsHelper helper = new XutilsHelper(this);
		String url = "http://203.0.113.10:8081/YhzxProject-di/zong/all";
		helper.doGet(url, new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				int what = msg.what;
				if (what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					Log.i("loadmsg", result);
					BaseResult<OveryviewImage> status = gson.fromJson(result,
							new TypeToken<BaseResult<OveryviewImage>>() {
							}.getType());
					// Only the code "8081" counts as success; any other code shows
					// error_load_timeout. A failed request shows error_load.
					if (status.getCode().equals("8081")) {
						// Only the first entry of the image list is used, and a null yhImage
						// leaves the view unchanged.
						if (status.getResult().getImage().get(0).getYhImage() != null) {
							String imgUrl = status.getResult().getImage().get(0).getYhImage();
							// The shared image loader fetches the picture asynchronously into img,
							// with display options built from default_img.
							YangHuApplication.getImageLoader().displayImage(imgUrl, img,
									YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
						}
					} else {
						UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);
					}

				} else {
					UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
				}

			}
		});
	}
}
