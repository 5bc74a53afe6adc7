/*
 * Collects a recommendation: the recommended person's name and mobile, a deal maker's name and
 * purchase need, and at least one building. It then posts them to the server. On create it loads
 * the label and building lists from one GET response, and wires the form's click handlers only
 * when the network is up. The param map is shared state. Label taps and the select-all box write
 * "select" or "unselect" per label key into it, and BuildAdapter reads it to tick buildings whose
 * label lists a selected key. That tick sets each BuildInfo's choose flag, which the send button
 * reads. A picked contact fills the name and phone fields.
 */
package com.galvetia.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tuijian.BuildInfo;
import com.galvetia.gson.tuijian.DicValue;
import com.galvetia.gson.tuijian.RecommendUser;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.NoScrollGridView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.RegexUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推荐信息页面
 *
 */
public class TuiJianActivity extends BaseActivity{
	
	@ViewInject(R.id.tuijian_name_et)
	private EditText tuijian_name_et;		//用户名
	
	@ViewInject(R.id.tuijian_phone_contact)
	private ImageView tuijian_phone_contact;	//联系人选择
	
	@ViewInject(R.id.tuijian_phone_et)
	private EditText tuijian_phone_et;		//联系电话
	
	@ViewInject(R.id.tuijian_loupan_all)
	private CheckBox tuijian_loupan_all;		//全选按钮
	
	@ViewInject(R.id.tuijian_value_gridview)
	private NoScrollGridView tuijian_value_gridview;	//标签展示
	
	@ViewInject(R.id.tuijian_pay_name_et)
	private EditText  tuijian_pay_name_et;			//成交者名字
	
	@ViewInject(R.id.tuijian_need_et)
	private EditText  tuijian_need_et;				//购买需求
	
	@ViewInject(R.id.send_tuijian)
	private Button send_tuijian;						//发送推荐信息
	
	@ViewInject(R.id.tuijian_loupan_gridview)
	private NoScrollGridView tuijian_loupan_gridview;
	
	@ViewInject(R.id.intent_liucheng)
	private TextView intent_liucheng;
	
	private YangHuActionBar actionBar;
	
	/**
	 * Read from preferences in onCreate and sent as the recommendUser field.
	 */
	private int userId;
	
	private DicAdapter dicAdapter;			//标签适配器
	/**
	 * Replaced as a whole by the load response; both adapters read this outer field, so they see
	 * the new list after notifyDataSetChanged.
	 */
	private List<DicValue> dicList;

	private BuildAdapter buildAdapter;		//楼盘适配器
	private List<BuildInfo> buildList;
	
	private YangHuProgressDialog progressDialog;

	

	private String contactId;
	private String contactName;
	
