/*
 * Runs the settings screen: a push switch saved in preferences, a cache size readout with a clear
 * action, a version check, and a login or logout button. Login state lives in the isLogin and
 * userId preferences. Logging out deletes the matching LocalUser row, resets both values and posts
 * a MyEvent. The screen's own onEventMainThread, registered only between onResume and onPause,
 * turns such "intent" events into a launch of the class the event carries. The version check asks
 * the server for a newer release and either reports the app is current or offers to open the
 * download address.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.main.SoftVersion;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.DataCleanManager;
import com.galvetia.ui.widget.IOSAlertDialog;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SystemSetActivity extends BaseActivity {
	private YangHuActionBar actionBar;
	@ViewInject(R.id.bt_login)private Button bt_login;
	@ViewInject(R.id.rl_update)private RelativeLayout rl_update;
	@ViewInject(R.id.rl_cache)private RelativeLayout rl_cache;
	@ViewInject(R.id.rl_us)private RelativeLayout rl_us; 
	@ViewInject(R.id.iv_switch)private ImageView iv_switch; 
	@ViewInject(R.id.tv_cache)private TextView tv_cache; 
	private int userId;
	/**
	 * In-memory copy of the onPush preference; the switch image is picked from it.
	 */
	private boolean onPush ;
	private int onDrawable,offDrawable;
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_systemset);
		ViewUtils.inject(this);
		
		onPush = PreferencesUtils.getBoolean(getApplicationContext(), "onPush");
		onDrawable = R.drawable.switch_on;
		offDrawable = R.drawable.switch_off;
		if(onPush){
			iv_switch.setImageResource(onDrawable);
			
		}else{
			iv_switch.setImageResource(offDrawable);
			
		}
		
		// If reading the cache size fails, the error is only logged and the text keeps its layout
		// value.
		try {
			String cache = DataCleanManager.getTotalCacheSize(getApplicationContext());
			tv_cache.setText(cache);
		} catch (Exception e1) {
			e1.printStackTrace();
		}  
		
		//清除缓存
		rl_cache.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					DataCleanManager.clearAllCache(getApplicationContext());
					// The label is set to the fixed text "0K" rather than measured again; if
					// clearing throws, neither the label nor the toast changes.
					tv_cache.setText("0K");
					UIHelper.showShortToast(getApplicationContext(), "没有缓存文件了");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		} );
		userId = PreferencesUtils.getInt(getApplicationContext(),
				"userId");
		initActionBar();
		if (PreferencesUtils.getBoolean(getApplicationContext(), "isLogin")) {
			bt_login.setText("退出登录");
		} else {
			bt_login.setText("登录");
		}
		click();
	}

	private void click() {
		rl_update.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				PackageInfo info;
				try {
					// The installed versionName is what the server compares against; if the
					// package can't be found, no check is made.
					info = SystemSetActivity.this.getPackageManager().getPackageInfo(SystemSetActivity.this.getPackageName(), 0);
					String versionName = info.versionName;
					checkVersion(versionName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			
			}
		});
		iv_switch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Each tap flips onPush in memory and in preferences together so they stay in
				// step, and either way sets isPush to true.
				if(onPush){
					PreferencesUtils.putBoolean(getApplicationContext(), "onPush", false) ;
					onPush = false;
					PreferencesUtils.putBoolean(getApplicationContext(), "isPush", true);
					iv_switch.setImageResource(offDrawable);
				}else{
					PreferencesUtils.putBoolean(getApplicationContext(), "onPush", true);
					PreferencesUtils.putBoolean(getApplicationContext(), "isPush", true);
					onPush = true;
					iv_switch.setImageResource(onDrawable);
				}
			}
		});
		bt_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (PreferencesUtils.getBoolean(getApplicationContext(), "isLogin")) {
					// Logout removes the first LocalUser row with the stored userId; a database
					// error is logged, but the preferences below are still reset.
					DbUtils db = DbUtils.create(SystemSetActivity.this);
					try {
						LocalUser userMy = db.findFirst(Selector.from(
								LocalUser.class).where("userId", "=", userId));
						db.delete(userMy);
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					PreferencesUtils.putBoolean(getApplicationContext(), "isLogin", false);
					// -1 marks that no user is signed in.
					PreferencesUtils.putInt(getApplicationContext(), "userId", -1);
					// The screen switch happens in onEventMainThread when this event arrives, not
					// here.
					EventBus.getDefault().post(
							new MyEvent(null, MyEvent.CLICK_HOME, "activity",
									"intent"));
				

				} else {
					EventBus.getDefault().post(
							new MyEvent(null, MyEvent.CLICK_LOGIN, "activity",
									"intent"));
				

				}
		}
		});
	}

	/**
	 * Sends the installed version as a GET parameter; the reply decides which dialog is shown.
	 */
	protected void checkVersion(String versionName) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("version", versionName);
		final String url = "http://203.0.113.10:8081/YhzxProject-di/soft/new";
		XutilsHelper xutilsHelper = new XutilsHelper(SystemSetActivity.this);
		xutilsHelper.doGet(CommonUtls.makeGetURL(url, param), new Handler() {

			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					@SuppressWarnings("rawtypes")
					ResponseInfo response = (ResponseInfo) msg.obj;
					Gson gson = new Gson();

					String result = (String) response.result;
					BaseResult<SoftVersion> status = gson
							.fromJson(result,
									new TypeToken<BaseResult<SoftVersion>>() {
									}.getType());
					// Code 2081 means a usable reply; other codes show the load-error toast.
					if (status.getCode().toString().equals("2081")) {
						final SoftVersion version = status.getResult()
								.getSoft();
						
							
							final IOSAlertDialog dialog = new IOSAlertDialog(
									SystemSetActivity.this);
							// A null soft object means no newer release, so only an OK dialog
							// appears.
							if (version == null) {
							
								dialog.builder()
										.setTitle("提示")
										.setPositiveButton("确定",
												new View.OnClickListener() {
													public void onClick(View v) {
												

													}
												}).setMsg("当前已是最新版本").show();

							} else {
								String des = version.getSoftDesc().toString();
								dialog.builder()
										.setTitle(
												"v" + version.getSoftVersion())
										.setMsg(des)
										.setNegativeButton("取消更新",
												new View.OnClickListener() {
													public void onClick(View v) {
														
													

													}
												})
										.setPositiveButton(
												"确定更新",
												new View.OnClickListener() {
													public void onClick(View v) {
														Intent intent = new Intent();
														intent.setAction("android.intent.action.VIEW");
														Uri content_url = Uri
																.parse("http://" + version
																		.getSoftAddress()
																		.toString());
														intent.setData(content_url);
														startActivity(intent);

													}
												}).show();
							}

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

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("系统设置");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackground(this.getResources().getDrawable(
				R.drawable.mainbackground));
		// 设置监听事件
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
					public void onSettingButtonClick(View view) {

					}

					// When not logged in, back posts a CLICK_HOME event instead of finishing, so
					// logged-out users leave this screen through that event.
					public void onBackButtonClick(View view) {
						if(!PreferencesUtils.getBoolean(getApplicationContext(),
								"isLogin")){
							EventBus.getDefault().post(
								new MyEvent(null, MyEvent.CLICK_HOME, "activity",
										"intent"));
							
						}else{
							SystemSetActivity.this.finish();
							overridePendingTransition(R.anim.son_left_in,
									R.anim.son_right_out);
						
						}
					}
				});
	}

	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	/**
	 * The button text is refreshed here because login state can change on another screen while
	 * this one is paused.
	 */
	protected void onResume() {
		EventBus.getDefault().register(this);
		if (PreferencesUtils.getBoolean(getApplicationContext(), "isLogin")) {
			bt_login.setText("退出登录");
		} else {
			bt_login.setText("登录");
		}
		super.onResume();
	}

	/**
	 * Handles only "intent" events for "activity", launching the event's class with the
	 * main-to-other transition.
	 */
	public void onEventMainThread(MyEvent event) {
		if ("activity".equals(event.getmActivity())) {
			if ("intent".equals(event.getMsg())) {
				Intent intent = new Intent(getApplicationContext(),
						(Class<?>) event.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.main_to_other, R.anim.content_scale_down);
			}
		}
	}
}
