/*
 * Shows the details of one recommendation: a header with the name, phone and time passed in by the
 * caller, and a list with one row per item from the server. Each row draws a progress track of up
 * to four steps. onCreate fills the header and sets up the list. If the device is online, loadMsg
 * sends a GET with the recommendation id. Its Handler parses the JSON, replaces mList and
 * refreshes TuiJianAdapter. mList is shared by the adapter and the row click listener. A tap shows
 * that row's reward panel and locks the list until the cancel text is tapped.
 */
package com.galvetia.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.entiy.BaseEntiy;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tuijian.Progress;
import com.galvetia.gson.tuijian.TuiJianXiangQing;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.DrawableCenterTextView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.ViewHolder;
import com.galvetia.utils.XutilsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	推荐好友详情页面
 */
public class TuiJianXiangQingActivity extends BaseActivity {
	private YangHuActionBar actionBar;
	
	@ViewInject(R.id.tuijian_listview)
	private ListView tuijian_listview;
	@ViewInject(R.id.tuijian_name)
	private TextView tuijian_name;
	@ViewInject(R.id.tuijian_phone)
	private TextView tuijian_phone;
	@ViewInject(R.id.tuijian_time)
	private DrawableCenterTextView tuijian_time;
	@ViewInject(R.id.iv_quxiao)
	private TextView iv_quxiao;
	@ViewInject(R.id.tv_huosetitle)
	private TextView tv_huosetitle;
	@ViewInject(R.id.tv_huosejiangli)
	private TextView tv_huosejiangli;
	@ViewInject(R.id.ll_jiangli2)
	private LinearLayout ll_jiangli;
	
	/**
	 * Read from the "id" extra and sent as the recommendId query parameter in loadMsg.
	 */
	private String recomId;
	private String recomName;
	private String recomPhone;
	private String recomTime;
	
	/**
	 * Starts empty and is later replaced as a whole by the server's list; the adapter and the
	 * click listener both index it by list position.
	 */
	private List<TuiJianXiangQing<Progress>> mList;
	
	private TuiJianAdapter mAdapter;
	
