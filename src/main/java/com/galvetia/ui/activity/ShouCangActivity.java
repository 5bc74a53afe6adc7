/*
 * Shows the signed-in user's saved items as a three-column grid of picture-and-name cells.
 * onCreate fetches the list through XutilsHelper. The Handler callback replaces the shared
 * shouCang list, pads it with blank ShouCang entries to whole rows and to at least four rows, then
 * tells ShlefAdapter to redraw. The adapter reads shouCang directly and hides any cell without a
 * name or picture, so the padding shows as empty slots. Tapping an entry stores its details in the
 * application-wide parameters and opens XiangQing1Activity, and while resumed, EventBus events
 * drive open and close animations and activity launches.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.huodong.Status;
import com.galvetia.gson.shoucang.ShouCang;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.RoundCornerImageView;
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

public class ShouCangActivity extends BaseActivity {
	private YangHuActionBar actionBar;
	@ViewInject(R.id.lv_shoucang)private GridView bookShelf;
	private ShlefAdapter adapter;
	/**
	 * Backing list for ShlefAdapter; the load callback assigns a new list here, and the adapter
	 * reads this field on every call instead of keeping its own reference.
	 */
	private List<ShouCang>  shouCang;
	private Boolean isOpen;
	private int userId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_list_shoucang);
		ViewUtils.inject(this);
		initActionBar();
		// The request starts before shouCang and adapter are assigned below, and its callback uses
		// both, so the callback relies on running after onCreate finishes.
		getData();
		shouCang = new ArrayList<ShouCang>();
		 adapter = new ShlefAdapter();
		 // A transparent selector means pressing a cell draws no highlight.
		 bookShelf.setSelector(new ColorDrawable(Color.TRANSPARENT));
		 bookShelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
	                // Taps on entries whose collect id is null do nothing.
	                if(shouCang.get(position).getCollectId()!=null) {
	                    startImagePagerActivity(position);
	                }
	                
	            }
	        });
		 bookShelf.setAdapter(adapter);
		

	}
	 /**
	  * The entry's collect object, type and name go into YangHuApplication.setParam before the
	  * check below, so they are set even when the launch is skipped because the collect object is
	  * an empty string.
	  */
	 private void startImagePagerActivity(int position) {
		 Map<String,String> param = new HashMap<String,String>();
		 param.put("bundleId", shouCang.get(position).getCollectObject());
		 param.put("type", shouCang.get(position).getCollectType());
		 param.put("buildname", shouCang.get(position).getName());
		 YangHuApplication.setParam(param);
	        Intent intent = new Intent(this, XiangQing1Activity.class);
	       if(!shouCang.get(position).getCollectObject().equals("")){
	        intent.putExtra("bundleId", shouCang.get(position).getCollectObject());
	        intent.putExtra("type",  shouCang.get(position).getCollectType());
	        startActivity(intent);
	        overridePendingTransition(R.anim.son_right_in,R.anim.son_left_out);
	       }
	    }
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("我的收藏");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(false);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		// 设置监听事件
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
					public void onSettingButtonClick(View view) {

					}
					// Finishing plays the reverse of the slide used to open detail screens.
					public void onBackButtonClick(View view) {
						ShouCangActivity.this.finish();
						overridePendingTransition(R.anim.son_left_in,
								R.anim.son_right_out);

					}

				});
	}
	/**
	 * Sends flag 1 and the stored user id as collectUser in a GET query; the reply is handled on
	 * the Handler below.
	 */
	private void getData() {
		final Map<String, String> param = new HashMap<String,String>();
		userId = PreferencesUtils.getInt(getApplicationContext(),
				"userId");
		param.put("flag", "1");
		param.put("collectUser", String.valueOf(userId));
		
		final String url = "http://203.0.113.10:8081/YhzxProject-di/userCenter/collectInfo";

		XutilsHelper xutilsHelper = new XutilsHelper(getApplicationContext());
		xutilsHelper.doGet(CommonUtls.makeGetURL(url, param), new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					@SuppressWarnings("rawtypes")
					ResponseInfo response = (ResponseInfo) msg.obj;
					Gson gson = new Gson();
					String result = (String) response.result;
					Status<ShouCang> status = gson
					.fromJson(result,
							new TypeToken<Status<ShouCang>>() {
							}.getType());
					
					// Code 1001 means the list was returned; any other code shows the load-error
					// toast, and a failed request shows the timeout toast.
					if(status.getCode().equals("1001")){
						  shouCang = status.getResult().getMyCollect(); 
				          // pad the list to whole rows of three
				          if(shouCang.size()%3 !=0){
				        	  int size =3-shouCang.size()%3;
				        	  for(int i=0;i<size;i++){
				        		  ShouCang shoucang = new ShouCang();
				        		  shouCang.add(shoucang);
				        	  }
				          }
				           // pad the grid to at least four rows
				           if(shouCang.size()/3 < 4){
				        	   int line = shouCang.size()/3;
				        	   for(int i=0;i<4-line;i++){
				        		   ShouCang shoucang = new ShouCang();
				        		   shouCang.add(shoucang);
				        		   shouCang.add(shoucang);
				        		   shouCang.add(shoucang);
				        	   }
				        	   
				           }
				           adapter.notifyDataSetChanged();
					}else{
							UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
						}
		
					}else{
						UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);
					
				}
			}
		});
		
		
	}
	/**
	 * Registration lives only between onResume and onPause, so events reach this screen only while
	 * it is in the foreground.
	 */
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}

	/**
	 * Only events aimed at "activity" are handled: close and open play a whole-content animation
	 * and record isOpen, and "intent" starts the class carried in the event's type.
	 */
	public void onEventMainThread(MyEvent event) {
		if ("activity".equals(event.getmActivity())) {
			if ("close_activity".equals(event.getMsg())) {
				isOpen = false;
				getBaseContentView().startAnimation(
						AllAnimation.getCloseAnima(this));
			} else if ("open_activity".equals(event.getMsg())) {
				isOpen = true;
				getBaseContentView().startAnimation(
						AllAnimation.getOpenAnima(this));
			} else if ("intent".equals(event.getMsg())) {
				Intent intent = new Intent(getApplicationContext(),
						(Class<?>) event.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,
						R.anim.son_left_out);
			}
		}
	}
	 public class ShlefAdapter extends BaseAdapter {

	    @Override
	    public int getCount() {
	        // Returns 0 while the list is null, so the grid shows nothing until data arrives.
	        return shouCang!=null?shouCang.size():0;
	    }

	    @Override
	    public Object getItem(int position) {
	        return shouCang!=null?shouCang.get(position):null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // Inflated cells keep their child views in a ViewHolder tag, so recycled cells skip
	        // the findViewById lookups.
	        if (convertView == null) {
	            convertView = getLayoutInflater().inflate(R.layout.item_list_shoucang, null);
	            holder = new ViewHolder();
	            holder.ll =(LinearLayout) convertView.findViewById(R.id.ll);
	            
	            holder.sc_image = (RoundCornerImageView) convertView.findViewById(R.id.sc_image);
	            holder.sc_image.setScaleType(ImageView.ScaleType.FIT_XY);
	            holder.sc_text =  (TextView) convertView.findViewById(R.id.sc_text);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
	        // (position + 1) % 3 gives the column: 1 for the left column (positions 0, 3, 6), 0
	        // for the right (2, 5, 8). The middle column gets neither 5dp margin.
	        if ((position + 1) % 3 == 1) {
	            param.leftMargin = CommonUtls.dip2px(getApplicationContext(), 5);
	            holder.ll.setLayoutParams(param);
	        }
	        if ((position + 1) % 3 == 0) {
	            param.rightMargin = CommonUtls.dip2px(getApplicationContext(), 5);
	            holder.ll.setLayoutParams(param);
	        }
	        
	        // Padding entries lack a name or picture and are made INVISIBLE rather than GONE, so
	        // they still take up their grid slot.
	        if(shouCang.get(position).getName()!=null&&shouCang.get(position).getPicture()!=null){
	        	holder.sc_text.setVisibility(View.VISIBLE);
	        	holder.sc_image.setVisibility(View.VISIBLE);
	        	holder.ll.setVisibility(View.VISIBLE);
	        	 holder.sc_text .setText(shouCang.get(position).getName());
	 	        YangHuApplication.getImageLoader().
	 	                displayImage(shouCang.get(position).getPicture(), holder.sc_image,
	 	                		YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
	        }else{
	    		holder.sc_text.setVisibility(View.INVISIBLE);
	            holder.sc_image.setVisibility(View.INVISIBLE);
	            holder.ll.setVisibility(View.INVISIBLE);
	            
	        }
	       

	        return convertView;
	    }

	}
	 public class ViewHolder {
	        LinearLayout ll;
	        RoundCornerImageView sc_image;
	        TextView sc_text;
	        ImageView sc_bk;
	    }
	 
}
