/*
 * Lets the signed-in user change their nickname, their phone number, or both. The number passed in
 * the intent is kept in mobile and compared with the field to tell whether the number changed. A
 * changed number goes through checkMobile, then the one-argument sendMobile, which requests a code
 * and starts a 60-second MyCount that also gates the resend button. On submit, checkCode is called
 * first when the number changed; the two-argument sendMobile is called directly when it did not. A
 * successful change is written to the local LocalUser row by changeDb, which then closes the
 * screen.
 */
package com.galvetia.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.galvetia.gson.tuijian.RecommendUser;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.RegexUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeInfoActivity extends BaseActivity {
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.bt_time)
	private Button bt_time;
	@ViewInject(R.id.register_send) 
	private Button register_send;
	@ViewInject(R.id.hide_view)
	private RelativeLayout hide_view;
	/**
	 * mobile holds the number received in the intent; the button handlers compare the field's text
	 * against it to decide whether the number was edited.
	 */
	private String mobile, pwd, repwd, username;
	private MyCount mc;
	private YangHuActionBar actionBar;
	/**
	 * Read once in onCreate; it is posted with the change request and selects the LocalUser row in
	 * changeDb.
	 */
	private Integer userId;// 当前用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_changeinfo);
		ViewUtils.inject(this);
		// When the extra is absent, mobile stays null and the phone field keeps its layout text.
		Serializable mobileExtra = getIntent().getSerializableExtra("mobile");
		if(mobileExtra!=null){
			mobile = String.valueOf(mobileExtra);
			et_phone.setText(mobile);
		}
		// The code-entry area starts hidden; focusing the phone field reveals it, and nothing
		// shown here hides it again.
		hide_view.setVisibility(View.GONE);
		initActionBar();
		userId = PreferencesUtils.getInt(getApplicationContext(),"userId");
		onclick();
	}

	private void onclick() {
		et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {		
				if(hasFocus&&hide_view.getVisibility()==View.GONE){
					hide_view.setVisibility(View.VISIBLE);
				}
			}
		});
		bt_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: unchanged number, bad format, then a running countdown.
				// MyCount shows a seconds label until onFinish restores the idle label, so a
				// mismatch means a code was sent under a minute ago.
				if(mobile.equals(et_phone.getText().toString())){
					UIHelper.showShortToast(ChangeInfoActivity.this, "你的输入的手机号码没有改变");
				}else if(!RegexUtils.checkMobile(et_phone.getText().toString())){
					UIHelper.showShortToast(ChangeInfoActivity.this, "请输入正确的手机号码");
				}else if(!"获取验证码".equals(bt_time.getText().toString())){
					UIHelper.showShortToast(ChangeInfoActivity.this, "暂时不能重获验证码");
				}else{
					
					checkMobile(et_phone.getText().toString());
				}
				
			}
		});
		register_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString();
				String phone = et_phone.getText().toString();
				// code stays null while the code area is hidden; an unchanged number never needs
				// it.
				String code=null;
				if(hide_view.getVisibility()==View.VISIBLE){
					code=et_pwd.getText().toString();
				}
				// Example: nickname "" with the original number gives the toast; nickname "Ann"
				// with the original number goes straight to the two-argument sendMobile with no
				// code check.
				if(name.equals("")&&phone.equals(mobile)){
					UIHelper.showShortToast(getApplicationContext(), "请输入需要修改的昵称或手机号");
				}else{
				// A changed number needs a non-empty code, which checkCode verifies on the server
				// before the same two-argument sendMobile is called.
				if(!phone.equals(mobile)){
					if(code==null||"".equals(code)){
						UIHelper.showShortToast(getApplicationContext(), "手机号码已修改，请输入验证码");
					}else{
						checkCode(phone,code,name);
					}
				}else{
					sendMobile(phone,name);
				}
				}
				
			}
		});

	}
	
	/**
	 * Asks the server about the number. A "0401" code shows the server's message and stops; any
	 * other code proceeds to request a verification code. A transport failure only shows a retry
	 * toast.
	 */
	protected void checkMobile(final String phone) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", phone);
		XutilsHelper help = new XutilsHelper(this);
		help.doGet(CommonUtls.makeGetURL("http://203.0.113.1:8081/YhzxProject-di/register/userIsRegister", param),
				new Handler() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;
							BaseResult<RecommendUser> status = gson
									.fromJson(
											result,
											new TypeToken<BaseResult<RecommendUser>>() {
											}.getType());
							if (status.getCode().equals("0401")) {
								UIHelper.showShortToast(
										getApplicationContext(),
										status.getResult().getMsg().toString());
							} else {
								// This is the one-argument overload, which requests the SMS code
								// rather than submitting the change.
								sendMobile(phone);
							}

						} else {
							UIHelper.showShortToast(getApplicationContext(),
									"服务器连接失败，请稍候重试");

						}
					}
				});
	}
	
	/**
	 * Only the code is sent; phone and name are captured for the follow-up call that runs once the
	 * reply code is "0201".
	 */
	protected void checkCode(final String phone, String code, final String name) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("mobileCode", code);
		XutilsHelper help = new XutilsHelper(this);
		help.doGet(CommonUtls.makeGetURL("http://203.0.113.1:8081/YhzxProject-di/register/checkCode", param),
				new Handler() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;
							BaseResult<RecommendUser> status = gson
									.fromJson(
											result,
											new TypeToken<BaseResult<RecommendUser>>() {
											}.getType());
							if (status.getCode().equals("0201")) {
								
								sendMobile(phone,name);
							} else {
								
								UIHelper.showShortToast(getApplicationContext(),
										status.getResult().getMsg().toString());
							}

						} else {
							UIHelper.showShortToast(getApplicationContext(),
									"服务器连接失败，请稍候重试");

						}
					}
				});
	}
	
	/**
	 * The phone field is locked so the number cannot change while a code is pending. It is
	 * unlocked on any non-"0801" reply, on transport failure, or when MyCount finishes.
	 */
	protected void sendMobile(String phone) {
		et_phone.setFocusable(false);
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", phone);
		XutilsHelper help = new XutilsHelper(this);
		help.doGet(CommonUtls.makeGetURL("http://203.0.113.1:8081/YhzxProject-di/register/send", param),
				new Handler() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;
							BaseResult<RecommendUser> status = gson
									.fromJson(
											result,
											new TypeToken<BaseResult<RecommendUser>>() {
											}.getType());

							// A "0801" reply starts a 60,000 ms timer that ticks every 1,000 ms;
							// mc keeps only the newest timer, and that is the one onDestroy
							// cancels.
							if (status.getCode().equals("0801")) {
								//倒计时
								mc=new MyCount(60 * 1000, 1000);
								mc.start();
							} else {
								et_phone.setFocusableInTouchMode(true);
							}
							// The server message is shown whether or not the countdown was
							// started.
							UIHelper.showShortToast(getApplicationContext(),
									status.getResult().getMsg().toString());
						} else {
							et_phone.setFocusableInTouchMode(true);
							UIHelper.showShortToast(getApplicationContext(),
									"服务器连接失败，请稍候重试");

						}
					}
				});
	}
	
	/**
	 * Posts user id, number and nickname as form fields. In this POST handler msg.obj is cast
	 * directly to String, whereas the GET handlers unwrap a ResponseInfo.
	 */
	protected void sendMobile(final String userName, final String nickName) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userId", String.valueOf(userId)));
		param.add(new BasicNameValuePair("userName", userName));
		param.add(new BasicNameValuePair("userNickname", nickName));
		XutilsHelper help = new XutilsHelper(this);
		help.doPost("http://203.0.113.1:8081/YhzxProject-di/login/changeUserName", param, new Handler() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					Gson gson = new Gson();
					String result = (String) msg.obj;
					BaseResult<RecommendUser> status = gson
							.fromJson(
									result,
									new TypeToken<BaseResult<RecommendUser>>() {
									}.getType());

					// Only a "0601" reply updates the local record; any other code leaves it
					// unchanged and shows a failure toast.
					if (status.getCode().equals("0601")) {
						//修改数据库
						changeDb(userName,nickName);
					} else {
						UIHelper.showShortToast(getApplicationContext(),
								"资料修改失败，请重试");
					}
					
				} else {
					UIHelper.showShortToast(ChangeInfoActivity.this,
							R.string.error_load_timeout);

				}
			}
		});
	}

	/**
	 * Updates the first LocalUser row matching userId. An empty nickname keeps the stored one,
	 * while the user name is always overwritten. A DbException is only printed, so the success
	 * toast and finish still run.
	 */
	protected void changeDb(String userName, String nickName) {

		DbUtils dbUtils = DbUtils.create(this);
		try {
			LocalUser userMy = dbUtils.findFirst(Selector.from(LocalUser.class).where(
					"userId", "=", userId));
			if (userMy != null) {
				if (!"".equals(nickName)) {
					userMy.setNickName(nickName);
				}
				userMy.setUserName(userName);
				dbUtils.update(userMy);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		
		UIHelper.showShortToast(getApplicationContext(),"资料修改成功");
		finish();
		overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
	}


	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("修改资料");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackground(getResources()
				.getDrawable(R.drawable.mainbackground));
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

					@Override
					public void onSettingButtonClick(View view) {
					}

					@Override
					public void onBackButtonClick(View view) {
						ChangeInfoActivity.this.finish();
						ChangeInfoActivity.this.overridePendingTransition(
								R.anim.son_left_in, R.anim.son_right_out);
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching views after the activity is gone.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 发送短信验证码时的倒计时类
	 *
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restoring exactly this label re-enables resending, because the button handler
			// compares its text against it.
			et_phone.setFocusableInTouchMode(true);
			bt_time.setText("获取验证码");
			bt_time.setTextColor(getResources().getColor(
					R.color.register_unsend));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 9,500 ms left becomes 9 and is shown as "09", while
			// 45,000 ms becomes "45".
			long secondsLeft = (millisUntilFinished / 1000);
			String secondsText = null;
			if (secondsLeft < 10) {
				secondsText = "0" + secondsLeft;
			} else {
				secondsText = "" + secondsLeft;
			}
			bt_time.setText(secondsText + "秒后可重发验证码");
			bt_time.setTextColor(getResources().getColor(
					R.color.register_send));
		}
	}

}
