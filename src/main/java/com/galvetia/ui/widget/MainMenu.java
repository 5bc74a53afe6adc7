/*
 * Builds a pop-up navigation menu as a Dialog over a host Activity, filling the lower half of the
 * screen with icon buttons. Each button's click posts a MyEvent with a CLICK_ code on the default
 * EventBus instead of opening a screen itself, so whatever subscribes to MyEvent decides what
 * happens. The personal, VIP, favourites and jingjiren buttons first check the "isLogin"
 * preference, and jingjiren also looks up the stored LocalUser's status. Each button also has a
 * touch listener that swaps between a pressed and a released icon, and most also swap the text
 * colour. Callers must construct the menu, call builder(), and then call show() or dismiss(),
 * because the dialog only exists after builder() runs.
 */
package com.galvetia.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.galvetia.context.YangHuApplication;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.ui.R;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.ypy.eventbus.EventBus;

/**
 * Instances are made through the constructor with a host Activity. The menu's resources,
 * preferences, database and dialog window all come from that Activity, not from this class's own
 * activity state.
 */
public class MainMenu extends Activity {
	/**
	 * Stays null until builder() or setDialog() assigns it, and show() and dismiss() dereference
	 * it without a check.
	 */
	private Dialog dialog;
	private DrawableCenterTextView xiangqing;
	private DrawableCenterTextView zixun;
	private DrawableCenterTextView peitao;
	private DrawableCenterTextView zhaoshang;
	private DrawableCenterTextView shoucang;
	private DrawableCenterTextView huodong;
	private DrawableCenterTextView ar;
	private DrawableCenterTextView sao;
	private DrawableCenterTextView jingjiren;
	private DrawableCenterTextView geren;
	private DrawableCenterTextView home;
	private ImageView vipcard;
	/**
	 * Host activity passed to the constructor. It is used for resources, colours, preferences,
	 * toasts, the database and as the dialog's owner.
	 */
	private Activity context;
	
