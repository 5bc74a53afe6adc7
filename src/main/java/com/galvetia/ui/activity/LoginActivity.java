/*
 * Logs a user in with a phone number and password. The login button checks the input with
 * RegexUtils, and sendMobile then sends the credentials. On reply code "0401" it stores the login
 * flag and the user id in preferences and passes the user to saveUser, which writes a LocalUser
 * row, shows a success toast and closes this screen through AppManager. Links to password recovery
 * and registration open their own screens, and MyEvent messages are handled only between onResume
 * and onPause.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.login.User;
import com.galvetia.manager.AppManager;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.RegexUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.login_send)
	private Button login_send;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.register)
	private TextView register;
	@ViewInject(R.id.findpwd)
	private TextView findpwd;
	private YangHuActionBar actionBar;
	private YangHuProgressDialog progressDialog;
	private LocalUser localUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		ViewUtils.inject(this);
		// One progress dialog is created here and reused for every login attempt.
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		initActionBar();
		onclick();
	}

	private void onclick() {
		findpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						FindPWDActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			}
		});
		// 登录
		login_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_phone.getText().toString();
				String pwd = et_pwd.getText().toString();
				// Blank fields are caught first. Then the phone format is checked before the
				// password, so only the first failing rule is shown. The last branch repeats both
				// checks and is reached only when both pass.
				if (!"".equals(mobile) && !"".equals(pwd)) {
					if (!RegexUtils.checkMobile(mobile)) {
						UIHelper.showShortToast(getApplicationContext(),
								"请输入正确的手机号码");
					} else if (!RegexUtils.checkPassword(pwd)) {
						UIHelper.showShortToast(getApplicationContext(),
								"请输入6-18位不包含空格的密码");
					} else if (RegexUtils.checkMobile(mobile)
							&& RegexUtils.checkPassword(pwd)) {
						sendMobile(mobile, pwd);
					}
				} else {
					UIHelper.showShortToast(getApplicationContext(), "请输入手机号、密码");
				}
			}
		});
	}

	protected void sendMobile(String mobile, String password) {
		// The dialog opened here is dismissed in the response handler on the failure branches, and
		// in saveUser after the database write.
		progressDialog.show();
		RequestParams param = new RequestParams();
		param.addBodyParameter("userName", mobile);
		param.addBodyParameter("password", password);
		new XutilsHelper(this).doRequest(
				"http://203.0.113.10:8081/YhzxProject-di/login/login",
				param, new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> responseInfo = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = responseInfo.result;
					BaseResult<User> status = gson.fromJson(result,
							new TypeToken<BaseResult<User>>() {
							}.getType());
					// "0401" is this endpoint's success code. For any other code, the message the
					// server puts in the result object is shown as the toast.
					if (status.getCode().toString()
							.equals("0401")) {
						PreferencesUtils.putBoolean(getApplicationContext(),
								"isLogin", true);
						// This stored userId is what JingJiRenActivity reads to query its list.
						PreferencesUtils.putInt(getApplicationContext(),
								"userId", status.getResult().getUser()
										.getUserId());
						User user = status.getResult().getUser();
						saveUser(user);
					} else {
						progressDialog.dismiss();
						UIHelper.showShortToast(getApplicationContext(), status
								.getResult().getMsg());
					}
				} else {
					progressDialog.dismiss();
					UIHelper.showShortToast(getApplicationContext(),
							"服务器连接失败，请稍候重试");
				}
			}
		});
	}

	protected void saveUser(User user) {
		// DbUtils.create(this) opens the app's default xUtils database, and db.save writes the
		// LocalUser built below.
		DbUtils db = DbUtils.create(this);
		localUser = new LocalUser();
		localUser.setUserId(user.getUserId());
		localUser.setNickName(user.getNickName());
		localUser.setStatus(user.getStatus());
		localUser.setUserName(user.getUserName());
		localUser.setVipCode(user.getVipCode());
		localUser.setVipName(user.getVipName());
		localUser.setAppend2(user.getAppend2());
		// The Append2 value and the nickname are also kept in preferences under "kahao" and
		// "nickname", besides being saved in the database row.
		PreferencesUtils.putString(this, "kahao", user.getAppend2());
		PreferencesUtils.putString(this, "nickname", user.getNickName());
		try {
			db.save(localUser);
			progressDialog.dismiss();
			UIHelper.showShortToast(getApplicationContext(), "登录成功");
			// The dialog is dismissed before AppManager finishes this activity, and the exit
			// animation is applied after the finish call.
			AppManager.getAppManager().finishActivity(LoginActivity.class);
			overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
		} catch (DbException e) {
		}
	}

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("用户登录");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackground(getResources().getDrawable(R.drawable.mainbackground));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			// Left empty because showSetting and showSettingText are both false, so the setting
			// button is not shown here.
			@Override
			public void onSettingButtonClick(View view) {
			}

			@Override
			public void onBackButtonClick(View view) {
				finish();
				overridePendingTransition(R.anim.son_left_in,
						R.anim.son_right_out);
			}
		});
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}

	/**
	 * The same menu events as the other screens arrive here. "close_activity" does nothing,
	 * "open_activity" only runs the open animation because this screen has no menu dialog, and
	 * "intent" starts the Class carried in the event.
	 */
	public void onEventMainThread(MyEvent event) {
		if ("activity".equals(event.getmActivity())) {
			if ("close_activity".equals(event.getMsg())) {
			} else if ("open_activity".equals(event.getMsg())) {
				getBaseContentView().startAnimation(
						AllAnimation.getOpenAnima(LoginActivity.this));
			} else if ("intent".equals(event.getMsg())) {
				Intent intent = new Intent(getApplicationContext(),
						(Class<?>) event.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			}
		}
	}
}
