/*
 * Shows the signed-in user's personal center. It reads the stored user id and push flag, and sends
 * the user to login when no id is stored. Otherwise it fetches the profile from the server, merges
 * the returned status, certification status and vip code into the local LocalUser row, and fills
 * the header views from the merged User. When push is on, it also asks the server for messages and
 * shows a red dot if the newest is above the stored version. Row clicks open other screens
 * directly or by posting MyEvent through EventBus, which this activity receives only between
 * onResume and onPause.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.galvetia.gson.huodong.Status;
import com.galvetia.gson.login.User;
import com.galvetia.gson.xiaoxi.XiaoXi;
import com.galvetia.manager.AppManager;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CenterActivity:个人中心界面主页
 * 
 */
public class CenterActivity extends BaseActivity implements View.OnClickListener {

	private YangHuActionBar actionBar;


	/**
	 * Profile header; clicking it opens ChangeInfoActivity with the displayed phone number.
	 */
	@ViewInject(R.id.rl_ziliao)
	private RelativeLayout rl_ziliao;
	@ViewInject(R.id.ll_xiaoxi)
	private LinearLayout ll_xiaoxi;
	/**
	 * Leads on only when the certification status is "1"; otherwise a toast asks for real-name
	 * certification.
	 */
	@ViewInject(R.id.ll_tuijian)
	private LinearLayout ll_tuijian;
	// 资料
	@ViewInject(R.id.tvc_ziliao)
	private TextView tvc_ziliao;
	// 名称
	@ViewInject(R.id.tvc_mingcheng)
	private TextView tvc_mingcheng;
	// 手机号
	@ViewInject(R.id.tvc_phone)
	private TextView tvc_phone;
	// 卡号
	@ViewInject(R.id.tvc_kahao)
	private TextView tvc_kahao;
	// 经纪人推荐码
	@ViewInject(R.id.tvc_jjrcode)
	private TextView tvc_jjrcode;
	// 认证
	@ViewInject(R.id.tvc_renzheng)
	private TextView tvc_renzheng;


	/** 设置 */
	@ViewInject(R.id.tvc_setting)
	private TextView tvc_setting;
	/** 修改密码 */
	@ViewInject(R.id.tvc_password)
	private TextView tvc_password;

	/** new_msg */
	@ViewInject(R.id.new_msg)
	private TextView new_msg;
	/** 我的活动 */
	@ViewInject(R.id.tvc_huodong)
	private TextView tvc_huodong;

	/** 我的有房 */
	@ViewInject(R.id.tvc_shoucang)
	private TextView tvc_shoucang;

	@ViewInject(R.id.tvc_tuijian)
	private TextView tvc_tuijian;


	/** 信息 */
	@ViewInject(R.id.tvc_xiaoxi)
	private TextView tvc_xiaoxi;
	/**
	 * Red dot set visible by getData when a newer message exists, and hidden again when the
	 * message row is clicked.
	 */
	@ViewInject(R.id.xiaoxi_hongdian)
	private TextView xiaoxi_hongdian;

