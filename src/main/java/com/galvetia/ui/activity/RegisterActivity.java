/*
 * Runs the first step of sign-up: the user enters a phone number, requests a verification code,
 * types it in, and once the server accepts the code the screen hands the number and code to
 * RegisterEndActivity. Both buttons check the number with RegexUtils before any request is made.
 * The click handlers fill the fields mobile and code, and the network callbacks read them later,
 * so each callback sees what was typed when its button was pressed. MyCount drives a 60-second
 * lockout on the code button, and that button's label also serves as the flag for whether a new
 * code may be requested.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tuijian.RecommendUser;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.RegexUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.bt_time)
	private Button bt_time;
	@ViewInject(R.id.reg_next)
	private Button reg_next;
	/**
	 * Created only after a successful code send, and kept so that onDestroy can cancel it.
	 */
	private MyCount mc;
	private String mobile;
	/**
	 * The typed verification code, read on each next-button click; checkCode sends it and forwards
	 * it in the extras.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置Activity的内容 */
		setContentLayout(R.layout.activity_register);
		ViewUtils.inject(this);
		// 初始化标题
		initActionBar();
		onclick();
	}

	private void onclick() {
		bt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = et_phone.getText().toString();
				// 验证手机号
				boolean checkMobile = RegexUtils.checkMobile(mobile);
				if (!checkMobile) {// 手机号不对

					UIHelper.showShortToast(RegisterActivity.this,
							"请输入正确的手机号码");
				} else {
					// The button shows this idle label only before the first send and after
					// MyCount.onFinish restores it, because onTick replaces it during a countdown,
					// so this comparison blocks repeat sends.
					if ("获取验证码".equals(bt_time.getText().toString())) {// 未在倒计时中
						sendMobile(mobile);// 发送手机到后台
					} else {
						UIHelper.showShortToast(RegisterActivity.this,
								"暂时不能重获验证码");
					}
				}

			}
		});
		reg_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = et_phone.getText().toString();
				// 验证手机号
				boolean checkMobile = RegexUtils.checkMobile(mobile);
				if (!checkMobile) {// 手机号不对

					UIHelper.showShortToast(RegisterActivity.this,
							"请输入正确的手机号码");
				} else {
					code = et_pwd.getText().toString();
					// An empty code stops here without a request, and any non-empty text goes to
					// the server with no local format check.
					if (code == null || "".equals(code)) {
						UIHelper.showShortToast(RegisterActivity.this, "请输入验证码");

					} else {

						checkCode();// 验证验证码的正确性
					}
				}

			}
		});

	}

	// 验证验证码
	private void checkCode() {
		// Only the code is sent, and the phone number is not part of this query.
		Map<String, String> param = new HashMap<>();
		param.put("mobileCode", code);
		String url = CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/register/checkCode",
				param);
		XutilsHelper helper = new XutilsHelper(this);
		// The Handler is built on the main thread inside a click, so handleMessage runs there and
		// may touch views and start activities.
		helper.doGet(url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					BaseResult<RecommendUser> status = gson.fromJson(
							response.result,
							new TypeToken<BaseResult<RecommendUser>>() {
							}.getType());
					String statusCode = status.getCode();
					// Any status other than 0201 counts as a rejection, and the server's own
					// message is shown instead.
					if (statusCode.equals("0201")) {
						// 到输入密码界面
						Intent intent = new Intent(RegisterActivity.this,
								RegisterEndActivity.class);
						Bundle bundle = new Bundle();
						// RegisterEndActivity reads the "mobile" extra to send along with the
						// password.
						bundle.putSerializable("mobile", mobile);
						bundle.putSerializable("code", code);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.son_right_in,
								R.anim.son_left_out);
						// Finishing removes this screen from the back stack, so going back from
						// the next step does not return here.
						finish();
					} else {// 验证码错误
						UIHelper.showShortToast(getApplicationContext(), status
								.getResult().getMsg().toString());
					}

				} else {
					UIHelper.showShortToast(getApplicationContext(), "服务器连接失败，请稍候重试");
				}

			}

		});

	}

	/**
	 * 发送手机号
	 */
	private void sendMobile(String mobile) {
		// 发送验证码的时候不能修改电话号码
		et_phone.setFocusable(false);
		// Focus on the phone field was taken away just above, and it is restored on every path
		// except a 0102 reply, where the countdown's onFinish restores it after 60 seconds.
		Map<String, String> param = new HashMap<>();
		param.put("userName", mobile);
		String url = CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/register/userRegister",
				param);
		XutilsHelper helper = new XutilsHelper(this);
		helper.doGet(url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					BaseResult<RecommendUser> status = gson.fromJson(
							response.result,
							new TypeToken<BaseResult<RecommendUser>>() {
							}.getType());
					// This local hides the verification-code field, so the field keeps the code
					// the user typed.
					String code = status.getCode();
					if (code.equals("0102")) {
						// The countdown lasts 60000 ms in total, with a tick every 1000 ms.
						mc = new MyCount(60000, 1000);
						mc.start();
					} else {
						et_phone.setFocusableInTouchMode(true);
					}
					// The server message is shown whether or not the send succeeded.
					UIHelper.showShortToast(getApplicationContext(), status
							.getResult().getMsg().toString());

				} else {
					// 失败的时候让电话号码重新获得焦点
					et_phone.setFocusableInTouchMode(true);
					UIHelper.showShortToast(getApplicationContext(), "服务器连接失败，请稍候重试");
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
				overridePendingTransition(R.anim.son_left_in,
						R.anim.son_right_out);
			}
		});

	}

	/**
	 * As an inner class, its callbacks reach this activity's views and resources directly.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			et_phone.setFocusableInTouchMode(true);
			bt_time.setText("获取验证码");
			bt_time.setTextColor(getResources().getColor(
					R.color.register_unsend));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors, so 45300 ms gives 45 and 8700 ms gives 8, which is padded
			// to "08" below so the label always keeps two digits.
			long second = millisUntilFinished / 1000;
			String seconds;
			if (second < 10) {
				seconds = "0" + second;

			} else {
				seconds = second + "";
			}
			bt_time.setText(seconds + "秒后可重发验证码");
			bt_time.setTextColor(getResources().getColor(R.color.register_send));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick and onFinish calls from updating the views of a destroyed
		// activity, and mc is still null if no code was ever sent successfully.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
