/*
 * Drives the first step of password recovery: the user enters a phone number (or receives it from
 * the launching screen), requests an SMS code, then submits the code. The send button's label
 * doubles as its state: sendMobile starts a 60-second MyCount that rewrites the label each tick,
 * and a send is allowed only while the label equals "获取验证码", which onFinish restores. On submit, a
 * typed-in number first goes through checkMobile, whose success chains into checkCode, while a
 * passed-in number goes straight to checkCode. A matching code opens FindPWDEndActivity with the
 * phone number and closes this screen.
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
import android.widget.TextView;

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

/** 找回密码 */
public class FindPWDActivity extends BaseActivity {

	@ViewInject(R.id.bt_time)
	private Button bt_time;

	@ViewInject(R.id.et_phone)
	private TextView et_phone;
	
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	
	@ViewInject(R.id.reg_next)
	private Button reg_next;
	
	/**
	 * Phone number last read from et_phone; both click handlers refresh it, and checkCode forwards
	 * it to the next screen.
	 */
	private String mobile;
	private YangHuActionBar actionBar;
	/**
	 * Active countdown, kept so onDestroy can cancel it.
	 */
	private MyCount mc;
	/**
	 * Raw "mobile" extra; non-null means the caller supplied the number, which locks et_phone and
	 * skips the registration check on submit.
	 */
	private Object mobileExtra;
	/**
	 * Code typed into et_pwd, set by the submit handler just before checkCode sends it.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_findpwd);
		// Fills the @ViewInject fields from the layout set just above, so it has to follow
		// setContentLayout.
		ViewUtils.inject(this);
		mobileExtra = getIntent().getSerializableExtra("mobile");//获取上个页面传递过来的手机号
		if(mobileExtra != null){
			mobile = (String)mobileExtra;
			et_phone.setText(mobile);
			//不允许手机号文本框获取焦点，不允许进行再次修改
			et_phone.setFocusable(false);
		}
		
		initActionBar();
		onclick();
	}
	private void onclick() {
		bt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = et_phone.getText().toString();//获取手机号码
				boolean checkMobile = RegexUtils.checkMobile(mobile);//验证手机号是否合法
				if(!checkMobile){
					UIHelper.showShortToast(FindPWDActivity.this, "请输入正确的手机号码");
				}else if(!"获取验证码".equals(bt_time.getText().toString())){
					UIHelper.showShortToast(FindPWDActivity.this, "暂时不能重获验证码");
				}else{
					sendMobile(mobile);//发送验证码
				}
			}
		});
		
		reg_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobile = et_phone.getText().toString();//获取手机号码
				boolean checkMobile = RegexUtils.checkMobile(mobile);//验证手机号是否合法
				if(!(checkMobile)){
					UIHelper.showShortToast(FindPWDActivity.this, "请输入正确的手机号码");
				}else{//手机号合法的情况下
					code = et_pwd.getText().toString();//获取验证码
					// An empty field stops here with a prompt, so no request is made without a
					// code.
					if(code==null||"".equals(code)){
						UIHelper.showShortToast(FindPWDActivity.this, "请输入验证码");
					}else{
						// A typed-in number must first pass checkMobile, which calls checkCode
						// itself on success; a number handed over by the previous screen goes
						// straight to checkCode.
						if(mobileExtra == null){//调用验证方法
							checkMobile();
						}else{
							checkCode();//验证验证码
						}
					}
				}
			}
		});
	}
	
	//验证手机号是否已注册，已注册则继续验证验证码
		protected void checkMobile() {
			Map<String, String> param = new HashMap<String, String>();
			// Reads the field directly; it holds the same text the click handler just copied into
			// mobile.
			param.put("userName", et_phone.getText().toString());
			
			new XutilsHelper(FindPWDActivity.this).doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/register/userIsRegister", param),new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Any message other than SUCCESS is treated as a connection failure.
					if (msg.what == XutilsHelper.Constants.SUCCESS) {
						ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
						Gson gson = new Gson();
						String result = response.result;
						BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {
								}.getType());
						// Only code "0401" continues to the code check; any other code shows the
						// server's own message.
						if (status.getCode().equals("0401")) {
							checkCode();
						} else {
							UIHelper.showShortToast(getApplicationContext(), status.getResult().getMsg()
									.toString());
						}
					}else {
						UIHelper.showShortToast(getApplicationContext(), "服务器连接失败，请稍候重试");
					}
				}
			});
		}
		//验证验证码，通过后跳转到设置新密码页面
		protected void checkCode() {
			Map<String, String> param = new HashMap<String, String>();
			param.put("mobileCode", code);
			
			new XutilsHelper(FindPWDActivity.this).doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/register/checkCode", param),new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == XutilsHelper.Constants.SUCCESS) {
						ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
						Gson gson = new Gson();
						String result = response.result;
						BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {
								}.getType());
						// On "0201" the number is passed on under the same "mobile" key this
						// screen reads, and finish() removes this screen from the back stack.
						if (status.getCode().equals("0201")) {
							Intent intent;
							intent = new Intent(FindPWDActivity.this,FindPWDEndActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("mobile", mobile);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(R.anim.son_right_in,R.anim.son_left_out);
							finish();
						} else {
							UIHelper.showShortToast(getApplicationContext(), status.getResult().getMsg()
									.toString());
						}
					}else {
						UIHelper.showShortToast(getApplicationContext(), "服务器连接失败，请稍候重试");
					}
				}

			});
		}

		
		
	//发送验证码方法
	protected void sendMobile(String mobileNum) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userName", mobile);
		new XutilsHelper(FindPWDActivity.this).doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/register/send", param),new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {
							}.getType());
					// The countdown starts only on "0801", so a failed send leaves the button
					// usable; the server message is shown in both cases.
					if (status.getCode().equals("0801")) {
						// 60 000 ms in total with a tick every 1 000 ms.
						mc = new MyCount(60*1000, 1000);//发送成功以后，启动定时器
						mc.start();
					} 
					UIHelper.showShortToast(getApplicationContext(), status.getResult().getMsg()
							.toString());
				}else {
					UIHelper.showShortToast(getApplicationContext(), "服务器连接失败，请稍候重试");
				}
			}
			
		});
	}
	//定义一个定时器类
	class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//定时器结束方法
		@Override
		public void onFinish() {
			// Restoring exactly this text is what re-enables sending, since the click handler
			// compares against it.
			bt_time.setText("获取验证码");
			bt_time.setTextColor(getResources().getColor(R.color.register_unsend));
		}
		//倒计时每次回调
		@Override
		public void onTick(long millisUntilFinished) {
			//将毫秒转换为秒
			long time=millisUntilFinished/1000;
			String s = null;
			// Integer division truncates: 59 400 ms gives 59 and "59秒后可重发验证码"; 5 000 ms gives 5,
			// padded to "05".
			if(time<10){//数字小于10的时候需要在前面补零
				s = "0"+time;
			}else{
				s = ""+time;
			}
			//设置文本和倒计时过程中的样式
			bt_time.setText(s+"秒后可重发验证码");
			bt_time.setTextColor(getResources().getColor(R.color.register_send));
		}
	}
	
	
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("修改密码");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackground(getResources().getDrawable(R.drawable.mainbackground));

		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			@Override
			public void onSettingButtonClick(View view) {
			}

			@Override
			public void onBackButtonClick(View view) {
				// Calling overridePendingTransition right after finish applies the reverse slide
				// to this exit.
				FindPWDActivity.this.finish();
				FindPWDActivity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick/onFinish calls against this destroyed screen's button;
		// mc is null if no send ever returned "0801".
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
