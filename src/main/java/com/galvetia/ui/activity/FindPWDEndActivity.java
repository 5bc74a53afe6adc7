/*
 * Second step of password recovery: reads the phone number handed over under the "mobile" extra,
 * validates the new password entered twice, and posts it with the number as a form request.
 * Validation in the click handler gates sendMobile, and the response handler closes the screen
 * only when the server returns "0501".
 */
package com.galvetia.ui.activity;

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

/** 找回密码2 */
public class FindPWDEndActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	
	@ViewInject(R.id.et_repwd)
	private EditText et_repwd;
	
	@ViewInject(R.id.register_send)
	private Button register_send;
	
	/**
	 * Set only from the intent extra in onCreate and used as the userName of the request.
	 */
	private String mobile;
	
	private String pwd;
	
	private String repwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_findpwd_end);
		ViewUtils.inject(this);
		//获取上一个页面传递过来的手机号
		mobile = (String) getIntent().getSerializableExtra("mobile");
		initActionBar();
		onclick();
	}
	private void onclick() {
		register_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pwd = et_pwd.getText().toString();//第一次输入的密码
				repwd = et_repwd.getText().toString();//第二次输入的密码
				boolean checkPassword = RegexUtils.checkPassword(pwd);//验证密码的规范
				boolean checkPasswordRe = RegexUtils.checkPassword(repwd);//验证重复密码的规范
				
				// Emptiness is checked before format, so a blank field yields "请输入密码" instead of
				// the format message; both regex results are computed earlier but only used after
				// this check.
				if("".equals(pwd)||pwd==null||"".equals(repwd)||repwd==null){
					UIHelper.showShortToast(FindPWDEndActivity.this, "请输入密码");
				}else{
					// Each entry must pass checkPassword on its own and equality is tested only
					// after both pass, so a malformed password typed identically twice gets the
					// format message, not the mismatch one.
					if(!checkPassword||!checkPasswordRe){//密码不合法提示
						UIHelper.showShortToast(FindPWDEndActivity.this, "请输入6-18位且不包含空格的密码");
					}else if(!pwd.equals(repwd)){
						UIHelper.showShortToast(FindPWDEndActivity.this, "两次输入的密码不一样");
					}else{//提交密码
						sendMobile(mobile,pwd);
					}
				}
			}
		});
		
		
	}
	
	protected void sendMobile(String mobileNum, String password) { 
		// Unlike the GET calls in FindPWDActivity, these values go as body parameters through
		// doRequest.
		RequestParams param = new RequestParams();
		param.addBodyParameter("userName", mobileNum);
		param.addBodyParameter("password", password);
		
		new XutilsHelper(FindPWDEndActivity.this).doRequest("http://203.0.113.10:8081/YhzxProject-di/login/changePassword", param, new Handler(){

			
			
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {
							}.getType());
					// The server's message is shown for every parsed reply; on "0501" a second,
					// fixed toast follows.
					UIHelper.showShortToast(getApplicationContext(), status.getResult().getMsg());
					if (status.getCode().equals("0501")) {//修改成功
						UIHelper.showShortToast(getApplicationContext(), "密码修改成功");
						// FindPWDActivity already finished itself before opening this screen, so
						// closing here does not return to it.
						FindPWDEndActivity.this.finish();
						FindPWDEndActivity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
					} 
				}else {
					// Any non-SUCCESS message counts as a connection failure and leaves the form
					// as it is for another try.
					UIHelper.showShortToast(getApplicationContext(), "服务器连接失败");
				}
			}
		});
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
				FindPWDEndActivity.this.finish();
				FindPWDEndActivity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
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
