/*
 * Shows one building's detail screen. onCreate reads the user id from preferences and the build id
 * and type from the application's parameter map. Only when the network is up does it wire the
 * click handlers and call loadData, whose POST reply fills the image pager, text fields, logo and
 * favourite icon. The parsed reply is kept in data and read later by the phone and share handlers.
 * isCollect is shared by loadData, houseCollect and houseCancel and decides which request the
 * favourite icon sends. initView folds the description to four lines, and toggle animates it open
 * or shut.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.galvetia.context.ActionConfig;
import com.galvetia.context.YangHuApplication;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.gson.huose.House;
import com.galvetia.gson.huose.Img;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.RoundCornerImageView2;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuActionBar.OnYangHuActionBarListener;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//多张图片和缩放
public class XiangQing1Activity extends BaseActivity {

	/**
	 * Shown at the start of each of the three requests and dismissed in their callbacks.
	 */
	private YangHuProgressDialog progressDialog;
	
	/**
	 * Read in onCreate and read again before each collect or cancel request, so a login made after
	 * the screen opened is picked up there.
	 */
	private int userId;
	private String bundleId;
	@ViewInject(R.id.iv_fenxiang)
	private ImageView iv_fenxiang;  //收藏
	private String type;
	/**
	 * "1" means the building is a favourite; null or any other value means it is not. It is set
	 * from the detail reply and by the collect and cancel callbacks.
	 */
	private String isCollect;
	private UMSocialService mController;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_dianhua)
	private TextView tv_dianhua;
	@ViewInject(R.id.lp_jiage2)
	private TextView lp_jiage2;	
	@ViewInject(R.id.lp_dizhi2)
	private TextView lp_dizhi2; //地址
	@ViewInject(R.id.logo_img)
	private ImageView logo_img;//logo
	@ViewInject(R.id.tv_leibie2)
	private TextView tv_leibie2;//楼盘类别
	@ViewInject(R.id.tv_wuye_leixin2)
	private TextView tv_wuye_leixin2;//物业类型
	@ViewInject(R.id.tv_wuyegs)
	private TextView tv_wuyegs;//物业公司
	@ViewInject(R.id.tv_wuyegongsi)
	private TextView tv_wuyegongsi;//物业公司
	@ViewInject(R.id.tv_wuyefei)
	private TextView tv_wuyefei;//物业费
	@ViewInject(R.id.tv_zhuangxiu)
	private TextView tv_zhuangxiu;//装修
	@ViewInject(R.id.tv_kaifashang)
	private TextView tv_kaifashang;//开发商
	@ViewInject(R.id.tv_shoulouchu)
	private TextView tv_shoulouchu;//销售处地址
	@ViewInject(R.id.tv_nianxian)
	private TextView tv_nianxian;//产权年限
	@ViewInject(R.id.tv_guihuamj)
	private TextView tv_guihuamj;//规划面积
	@ViewInject(R.id.tv_jianzhumj)
	private TextView tv_jianzhumj;//建筑面积
	@ViewInject(R.id.tv_hushu)
	private TextView tv_hushu;//规划户数
	@ViewInject(R.id.tv_rongjilv)
	private TextView tv_rongjilv;//容积率
	@ViewInject(R.id.tv_lvhualv)
	private TextView tv_lvhualv;//绿化率
	@ViewInject(R.id.tv_jianjie)
	private TextView tv_jianjie;//简介
	@ViewInject(R.id.tv_jianjie2)
	private TextView tv_jianjie2;//更多
	@ViewInject(R.id.iv_tupian)
	private TextView iv_tupian;//图片查看
	@ViewInject(R.id.ditu)
	private RoundCornerImageView2 ditu;
	@ViewInject(R.id.rl_dianhua)
	private RelativeLayout rl_dianhua;
	private YangHuActionBar actionBar;
	/**
	 * Gallery entries of the loaded building; initialUM uses the first one as the share image when
	 * the list is non-empty.
	 */
	private List<Img> imgs;
	
	private MyAdapter adapter;
	//缩放
	private int width;
	@ViewInject(R.id.scroll)
	private ScrollView scroll;
	//竞纪
	@ViewInject(R.id.rl_tuijianhaoyou)
	private RelativeLayout rl_tuijianhaoyou;
	@ViewInject(R.id.lp_gongguang)
	private TextView lp_gongguang;
	/**
	 * Null until a detail reply is parsed; the share guard in initActionBar checks it before
	 * initialUM dereferences it.
	 */
	private House data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_zixun);
		ViewUtils.inject(this);
		progressDialog=YangHuProgressDialog.createIStarProgressDialog(this);
		
		//从本地取出用户Id
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		//获取Bundle中的值
		bundleId = YangHuApplication.getParam().get("bundleId");
		type = YangHuApplication.getParam().get("type");
		//动态设置控件宽度
		width = CommonUtls.getScreenWidth(this);
		
		
		// Runs before the network check, so the offline branch below can replace the listener set
		// here.
		initActionBar();
		if (CommonUtls.isNetworkConnected(this)) {
			//初始化页面数据
			loadData();
			
			// Assigned after loadData is called. This works because the reply callback arrives
			// asynchronously, after onCreate has returned, and showViewPager then appends to this
			// list.
			list = new ArrayList<View>();
			rl_tuijianhaoyou.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without login, a toast is shown and a login navigation event is posted to
					// the bus, which onEventMainThread handles while the screen is resumed.
					if(!PreferencesUtils.getBoolean(getApplicationContext(), "isLogin")){
						UIHelper.showShortToast(getApplicationContext(), "请登录");
						EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_LOGIN, "activity", "intent"));
					}else{
						DbUtils db=DbUtils.create(XiangQing1Activity.this);
						int userId=PreferencesUtils.getInt(XiangQing1Activity.this,"userId");
						
						try {
							// The local user row decides access: status "6" or "7" posts the
							// CLICK_JINGJI navigation event, any other status asks for real-name
							// verification, and a missing row does nothing.
							LocalUser userMy=db.findFirst(Selector.from(LocalUser.class).where("userId", "=", userId));
							if(userMy!=null){
								if("6".equals(userMy.getStatus())||"7".equals(userMy.getStatus())){
									EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_JINGJI, "activity", "intent"));
								}else{
									UIHelper.showShortToast(XiangQing1Activity.this, "请先通过实名认证");
								}
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}	
				}
			});
			
			// Opens the map screen with no extras.
			ditu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(XiangQing1Activity.this, MapViewActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.son_right_in,  R.anim.son_left_out);
				}
			});

			// 如果isCollect等于1，已收藏，点击取消收藏；否则点击收藏。
			iv_fenxiang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same test as initCollect, so the click sends the request that matches the
					// icon currently shown.
					if (isCollect != null && isCollect.equals("1")) {
						houseCancel();

					} else {
						houseCollect();
					}
					
				}
			});
			
			// 拨打电话号码
			 rl_dianhua.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dials only when the label is not the placeholder "待定" and the building's
					// Append2 value is non-empty. ACTION_DIAL opens the dialer with the number
					// filled in; it does not place the call.
					if (tv_dianhua.getText().toString() != ""
							&& !tv_dianhua.getText().toString().equals("待定")) {
						String phone_numbe = data.getResult().getBuild().getAppend2();
						// 验证手机号码
						if (phone_numbe != null && !phone_numbe.equals("")) {
							Intent dianhua = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
											+ phone_numbe));
							// 设置为独立任务栈
							dianhua.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(dianhua);
							
						}
					}					
				}
			});

			
			//ViewPager滚动监听
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				
				// position is zero-based, so selecting the first of five pages shows "1/5".
				@Override
				public void onPageSelected(int position) {
					//设置当前viewpager滑动到哪张图片 
					iv_tupian.setText((position+1)+"/"+list.size());
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		} else {
			// Replaces the listener installed by initActionBar. Offline, the settings button does
			// nothing and back finishes without the custom transition.
			actionBar.setOnYangHuActionBarListener(new OnYangHuActionBarListener() {
	  			
	  			@Override
	  			public void onSettingButtonClick(View view) {
	  				
	  			}
	  			
	  			@Override
	  			public void onBackButtonClick(View view) {
	  				XiangQing1Activity.this.finish();
	  			}
	  		});
			UIHelper.showShortToast(XiangQing1Activity.this,
					R.string.no_neteork_msg);
		}
	}
	private ArrayList<View> list ;
	
	/**
	 * Builds one full-size ImageView per Img and loads its URL with default_img as placeholder.
	 * Each image opens XiangQing2Activity with the current build id under "buildId". An empty list
	 * gives a pager with no pages and leaves the counter text unchanged.
	 */
	private void showViewPager(final List<Img> imgs){
		
		for (int i = 0; i < imgs.size(); i++) {
			final Img img = imgs.get(i);
			final ImageView imageView = new ImageView(this);
			YangHuApplication.getImageLoader().displayImage(img.getImgUrl(), imageView, YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
			imageView.setScaleType(ScaleType.FIT_XY);
			// Set on every pass with the same value, "1/N" for N images, matching the first page.
			iv_tupian.setText("1/"+imgs.size());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getApplicationContext(), XiangQing2Activity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("buildId", bundleId);					
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.son_right_in,  R.anim.son_left_out);
				}
			});
			list.add(imageView);
		}
		// The adapter holds the same list instance, so its page count is the number of views
		// appended above.
		adapter=new MyAdapter(list);
		viewPager.setAdapter(adapter);
	}
	
	
	/**
	 * Posts buildId, userId and type; the server path goes through ActionConfig.url before
	 * sending. The reply is handled on the callback below, and the dialog is dismissed on both
	 * success and failure.
	 */
	private void loadData(){
		progressDialog.show();
		// 访问网络获取楼盘的详细信息
		RequestParams params = new RequestParams();
		params.addBodyParameter("buildId", bundleId);
		params.addBodyParameter("userId", String.valueOf(userId));
		params.addBodyParameter("type", type);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST,
				ActionConfig.url("http://203.0.113.10:8081/YhzxProject-di/building/showDetail"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						UIHelper.showShortToast(getApplicationContext(),
								R.string.error_load_timeout);
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						String result = responseInfo.result;
						Gson gson = new Gson();
					    data = gson.fromJson(result, House.class);
						// 3001 is the only code treated as success; any other code shows
						// error_load. With a null build, only the favourite icon is updated.
						if (data.getCode() == 3001) {
							// 判断是否收藏
							if (data.getResult().getIsCollect() != null) {
								isCollect = data.getResult().getIsCollect();
							}
							// Runs after isCollect is taken from the reply, so the icon shows the
							// server's state.
							initCollect();
							if(data.getResult().getBuild() != null){
							imgs = data.getResult().getBuild()
									.getBackgroudList();
							showViewPager(imgs);
							if(data.getResult().getBuild().getAppend3()!=null){
								YangHuApplication.getImageLoader().displayImage(data.getResult().getBuild().getAppend3(), logo_img, YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
							}
							actionBar.setTitle(data.getResult().getBuild().getBasicName());
							// Receives the developer field, the same value tv_kaifashang gets
							// below.
							lp_dizhi2.setText(data.getResult().getBuild().getDeveloper());
							lp_jiage2.setText(data.getResult().getBuild().getPrice());
							tv_leibie2.setText(data.getResult().getBuild()
									.getBuildType());
							tv_wuye_leixin2.setText(data.getResult().getBuild()
									.getPropertyType());
							tv_wuyegongsi.setText(data.getResult().getBuild()
									.getPropertyCompany());
							tv_wuyegs.setText(data.getResult().getBuild()
									.getPropertyCompany());
							tv_wuyefei.setText(data.getResult().getBuild()
									.getPropertyCost());
							tv_zhuangxiu.setText(data.getResult().getBuild()
									.getTrimSituation());
							tv_kaifashang.setText(data.getResult().getBuild()
									.getDeveloper());
							tv_shoulouchu.setText(data.getResult().getBuild()
									.getSaleAddress());
							tv_nianxian.setText(data.getResult().getBuild()
									.getOwnershipYears());
							tv_guihuamj.setText(data.getResult().getBuild()
									.getPlannedArea());
							tv_jianzhumj.setText(data.getResult().getBuild()
									.getBuildArea());
							tv_hushu.setText(data.getResult().getBuild()
									.getHouseholdPlan());
							tv_rongjilv.setText(data.getResult().getBuild()
									.getPlotRatio());
							tv_lvhualv.setText(data.getResult().getBuild()
									.getGreenRate());
							// Two leading tabs indent the first line of the description.
							tv_jianjie.setText("\t\t"+data.getResult().getBuild().getProjectDesc());
							// Called after the description text is set, so the pre-draw line count
							// measures this text.
							initView();
							tv_dianhua.setText(data.getResult().getBuild()
									.getAppend2());
							
							lp_gongguang.setText(data.getResult().getBuild()
									.getBasicName());

							// Caps the logo at a third of the screen width: on a 1080 px screen,
							// maxWidth is 360. The listener removes itself only once the logo is
							// wider than that; until then it runs on every layout pass.
							ViewTreeObserver vto = logo_img.getViewTreeObserver();
							vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									int maxWidth=width/3;
									if (logo_img.getWidth() > maxWidth) {
										logo_img.getViewTreeObserver().removeGlobalOnLayoutListener(this); //一定要remove掉，只需要获取一次
										RelativeLayout.LayoutParams param=(android.widget.RelativeLayout.LayoutParams) logo_img.getLayoutParams();
										param.width=width/3;
									}
								}
							});

						}
						}else{
							UIHelper.showShortToast(
									getApplicationContext(),
									R.string.error_load);
						}

					}

				});

	}
	
	
	/**
	 * "1" shows the favourited drawable; null or any other value shows the plain one.
	 */
	private void initCollect() {
		if (isCollect != null && isCollect.equals("1")) {
			iv_fenxiang.setBackgroundResource(R.drawable.fenxunsc);

		} else {
			iv_fenxiang.setBackgroundResource(R.drawable.fenxshoucang);
		}
		
	}
	
	
	/**
	 * 伸缩
	 */
	private static final int MINLINES = 4;// 初始化行数
	/**
	 * Milliseconds between one-line steps of the fold animation.
	 */
	private static final int TIME = 20;// 每次收起间隔时间  
	/**
	 * Full line count of the description, measured once in onPreDraw before it is folded.
	 */
	private int maxLines;  
	/**
	 * True while the description is expanded. The worker thread flips it only after its whole loop
	 * has finished.
	 */
	private boolean isStretch = false;	  
	
	/**
	 * The thread of the latest fold animation; toggle replaces it on each click.
	 */
	private Thread thread; 
	/**
	 * Makes the pre-draw block run once. The listener stays attached and returns true so each draw
	 * goes ahead.
	 */
	private boolean isDetails = false;  
	
	/**
	 * On the first draw after text is set, it records the real line count and shows the "more"
	 * link only when the text exceeds MINLINES, then folds to MINLINES. Both the text and the link
	 * call toggle.
	 */
	private void initView() {
		ViewTreeObserver viewTreeObserver = tv_jianjie.getViewTreeObserver(); 
		viewTreeObserver.addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if (!isDetails) {
					// 获取行数
					maxLines = tv_jianjie.getLineCount();
					// 如果maxLines<=MINLINES说明没有超出行数
					if (maxLines <= MINLINES) {
						tv_jianjie2.setVisibility(View.GONE);
					} else {
						tv_jianjie2.setVisibility(View.VISIBLE);
						tv_jianjie2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								toggle();
							}
						});
					}
					// Folds to MINLINES even when the text is shorter; the limit then has no
					// visible effect.
					tv_jianjie.setMaxLines(MINLINES);
					isDetails = true;
				}
				return true;
			}
		});
		// 伸展事件
		tv_jianjie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}
	
	/**
	 * A worker thread steps the line limit by one every TIME ms and sends each value to a Handler,
	 * which applies it, scrolls to the bottom and sets the link label. With maxLines 7, expanding
	 * sends 5, 6, 7, 8 and collapsing sends 6, 5, 4. The label reads "收起" during expansion and
	 * "更多" during collapse, because isStretch flips only after the loop.
	 */
	private void toggle(){
		// 创建Handler对象并复写接口
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int lines = msg.what;
				// 设置行数
				tv_jianjie.setMaxLines(lines);
				tv_jianjie.postInvalidate();
				scroll.fullScroll(ScrollView.FOCUS_DOWN);
				if (isStretch == false) {
					tv_jianjie2.setText("收起");
				} else {
					tv_jianjie2.setText("更多");
				}
			}
		};
		// 移除监听
		if (null != thread) {
			handler.removeCallbacks(thread);
		}

		// 创建线程收缩TextView行数
		thread = new Thread() {
			@Override
			public void run() {
				// 收起
				if (isStretch) {
					// Collapse: sends maxLines-1 down to MINLINES, one value per step.
					for (int i = maxLines; i > MINLINES; i--) {
						Message message = new Message();
						message.what = i - 1;
						handler.sendMessage(message);
						try {
							Thread.sleep(TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					isStretch = false;
				} else {
					// 展开
					for (int i = MINLINES; i <= maxLines; i++) {
						Message message = new Message();
						// Expand: sends MINLINES+1 up to maxLines+1, one value per step.
						message.what = i + 1;
						handler.sendMessage(message);
						try {
							Thread.sleep(TIME);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					isStretch = true;
				}
				super.run();
			}
		};
		// 开启线程
		thread.start();
	}

	
	
	/**
	 * Pages are the views built in showViewPager. instantiateItem adds the stored view and returns
	 * it as the page key, so isViewFromObject compares by identity. destroyItem only detaches the
	 * view, which stays in the list for reuse.
	 */
	public class MyAdapter extends PagerAdapter{
		ArrayList<View> list;
		
		public MyAdapter(ArrayList<View> list) {
			this.list=list;
		}
		/**
		 * 判断要显示的界面是不是创建的那个对象
		 */
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view==obj;
		}
		
		/**
		 * 当离开当前界面的下一个和下下一个之后就摧毁其他界面  viewPager默认缓存三个界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
		
		/**
		 * 创建一个要显示的界面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}
		
		/**
		 * 返回界面数量
		 */
		@Override
		public int getCount() {
			return list.size();
		}
		
	}
	
	@Override
	protected void onPause() {
		// The event bus delivers events to this screen only between onResume and onPause.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}
	
	/**
	 * 事件总线事件对象接受方法
	 * 
	 * @param myEvent 事件对象
	 */
	public void onEventMainThread(MyEvent myEvent) {
		//如果事件类型是这个activity
		if ("activity".equals(myEvent.getmActivity())) {
			//如果是关闭这个activity的
			if ("close_activity".equals(myEvent.getMsg())) {
				// Close and open events animate the base content view; they do not finish or start
				// the activity.
				getBaseContentView().startAnimation(AllAnimation.getCloseAnima(XiangQing1Activity.this));
			//如果是开启这个activity的
			} else if ("open_activity".equals(myEvent.getMsg())) {
				getBaseContentView().startAnimation(AllAnimation.getOpenAnima(XiangQing1Activity.this));
				//如果是具体界面展示的
			}else if("intent".equals(myEvent.getMsg())){
				// getType() must hold a Class; any other object makes this cast throw
				// ClassCastException.
				Intent intent=new Intent(getApplicationContext(), (Class<?>) myEvent.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,  R.anim.son_left_out);
			}
		}
	} 
	
	
	
	
	/**
	 * Sets the title, colours and back and settings buttons. Settings opens the share panel only
	 * once building data has loaded, and back finishes with the reverse slide transition.
	 */
	private void initActionBar(){
		actionBar=getActionbar();
		actionBar.setTitle("楼盘详情");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		Drawable systemsetting = getResources().getDrawable(R.drawable.caidan);
		actionBar.setSettingImage(systemsetting);
		actionBar.showSetting(true);
		actionBar.showBackButton(true);
		
		setContentBackgroundColor(Color.WHITE);
		actionBar.setActionbarColor(Color.BLACK);
		actionBar.setOnYangHuActionBarListener(new OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View view) {
				// nothing to share until the building has come
				if (data == null || data.getResult().getBuild() == null) {
					return;
				}
				//分享对话框
				initialUM();
				// initialUM builds a new share service on every click, so the text and image come
				// from the building currently loaded.
				mController.openShare(XiangQing1Activity.this, false);
			}
			
			@Override
			public void onBackButtonClick(View view) {
				XiangQing1Activity.this.finish();
				overridePendingTransition(R.anim.son_left_in,  R.anim.son_right_out);
			}
		});
	}
	
	 /**
     * 初始化第三方分享
     */
    private void initialUM() {
    	//分享内容主题
    	String title="这个楼卖疯了！";
    	// targetUrl is both the link sent to every platform and the source of the default share
    	// image. The share text embeds the building's basic name, which is why the caller checks
    	// for a loaded build first.
    	String targetUrl=ActionConfig.AppDownLoadWebPageUrl;
    	//分享微信、QQ具体分享内容
    	String qqcontent = "我看中了洋湖的"+data.getResult().getBuild().getBasicName()+"！你也来看看吧!";

		// 获取 UMSocialService的实例
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		// 设置分享内容
		mController.setShareContent(qqcontent);

		// 设置分享图片, 参数2为图片的url地址
		mController.setShareMedia(new UMImage(this, targetUrl));

		// 设置短信分享
		SmsHandler sms = new SmsHandler();
		sms.setTargetUrl(targetUrl);
		sms.addToSocialSDK();

		// ###################### 设置微信平台 ##############################
		// 添加微信平台
		String appID = ActionConfig.WEIXIN_APP_ID;
		String appSecret = ActionConfig.WEIXIN_APP_SECRET;

		// 添加微信好友到微信SDK
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.setTitle(title);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(targetUrl);
		wxCircleHandler.addToSocialSDK();

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// The first gallery image is used for WeChat friends, moments, QQ and QZone alike; with no
		// images, none is set on those contents.
		if(imgs!=null&&imgs.size()>0){
			weixinContent.setShareImage(new UMImage(this, imgs.get(0).getImgUrl()));
		}
		// title 用于微信、易信好友的“title”(标题)
		weixinContent.setTitle(title);
		weixinContent.setShareContent(qqcontent);// 用于微信显示给好友的文字,QQ空间、易信、QQ 微信朋友点讨论,微信朋友圈（可以不写）`
		weixinContent.setTargetUrl(targetUrl);// 跳转的链接
		
		CircleShareContent circleMedia = new CircleShareContent();
		// 注意虽然这个地方叫朋友圈，但也是可以分享给好友的
		circleMedia.setShareContent(qqcontent);// 用于微信显示给好友的文字,QQ空间、易信、QQ 微信朋友点讨论,微信朋友圈（可以不写,微信朋友圈不写会用文字四类别）
		if(imgs!=null&&imgs.size()>0){
			circleMedia.setShareImage(new UMImage(this, imgs.get(0).getImgUrl()));
		}
		circleMedia.setTitle(title);// 用于微信好友的“title”(标题),QQ 空间用于下面点击的标题，不写点击后会乱码
		circleMedia.setTargetUrl(targetUrl);// 给支持跳转链接的不同平台创建跳转链接

		mController.setShareMedia(weixinContent); // 设置微信好友、微信易信
		mController.setShareMedia(circleMedia); // 设置朋友圈

		// ##############################设置QQ平台####################
		String qqAppId = ActionConfig.QQ_APP_ID;// appid
		String qqAppKey = ActionConfig.QQ_APP_KEY;// appkey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId,qqAppKey);
		qqSsoHandler.addToSocialSDK();

		// 设置qq分享文字, 里面有三个参数，标题，内容，跳转url
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTargetUrl(targetUrl);
		if(imgs!=null&&imgs.size()>0){
			qqShareContent.setShareImage(new UMImage(this, imgs.get(0).getImgUrl()));
		}
		qqShareContent.setShareContent(qqcontent);
		qqShareContent.setTitle(title);
		mController.setShareMedia(qqShareContent);

		// 设置QQ空间分享内容
		new QZoneSsoHandler(this, qqAppId,qqAppKey).addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(qqcontent);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(title);
		if(imgs!=null&&imgs.size()>0){
			qzone.setShareImage(new UMImage(this, imgs.get(0).getImgUrl()));
		}
		mController.setShareMedia(qzone);

		// setPlatforms limits the share panel to QZone, QQ, WeChat and WeChat moments, even though
		// an SMS handler is also registered above.
		SocializeConfig config = mController.getConfig();
		// 设置短信默认编辑文字
		config.setShareSms(false);

		// 设置邮件默认编辑内容
		config.setShareMail(true);

		// 定义自己支持的平台, 不需要设置,则采用默认
		config.setPlatforms(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

	}
	
	/**
	 * 跳转到计算器
	 */
	public void jisuan(View view){
		// Public with a single View parameter, matching the signature of a View click handler. It
		// starts the calculator screen with no extras.
		Intent intent=new Intent(getApplicationContext(), FdCalculatorActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.son_right_in,  R.anim.son_left_out);
	}
	
	
	// 收藏
	private void houseCollect() {
		// 3011 marks success and sets isCollect to "1". Any successful reply then also toasts the
		// server message, after the error toast when the code differs.
		progressDialog.show();
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		RequestParams params = new RequestParams();
		params.addBodyParameter("buildId", bundleId);
		params.addBodyParameter("userId", String.valueOf(userId));
		params.addBodyParameter("type", type);

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST,
				ActionConfig.url("http://203.0.113.10:8081/YhzxProject-di/building/collect"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						UIHelper.showShortToast(
								getApplicationContext(),
								"收藏失败，请重试！");
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
						progressDialog.dismiss();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						// This local reply shadows the field, so the detail data used by the phone
						// and share handlers is left unchanged.
						House data = gson.fromJson(result, House.class);
						if (data.getCode() == 3011) {
							isCollect = "1";
							iv_fenxiang.setBackgroundResource(R.drawable.fenxunsc);
						} else {
							UIHelper.showShortToast(getApplicationContext(),
									R.string.error_load);
						}
						progressDialog.dismiss();
						UIHelper.showShortToast(getApplicationContext(), data.getResult().getMsg()
								.toString());
					}
				});
	}

	// 取消收藏
	private void houseCancel() {
		progressDialog.show();
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		RequestParams params = new RequestParams();
		params.addBodyParameter("buildId", bundleId);
		params.addBodyParameter("userId", String.valueOf(userId));
		params.addBodyParameter("type", type);

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST,
				ActionConfig.url("http://203.0.113.10:8081/YhzxProject-di/building/cancel"), params,
				new RequestCallBack<String>() {

					@Override
					public void onCancelled() {
						super.onCancelled();
						progressDialog.dismiss();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						UIHelper.showShortToast(
								getApplicationContext(),
								"取消收藏失败，请重试！");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						House data = gson.fromJson(result, House.class);
						// 3091 marks success and clears isCollect, so the next click sends a
						// collect request. Other codes only show the server message.
						if (data.getCode() == 3091) {
							isCollect = null;
							iv_fenxiang.setBackgroundResource(R.drawable.fenxshoucang);
						}
						progressDialog.dismiss();
						UIHelper.showShortToast(getApplicationContext(),
								data.getResult().getMsg().toString());
					}
				});
	}

}