	//按下变色
	private Drawable drawableXQ_down;
	/**
	 * Each button has a pair of drawables: "_down" for the pressed state and "_up" for the
	 * released state. All of them are loaded once in the constructor and reused on every touch, so
	 * touch handling never reloads resources.
	 */
	private Drawable drawableXQ_up;
	private Drawable drawableZX_down;
	private Drawable drawableZX_up;
	private Drawable drawablePT_down;
	private Drawable drawablePT_up;
	private Drawable drawableTD_down;
	private Drawable drawableTD_up;
	private Drawable drawableSC_down;
	private Drawable drawableSC_up;
	private Drawable drawableGJ_down;
	private Drawable drawableGJ_up;
	private Drawable drawableAR_down;
	private Drawable drawableAR_up;
	private Drawable drawableSS_down;
	private Drawable drawableSS_up;
	private Drawable drawableJJ_down;
	private Drawable drawableJJ_up;
	private Drawable drawableGR_down;
	private Drawable drawableGR_up;
	private Drawable drawableVIP_down;
	private Drawable drawableVIP_up;
	private Drawable drawableSY_down;
	private Drawable drawableSY_up;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public Dialog getDialog() {
		return dialog;
	}
	/**
	 * Replaces the dialog that show() and dismiss() act on; a later builder() call overwrites it
	 * with a freshly made one.
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}public MainMenu(Activity context){
		// Eagerly loads all 24 drawables, one pressed/released pair for each of the 12 buttons,
		// from the host's resources.
		this.context = context;
		//初始化所有的绘制对象
		drawableXQ_down = context.getResources().getDrawable(R.drawable.xiangqing_b);
		drawableXQ_up = context.getResources().getDrawable(R.drawable.xiangqing);
		drawableZX_down = context.getResources().getDrawable(R.drawable.zixun_b);
		drawableZX_up = context.getResources().getDrawable(R.drawable.zixun);
		drawablePT_down = context.getResources().getDrawable(R.drawable.peitao_b);
		drawablePT_up = context.getResources().getDrawable(R.drawable.peitao);
		drawableTD_down = context.getResources().getDrawable(R.drawable.zhaoshang_b);
		drawableTD_up = context.getResources().getDrawable(R.drawable.zhaoshang);
		drawableSC_down = context.getResources().getDrawable(R.drawable.shoucang_b);
		drawableSC_up = context.getResources().getDrawable(R.drawable.shoucang);
		// The GJ pair uses the tools_select/tools_unselect images, and builder() attaches it to
		// the huodong button rather than to a button named after tools.
		drawableGJ_down = context.getResources().getDrawable(R.drawable.tools_select);
		drawableGJ_up = context.getResources().getDrawable(R.drawable.tools_unselect);
		drawableAR_down = context.getResources().getDrawable(R.drawable.ar_b);
		drawableAR_up = context.getResources().getDrawable(R.drawable.ar);
		drawableSS_down = context.getResources().getDrawable(R.drawable.sao_b);
		drawableSS_up = context.getResources().getDrawable(R.drawable.sao);
		drawableJJ_down = context.getResources().getDrawable(R.drawable.jingjiren_b);
		drawableJJ_up = context.getResources().getDrawable(R.drawable.jingjiren);
		drawableGR_down = context.getResources().getDrawable(R.drawable.geren_b);
		drawableGR_up = context.getResources().getDrawable(R.drawable.geren);
		drawableVIP_down = context.getResources().getDrawable(R.drawable.vipcard_b);
		drawableVIP_up = context.getResources().getDrawable(R.drawable.vipcard);
		drawableSY_down = context.getResources().getDrawable(R.drawable.home_b);
		drawableSY_up = context.getResources().getDrawable(R.drawable.home);
		
		if(context.getClass().equals(MainActivity.class)){
			
		}
	}

	/**
	 * Inflates the menu layout, wires every button and creates the positioned dialog, then returns
	 * this so calls can chain, as in new MainMenu(activity).builder().show().
	 */
	public MainMenu builder() {

		// 获取弹出布局
		View view = LayoutInflater.from(context).inflate(R.layout.main_menu,
				null);

		// 获取屏幕宽高
		int width = CommonUtls.getScreenWidth(context);
		// Half the screen height is used both as the view's minimum height and as the dialog's y
		// offset. For example, on a 1920-pixel-tall screen the menu is at least 960 high and its
		// top sits at y = 960, covering the lower half.
		int height = CommonUtls.getScreenHeight(context)/2;
		// 设置宽高
		view.setMinimumWidth(width);
		view.setMinimumHeight(height);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT in both directions lets the view stretch to the dialog window; the minimums
		// above still hold if the content is smaller.
		view.setLayoutParams(params);

		// 获取控件实例
		xiangqing = (DrawableCenterTextView) view.findViewById(R.id.xiangqing);
		zixun = (DrawableCenterTextView) view.findViewById(R.id.zixun);
		peitao = (DrawableCenterTextView) view.findViewById(R.id.peitao);
		zhaoshang = (DrawableCenterTextView) view.findViewById(R.id.zhaoshang);
		shoucang = (DrawableCenterTextView) view.findViewById(R.id.shoucang);
		huodong = (DrawableCenterTextView) view.findViewById(R.id.huodong); 
		ar = (DrawableCenterTextView) view.findViewById(R.id.ar);
		sao = (DrawableCenterTextView) view.findViewById(R.id.sao);
		jingjiren = (DrawableCenterTextView) view.findViewById(R.id.jingjiren);
		geren = (DrawableCenterTextView) view.findViewById(R.id.geren);
		vipcard = (ImageView) view.findViewById(R.id.vipcard);
		home = (DrawableCenterTextView) view.findViewById(R.id.home);
		

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// Tapping outside the menu cancels it, so the user can close the menu without choosing an
		// item.
		dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = dialog.getWindow();
		// LEFT|TOP gravity makes lp.x and lp.y offsets measured from the window's top-left corner,
		// which is what places the menu at x = 0, y = height.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = height; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		
		// The zixun button posts CLICK_ZIXUN unconditionally. Like most buttons it passes null,
		// the code, "activity" and "intent" to the MyEvent constructor.
		zixun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_ZIXUN,"activity","intent"));

			}
		});
		// ACTION_DOWN shows the pressed icon above the text and turns the text white, and
		// ACTION_UP restores both. Other actions, such as MOVE, change nothing. Returning false
		// leaves the event unconsumed, so the view's own handling still runs and the click
		// listener above still fires.
		zixun.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// setBounds is needed because setCompoundDrawables draws with the drawable's
					// current bounds. Without it the icon could be drawn at zero size.
					drawableZX_down.setBounds(0, 0, drawableZX_down.getMinimumWidth(), drawableZX_down.getMinimumHeight());
					zixun.setCompoundDrawables(null, drawableZX_down, null, null);
					zixun.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableZX_up.setBounds(0, 0, drawableZX_up.getMinimumWidth(), drawableZX_up.getMinimumHeight());
					zixun.setCompoundDrawables(null, drawableZX_up, null, null);
					zixun.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		// The jingjiren button has three outcomes. Without a login it shows a "please log in"
		// toast and posts CLICK_LOGIN. With a login and a stored user whose status is "6" or "7"
		// it posts CLICK_JINGJI. With any other status it shows a toast asking the user to pass
		// real-name verification first.
		jingjiren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferencesUtils.getBoolean(context, "isLogin") == false){
					UIHelper.showShortToast(context, "请登录");
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_LOGIN,"activity","intent"));

				}else{
					// Opens xUtils' database through the host context so the logged-in user's
					// record can be read.
					DbUtils db = DbUtils.create(context);
					// The id saved in preferences at login is the key used to find the matching
					// LocalUser row.
					int userId = PreferencesUtils.getInt(context,"userId");
					try {
						// findFirst returns null when no row matches. In that case the outer if is
						// skipped, and the tap shows no toast and posts no event.
						LocalUser userMy = db.findFirst(Selector.from(LocalUser.class).where("userId","=",userId));
						if(userMy != null){
							// Status is compared as a string, with the constant written first so
							// that a null status falls through to the verification toast instead
							// of throwing.
							if("6".equals(userMy.getStatus())|| "7".equals(userMy.getStatus())){
								EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_JINGJI,"activity","intent"));

							}else{
								UIHelper.showShortToast(context, "请先通过实名认证");
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}						
			}
		});
		
		jingjiren.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableJJ_down.setBounds(0, 0, drawableJJ_down.getMinimumWidth(), drawableJJ_down.getMinimumHeight());
					jingjiren.setCompoundDrawables(null, drawableJJ_down, null, null);
					jingjiren.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableJJ_up.setBounds(0, 0, drawableJJ_up.getMinimumWidth(), drawableJJ_up.getMinimumHeight());
					jingjiren.setCompoundDrawables(null, drawableJJ_up, null, null);
					jingjiren.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		
		// The personal button is login-gated the same way as vipcard and shoucang: it posts
		// CLICK_GEREN when logged in, and otherwise shows a toast and posts CLICK_LOGIN.
		geren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferencesUtils.getBoolean(context, "isLogin")){
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_GEREN,"activity","intent"));
				}else{
					UIHelper.showShortToast(context, "请登录");
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_LOGIN,"activity","intent"));
				}
				
			}
		});

		geren.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableGR_down.setBounds(0, 0, drawableGR_down.getMinimumWidth(), drawableGR_down.getMinimumHeight());
					// geren and home place their icon in the left compound slot, while the other
					// text buttons use the top slot.
					geren.setCompoundDrawables(drawableGR_down, null, null, null);
					geren.setTextColor(context.getResources().getColor(R.color.white));
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableGR_up.setBounds(0, 0, drawableGR_up.getMinimumWidth(), drawableGR_up.getMinimumHeight());
					geren.setCompoundDrawables(drawableGR_up, null, null, null);
					geren.setTextColor(context.getResources().getColor(R.color.menu_color));										
				}							
				return false;
			}
		});
		
		// The huodong button posts CLICK_TOOLS and pairs with the GJ tools drawables.
		huodong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_TOOLS,"activity","intent"));
			}
		});

		huodong.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableGJ_down.setBounds(0, 0, drawableGJ_down.getMinimumWidth(), drawableGJ_down.getMinimumHeight());
					huodong.setCompoundDrawables(null, drawableGJ_down, null, null);
					huodong.setTextColor(context.getResources().getColor(R.color.white));
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableGJ_up.setBounds(0, 0, drawableGJ_up.getMinimumWidth(), drawableGJ_up.getMinimumHeight());
					huodong.setCompoundDrawables(null, drawableGJ_up, null, null);
					huodong.setTextColor(context.getResources().getColor(R.color.menu_color));					
				}							
				return false;
			}
		});
		
		// vipcard is an ImageView rather than a text button, but its click follows the same login
		// gate, posting CLICK_VIP when logged in.
		vipcard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferencesUtils.getBoolean(context, "isLogin")){
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_VIP,"activity","intent"));
				}else{
					UIHelper.showShortToast(context, "请登录");
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_LOGIN,"activity","intent"));
				}
				
			}
		});
		
		// Because vipcard has no text, only the image is swapped, through setImageDrawable, and no
		// colour changes.
		vipcard.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableVIP_down.setBounds(0, 0, drawableVIP_down.getMinimumWidth(), drawableVIP_down.getMinimumHeight());
					vipcard.setImageDrawable(drawableVIP_down);
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableVIP_up.setBounds(0, 0, drawableVIP_up.getMinimumWidth(), drawableVIP_up.getMinimumHeight());
					vipcard.setImageDrawable(drawableVIP_up);
				}
				return false;
			}
		});
		

		// The favourites button posts CLICK_SHOUCANG only when logged in; otherwise it prompts for
		// login and posts CLICK_LOGIN.
		shoucang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(PreferencesUtils.getBoolean(context, "isLogin")){
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_SHOUCANG,"activity","intent"));						
				}else{
					UIHelper.showShortToast(context, "请登录");
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_LOGIN,"activity","intent"));
				}
			}
		});
		
		shoucang.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableSC_down.setBounds(0, 0, drawableSC_down.getMinimumWidth(), drawableSC_down.getMinimumHeight());
					shoucang.setCompoundDrawables(null, drawableSC_down, null, null);
					shoucang.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableSC_up.setBounds(0, 0, drawableSC_up.getMinimumWidth(), drawableSC_up.getMinimumHeight());
					shoucang.setCompoundDrawables(null, drawableSC_up, null, null);
					shoucang.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		xiangqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application-wide "type" parameter chooses between two events: "102" posts
				// CLICK_YANGHUINFO, and any other value posts CLICK_XIANGQING. The map must hold a
				// "type" entry, or calling equals on null throws.
				if(YangHuApplication.getParam().get("type").equals("102")){
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_YANGHUINFO,"activity","intent"));
				}else{
					EventBus.getDefault().post(new MyEvent(null,MyEvent.CLICK_XIANGQING,"activity","intent"));
				}
			}
		});
		
		xiangqing.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableXQ_down.setBounds(0, 0, drawableXQ_down.getMinimumWidth(), drawableXQ_down.getMinimumHeight());
					xiangqing.setCompoundDrawables(null, drawableXQ_down, null, null);
					xiangqing.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableXQ_up.setBounds(0, 0, drawableXQ_up.getMinimumWidth(), drawableXQ_up.getMinimumHeight());
					xiangqing.setCompoundDrawables(null, drawableXQ_up, null, null);
					xiangqing.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// home is the only button whose event carries "close_activity" instead of "intent"
				// as its fourth argument.
				EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_HOME,"activity","close_activity"));
			}
		});
		
		home.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableSY_down.setBounds(0, 0, drawableSY_down.getMinimumWidth(), drawableSY_down.getMinimumHeight());
					// Like geren, the home icon goes in the left slot, so the ACTION_UP branch
					// must restore it to the same slot to keep the layout unchanged.
					home.setCompoundDrawables(drawableSY_down, null, null, null);;
					home.setTextColor(context.getResources().getColor(R.color.white));
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableSY_up.setBounds(0, 0, drawableSY_up.getMinimumWidth(), drawableSY_up.getMinimumHeight());
					home.setCompoundDrawables(drawableSY_up, null, null, null);
					home.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		

		sao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sao button posts CLICK_SAO with no login check.
				EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_SAO,"activity","intent"));
			}
		});
		
		sao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableSS_down.setBounds(0, 0, drawableSS_down.getMinimumWidth(), drawableSS_down.getMinimumHeight());
					sao.setCompoundDrawables(null, drawableSS_down, null, null);
					sao.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableSS_up.setBounds(0, 0, drawableSS_up.getMinimumWidth(), drawableSS_up.getMinimumHeight());
					sao.setCompoundDrawables(null, drawableSS_up, null, null);
					sao.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		zhaoshang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The zhaoshang button posts CLICK_ZHAOSHANG and uses the TD drawable pair.
				EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_ZHAOSHANG,"activity","intent"));
			}
		});
		
		zhaoshang.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableTD_down.setBounds(0, 0, drawableTD_down.getMinimumWidth(), drawableTD_down.getMinimumHeight());
					zhaoshang.setCompoundDrawables(null, drawableTD_down, null, null);
					zhaoshang.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableTD_up.setBounds(0, 0, drawableTD_up.getMinimumWidth(), drawableTD_up.getMinimumHeight());
					zhaoshang.setCompoundDrawables(null, drawableTD_up, null, null);
					zhaoshang.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});

		peitao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The peitao button posts CLICK_MAPVIEW, so the event code does not share the
				// button's name.
				EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_MAPVIEW,"activity","intent"));
			}
		});	

		peitao.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawablePT_down.setBounds(0, 0, drawablePT_down.getMinimumWidth(), drawablePT_down.getMinimumHeight());
					peitao.setCompoundDrawables(null, drawablePT_down, null, null);
					peitao.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawablePT_up.setBounds(0, 0, drawablePT_up.getMinimumWidth(), drawablePT_up.getMinimumHeight());
					peitao.setCompoundDrawables(null, drawablePT_up, null, null);
					peitao.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		ar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ar button posts CLICK_AR with no login check.
				EventBus.getDefault().post(new MyEvent(null, MyEvent.CLICK_AR,"activity","intent"));
			}
		});

		ar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					drawableAR_down.setBounds(0, 0, drawableAR_down.getMinimumWidth(), drawableAR_down.getMinimumHeight());
					ar.setCompoundDrawables(null, drawableAR_down, null, null);
					ar.setTextColor(context.getResources().getColor(R.color.white));
				}
				
				if(event.getAction() == MotionEvent.ACTION_UP){
					drawableAR_up.setBounds(0, 0, drawableAR_up.getMinimumWidth(), drawableAR_up.getMinimumHeight());
					ar.setCompoundDrawables(null, drawableAR_up, null, null);
					ar.setTextColor(context.getResources().getColor(R.color.menu_color));
				}
				return false;
			}
		});
		
		
				
		// Returning the same instance lets show() be chained directly after building.
		return this;
	}

	/**
	 * builder() or setDialog() must have run first; otherwise dialog is null.
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * This has the same precondition as show(). It closes the menu from code, while the
	 * outside-touch cancel covers closing by the user.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

}
