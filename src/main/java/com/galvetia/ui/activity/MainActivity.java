/*
 * Builds a home screen with three tabs, liebiao, kapai and peitao, and a sliding cursor image
 * beneath them. Clicking a tab restyles the tabs and slides the cursor, and when the slide ends
 * the matching fragment is swapped into the content container. If the network is up when the
 * screen is created, it checks the app version against a server and loads the kapai data; that
 * response then starts the liebiao and peitao loads. Parsed lists go into static fields that the
 * static getters return. EventBus events, received only while the activity is resumed, show and
 * hide a menu dialog together with an open or close animation of the main content.
 */
package com.galvetia.ui.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.gson.entiy.BaseEntiy;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.main.MainKaPian;
import com.galvetia.gson.main.MainLieBiao;
import com.galvetia.gson.main.MainPeiTao;
import com.galvetia.gson.main.SoftVersion;
import com.galvetia.ui.R;
import com.galvetia.ui.fragment.FragmentKaPai;
import com.galvetia.ui.fragment.FragmentLieBiao;
import com.galvetia.ui.fragment.FragmentPeiTao;
import com.galvetia.ui.service.MserServes;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.DrawableCenterTextView;
import com.galvetia.ui.widget.IOSAlertDialog;
import com.galvetia.ui.widget.MainMenu;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.DoubleClickExitHelper;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {

	/**
	 * Created in onCreate before loadKPMsg shows it, and dismissed as soon as the kapai response
	 * arrives, whether it succeeded or failed.
	 */
	private YangHuProgressDialog progressDialog;
	@ViewInject(R.id.main_content)
	private LinearLayout main_content;
	private DoubleClickExitHelper mDoubleClickExitHelper;
	@ViewInject(R.id.liebiao)
	private DrawableCenterTextView liebiao;
	@ViewInject(R.id.kapai)
	private DrawableCenterTextView kapai;
	@ViewInject(R.id.peitao)
	private DrawableCenterTextView peitao;
	@ViewInject(R.id.cursor)
	private ImageView viewPagerTable;
	@ViewInject(R.id.content)
	private View content;
	// 三页面公用Fragment
	private FragmentKaPai mKaPai;
	private FragmentLieBiao mLieBiao;
	private FragmentPeiTao mPeiTao;
	/**
	 * width and height are the screen size read in onCreate; cursorWidth is set by initPagerTable
	 * and is the distance the cursor moves per tab step.
	 */
	private int width, cursorWidth, height;
	/**
	 * Current tab: 1 is liebiao, 2 is kapai, 3 is peitao. It starts at 2 and changes only when a
	 * cursor slide ends, so the tab click handlers and cursorToX always see the tab the slide
	 * started from.
	 */
	private int cursorItem;
	private MainMenu menuDialog;
	/**
	 * True while the main content is in its opened state; set by downToUp, upToDown, scaleActivity
	 * and the menu dismiss listener.
	 */
	private boolean isOpen;
	@ViewInject(R.id.iv_renzheng)
	private ImageView iv_renzheng;
	/*
	 * 三个页面的数据集合，从服务器加载后供fragment读取
	 */
	private static List<MainKaPian> kapaiList = new ArrayList<MainKaPian>();
	private static List<MainLieBiao> liebiaoList = new ArrayList<MainLieBiao>();
	private static List<MainPeiTao> peitaoList = new ArrayList<MainPeiTao>();
	
	
	/**
	 * The getters return whatever list object the fields hold at call time; the load methods
	 * assign new lists to these fields, so a reference taken before a load finishes keeps the
	 * older list.
	 */
	public static List<MainKaPian> getKaPian()
	{
		return kapaiList;
	}
	
	public static List<MainLieBiao> getLieBiao()
	{
		return liebiaoList;
	}
	public static List<MainPeiTao> getPeiTao()
	{
		return peitaoList;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.main_yanghu);
		getActionbar().hide();
		// Must run after setContentLayout, because the @ViewInject fields are looked up in the
		// inflated layout and every later step in onCreate uses them.
		ViewUtils.inject(this);
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		// Without a network no request is made, so the content container stays empty and all three
		// lists stay empty; nothing in this class retries later.
		if (CommonUtls.isNetworkConnected(MainActivity.this)) {
			checkVersion();
			loadKPMsg();
		} else
			UIHelper.showShortToast(MainActivity.this,
					R.string.no_neteork_msg);
		width = CommonUtls.getScreenWidth(this);
		height = CommonUtls.getScreenHeight(this);
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		menuDialog = new MainMenu(this).builder();
		// Dismissing the menu by any route reverses the opened state: it plays the close animation
		// and closes the fragment of the current tab. Tab 2 has no close call.
		menuDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isOpen = false;
				main_content.startAnimation(AllAnimation
						.getCloseAnima(MainActivity.this));
				if (cursorItem == 1)
					mLieBiao.close();
				if (cursorItem == 3)
					mPeiTao.close();
			}
		});
		click();
		// Must come after width is read, since the cursor width is computed from it.
		initPagerTable();
		startService(new Intent(this, MserServes.class));
	}
	
	/**
	 * Wires up the click handlers of the three tabs and the iv_renzheng image; each tab handler
	 * highlights its own tab, greys the other two and slides the cursor from cursorItem to its own
	 * position.
	 */
	private void click() {

		final Drawable liebiaoSelect, liebiaoNoSelect, kapaiSelect, kapaiNoSelect, peitaoSelect, peitaoNoSelect;
		liebiaoSelect = getResources().getDrawable(R.drawable.liebiao_select);
		liebiaoNoSelect = getResources().getDrawable(R.drawable.liebiao_noselect);
		kapaiSelect = getResources().getDrawable(R.drawable.kapai_select);
		kapaiNoSelect = getResources().getDrawable(R.drawable.kapai_noselect);
		peitaoSelect = getResources().getDrawable(R.drawable.peitao_select);
		peitaoNoSelect = getResources().getDrawable(R.drawable.peitao_noselect);
		// setCompoundDrawables draws a drawable using its current bounds, so each one gets bounds
		// equal to its intrinsic minimum size here, once, before the handlers reuse them.
		liebiaoSelect.setBounds(0, 0, liebiaoSelect.getMinimumWidth(),
				liebiaoSelect.getMinimumHeight());
		liebiaoNoSelect.setBounds(0, 0, liebiaoNoSelect.getMinimumWidth(),
				liebiaoNoSelect.getMinimumHeight());
		kapaiSelect.setBounds(0, 0, kapaiSelect.getMinimumWidth(),
				kapaiSelect.getMinimumHeight());
		kapaiNoSelect.setBounds(0, 0, kapaiNoSelect.getMinimumWidth(),
				kapaiNoSelect.getMinimumHeight());
		peitaoSelect.setBounds(0, 0, peitaoSelect.getMinimumWidth(),
				peitaoSelect.getMinimumHeight());
		peitaoNoSelect.setBounds(0, 0, peitaoNoSelect.getMinimumWidth(),
				peitaoNoSelect.getMinimumHeight());
		
		iv_renzheng.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// If not logged in, shows a toast and posts a CLICK_LOGIN event with message
				// "intent", which onEventMainThread turns into starting an activity. If logged in,
				// the local user row matching the stored userId decides the outcome: status "6" or
				// "7" posts CLICK_JINGJI, any other status shows a toast, and a missing row does
				// nothing.
				if(!PreferencesUtils.getBoolean(MainActivity.this, "isLogin"))   {
					UIHelper.showShortToast(MainActivity.this, "请登录");
					EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_LOGIN, "activity", "intent"));
				} else {
					DbUtils db = DbUtils.create(MainActivity.this);
					int userId = PreferencesUtils.getInt(MainActivity.this, "userId");
					try {
						LocalUser userMy = db.findFirst(Selector.from(LocalUser.class).where("userId", "=", userId));
						if(userMy != null) {
							if("6".equals(userMy.getStatus()) || "7".equals(userMy.getStatus())) {
								EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_JINGJI, "activity", "intent"));
							} else {
								UIHelper.showShortToast(MainActivity.this, "请先通过实名认证");
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				
			}});
		
		liebiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				liebiao.setCompoundDrawables(liebiaoSelect, null, null, null);
				kapai.setCompoundDrawables(kapaiNoSelect, null, null, null);
				peitao.setCompoundDrawables(peitaoNoSelect, null, null, null);
				liebiao.setTextColor(getResources()
						.getColor(R.color.main_select));
				kapai.setTextColor(getResources().getColor(
						R.color.main_unselect));
				peitao.setTextColor(getResources().getColor(
						R.color.main_unselect));
				// The offset is the signed number of tab steps times cursorWidth. For example,
				// with cursorWidth 304 and cursorItem 3, the cursor moves by -608 to tab 1.
				// Clicking the tab that is already current only restyles the tabs; no slide and no
				// fragment swap happen.
				switch (cursorItem) {
				case 2:
					cursorToX(-1 * cursorWidth, 1);
					break;
				case 3:
					cursorToX(-2 * cursorWidth, 1);
					break;
				default:
					break;
				}

			}
		});

		kapai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				liebiao.setCompoundDrawables(liebiaoNoSelect, null, null, null);
				kapai.setCompoundDrawables(kapaiSelect, null, null, null);
				peitao.setCompoundDrawables(peitaoNoSelect, null, null, null);
				liebiao.setTextColor(getResources().getColor(
						R.color.main_unselect));
				kapai.setTextColor(getResources()
						.getColor(R.color.main_select));
				peitao.setTextColor(getResources().getColor(
						R.color.main_unselect));
				// From tab 1 the cursor moves right by one step; from tab 3 it moves left by one
				// step.
				switch (cursorItem) {
				case 1:
					cursorToX(cursorWidth, 2);
					break;
				case 3:
					cursorToX(-1 * cursorWidth, 2);
					break;
				default:
					break;
				}
			}
		});
		peitao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				liebiao.setCompoundDrawables(liebiaoNoSelect, null, null, null);
				kapai.setCompoundDrawables(kapaiNoSelect, null, null, null);
				peitao.setCompoundDrawables(peitaoSelect, null, null, null);
				liebiao.setTextColor(getResources().getColor(
						R.color.main_unselect));
				kapai.setTextColor(getResources().getColor(
						R.color.main_unselect));
				peitao.setTextColor(getResources().getColor(
						R.color.main_select));

				// From tab 1 the cursor moves right by two steps; from tab 2 it moves right by one
				// step.
				switch (cursorItem) {
				case 1:
					cursorToX(2 * cursorWidth, 3);
					break;
				case 2:
					cursorToX(cursorWidth, 3);
					break;
				default:
					break;
				}
			}
		});
	
		

	}

	@Override
	protected void onPause() {
		// Registering in onResume and unregistering here means MyEvent posts reach
		// onEventMainThread only while this activity is in the foreground.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}

	/**
	 * Starts this activity from any context with a plain explicit intent; start does exactly the
	 * same.
	 */
	public static final void launch(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Reads the installed versionName and passes it to the server check. If the package lookup
	 * fails, only a stack trace is printed and no request is sent.
	 */
	private void checkVersion() {
		PackageManager manager;
		PackageInfo info = null;
		manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			String versionName = info.versionName;
			checkVersion(versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void checkVersion(String versionName) {
		Map<String, String> param = new HashMap<String, String>();
		// The installed version goes to the server as the "version" query parameter.
		param.put("version", versionName);

		XutilsHelper xutil = new XutilsHelper(MainActivity.this);
		xutil.doGet(CommonUtls.makeGetURL(
				"http://203.0.113.10:8081/YhzxProject-di/soft/new", param),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							@SuppressWarnings("unchecked")
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;

							BaseResult<SoftVersion> status = gson.fromJson(
									result,
									new TypeToken<BaseResult<SoftVersion>>() {
									}.getType());
							// Only code "2081" is treated as a valid answer. A null soft object
							// means the app is current and an info dialog is shown; otherwise the
							// dialog shows the new version and its description. Any other code
							// shows error_load, and a failed request shows error_load_timeout.
							if (status.getCode().toString().equals("2081")) {
								final SoftVersion version = status.getResult()
										.getSoft();

								IOSAlertDialog dialog = new IOSAlertDialog(
										MainActivity.this);
								if (version == null) {
									dialog.builder()
											.setTitle("提示")
											.setPositiveButton("确定",
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {

														}
													}).setMsg("当前已是最新版本").show();
								} else
									dialog.builder()
											.setTitle(
													"v"
															+ version
																	.getSoftVersion())
											.setMsg(version.getSoftDesc()
													.toString())
											.setNegativeButton(
													"取消更新",
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {

														}
													})
											.setPositiveButton(
													"确定更新",
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// 开启系统更新
															Intent intent = new Intent();
															intent.setAction("android.intent.action.VIEW");
															Uri content_url = Uri
																	.parse("http://"
																			+ version
																					.getSoftAddress()
																					.toString());
															intent.setData(content_url);
															startActivity(intent);
														}
													}).show();
							} else {
								UIHelper.showShortToast(
										getApplicationContext(),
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
	 * Handles only events whose activity field is "activity". "close_activity" dismisses the menu,
	 * and the dismiss listener then plays the close animation. "open_activity" opens the menu.
	 * "intent" dismisses the menu and starts the activity whose Class is carried in the event
	 * type.
	 */
	public void onEventMainThread(MyEvent event) {
		if ("activity".equals(event.getmActivity())) {
			if ("close_activity".equals(event.getMsg())) {
				menuDialog.dismiss();
			} else if ("open_activity".equals(event.getMsg())) {
				downToUp();
			} else if ("intent".equals(event.getMsg())) {
				menuDialog.dismiss();
				// The event type is cast to a Class, so every "intent" event must carry an
				// activity class as its type.
				Intent intent = new Intent(getApplicationContext(), (Class<?>) event.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.main_to_other, 0);
			}
		}
	}

	// 从下向上开启
	public void downToUp() {
		// The menu dialog is shown in onAnimationStart so that it appears as the content starts
		// its open animation, not after it ends.
		isOpen = true;
		Animation anim = AllAnimation.getOpenAnima(this);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menuDialog.show();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		main_content.startAnimation(anim);
	}

	// 从上向下关闭
	public void upToDown() {
		// Does the same as the menu dismiss listener, but leaves the menu dialog open.
		isOpen = false;
		main_content.startAnimation(AllAnimation.getCloseAnima(this));

		if (cursorItem == 1)
			mLieBiao.close();
		if (cursorItem == 3)
			mPeiTao.close();
	}

	// 缩小、放大
	public void scaleActivity() {
		// Toggles between the open and close animations based on isOpen; unlike downToUp, opening
		// here does not show the menu dialog.
		if (isOpen) {
			isOpen = false;
			main_content.startAnimation(AllAnimation.getCloseAnima(this));
			if (cursorItem == 1)
				mLieBiao.close();
			if (cursorItem == 3)
				mPeiTao.close();
		} else {
			isOpen = true;
			main_content.startAnimation(AllAnimation.getOpenAnima(this));
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	protected void resetFragment(Fragment fragment, int enter, int exit) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction beginTransaction = manager.beginTransaction();
		// Custom animations are set only when both ids are non-zero; loadKPMsg passes 0, 0 to
		// place the first fragment without any animation.
		if (enter != 0 && exit != 0)
			beginTransaction.setCustomAnimations(enter, exit);
		// Every swap is added to the back stack and replaces whatever fragment currently occupies
		// the content container.
		beginTransaction.addToBackStack(null);
		beginTransaction.replace(R.id.content, fragment);
		beginTransaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The back key goes to the double-click exit helper, whose return value is used as the
		// result; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = mDoubleClickExitHelper.onKeyDown(keyCode, event);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void initPagerTable() {
		RelativeLayout.LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) viewPagerTable
				.getLayoutParams();
		// Each tab gets one third of the screen width after 56 dp, converted to pixels, is taken
		// away. For example, 1080 px at density 3 gives (1080 - 168) / 3 = 304 px.
		lParams.width = (width - CommonUtls.dip2px(this, 56)) / 3;
		cursorWidth = lParams.width;
		// Centring places the cursor under the middle tab, which is why cursorItem starts at 2.
		lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		viewPagerTable.setLayoutParams(lParams);
		cursorItem = 2;
	}

	private void cursorToX(int x, final int cursor) {

		// Moves by an offset from the current position rather than to an absolute target, so the
		// offsets chosen in click only add up correctly if each slide starts from where the last
		// one ended.
		float lastX = viewPagerTable.getX();
		float lastY = viewPagerTable.getY();
		ViewPropertyAnimator.animate(viewPagerTable).x(lastX + x).y(lastY)
				.setDuration(500).setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
						// All three tabs are made unclickable during the 500 ms slide, so a second
						// slide cannot start from a mid-animation position with an outdated
						// cursorItem.
						liebiao.setClickable(false);
						kapai.setClickable(false);
						peitao.setClickable(false);
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						liebiao.setClickable(true);
						kapai.setClickable(true);
						peitao.setClickable(true);

						// Fragments are created once and reused afterwards. Sliding to tab 1
						// always enters from the left and sliding to tab 3 always enters from the
						// right. For tab 2 the direction depends on the previous tab, which is why
						// cursorItem is updated only after this choice is made.
						if (cursor == 1) {
							if (mLieBiao == null)
								mLieBiao = new FragmentLieBiao();
							resetFragment(mLieBiao, R.anim.fragment_left_in,
									R.anim.fragment_right_out);
						} else if (cursor == 2) {
							if (mKaPai == null)
								mKaPai = new FragmentKaPai();
							if (cursorItem == 1) // 1-2
								resetFragment(mKaPai, R.anim.fragment_right_in,
										R.anim.fragment_left_out);
							if (cursorItem == 3) // 3-2
								resetFragment(mKaPai, R.anim.fragment_left_in,
										R.anim.fragment_right_out);
						} else if (cursor == 3) {
							if (mPeiTao == null)
								mPeiTao = new FragmentPeiTao();
							resetFragment(mPeiTao, R.anim.fragment_right_in,
									R.anim.fragment_left_out);
						}
						cursorItem = cursor;
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}
				});

	}

	/**
	 * Requests the kapai data with flag 1 while the progress dialog is shown.
	 */
	private void loadKPMsg() {
		// 链接服务器
		progressDialog.show();
		Map<String, String> param = new HashMap<String, String>();
		param.put("flag", "1");
		XutilsHelper xutil = new XutilsHelper(MainActivity.this);
		xutil.doGet(CommonUtls.makeGetURL(
				"http://203.0.113.10:8081/YhzxProject-di/building/all", param),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The liebiao and peitao loads start from here, after the kapai response,
						// whether that response succeeded or failed, so their lists arrive later
						// than kapaiList.
						progressDialog.dismiss();
						loadLBMsg();
						loadPTMsg();
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							@SuppressWarnings("unchecked")
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;
							if (result == null) {
							} else {
								BaseResult<MainKaPian> status = gson.fromJson(result,
										new TypeToken<BaseResult<MainKaPian>>() {
										}.getType());
								// On code "3001" the list is stored first and a new FragmentKaPai
								// is created afterwards, so the fragment is built after kapaiList
								// holds the new data. A null result body is ignored without any
								// message.
								if (status.getCode().equals("3001")) {
									BaseEntiy<MainKaPian> entiy = status
											.getResult();
									kapaiList = entiy.getList();
									mKaPai = new FragmentKaPai();
									resetFragment(mKaPai, 0, 0);
								} else {
									UIHelper.showShortToast(MainActivity.this, R.string.error_load);
								}
							}
						} else {
							UIHelper.showShortToast(MainActivity.this, R.string.error_load_timeout);
						}

					}
				});

	}

	/**
	 * Same request with flag 2. It only stores the list; the liebiao fragment is created later,
	 * when the user slides to tab 1.
	 */
	private void loadLBMsg() {

		Map<String, String> param = new HashMap<String, String>();
		param.put("flag", "2");
		XutilsHelper xutil = new XutilsHelper(MainActivity.this);
		xutil.doGet(CommonUtls.makeGetURL(
				"http://203.0.113.10:8081/YhzxProject-di/building/all", param),
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							@SuppressWarnings("unchecked")
							ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
							Gson gson = new Gson();
							String result = response.result;
							if (result == null) {
							} else {
								BaseResult<MainLieBiao> status = gson.fromJson(result,
										new TypeToken<BaseResult<MainLieBiao>>() {
										}.getType());
								if (status.getCode().equals("3001")) {
									BaseEntiy<MainLieBiao> entiy = status
											.getResult();
									liebiaoList = entiy.getList();
								} else {
									UIHelper.showShortToast(MainActivity.this, R.string.error_load);
								}
							}
						} else {
							UIHelper.showShortToast(MainActivity.this, R.string.error_load_timeout);
						}

					}
				});

	}

	private void loadPTMsg() {

		// 链接服务器
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("buildingBasicId", null));
		param.add(new BasicNameValuePair("facilityType", null));
		new XutilsHelper(MainActivity.this);
		XutilsHelper.doPost("http://203.0.113.10:8081/YhzxProject-di/facility/facilityInfo", param,
				new Handler() {
					@SuppressWarnings("unchecked")
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							Gson gson = new Gson();
							// Unlike the GET handlers, this one reads msg.obj directly as the
							// response String, not as a ResponseInfo.
							String result = (String) msg.obj;
							if (result == null || result.length() == 0) {
							} else {
								BaseResult<MainPeiTao> status = gson.fromJson(result,
										new TypeToken<BaseResult<MainPeiTao>>() {
										}.getType());
								// Success here is code "1001", and the list comes from getManager
								// rather than getList; a null or empty body is ignored without any
								// message.
								if (status.getCode().equals("1001")) {
									BaseEntiy<MainPeiTao> entiy = status
											.getResult();
									peitaoList = entiy.getManager();
								} else {
									UIHelper.showShortToast(MainActivity.this, R.string.error_load);
								}
							}
						} else {
							UIHelper.showShortToast(MainActivity.this, R.string.error_load_timeout);
						}

					}
				});

	}

}
