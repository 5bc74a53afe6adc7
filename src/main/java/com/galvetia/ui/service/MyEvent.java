/*
 * Carries one EventBus message made of an action string, a target string, a type object and a
 * bundle object, all set once in the constructor. The string constants name the actions that
 * MserServes and the list fragment exchange. Receivers match them with equals on their values, so
 * each value must stay distinct. The CLICK_ constants hold activity classes.
 */
package com.galvetia.ui.service;

import com.galvetia.ui.activity.CenterActivity;
import com.galvetia.ui.activity.ChangeInfoActivity;
import com.galvetia.ui.activity.FangDaiToolsActivity;
import com.galvetia.ui.activity.FindPWDActivity;
import com.galvetia.ui.activity.HuoDongActivity;
import com.galvetia.ui.activity.JingJiRenActivity;
import com.galvetia.ui.activity.LoginActivity;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.MapViewActivity;
import com.galvetia.ui.activity.MipcaActivityCapture;
import com.galvetia.ui.activity.RegisterActivity;
import com.galvetia.ui.activity.RegisterEndActivity;
import com.galvetia.ui.activity.RenZhengActivity;
import com.galvetia.ui.activity.ShouCangActivity;
import com.galvetia.ui.activity.SystemSetActivity;
import com.galvetia.ui.activity.TdZhaoShangActivity;
import com.galvetia.ui.activity.VipCardzActivity;
import com.galvetia.ui.activity.XiangQing1Activity;
import com.galvetia.ui.activity.XiaoXiActivity;
import com.galvetia.ui.activity.YangHuInfo;
import com.galvetia.ui.activity.ZiXunActivity;
import com.talvovan.GalveTia.UnityPlayerNativeActivity;

public class MyEvent {
	/**
	 * Opaque extra payload; the callers shown here pass null.
	 */
	private Object mBundler;

	/**
	 * Declared as Object: the list fragment passes a facility id string here, and the CLICK_
	 * constants are Class objects of the same declared type.
	 */
	private Object mType;
	private String mMsg;
	private String mActivity;
	/**
	 * Passed as the activity argument by both the fragment and the service.
	 */
	public static final String ACTIVITY = "activity";
	public static final String INTENT = "intent";
	/**
	 * This and the three service messages below are the only values that
	 * MserServes.onEventMainThread reacts to.
	 */
	public static final String OPEN_SERVICE = "open_service";
	public static final String CLOSE_SERVICE = "close_service";
	// 关闭时彻底隐藏
	public static final String CLOSE_SERVICE_GONE = "close_service_gone";
	/**
	 * Makes MserServes show the window without sliding it.
	 */
	public static final String CLOSE_SERVICE_VISIBLE = "visible";
	/**
	 * Posted by the window click and by the list fragment once its rise animation ends.
	 */
	public static final String OPEN_ACTIVITY = "open_activity";
	public static final String CLOSE_ACTIVITY = "close_activity";
	public static final String CLICK_PEITAO = "peitao";
	/**
	 * Each CLICK_ value holds an activity Class typed as Object, matching the constructor's type
	 * parameter.
	 */
	public static final Object CLICK_XIANGQING = XiangQing1Activity.class;
	public static final Object CLICK_ZIXUN = ZiXunActivity.class;
	public static final Object CLICK_ZHAOSHANG = TdZhaoShangActivity.class;
	public static final Object CLICK_SHOUCANG = ShouCangActivity.class;
	public static final Object CLICK_HUODONG = HuoDongActivity.class;
	public static final Object CLICK_TOOLS = FangDaiToolsActivity.class;
	public static final Object CLICK_AR = UnityPlayerNativeActivity.class;
	public static final Object CLICK_SAO = MipcaActivityCapture.class;
	public static final Object CLICK_JINGJI = JingJiRenActivity.class;
	public static final Object CLICK_GEREN = CenterActivity.class;
	public static final Object CLICK_VIP = VipCardzActivity.class;
	public static final Object CLICK_HOME = MainActivity.class;
	public static final Object CLICK_SYSTEMSET = SystemSetActivity.class;
	public static final Object CLICK_LOGIN = LoginActivity.class;
	public static final Object CLICK_REGISTER = RegisterActivity.class;
	public static final Object CLICK_REGISTEREND = RegisterEndActivity.class;
	public static final Object CLICK_FINDPWD = FindPWDActivity.class;
	public static final Object CLICK_ZILIAO = ChangeInfoActivity.class;
	public static final Object CLICK_XIAOXI = XiaoXiActivity.class;
	public static final Object CLICK_RENZHENG = RenZhengActivity.class;
	public static final Object CLICK_MAPVIEW = MapViewActivity.class;
	public static final Object CLICK_YANGHUINFO = YangHuInfo.class;

	/**
	 * The arguments run bundler, type, activity, msg, which is not the field order; callers here
	 * pass ACTIVITY third and the action fourth.
	 */
	public MyEvent(final Object bundler, Object type, String activity,
			final String msg) {
		this.mBundler = bundler;
		this.mType = type;
		this.mMsg = msg;
		this.mActivity = activity;
	}

	public String getmActivity() {
		return mActivity;
	}

	public String getMsg() {
		return mMsg;
	}

	public Object getType() {
		return mType;
	}

	public Object getBundler() {
		return mBundler;
	}
}
