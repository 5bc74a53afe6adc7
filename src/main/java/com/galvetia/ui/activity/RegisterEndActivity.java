/*
 * Runs the second step of sign-up: it takes the phone number passed in by RegisterActivity, lets
 * the user choose and confirm a password, and posts both to the server. The click handler checks
 * the two password fields before sendMobile is called. The callback of sendMobile opens
 * LoginActivity when the server confirms the save.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tuijian.RecommendUser;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.RegexUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.io.Serializable;

public class RegisterEndActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.et_repwd)
	private EditText et_repwd;
	@ViewInject(R.id.register_send)
	private Button register_send;
	/**
	 * Set from the "mobile" extra in onCreate, and stays null when that extra is absent.
	 */
	private String mobile;
	private String pwd;
	private String repwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置Activity的内容 */
		setContentLayout(R.layout.activity_register_end);
		ViewUtils.inject(this);
		// 获取手机号
		Serializable serializableExtra = getIntent().getSerializableExtra(
				"mobile");
		if (serializableExtra != null) {
			// String.valueOf turns the Serializable extra back into text, and RegisterActivity
			// stores it as a String.
			mobile = String.valueOf(serializableExtra);
		}
		// 初始化标题
		initActionBar();
		onclick();
	}

	private void onclick() {
		register_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwd = et_pwd.getText().toString();
				repwd = et_repwd.getText().toString();
				boolean checkPassword = RegexUtils.checkPassword(pwd);
				boolean checkPasswordre = RegexUtils.checkPassword(repwd);
				// The checks run in a fixed order: empty fields first, then the RegexUtils rule on
				// each field, then equality, so each click shows at most one message and two
				// mismatched but valid passwords are caught only by the last check.
				if ("".equals(pwd) || pwd == null || "".equals(repwd)
						|| repwd == null) {
					UIHelper.showShortToast(RegisterEndActivity.this, "请输入密码");
				} else if (!checkPassword || !checkPasswordre) {
					UIHelper.showShortToast(RegisterEndActivity.this,
							"请输入6-18位且不包含空格的密码");
				} else if (!pwd.equals(repwd)) {
					UIHelper.showShortToast(RegisterEndActivity.this,
							"两次输入的密码不一样");
				} else {
					sendMobile(mobile, pwd);
				}
			}
		});

	}

	/**
	 * Unlike the query-string requests of the first step, the name and password go as body
	 * parameters through doRequest.
	 */
	protected void sendMobile(String phone, String password) {
		RequestParams param = new RequestParams();
		param.addBodyParameter("userName", phone);
		param.addBodyParameter("password", password);
		String url = "http://203.0.113.10:8081/YhzxProject-di/register/save";
		XutilsHelper helper = new XutilsHelper(this);
		// The Handler is created on the main thread during a click, so handleMessage runs there
		// and can start the next activity.
		helper.doRequest(url, param, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					BaseResult<RecommendUser> status = gson.fromJson(
							response.result,
							new TypeToken<BaseResult<RecommendUser>>() {
							}.getType());
					String code = status.getCode();
					// Only 0301 moves on to login, and finishing this screen keeps back navigation
					// from returning to the password form.
					if (code.equals("0301")) {//保存成功
						//跳到登陆界面
						Intent intent = new Intent(RegisterEndActivity.this,LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.son_right_in,
								R.anim.son_left_out);
						finish();
					}
					// This line runs for every parsed reply, so the server message appears after a
					// successful save as well as after a rejection.
					UIHelper.showShortToast(getApplicationContext(),status.getResult().getMsg());

				} else {
					UIHelper.showShortToast(getApplicationContext(), "服务器连接失败");
				}

			}

		});

	}

	private void initActionBar() {

		// 获取ActionBar
		actionBar = getActionbar();

		// 设置标题
		actionBar.setTitle("用户注册");
		actionBar.setTitleColor(Color.WHITE);

		// 显示返回按钮
		actionBar.showBackButton(true);

		// 隐藏管理按钮
		actionBar.showSetting(false);
		actionBar.showSettingText(false);

		// 设置ActionBar的颜色
		actionBar.setActionbarColor(Color.BLACK);

		// 为内容控件设置背景
		setContentBackground(getResources().getDrawable(R.drawable.mainbackground));

		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View view) {

			}

			@Override
			public void onBackButtonClick(View view) {
				// 返回键的监听，监听到点击时直接调用finish方法结束本Activity
				finish();
				// The reversed animation pair plays the slide opposite to the one used when moving
				// forward.
				overridePendingTransition(R.anim.son_left_in,
						R.anim.son_right_out);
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
