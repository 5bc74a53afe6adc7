/*
 * Shows the signed-in user's recommendation records in a list, with actions to open one record's
 * details or start a new recommendation. loadMsg sends a GET with the stored user id, parses the
 * reply with Gson and, on code "1001", swaps in a new mList and refreshes MyAdapter, which reads
 * mList directly. Item clicks copy the chosen record's fields into a Bundle for
 * TuiJianXiangQingActivity. A MainMenu dialog is opened and closed by MyEvent messages from
 * EventBus, which arrive only between onResume and onPause; isOpen and the content-view animations
 * follow the dialog's state.
 */
package com.galvetia.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.entiy.BaseEntiy;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.tuijian.RecommendUser;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.DrawableCenterTextView;
import com.galvetia.ui.widget.MainMenu;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的经纪人
 * 
 */
public class JingJiRenActivity extends BaseActivity {
	@ViewInject(R.id.jingjiren_listview)
	private ListView jingjiren_listview;
	private YangHuActionBar actionBar;
	private boolean isOpen;
	private List<RecommendUser> mList;
	private MyAdapter mAdapter;
	private int userId;
	private MainMenu menuDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_jingjiren);
		ViewUtils.inject(this);
		initActionBar();
		// The id under "userId" is the one LoginActivity writes after a successful login, and it
		// becomes the query parameter in loadMsg.
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		mAdapter = new MyAdapter(this);
		jingjiren_listview.setAdapter(mAdapter);
		// A transparent selector stops rows from showing a highlight when pressed.
		jingjiren_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		menuDialog = new MainMenu(this).builder();
		// Every way the dialog closes ends here, whether through a "close_activity" or "intent"
		// event or a user dismiss, so isOpen is reset and the content view plays its close
		// animation in each case.
		menuDialog.getDialog().setOnDismissListener(
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isOpen = false;
						getBaseContentView().startAnimation(
								AllAnimation.getCloseAnima(JingJiRenActivity.this));
					}
				});
		// onStart also runs this same check and load, including each time the activity returns to
		// the foreground, so the list is refreshed on those returns as well.
		if (CommonUtls.isNetworkConnected(getApplicationContext())) {
			loadMsg();
		} else {
			UIHelper.showShortToast(JingJiRenActivity.this,R.string.no_neteork_msg);
		}
		click();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (CommonUtls.isNetworkConnected(getApplicationContext())) {
			loadMsg();
		} else {
			UIHelper.showShortToast(JingJiRenActivity.this,R.string.no_neteork_msg);
		}
	}
	private void click() {
		jingjiren_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(JingJiRenActivity.this,
						TuiJianXiangQingActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes mList directly because the adapter shows mList in the same
				// order. The keys "id", "name", "phone" and "time" are what the detail screen
				// receives, and the id is turned into a String before it is put in the Bundle.
				bundle.putSerializable("id", mList.get(position)
						.getRecommendId().toString());
				bundle.putSerializable("name", mList.get(position)
						.getRecommendedUser());
				bundle.putSerializable("phone", mList.get(position)
						.getRecommendedTel());
				bundle.putSerializable("time", mList.get(position)
						.getRecommendTime());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,R.anim.son_left_out);
			}
		});

	}

	private void loadMsg() {
		Map<String, String> param = new HashMap<String, String>();
		// Appending an empty string turns the int into query text, for example 42 becomes "42".
		param.put("recommendUser", userId + "");
		// The Handler is created on the main thread (loadMsg is only called from onCreate and
		// onStart), so handleMessage and the adapter refresh run on the UI thread.
		new XutilsHelper(this).doGet(CommonUtls.makeGetURL(
				"http://203.0.113.10:8081/YhzxProject-di/userCenter/recommendInfo", param), new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					BaseResult<RecommendUser> status = gson.fromJson(result,
							new TypeToken<BaseResult<RecommendUser>>() {
							}.getType());
					// Only "1001" counts as success. Any other code shows error_load and keeps the
					// list that was there before.
					if (status.getCode().equals("1001")) {
						BaseEntiy<RecommendUser> entiy = status.getResult();
						// The whole list reference is replaced, and notifyDataSetChanged makes the
						// ListView call getCount and getView again against the new mList.
						mList = entiy.getMyRecommend();
						mAdapter.notifyDataSetChanged();
					}else{
						UIHelper.showShortToast(getApplicationContext(),R.string.error_load);
					}
				} else {
					// Any message other than SUCCESS is reported as a timeout.
					UIHelper.showShortToast(getApplicationContext(),R.string.error_load_timeout);
				}
			}
		});
	}

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("我的推荐");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		// The action bar's setting text becomes the "去推荐" button. Its icon is hidden and only the
		// text is shown, and a click is handled in onSettingButtonClick.
		TextView text = actionBar.getSettingText();
		text.setText("去推荐");
		text.setTextColor(getResources().getColor(R.color.tuijian_setting));
		actionBar.setSettingText(text);
		actionBar.showSetting(false);
		actionBar.showSettingText(true);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			@Override
			public void onSettingButtonClick(View view) {// 我要推荐
				Intent intent = new Intent(JingJiRenActivity.this,
						TuiJianActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,R.anim.son_left_out);
			}

			@Override
			public void onBackButtonClick(View view) {
				finish();
				overridePendingTransition(R.anim.son_left_in,R.anim.son_right_out);
			}
		});
	}

	/**
	 * The adapter has no data of its own. Every method reads the outer activity's mList, so any
	 * change takes effect only after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		/**
		 * These view fields are reassigned on every getView call, so they only ever hold the views
		 * of the row bound last.
		 */
		private TextView tuijian_name, loupan_name, loupan_status,tuijian_phone;
		private DrawableCenterTextView tuijian_time;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null mList, which is the state before the first successful load, gives zero rows,
			// so getView is not called for any position.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (mList != null ? position : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and a new one is inflated only when none is supplied.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_jingjiren, null);
			}
			tuijian_name = (TextView) convertView.findViewById(R.id.tuijian_name);
			tuijian_time = (DrawableCenterTextView) convertView.findViewById(R.id.tuijian_time);
			tuijian_phone=(TextView) convertView.findViewById(R.id.tuijian_phone);
			loupan_name = (TextView) convertView.findViewById(R.id.loupan_name);
			loupan_status = (TextView) convertView.findViewById(R.id.loupan_status);
			// Each field is set only when it is non-null. A null value leaves whatever text the
			// view already holds.
			if (null != mList.get(position).getRecommendedUser()) {
				tuijian_name.setText(mList.get(position).getRecommendedUser().toString());
			}
			if (null != mList.get(position).getRecommendTime()) {
				tuijian_time.setText(mList.get(position).getRecommendTime().toString());
			}
			if (null != mList.get(position).getRecommendedTel()) {
				tuijian_phone.setText(mList.get(position).getRecommendedTel().toString());
			}
			if (null != mList.get(position).getBuildName()) {
				loupan_name.setText(mList.get(position).getBuildName().toString());
			}
			if (null != mList.get(position).getProgressName()) {
				loupan_status.setText(mList.get(position).getProgressName().toString());
			}
			return convertView;
		}
	}
	@Override
	protected void onPause() {
		// Registration is tied to onResume and onPause, so menu events are handled only while this
		// screen is in the foreground.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		EventBus.getDefault().register(this);
		super.onResume();
	}
	/**
	 * EventBus calls this on the main thread. Only events whose mActivity is "activity" are acted
	 * on. "close_activity" dismisses the menu, which triggers the dismiss listener.
	 * "open_activity" marks the menu open, animates the content and shows the dialog. "intent"
	 * closes the menu and starts the Class carried in event.getType().
	 */
	public void onEventMainThread(MyEvent event) {
		if ("activity".equals(event.getmActivity())) {
			if ("close_activity".equals(event.getMsg())) {
				menuDialog.dismiss();
			} else if ("open_activity".equals(event.getMsg())) {
				isOpen = true;
				getBaseContentView().startAnimation(
						AllAnimation.getOpenAnima(JingJiRenActivity.this));
				menuDialog.show();
			} else if ("intent".equals(event.getMsg())) {
				menuDialog.dismiss();
				Intent intent = new Intent(getApplicationContext(), (Class<?>) event.getType());
				startActivity(intent);
				overridePendingTransition(R.anim.son_right_in,R.anim.son_left_out);
			}
		}
	}

}