	/**
	 * Scratch field: getView overwrites it with the progress entries of whichever row it is
	 * binding.
	 */
	List<Progress> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tuijian_xiangqing);
		ViewUtils.inject(this);
		// Each extra is cast to String, so an extra of another Serializable type would throw
		// ClassCastException here.
		recomId = (String) getIntent().getSerializableExtra("id");
		recomName = (String) getIntent().getSerializableExtra("name");
		recomPhone = (String) getIntent().getSerializableExtra("phone");
		recomTime = (String) getIntent().getSerializableExtra("time");
		
		tuijian_name.setText(recomName);
		tuijian_phone.setText(recomPhone);
		tuijian_time.setText(recomTime);
		
		initActionBar();
		mList = new ArrayList<TuiJianXiangQing<Progress>>();
		mAdapter = new TuiJianAdapter(this);
		tuijian_listview.setAdapter(mAdapter);
		// A transparent selector keeps tapped rows from showing the default highlight.
		tuijian_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tuijian_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position indexes mList directly, which holds because the list has no
				// header rows.
				tv_huosetitle.setText(mList.get(position).getBuild());
				tv_huosejiangli.setText(mList.get(position).getReward());
				ll_jiangli.setVisibility(View.VISIBLE);
				// Disabling the list while the reward panel is open ignores taps on other rows
				// until iv_quxiao re-enables it.
				tuijian_listview.setEnabled(false);
			}
		});
		iv_quxiao.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// INVISIBLE hides the panel but keeps the space it takes in the layout.
				ll_jiangli.setVisibility(View.INVISIBLE);
				tuijian_listview.setEnabled(true);
			}
		});
		// Without a network connection no request is made, so mList stays empty and the list shows
		// no rows.
		if(CommonUtls.isNetworkConnected(getApplicationContext())){
			loadMsg();
			// Assigning this after loadMsg is harmless because the response arrives later through
			// the Handler.
			list = new ArrayList<Progress>();
			
		}else{
			UIHelper.showShortToast(TuiJianXiangQingActivity.this, R.string.no_neteork_msg);//没有网络的提示
		}
	}
	
	/*
	请求推荐详情信息
	 */
	private void loadMsg(){
		Map<String, String> param = new HashMap<String, String>();
		param.put("recommendId", recomId);
			// The Handler is created on the UI thread here, so handleMessage runs there and may
			// touch views and the adapter directly.
			new XutilsHelper(this).doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/userCenter/recommendDetail", param), new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Any result other than SUCCESS is reported with the timeout message.
					if(msg.what==XutilsHelper.Constants.SUCCESS){
						ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
						Gson gson = new Gson();
						String result = response.result;
						
						// The anonymous TypeToken keeps the full generic type, so Gson builds
						// TuiJianXiangQing and Progress objects instead of plain maps.
						BaseResult<TuiJianXiangQing<Progress>> status = gson.fromJson(result, new TypeToken<BaseResult<TuiJianXiangQing<Progress>>>(){}.getType());
						// Only the code "1091" is treated as a usable result; any other code shows
						// the load-error toast and leaves the old list in place.
						if(status.getCode().equals("1091")){
							BaseEntiy<TuiJianXiangQing<Progress>> entiy = status.getResult();
							// The field is reassigned instead of copied into, which works because
							// the adapter and click listener read mList each time they run.
							mList = entiy.getList();
							mAdapter.notifyDataSetChanged();
							
						}else{
							UIHelper.showShortToast(getApplicationContext(),R.string.error_load);
						}
					}else{
						UIHelper.showShortToast(getApplicationContext(),R.string.error_load_timeout);
					}
				};
			});
	}
	
	
	/*
	设置头部actionbar
	 */
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("推荐详情");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.showSettingText(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View v) {
				
			}
			
			@Override
			public void onBackButtonClick(View v) {
					TuiJianXiangQingActivity.this.finish();
					// Called right after finish, this sets the slide animation used while the page
					// closes.
					TuiJianXiangQingActivity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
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
	
	
	
	/**
	 * Inner class, so it reads the activity's current mList on every call instead of keeping its
	 * own copy.
	 */
	public class TuiJianAdapter extends BaseAdapter{
	private Activity mContext;	
		public TuiJianAdapter(Activity context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the ListView asks for no views.
			return mList!=null?mList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mList!=null?mList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return mList!=null?position:0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when none is passed in for reuse; a reused row keeps the
			// state of its last item until the reset block below.
			if(convertView==null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tuijian_xiangqing, null);
			}
			TextView tuijian_index = ViewHolder.get(convertView, R.id.tuijian_index);
			TextView tuijian_name = ViewHolder.get(convertView, R.id.tuijian_name);
			//设置小圆点失效的时候的大小
			TextView tuijian_status_first_tv = ViewHolder.get(convertView, R.id.tuijian_status_first_tv);
			TextView tuijian_status_second_tv = ViewHolder.get(convertView, R.id.tuijian_status_second_tv);
			TextView tuijian_status_third_tv = ViewHolder.get(convertView, R.id.tuijian_status_third_tv);
			TextView tuijian_status_fourth_tv = ViewHolder.get(convertView, R.id.tuijian_status_fourth_tv);
			
			//设置父view 的宽度
			RelativeLayout tuijian_status_first_right = ViewHolder.get(convertView, R.id.tuijian_status_first_right);
			RelativeLayout tuijian_status_second_right = ViewHolder.get(convertView, R.id.tuijian_status_second_right);
			RelativeLayout tuijian_status_third_right = ViewHolder.get(convertView, R.id.tuijian_status_third_right);
			//第几个下面的横线颜色
			View first_right = ViewHolder.get(convertView, R.id.first_right);
			View second_right = ViewHolder.get(convertView, R.id.second_right);
			View third_right = ViewHolder.get(convertView, R.id.third_right);
			//小圆点图片
			ImageView tuijian_status_first_bg = ViewHolder.get(convertView, R.id.tuijian_status_first_bg);
			ImageView tuijian_status_second_bg = ViewHolder.get(convertView, R.id.tuijian_status_second_bg);
			ImageView tuijian_status_third_bg = ViewHolder.get(convertView, R.id.tuijian_status_third_bg);
			ImageView tuijian_status_fourth_bg = ViewHolder.get(convertView, R.id.tuijian_status_fourth_bg);
			//用于隐藏过度状态的平台，目前是两个
			RelativeLayout second_item = ViewHolder.get(convertView, R.id.second_item);
			RelativeLayout third_item = ViewHolder.get(convertView, R.id.third_item);
			TextView fourth_item = ViewHolder.get(convertView, R.id.fourth_item);
			
			
			TextView first_status = ViewHolder.get(convertView, R.id.first_status);
			TextView second_status = ViewHolder.get(convertView, R.id.second_status);
			TextView third_status = ViewHolder.get(convertView, R.id.third_status);
			TextView fourth_status = ViewHolder.get(convertView, R.id.fourth_status);
			//时间
			TextView first_status_time = ViewHolder.get(convertView,R.id.first_status_time);
			TextView second_status_time = ViewHolder.get(convertView,R.id.second_status_time);
			TextView third_status_time = ViewHolder.get(convertView,R.id.third_status_time);
			TextView fourth_status_time = ViewHolder.get(convertView,R.id.fourth_status_time);
			
			
			// The dot drawable is decoded only to learn its pixel width for the track layout.
			Bitmap bitmap = BitmapFactory. decodeResource(getResources(), R.drawable.tuijian_status_fore);  
			int imgWidth = bitmap.getWidth();  
			// The three connector segments share the width left after a 90dp margin and four dots.
			// For example, on a 1080px screen at 3x density with a 60px dot, the width is (1080 -
			// 270 - 240) / 3 = 190px.
			int width = (CommonUtls.getScreenWidth(mContext)-CommonUtls.dip2px(mContext, 90)-imgWidth*4)/3;
			RelativeLayout.LayoutParams params1,params2,params3;
			params1 = (android.widget.RelativeLayout.LayoutParams) tuijian_status_first_right.getLayoutParams();
			params2 = (android.widget.RelativeLayout.LayoutParams) tuijian_status_second_right.getLayoutParams();
			params3 = (android.widget.RelativeLayout.LayoutParams) tuijian_status_third_right.getLayoutParams();
			// The three connectors get the computed width, so the four dots are spread evenly
			// across the row.
			params1.width=width;
			params2.width=width;
			params3.width=width;
			
			RelativeLayout.LayoutParams param1,param2,param3;
			param1 = (android.widget.RelativeLayout.LayoutParams) second_status.getLayoutParams();
			param2 = (android.widget.RelativeLayout.LayoutParams) third_status.getLayoutParams();
			param3 = (android.widget.RelativeLayout.LayoutParams) fourth_status.getLayoutParams();
			// Each status label after the first is shifted left by the same width so it lines up
			// under its dot.
			param1.leftMargin=width;
			param2.leftMargin=width;
			param3.leftMargin=width;
			// The row's progress entries decide which steps are drawn as reached below.
			list = mList.get(position).getProgress();
			if(mList.get(position).getBuild()!= null){
				tuijian_name.setText(mList.get(position).getBuild().toString());
			}
			if(mList.size()>0){
				// The index shown is 1-based: position 0 shows "1".
				tuijian_index.setText((position+1)+"");
			}
			// A recycled row is first put back as inflated: the middle steps shown, the fourth item hidden,
			// no step reached.
			second_item.setVisibility(View.VISIBLE);
			third_item.setVisibility(View.VISIBLE);
			fourth_item.setVisibility(View.GONE);
			for(ImageView dot : new ImageView[]{tuijian_status_first_bg, tuijian_status_second_bg, tuijian_status_third_bg, tuijian_status_fourth_bg}){
				dot.setImageResource(R.drawable.tuijian_status_fore);
			}
			for(View mark : new View[]{tuijian_status_first_tv, tuijian_status_second_tv, tuijian_status_third_tv, tuijian_status_fourth_tv, first_right, second_right, third_right}){
				mark.setVisibility(View.INVISIBLE);
			}
			for(TextView status : new TextView[]{first_status, second_status, third_status, fourth_status}){
				// Every step label starts in the "not happened" color, and the switch below
				// recolors only the steps that were reached.
				status.setTextColor(getResources().getColor(R.color.tuijian_unhappen));
			}
			for(TextView time : new TextView[]{first_status_time, second_status_time, third_status_time, fourth_status_time}){
				time.setText("");
				time.setVisibility(View.GONE);
			}
			// With null or empty progress the row stays as reset: no dots lit, no connectors, no
			// times.
			if(list!= null	&&	list.size()!=0){
				// If the first entry's progress is "0", the short form is shown: the two middle
				// steps are hidden and fourth_item is shown, with no step marked as reached.
				if("0".equals(list.get(0).getProgress())){
					second_item.setVisibility(View.GONE);
					third_item.setVisibility(View.GONE);
					fourth_item.setVisibility(View.VISIBLE);
				}else{
					// The number of entries N marks the first N steps as reached: dot image,
					// marker, label color, and the N-1 connectors between them. For example, N = 3
					// lights dots 1-3 and first_right and second_right, while third_right and step
					// 4 stay grey. A size above 4 matches no case, so the row stays in its reset
					// state.
					switch (list.size()) {
						case 1:
							if(list.get(0).getAppend1()!= null){
								first_status_time.setText(list.get(0).getAppend1().toString());
							}
							tuijian_status_first_bg.setImageResource(R.drawable.tuijian_status_happen);
							// The first time label is made visible even when append1 is null,
							// which leaves it empty. Later steps show their time only when append1
							// is non-null.
							first_status_time.setVisibility(View.VISIBLE);
							tuijian_status_first_tv.setVisibility(View.VISIBLE);
							first_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							
							break;
						case 2:
							if(list.get(0).getAppend1()!= null){
								first_status_time.setText(list.get(0).getAppend1().toString());
							}
							tuijian_status_first_bg.setImageResource(R.drawable.tuijian_status_happen);
							first_status_time.setVisibility(View.VISIBLE);
							tuijian_status_first_tv.setVisibility(View.VISIBLE);
							first_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							if(list.get(1).getAppend1()!= null){
								second_status_time.setVisibility(View.VISIBLE);
								second_status_time.setText(list.get(1).getAppend1().toString());
							}
							second_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							first_right.setVisibility(View.VISIBLE);
							tuijian_status_second_bg.setImageResource(R.drawable.tuijian_status_happen);
							tuijian_status_second_tv.setVisibility(View.VISIBLE);
							break;
						case 3:
							if(list.get(0).getAppend1()!= null){
								first_status_time.setText(list.get(0).getAppend1().toString());
							}
							tuijian_status_first_bg.setImageResource(R.drawable.tuijian_status_happen);
							first_status_time.setVisibility(View.VISIBLE);
							tuijian_status_first_tv.setVisibility(View.VISIBLE);
							first_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							if(list.get(1).getAppend1()!= null){
								second_status_time.setVisibility(View.VISIBLE);
								second_status_time.setText(list.get(1).getAppend1().toString());
							}
							if(list.get(2).getAppend1()!= null){
								third_status_time.setVisibility(View.VISIBLE);
								third_status_time.setText(list.get(2).getAppend1().toString());
							}
							second_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							first_right.setVisibility(View.VISIBLE);
							tuijian_status_second_bg.setImageResource(R.drawable.tuijian_status_happen);
							tuijian_status_second_tv.setVisibility(View.VISIBLE);
							third_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							second_right.setVisibility(View.VISIBLE);
							tuijian_status_third_bg.setImageResource(R.drawable.tuijian_status_happen);
							tuijian_status_third_tv.setVisibility(View.VISIBLE);
							break;
						case 4:
							if(list.get(0).getAppend1()!= null){
								first_status_time.setText(list.get(0).getAppend1().toString());
							}
							tuijian_status_first_bg.setImageResource(R.drawable.tuijian_status_happen);
							first_status_time.setVisibility(View.VISIBLE);
							tuijian_status_first_tv.setVisibility(View.VISIBLE);
							first_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							if(list.get(1).getAppend1()!= null){
								second_status_time.setVisibility(View.VISIBLE);
								second_status_time.setText(list.get(1).getAppend1().toString());
							}
							if(list.get(2).getAppend1()!= null){
								third_status_time.setVisibility(View.VISIBLE);
								third_status_time.setText(list.get(2).getAppend1().toString());
							}
							if(list.get(3).getAppend1()!= null){
								fourth_status_time.setVisibility(View.VISIBLE);
								fourth_status_time.setText(list.get(3).getAppend1().toString());
							}
							second_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							first_right.setVisibility(View.VISIBLE);
							tuijian_status_second_bg.setImageResource(R.drawable.tuijian_status_happen);
							tuijian_status_second_tv.setVisibility(View.VISIBLE);
							third_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							second_right.setVisibility(View.VISIBLE);
							tuijian_status_third_bg.setImageResource(R.drawable.tuijian_status_happen);
							tuijian_status_third_tv.setVisibility(View.VISIBLE);
							fourth_status.setTextColor(getResources().getColor(R.color.tuijian_happen));
							third_right.setVisibility(View.VISIBLE);
							tuijian_status_fourth_bg.setImageResource(R.drawable.tuijian_status_happen);
							tuijian_status_fourth_tv.setVisibility(View.VISIBLE);
							break;
					}
				}
			}
			return convertView;
		}
		
	}
}