	/**
	 * Starts empty and is replaced in loadMsg with merged server and local values, so fillData and
	 * onClick read null fields until a profile load succeeds.
	 */
	private User userInfo = new User();
	/**
	 * Read once in onCreate; it gates both the message check in onStart and the new_msg switch in
	 * fillData.
	 */
	private boolean onPush;
	/**
	 * -1 is taken to mean no stored login and triggers the redirect to LoginActivity.
	 */
	private int userId;
	/**
	 * Last message list from getData; the first entry's append1 carries the version compared
	 * against the stored one.
	 */
	private List<XiaoXi>data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_center);
		// Must run before any @ViewInject field is touched, or those fields are still null.
		ViewUtils.inject(this);
		initActionBar();

		onPush = PreferencesUtils.getBoolean(
				getApplicationContext(), "onPush");

		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		// Without a stored id, the activity opens login and finishes itself so that back does not
		// return to an empty center.
		if (userId == -1) {
			Intent intent = new Intent(this, LoginActivity.class);
			UIHelper.showShortToast(getApplicationContext(), "请登录");
			startActivity(intent);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			AppManager.getAppManager().finishActivity(this);
		} else {
			data=new ArrayList<XiaoXi>();
			// 没网
			if (!CommonUtls.isNetworkConnected(this)) {
				UIHelper.showShortToast(this, R.string.no_neteork_msg);
			} else {
				// Requests the profile only when a network is available; offline, only a toast is
				// shown and the views stay unfilled.
				loadMsg();
				// 设置点击监听
				tvc_renzheng.setOnClickListener(this);
				ll_tuijian.setOnClickListener(this);
				tvc_shoucang.setOnClickListener(this);
				tvc_password.setOnClickListener(this);
				tvc_huodong.setOnClickListener(this);
				ll_xiaoxi.setOnClickListener(this);
				tvc_setting.setOnClickListener(this);
				rl_ziliao.setOnClickListener(this);
			}

		}

	}
	
	/**
	 * Sends the stored version and userId to the message endpoint and shows or hides the red dot
	 * from the reply. Example: stored version 3 and first message append1 "5" gives 5 > 3, so the
	 * dot shows; append1 "3" hides it. An empty or null list leaves the dot as it was, and
	 * non-numeric append1 makes Integer.valueOf throw NumberFormatException.
	 */
	private void getData() {
		Map<String, String> param = null;
		param = new HashMap<String, String>();
		int version = PreferencesUtils.getInt(getApplicationContext(), "version");
		// A missing version, read as -1, is sent as "0" so the server receives a non-negative
		// value.
		if (version==-1) {
			param.put("version", "0");
		}else{
			param.put("version",String.valueOf(version));
		}
		
		param.put("userId", String.valueOf(userId));
		String url = CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/message/show", param);
		// The Handler is built on the thread calling getData, here the main thread from onStart,
		// so handleMessage may touch views directly.
		new XutilsHelper(getApplicationContext()).doGet(url, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							@SuppressWarnings("unchecked")
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;
							Status<XiaoXi> status = gson.fromJson(result,
									new TypeToken<Status<XiaoXi>>() {
									}.getType());
							// Any code other than "5011" shows the load-error toast, and a failed
							// request shows the timeout toast.
							if (status.getCode().equals("5011")) {
								data = status.getResult().getList();
								if (data!=null&&data.size()>0) {
									String latestVersionText=data.get(0).getAppend1();
									int latestVersion=Integer.valueOf(latestVersionText);
									if (latestVersion>version) {
										xiaoxi_hongdian.setVisibility(View.VISIBLE);
									}else {
										xiaoxi_hongdian.setVisibility(View.GONE);
									}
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

	/**
	 * Runs after onCreate and again each time the activity returns to the foreground, so the
	 * profile and, with push on, the message dot are refreshed on every return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 没网
		if (!CommonUtls.isNetworkConnected(this)) {
			UIHelper.showShortToast(this, R.string.no_neteork_msg);
		} else {
			loadMsg();
			// 设置点击监听
			tvc_renzheng.setOnClickListener(this);
			ll_tuijian.setOnClickListener(this);
			tvc_shoucang.setOnClickListener(this);
			tvc_password.setOnClickListener(this);
			tvc_huodong.setOnClickListener(this);
			ll_xiaoxi.setOnClickListener(this);
			tvc_setting.setOnClickListener(this);
			rl_ziliao.setOnClickListener(this);
			if (onPush) {
				getData();
			}
		}

	}

	/**
	 * Fetches the user's info and, on code "1001", loads the LocalUser row for userId and builds
	 * userInfo from it. For status, certStatus and vipCode, a non-null server value replaces the
	 * local one. vipName and append2 come only from the local row. The merged row is written back
	 * before fillData runs. Other codes and failed requests are ignored silently, and a
	 * DbException is printed and skips fillData.
	 */
	private void loadMsg() {
		Map<String, String> param = null;
		param = new HashMap<String, String>();
		param.put("userId", String.valueOf(userId));

		String url = CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/userCenter/userInfo", param);
		new XutilsHelper(this).doGet(url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {

					@SuppressWarnings("unchecked")
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;

					BaseResult<User> status = gson.fromJson(result,
							new TypeToken<BaseResult<User>>() {
							}.getType());

					if (status.getCode().equals("1001")) {

						DbUtils db = DbUtils.create(CenterActivity.this);
						LocalUser userMy = null;
						try {
							userMy = db
									.findFirst(Selector.from(LocalUser.class)
											.where("userId", "=", userId));
							userInfo = new User();

							userInfo.setUserId(userMy.getUserId());
							userInfo.setNickName(userMy.getNickName());
							// Caches the nickname in preferences under "nickname" for use outside
							// this screen.
							PreferencesUtils.putString(
									getApplicationContext(), "nickname",
									userMy.getNickName());

							// A null from the server keeps the locally stored value instead of
							// clearing it.
							if (status.getResult().getUser().getStatus() != null) {
								userMy.setStatus(status.getResult().getUser()
										.getStatus());
							}
							userInfo.setStatus(userMy.getStatus());

							if (status.getResult().getUser().getCertStatus() != null) {
								userMy.setCertStatus(status.getResult()
										.getUser().getCertStatus());
							}
							userInfo.setCertStatus(userMy.getCertStatus());

							userInfo.setUserName(userMy.getUserName());
							if (status.getResult().getUser().getVipCode() != null) {
								userMy.setVipCode(status.getResult().getUser()
										.getVipCode());
							}
							userInfo.setVipCode(userMy.getVipCode());
							if (userMy.getVipName() != null) {
								userInfo.setVipName(userMy.getVipName());
							}
							if (userMy.getAppend2() != null) {
								userInfo.setAppend2(userMy.getAppend2());
							}
							// Persists the merged values so the next local read already has the
							// latest server fields.
							db.update(userMy);
							// 填充到自己控件里
							fillData();

						} catch (DbException e) {
							e.printStackTrace();
						}

					}

				}

			}

		});

	}

	/**
	 * Writes userInfo into the header views; it needs a non-null userName, and the certification
	 * branch "1" also needs a non-null vipCode.
	 */
	private void fillData() {
		if (userInfo.getNickName() != null) {
			// A nickname equal to the user name, or empty, shows the prompt to change the nickname
			// instead.
			if (userInfo.getNickName().equals(userInfo.getUserName())
					|| userInfo.getNickName().toString().equals("")
					|| userInfo.getNickName().toString() == null) {
				tvc_mingcheng.setText("请修改昵称");
			}else{
				tvc_mingcheng.setText(userInfo.getNickName().toString());
			}
		}
		tvc_phone.setText(userInfo.getUserName().toString());

		if (userInfo.getAppend2() != null) {
			tvc_kahao.setText("NO." + userInfo.getAppend2().toString());
		}
		// The card number is also stored under "kahao" so later reads need not wait for this load.
		if (userInfo.getAppend2() != null) {
			PreferencesUtils.putString(getApplicationContext(),
					"kahao", userInfo.getAppend2().toString());
		}

		if (userInfo.getStatus() != null && onPush) {

			// Only 4 and 6 show the new_msg mark and 5 and 7 hide it; 1 to 3 and any other value
			// leave its visibility unchanged.
			switch (userInfo.getStatus().toString()) {
			case "1":
				break;
			case "2":
				break;
			case "3":
				break;
			case "4":
				new_msg.setVisibility(View.VISIBLE);
				break;
			case "5":
				new_msg.setVisibility(View.GONE);
				break;
			case "6":
				new_msg.setVisibility(View.VISIBLE);
				break;
			case "7":
				new_msg.setVisibility(View.GONE);
				break;
			}
		}

		// A null status shows "click to certify"; values other than null, "1", "2" and "3" leave
		// the icon and text as they were.
		if (userInfo.getCertStatus() == null) {
			Drawable draw = getResources().getDrawable(R.drawable.renzheng_no);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			tvc_renzheng.setCompoundDrawables(draw, null, null, null);
			tvc_renzheng.setText("点击认证");
			tvc_jjrcode.setVisibility(View.GONE);
			// 认证状态:1：成功，2：审核中，3：认证失败
		} else if ("1".equals(userInfo.getCertStatus())) {
			Drawable draw = getResources().getDrawable(R.drawable.renzheng);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			tvc_renzheng.setCompoundDrawables(draw, null, null, null);
			tvc_renzheng.setText("已认证");
			tvc_jjrcode.setVisibility(View.VISIBLE);
			tvc_jjrcode.setText("ID:" + userInfo.getVipCode().toString());
		} else if ("2".equals(userInfo.getCertStatus())) {
			Drawable draw = getResources().getDrawable(R.drawable.renzheng_no);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			tvc_renzheng.setCompoundDrawables(draw, null, null, null);
			tvc_renzheng.setText("审核中");
			tvc_jjrcode.setVisibility(View.GONE);
		} else if ("3".equals(userInfo.getCertStatus())) {
			Drawable draw = getResources().getDrawable(R.drawable.renzheng_no);
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			tvc_renzheng.setCompoundDrawables(draw, null, null, null);
			tvc_renzheng.setText("认证失败");
			tvc_jjrcode.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvc_renzheng:
			Intent intent_rz = new Intent(this, RenZhengActivity.class);
			// Branches on the text fillData wrote, so these strings must stay identical to the
			// ones set there. Example: "审核中" only shows a toast, while any text not matched here,
			// such as "已认证", falls to the already-certified toast.
			if ("点击认证".equals(tvc_renzheng.getText().toString())) {
				startActivity(intent_rz);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			} else if ("审核中".equals(tvc_renzheng.getText().toString())) {
				UIHelper.showShortToast(getApplicationContext(), "审核中不可重复提交");
			} else if ("认证失败".equals(tvc_renzheng.getText().toString())) {
				UIHelper.showShortToast(getApplicationContext(), "您的审核未通过，请按要求填写认证信息");
				startActivity(intent_rz);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			} else {
				UIHelper.showShortToast(getApplicationContext(), "您已认证");
			}
			break;
		case R.id.ll_tuijian:
			// Stores the current certification status, possibly null, under the preference key
			// "userInfo".
			PreferencesUtils.putString(getApplicationContext(),
					"userInfo", userInfo.getCertStatus());
			if ("1".equals(userInfo.getCertStatus())) {
				// Posts an event tagged "activity" with message "intent"; onEventMainThread in
				// this class reacts to that pair by starting the class the event carries.
				EventBus.getDefault().post(
						new MyEvent(null, MyEvent.CLICK_JINGJI, "activity",
								"intent"));
			} else {
				UIHelper.showShortToast(getApplicationContext(), "请先实名认证");
			}

			break;

		case R.id.tvc_huodong:
			Intent intent_hd = new Intent(this, HuoDongActivity.class);
			// 切屏动画
			startActivity(intent_hd);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;
		case R.id.tvc_shoucang:
			EventBus.getDefault().post(
					new MyEvent(null, MyEvent.CLICK_SHOUCANG, "activity",
							"intent"));
			break;
		case R.id.ll_xiaoxi:
			// Opening the message list counts as reading, so the red dot is cleared first.
			if (xiaoxi_hongdian.getVisibility()==View.VISIBLE) {
				xiaoxi_hongdian.setVisibility(View.GONE);
			}
			Intent intent_xx = new Intent(this, XiaoXiActivity.class);
			// 切屏动画
			startActivity(intent_xx);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;
		case R.id.rl_ziliao:
			// Opening the profile editor clears the new_msg mark.
			if (new_msg.getVisibility() == View.VISIBLE) {

				new_msg.setVisibility(View.GONE);
			}
			Intent intent = new Intent(this, ChangeInfoActivity.class);
			Bundle bundle = new Bundle();
			// Passes whatever the phone view shows as "mobile", which is empty text if fillData
			// has not run.
			bundle.putSerializable("mobile", tvc_phone.getText().toString());
			intent.putExtras(bundle);
			// 切屏动画
			startActivity(intent);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;

		case R.id.tvc_password:
			Intent intent1 = new Intent(this, FindPWDActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("mobile", tvc_phone.getText().toString());
			intent1.putExtras(bundle1);
			// 切屏动画
			startActivity(intent1);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
			break;
		case R.id.tvc_setting:
			Intent intent_sys = new Intent(this, SystemSetActivity.class);
			// 切屏动画
			startActivity(intent_sys);
			overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);

			break;
		}
	}

	// -----------------------------标题栏------------------------------------//
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("个人中心");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		// This second call overrides the earlier true, so the back button ends up hidden.
		actionBar.showBackButton(false);
		setContentBackground(getResources().getDrawable(
				R.drawable.mainbackground));
		actionBar.setActionbarColor(Color.BLACK);
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

					@Override
					public void onSettingButtonClick(View view) {

					}

					@Override
					public void onBackButtonClick(View view) {
						// Closes with the reverse slide, mirroring the slide used when screens are
						// opened from here.
						finish();
						overridePendingTransition(R.anim.son_left_in,
								R.anim.son_right_out);
					}
				});
	}

	// -----------------------------标题栏------------------------------------//

	@Override
	protected void onPause() {
		// Unregistering here, paired with registering in onResume, means events posted while the
		// activity is paused are not delivered to it.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}

	/**
	 * EventBus calls this on the main thread for each MyEvent. Only events tagged "activity" are
	 * handled: close and open play the content animations, and "intent" starts the activity named
	 * by the event's type.
	 */
	public void onEventMainThread(MyEvent event) {
		if ("activity".equals(event.getmActivity())) {
			// 关闭
			if ("close_activity".equals(event.getMsg())) {
				getBaseContentView().startAnimation(
						AllAnimation.getCloseAnima(this));
			}
			// 打开
			else if ("open_activity".equals(event.getMsg())) {
				getBaseContentView().startAnimation(
						AllAnimation.getOpenAnima(this));
			}
			// 跳转
			else if ("intent".equals(event.getMsg())) {

				// The type is cast to Class, so an event carrying anything else throws
				// ClassCastException here.
				Intent intent = new Intent(getApplicationContext(),
						(Class<?>) event.getType());
				// 切屏动画
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			}
		}

	}
}
