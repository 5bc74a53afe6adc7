/*
 * Shows the logged-in user's activities in a list and opens a detail page on tap. When the network
 * is up, onCreate starts getData, installs MyListAdapter and sets the click handler; otherwise it
 * only shows a toast and no adapter is set. getData fetches activityInfo for the stored userId
 * and, on code "1001", replaces the shared data list and refreshes the adapter. The adapter and
 * the click handler both read the data field at the time of use, so they see the replaced list.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.huodong.HuoDong;
import com.galvetia.gson.huodong.Status;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.HuoDongListView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动
 */
public class HuoDongActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	@ViewInject(R.id.lv_huodong)
	private HuoDongListView listView;
	private MyListAdapter adapter;
	/**
	 * Replaced as a whole by getData instead of being filled in place; the adapter guards against
	 * it becoming null.
	 */
	private List<HuoDong> data = new ArrayList<HuoDong>();
	private int userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_list_huodong);
		ViewUtils.inject(this);
		initActionBar();
		// The adapter is created after getData starts; the response's Handler callback uses
		// adapter, so it has to be set before that reply is handled.
		if (CommonUtls.isNetworkConnected(this)) {
			getData();
			adapter = new MyListAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
							HuoDongInfo.class);
					Bundle bundle = new Bundle();
					// HuoDongInfo gets the item's append2 value as "url", its thumbnail as
					// "img_url" and its main title as "title".
					bundle.putString("url", data.get(position).getAppend2());
					bundle.putString("img_url", data.get(position)
							.getThumbnail());
					bundle.putString("title", data.get(position).getMainTitle());
					intent.putExtras(bundle);
					startActivity(intent);

					overridePendingTransition(R.anim.son_right_in,
							R.anim.son_left_out);

				}
			});
		} else {
			UIHelper.showShortToast(this, R.string.no_neteork_msg);
		}

	}

	private void getData() {
		// Stored in the field as well as sent as the only query parameter.
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		XutilsHelper xutilsHelper = new XutilsHelper(getApplicationContext());
		String makeGetURL = CommonUtls
				.makeGetURL("http://203.0.113.1:8081/YhzxProject-di/userCenter/activityInfo", params);
		xutilsHelper.doGet(makeGetURL, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == XutilsHelper.Constants.SUCCESS) {

					@SuppressWarnings("unchecked")
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();

					String json = response.result;

					Status<HuoDong> huodong = gson.fromJson(json,
							new TypeToken<Status<HuoDong>>() {
							}.getType());
					// Only "1001" counts as success; any other code shows error_load and keeps the
					// current list, and a failed request shows error_load_timeout.
					if (huodong.getCode().equals("1001")) {
						data = huodong.getResult()
								.getMyActivities();
						adapter.notifyDataSetChanged();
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

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * 初始化顶部ActionBar
	 */
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("我的活动");
		actionBar.setTitleColor(Color.WHITE);
		// 设置默认显示
		actionBar.showSetting(false);
		actionBar.showBackButton(true);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources()
				.getColor(R.color.all_content_bg));
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

					@Override
					public void onSettingButtonClick(View v) {
					}

					@Override
					public void onBackButtonClick(View v) {
						finish();
						overridePendingTransition(R.anim.son_left_in,
								R.anim.son_right_out);
					}
				});
	}

	public class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while data is null, so the list shows no rows instead of failing.
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data != null ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// New rows are inflated once and their child views are kept in a ViewHolder tag;
			// reused rows skip the findViewById calls.
			if (conView == null) {
				conView = getLayoutInflater().inflate(
						R.layout.item_list_huodong, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) conView
						.findViewById(R.id.iv_image);
				viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.tv_miaoshu = (TextView) conView
						.findViewById(R.id.tv_miaoshu1);
				viewHolder.tv_shijian = (TextView) conView
						.findViewById(R.id.tv_shijian1);
				viewHolder.tv_title = (TextView) conView
						.findViewById(R.id.tv_title1);
				viewHolder.tv_huodong = (TextView) conView
						.findViewById(R.id.tv_huodong1);

				conView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) conView.getTag();
			viewHolder.tv_miaoshu.setText(data.get(position).getAppend3());
			viewHolder.tv_shijian.setText(data.get(position).getJoinTime());
			viewHolder.tv_title.setText(data.get(position).getMainTitle());
			// Type 1 sets the yingzhang background and type 2 the unyingzhang one; any other type
			// leaves the badge's background as it is.
			int type = data.get(position).getType();
			switch (type) {
			case 1:
				viewHolder.tv_huodong.setBackgroundResource(R.drawable.yingzhang);
				
				break;
			case 2:
				viewHolder.tv_huodong
						.setBackgroundResource(R.drawable.unyingzhang);
				break;

			default:
				break;
			}

			// The image is loaded through the application's shared loader, with default_img passed
			// for both of the drawables it takes.
			YangHuApplication.getImageLoader().displayImage(
					data.get(position).getThumbnail(), viewHolder.image,
					YangHuApplication.getDisplayImageOptions(
							R.drawable.default_img, R.drawable.default_img));
			return conView;
		}

	}

	/**
	 * Holds the child views found for a row so getView can refill them on reuse.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView tv_title;
		public TextView tv_huodong;
		public TextView tv_shijian;
		public TextView tv_miaoshu;
	}

}