	/**
	 * Background and text colour resources for a label button in its selected and unselected
	 * states.
	 */
	private static final int SELECT = R.drawable.shape_item_tuijian_select;
	private static final int UNSELECT = R.drawable.shape_item_tuijian_unselect;
	private static final int SELECT_COLOR = R.color.white;
	private static final int UNSELECT_COLOR = R.color.tuijian_button_unselect;
	/**
	 * Label key to "select" or "unselect"; a key absent from the map has never been tapped or set
	 * by select-all.
	 */
	private Map<String,String> param;
	private int haveFocus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tuijian);
		// Fills the @ViewInject fields, so it must follow setContentLayout and come before any
		// field below is used.
		ViewUtils.inject(this);
		
		userId = PreferencesUtils.getInt(this.getApplicationContext(), "userId");
		
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		// Lists and adapters start empty so both grids can draw at once; loadMsg later swaps in
		// the server lists.
		param = new HashMap<String, String>();
		dicList = new ArrayList<DicValue>();
		dicAdapter = new DicAdapter(this);		//标签适配器
		tuijian_value_gridview.setAdapter(dicAdapter);
		buildList = new ArrayList<BuildInfo>();
		buildAdapter = new BuildAdapter(this);
		tuijian_loupan_gridview.setAdapter(buildAdapter);
		
		initActionBar();
		
		// Without a network neither the load nor the form's click handlers are set up, so only the
		// back button responds.
		if(CommonUtls.isNetworkConnected(getApplicationContext())){
			loadMsg();
			click();
		}else{
			UIHelper.showShortToast(this, R.string.no_neteork_msg);
		}
	}

	/**
	 * 加载标签数据信息和楼盘信息
	 */
	private void loadMsg(){
		XutilsHelper xutilsHelper = new XutilsHelper(this);
		String url = CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/building/labelBuildList", null);
		xutilsHelper.doGet(url, new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				if(msg.what == XutilsHelper.Constants.SUCCESS){
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					// Both lists come from one response body, parsed twice with different generic
					// types.
					BaseResult<DicValue> dicStatus = gson.fromJson(result, new TypeToken<BaseResult<DicValue>>() {}.getType());
					BaseResult<BuildInfo> buildStatus = gson.fromJson(result, new TypeToken<BaseResult<BuildInfo>>() {}.getType());
					// Only this code counts as success, and only the label parse's code is checked
					// before both lists are taken.
					if(dicStatus.getCode().equals("3091")){
						//接口返回状态正确
						dicList = dicStatus.getResult().getDicList();
						buildList = buildStatus.getResult().getBuildList();
						dicAdapter.notifyDataSetChanged();
						buildAdapter.notifyDataSetChanged();
					}else{
						// On any other code the server's message is shown and the old lists stay
						// in place.
						UIHelper.showShortToast(getApplicationContext(), dicStatus.getResult().getMsg().toString());
					}
				}else{
					UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);
				}
			}
		});
	}
	
	/**
	 * 各种控件点击事件监听
	 */
	private void click(){
		/**
		 * 控制全部楼盘要不要选中
		 */
		tuijian_loupan_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Sets every building's choose flag and the adapter's sticky flag first, then
				// marks every label key, so redrawn rows also pass the label check.
				buildAdapter.setAllChecked(isChecked);
				if(isChecked){
					// With label keys "a" and "b", checking gives {a:select, b:select}; unchecking
					// sets both to "unselect" instead of removing them.
					for(int i=0;i<dicList.size();i++){
						param.put(dicList.get(i).getDicKey(), "select");
					}
				}else{
					for(int i=0;i<dicList.size();i++){
						param.put(dicList.get(i).getDicKey(), "unselect");
					}
				}
				dicAdapter.notifyDataSetChanged();
				buildAdapter.notifyDataSetChanged();
			}
		});
		
		intent_liucheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TuiJianActivity.this,TuiJianLiuChengActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,R.anim.son_left_out);
			}
		});
		
		
		/**
		 * 发送推荐信息事件
		 */
		send_tuijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown first, so every failing check below must dismiss it before
				// returning.
				progressDialog.show();
				//推荐用户名
				String name = tuijian_name_et.getText().toString().trim();
				//推荐用户电话
				String phone = tuijian_phone_et.getText().toString().trim();
				//成交者名字
				String infactName = tuijian_pay_name_et.getText().toString().trim();
				//购买需求
				String infactNeed = tuijian_need_et.getText().toString().trim();
				
				//开始提交数据验证
				if(!RegexUtils.checkChinese(name)){
					UIHelper.showShortToast(getApplicationContext(), "请输入正确的姓名");
					progressDialog.dismiss();
					return;
				}else{
					// Checks stop at the first failure with one toast each; the phone is checked
					// only after the name passes the Chinese-name check.
					if(!RegexUtils.checkMobile(phone) || phone == null){
						UIHelper.showShortToast(getApplicationContext(), "请输入正确的手机号");
						progressDialog.dismiss();
						return;
					}else{
						if("".equals(phone) || phone == null){
							UIHelper.showShortToast(getApplicationContext(), "请输入被推荐者电话");
							progressDialog.dismiss();
							return;
						}else{
							// Builds the chosen building ids with a trailing comma. For example,
							// ids 7 and 9 give "7,9,".
							StringBuilder sb = new StringBuilder();
							sb.append("");
							for(int i=0;i<buildList.size();i++){
								if(buildList.get(i).isChoose()){
									sb.append(buildList.get(i).getBuildingBasicId()).append(",");
								}
							}
							String buildIds = sb.toString();
							// An empty builder means no building's choose flag is set.
							if(buildIds == null || "".equals(buildIds)){
								progressDialog.dismiss();
								UIHelper.showShortToast(getApplicationContext(), "请选择您需要推荐的楼盘");
								return;
							}else{
								// The string is non-empty here, so length-1 is at least 0; "7,9,"
								// becomes "7,9".
								buildIds = buildIds.substring(0, buildIds.length()-1);
								
								if(CommonUtls.isNetworkConnected(getApplicationContext())){
									sendRecommed(name,phone,infactName,infactNeed,buildIds);
								}else{
									progressDialog.dismiss();
									UIHelper.showShortToast(TuiJianActivity.this, R.string.no_neteork_msg);
								}
							}
						}
					}
				}
				
			}
		});
		
		/**
		 * 选择联系人
		 */
		tuijian_phone_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// onActivityResult handles any returned intent with data, without checking this
				// request code or the result code.
				startActivityForResult(intent, 0);
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 //获得数据的位置。  
        if(data!=null){  
            ContentResolver contentResolver = getContentResolver();  
            //得到数据的路径  
            Uri contactData = data.getData();  
            List<String> list =new ArrayList<String>();  
            //通过得到的路径去查询，这个Cursor也就是个表  
            Cursor cursor=managedQuery(contactData, null, null, null, null);  
            cursor.moveToFirst();  
            //获取联系人姓名和ID
            String username = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));   
            String contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));   
            // Collects every phone number stored for the picked contact's id.
            Cursor phone = contentResolver.query(Phone.CONTENT_URI,null,Phone.CONTACT_ID + " = " + contactId, null, null);  
            while (phone.moveToNext()) {
            	 String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));  
			     list.add(usernumber);  
			}  
            phone.close();
             // The first non-empty number wins, and only then are the name and phone fields
             // filled; a contact with no numbers leaves the form unchanged.
             for(int i=0;i<list.size();i++){  
            	 if (list.get(i)!=null && !"".equals(list.get(i))) {
            		 tuijian_name_et.setText(username);  
                	 tuijian_phone_et.setText(list.get(i));
            		 break;
				}
            	 
            	 
             }
        }  
	}

	/**
	 * 发送推荐信息
	 */
	protected void sendRecommed(String username, String userphone,String infactname, String infactneed, String build) {
		// This local list of form fields shadows the label map field of the same name.
		List<NameValuePair> param =  new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("recommendUser", String.valueOf(userId)));
		param.add(new BasicNameValuePair("recommendedUser", username.trim()));
		param.add(new BasicNameValuePair("recommendedTel", userphone));
		param.add(new BasicNameValuePair("recommendBuilding", build));
		// append1 and append2 carry the deal maker's name and the purchase need; neither is
		// validated, so either may be empty.
		param.add(new BasicNameValuePair("append1", infactname));
		param.add(new BasicNameValuePair("append2", infactneed));
		
		new XutilsHelper(this);
		XutilsHelper.doPost("http://203.0.113.10:8081/YhzxProject-di/building/recommed", param, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == XutilsHelper.Constants.SUCCESS){
					Gson gson = new Gson();
					// Here msg.obj is cast straight to String, while the GET handler in loadMsg
					// unwraps a ResponseInfo.
					String result = (String) msg.obj;
					BaseResult<RecommendUser> status = gson.fromJson(result, new TypeToken<BaseResult<RecommendUser>>() {}.getType());
					// Only this code counts as success; the screen then closes with the same
					// slide-out as the back button.
					if(status.getCode().equals("3031")){
						UIHelper.showShortToast(getApplicationContext(), "推荐信息发送成功");
						progressDialog.dismiss();
						finish();
						overridePendingTransition(R.anim.son_left_in,R.anim.son_right_out);
					}else{
						// On failure the form stays filled so the user can send again.
						progressDialog.dismiss();
						UIHelper.showShortToast(getApplicationContext(), "推荐信息发送失败，请重试");
					}
				}else{
					progressDialog.dismiss();
					UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);
				}
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar(){
		actionBar = getActionbar();
		actionBar.setTitle("推荐信息");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);			//显示返回按钮
		actionBar.showSetting(false);			//隐藏设置图标
		actionBar.showSettingText(false);			//隐藏设置文字
		actionBar.setActionbarColor(Color.BLACK);	//actionBar颜色
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));	//整体背景
		
		// Setting clicks do nothing, since the setting icon and text are hidden above.
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View view) {
				
			}
			
			@Override
			public void onBackButtonClick(View view) {
				finish();
				overridePendingTransition(R.anim.son_left_in,R.anim.son_right_out);
			}
		});
	}
	
	/**
	 * Shows each label as a button whose look comes from param. Tapping a label toggles its key
	 * and redraws both grids, so the buildings follow.
	 */
	public class DicAdapter extends BaseAdapter{

		private Context dicContext;
		/**
		 * Holds only the button bound most recently; each click listener captures its key, not
		 * this field.
		 */
		private Button xiangqing_value;
		public DicAdapter(Context context) {
			this.dicContext = context;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so the grid draws nothing before loading.
			return dicList!=null?dicList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return dicList!=null?dicList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return dicList!=null?position:0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(dicContext).inflate(R.layout.item_tuijian_dicvalue, null);
			}
			xiangqing_value = (Button) convertView.findViewById(R.id.xiangqing_value);
			xiangqing_value.setText(dicList.get(position).getDicValue().toString());
			final String key = dicList.get(position).getDicKey();
			// A key absent from param gets no background or colour here, so the row keeps whatever
			// the inflated or recycled view has.
			if(param.size()!=0 && param.get(key)!=null){
				if(param.get(key).equals("select")){
					xiangqing_value.setBackgroundResource(SELECT);
					xiangqing_value.setTextColor(getResources().getColor(SELECT_COLOR));
				}else{
					xiangqing_value.setBackgroundResource(UNSELECT);
					xiangqing_value.setTextColor(getResources().getColor(UNSELECT_COLOR));
				}
			}
			
			xiangqing_value.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Absent or "unselect" becomes "select", and "select" becomes "unselect". For
					// example, a first tap on key "3" stores select and a second tap stores
					// unselect.
					if(param.get(key) == null){
						param.put(key, "select");
					}else{
						if(param.get(key).equals("select")){
							param.put(key, "unselect");
						}else{
							param.put(key, "select");
						}
					}
					// The building grid is refreshed too, because its rows read param to decide
					// their ticks.
					dicAdapter.notifyDataSetChanged();
					buildAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Shows each building as a checkbox. The label check in getView overrides the select-all flag
	 * and the building's own choose flag.
	 */
	public class BuildAdapter extends BaseAdapter{
		
		private Context mContext;
		private CheckBox checkBox;
		/**
		 * Set only by setAllChecked. While true, every redraw ticks each row, even one the user
		 * unticked by hand.
		 */
		private boolean isAllChecked;
		public BuildAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return buildList!=null?buildList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return buildList!=null?buildList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return buildList!=null?position:0;
		}
		
		/**
		 * Writes the choose flag on every building directly; callers must still call
		 * notifyDataSetChanged to redraw.
		 */
		public void setAllChecked(boolean isChecked){
			this.isAllChecked = isChecked;
			for(int i=0;i<buildList.size();i++){
				buildList.get(i).setChoose(isChecked);
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tuijian_loupan, null);
			}
			checkBox = (CheckBox) convertView.findViewById(R.id.tuijian_loupan);
			
			if(buildList.get(position).getBasicName()!=null){
				checkBox.setText(buildList.get(position).getBasicName().toString());
			}
			
			
			// The building's choose flag follows its checkbox. The send button reads only this
			// flag when it collects building ids. It is attached first, so the states set below
			// by select-all and the labels reach the flag too.
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The captured position ties the listener to this row's building even when the
					// view is recycled.
					buildList.get(position).setChoose(isChecked);
				}
			});
			
			// A building ticked by hand or by select-all stays ticked when the grid is redrawn.
			checkBox.setChecked(isAllChecked || buildList.get(position).isChoose());
			
			// A building is checked when any key in its comma-separated label is "select" in
			// param. For example, label "2,5" with param {"5":"select"} gives a checked box. This
			// overrides the state set just above.
			if(param.size()>0){
				// Label is a comma-separated list of label keys matched against param.
				String label = buildList.get(position).getLabel();
				if(label != null){
					String[] labels = label.split(",");
					for(int i=0;i<labels.length;i++){
						// Keys not in param are skipped. An "unselect" key unticks the box, but
						// the loop goes on, so a later "select" key can still tick it. For
						// example, label "2,5" with {"2":"unselect","5":"select"} ends ticked.
						if(param.get(labels[i])!=null){
							if(param.get(labels[i]).equals("select")){
								checkBox.setChecked(true);
								// The first selected label wins and the row returns at once.
								return convertView;
							}else{
								checkBox.setChecked(false);
							}
						}
					}
				}
			}
			
			// Reached when no label key is "select": the box keeps the state set above, or is
			// unticked if an "unselect" key matched.
			return convertView;
		}
		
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
