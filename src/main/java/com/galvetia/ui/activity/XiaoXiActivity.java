/*
 * Loads the stored user's message list from the server and shows it in a list, marking new entries
 * with a dot and opening an entry's link in HuoDongInfo when it is tapped. onCreate reads userId
 * from preferences, attaches an adapter that reads the shared data field, then calls getData.
 * getData sends a GET with the stored version and userId. Its handler replaces data with the
 * parsed list, refreshes the adapter and saves a larger version taken from the first entry. The
 * adapter and the click listener both index data by position, so they see whichever list the
 * handler last assigned.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.huodong.Status;
import com.galvetia.gson.xiaoxi.XiaoXi;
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

public class XiaoXiActivity extends BaseActivity {
	// UI
	@ViewInject(R.id.list_xiaoxi)
	private HuoDongListView list_xiaoxi;
	/**
	 * Read once in onCreate and sent as the userId query parameter, so it must be set before
	 * getData builds its request.
	 */
	int userId;
	private YangHuActionBar actionBar;
	/**
	 * Starts as an empty list, so the adapter shows no rows until a response arrives. The handler
	 * then replaces the whole reference rather than adding to it.
	 */
	private List<XiaoXi> data;
	private XiaoXiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_list_xiaoxi);
		ViewUtils.inject(this);
		data = new ArrayList<XiaoXi>();
		userId = PreferencesUtils.getInt(getApplicationContext(), "userId");
		System.out.println("useId" + userId);
		adapter = new XiaoXiAdapter();
		// The adapter is attached before any data is fetched. getData later only swaps the list
		// and calls notifyDataSetChanged.
		list_xiaoxi.setAdapter(adapter);
		getData();
		initActionBar();
		list_xiaoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), HuoDongInfo.class);
				Bundle bundle = new Bundle();
				// Entries without append3 ignore the tap. Otherwise append3 is passed under the
				// key "url" to HuoDongInfo.
				if (data.get(position).getAppend3() != null) {
					bundle.putString("url", data.get(position).getAppend3());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
				}

			}

		});
	}

	/**
	 * 加载数据
	 */
	private void getData() {
		Map<String, String> param = new HashMap<String, String>();
		// Final so the response handler compares against the version in effect when the request
		// was sent. A stored value of -1 is sent as "0".
		final int version = PreferencesUtils.getInt(getApplicationContext(), "version");
		if (version == -1) {
			param.put("version", "0");
		} else {
			param.put("version", String.valueOf(version));
		}
		param.put("userId", String.valueOf(userId));
		XutilsHelper helper = new XutilsHelper(getApplicationContext());
		String url = "http://203.0.113.10:8081/YhzxProject-di/message/show";
		String uri = CommonUtls.makeGetURL(url, param);
		helper.doGet(uri, new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				int what = msg.what;

				if (what == XutilsHelper.Constants.SUCCESS) {
					ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
					Gson gson = new Gson();
					String result = response.result;
					Status<XiaoXi> status = gson.fromJson(result, new TypeToken<Status<XiaoXi>>() {
					}.getType());
					// Only the code "5011" counts as success; any other code shows error_load and
					// leaves the list as it was. A failed request shows error_load_timeout
					// instead.
					if (status.getCode().equals("5011")) {
						data = status.getResult().getList();
						adapter.notifyDataSetChanged();
						// 每次获取到新的版本号就更新
						if (data != null && data.size() > 0) {
							// append1 of the first entry is parsed as an integer and stored only
							// if it is larger. With a stored version of 3, a first entry of "5"
							// stores 5, while "2" keeps 3.
							if (Integer.valueOf(data.get(0).getAppend1()) > version) {

								PreferencesUtils.putInt(getApplicationContext(), "version",
										Integer.valueOf(data.get(0).getAppend1()));
							}
						}

					} else {
						UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
					}

				} else {
					UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);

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

	public class XiaoXiAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A null list counts as zero rows, so getView is never asked to index into it.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the XiaoXi entry, just as getItemId does.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Only a new row is inflated and given a ViewHolder tag; a recycled row reuses the
			// holder already stored in its tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_list_xiaoxi, null);
				viewHolder = new ViewHolder();
				viewHolder.xx_shijian = (TextView) convertView.findViewById(R.id.xx_shijian);
				viewHolder.xx_title = (TextView) convertView.findViewById(R.id.xx_title);
				viewHolder.xx_miaoshu = (TextView) convertView.findViewById(R.id.xx_miaoshu);
				viewHolder.hongdian = (TextView) convertView.findViewById(R.id.hongdian);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			if (data.get(position).getMsgTime() != null) {
				viewHolder.xx_shijian.setText(data.get(position).getMsgTime());
			}
			if (data.get(position).getAppend5() != null) {
				viewHolder.xx_title.setText(data.get(position).getAppend5());
			}
			if (data.get(position).getMsgContent() != null) {
				viewHolder.xx_miaoshu.setText(data.get(position).getMsgContent());
			}
			// Visibility is set in both branches because rows are recycled. An isNew of 1 shows
			// the dot, and any other value hides it.
			if (data.get(position).getIsNew() == 1) {
				viewHolder.hongdian.setVisibility(View.VISIBLE);
			}else{
				viewHolder.hongdian.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Holds the views that show msgTime, append5, msgContent and the isNew dot, so getView looks
	 * them up once per inflated row.
	 */
	private class ViewHolder {
		public TextView xx_shijian;
		public TextView xx_title;
		public TextView xx_miaoshu;
		public TextView hongdian;
	}

	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("我的消息");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View view) {
			}

			@Override
			public void onBackButtonClick(View view) {
				// Back closes the screen with the left-in/right-out slide.
				finish();
				overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
	}
}
