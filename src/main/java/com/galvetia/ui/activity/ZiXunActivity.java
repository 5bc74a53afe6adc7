/*
 * Shows a searchable list of news items fetched from the server, and opens a tapped item in
 * ZiXunInfoActivity. onCreate sets up the list only when the network is connected. getData fills
 * the shared data list, and the adapter built on that same list is told to redraw. Typing in
 * filter_edit calls filterData, which hands the adapter either data itself or a new matching
 * subset, and clicks read the item back from the adapter so they match what is on screen. Items
 * labelled "活动" also send a GET request that nothing waits for before the detail page opens. While
 * resumed, the activity is registered on EventBus and reacts to open, close and intent events.
 */
package com.galvetia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.huodong.Status;
import com.galvetia.gson.huodong.Uers;
import com.galvetia.ui.R;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.AllAnimation;
import com.galvetia.ui.widget.ClearEditText;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunActivity extends BaseActivity {
    @ViewInject(R.id.lv_houseInfo)
    private ListView listView;
    private YangHuActionBar actionBar;
    private MyListAdapter adapter;
    /**
     * Every item received so far. getData appends to it, and it stays the adapter's list until a
     * non-empty filter swaps in a subset.
     */
    private List<Uers> data;
    private YangHuProgressDialog progressDialog;
    @ViewInject(R.id.filter_edit)
    private ClearEditText filter_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_list_xiangqing);
        ViewUtils.inject(this);
        initActionBar();
        progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
        data = new ArrayList<>();
        // Offline, no adapter, click listener or filter listener is attached. The list stays
        // empty, and only a toast and a back-only action bar listener are set up.
        if (CommonUtls.isNetworkConnected(ZiXunActivity.this)) {
            // getData only starts the request. It fills data, which is the same list instance
            // passed to the adapter below, and its callback calls notifyDataSetChanged on that
            // adapter.
            getData();
            adapter = new MyListAdapter(ZiXunActivity.this, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the adapter may be showing a filtered list, so take the clicked item from it
                    Uers item = (Uers) adapter.getItem(position);
                    String type = item.getLabel();
                    int infoId = item.getInfoId();
                    // Only items labelled "活动" report the view to the server, as a GET with type
                    // 2, the stored userId and the item's infoId. The navigation below does not
                    // wait for the reply, so the detail page opens whether or not the request
                    // succeeds.
                    if (type.equals("活动")) {
                        Map<String, String> param = new HashMap<>();
                        int userId = PreferencesUtils.getInt(getApplicationContext(), "userId");

                        param.put("type", String.valueOf(2));
                        param.put("userId", String.valueOf(userId));
                        param.put("infoId", String.valueOf(infoId));
                        new XutilsHelper(getApplicationContext()).doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/information/add", param), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == XutilsHelper.Constants.SUCCESS) {
                                    ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
                                    Gson gson = new Gson();
                                    String result = response.result;
                                    Status<Uers> huodong = gson.fromJson(result, new TypeToken<Status<Uers>>() {
                                    }.getType());
                                    // Any reply code other than "2011" is shown as a load error. A
                                    // successful reply changes nothing on screen.
                                    if (!huodong.getCode().equals("2011")) {
                                        UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
                                    }
                                } else {
                                    UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);
                                }
                            }
                        });
                    }
                    Intent intent = new Intent(getApplicationContext(), ZiXunInfoActivity.class);
                    Bundle bundle=new Bundle();
                    // The page URL goes in under both "name" and "url". The detail screen loads
                    // "name" into its WebView and uses "url" as the share target.
                    bundle.putString("name", item.getHtmlUrl());
                    bundle.putString("title", item.getMainTitle());
                    bundle.putString("img_url", item.getThumbnail());
                    bundle.putString("url", item.getHtmlUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ZiXunActivity.this.overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);

                }
            });
            filter_edit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                            // Filtering runs on each keystroke, deletions included, so clearing
                            // the box restores the full list.
                            filterData(charSequence.toString());
                        }
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {

                        }
                        public void afterTextChanged(Editable s) {

                        }
                    }
            );
        } else {
            // This listener is registered after the one from initActionBar and has an empty
            // setting handler, so the search toggle does nothing offline.
            actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
                @Override
                public void onBackButtonClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
                }

                @Override
                public void onSettingButtonClick(View v) {

                }
            });
            UIHelper.showShortToast(ZiXunActivity.this, R.string.no_neteork_msg);
        }


    }
    /**
     * Builds the list to show for filterStr and pushes it into the adapter. An empty or null
     * string hands back data itself, so later appends from getData stay visible. Otherwise a new
     * list keeps each item whose main title contains filterStr as a case-sensitive substring:
     * "abc" keeps "xabcx" but not "ABC". That list is a snapshot, so items loaded after filtering
     * appear only once the text changes again.
     */
    private void  filterData(String filterStr){
        List<Uers> filterDateList = new ArrayList<Uers>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = data;
        } else {
            filterDateList.clear();
            for (Uers user : data) {
                String name = user.getMainTitle();
                if (name.indexOf(filterStr) != -1) {
                    filterDateList.add(user);
                }
            }
        }
        adapter.updateListView(filterDateList);
    }

    /**
     * init the YangHuActionBar
     */

    private void initActionBar() {
        actionBar = getActionbar();
        actionBar.setTitle("最新资讯");
        actionBar.setTitleColor(Color.WHITE);
        actionBar.showBackButton(true);
        Drawable drawable = this.getResources().getDrawable(R.drawable.sousuo);
        actionBar.setSettingImage(drawable);
        actionBar.showBackButton(true);
        actionBar.showSetting(true);
        actionBar.setActionbarColor(Color.BLACK);

        setContentBackgroundColor(getResources().getColor(R.color.all_content_bg));
        actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
            @Override
            public void onSettingButtonClick(View v) {
                // Toggles the search box between GONE and VISIBLE. Hiding it leaves the typed text
                // and the current filter as they are.
                if (filter_edit.getVisibility() == View.GONE) {
                    filter_edit.setVisibility(View.VISIBLE);
                } else {
                    filter_edit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBackButtonClick(View v) {
                finish();
                overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
            }
        });
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with registering in onResume, so events are delivered only
        // while the activity is in the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {

        EventBus.getDefault().register(this);
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each posted MyEvent while the activity is
     * registered. Only events whose activity field is "activity" are handled. "close_activity" and
     * "open_activity" animate the whole content view, and "intent" starts the activity class
     * carried in the event's type with the forward slide transition. Other messages are ignored.
     */
    public void onEventMainThread(MyEvent ev) {
        String eventActivity = ev.getmActivity();
        if ("activity".equals(eventActivity)) {
            if ("close_activity".equals(ev.getMsg())) {
                getBaseContentView().startAnimation(AllAnimation.getCloseAnima(ZiXunActivity.this));

            } else if ("open_activity".equals(ev.getMsg())) {
                getBaseContentView().startAnimation(AllAnimation.getOpenAnima(ZiXunActivity.this));

            } else if ("intent".equals(ev.getMsg())) {

                Intent intent = new Intent(getApplicationContext(), (Class) ev.getType());
                startActivity(intent);
                ZiXunActivity.this.overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
            }
        }

    }

    private void getData() {
        progressDialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("infoType", "");
        new XutilsHelper(getApplicationContext()).doGet(CommonUtls.makeGetURL("http://203.0.113.10:8081/YhzxProject-di/information/type", param), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == XutilsHelper.Constants.SUCCESS) {
                    ResponseInfo<String> response = (ResponseInfo<String>) msg.obj;
                    Gson gson = new Gson();
                    String result = response.result;
                    Status<Uers> status = gson.fromJson(result, new TypeToken<Status<Uers>>() {
                    }.getType());
                    // Only code "2001" counts as success. Its information list is appended to data
                    // rather than replacing it, so a second call would add the same items again.
                    if (status.getCode().equals("2001")) {
                        List<Uers> informationList = status.getResult().getInformationlist();
                        data.addAll(informationList);
                        adapter.notifyDataSetChanged();
                    } else {
                        UIHelper.showShortToast(getApplicationContext(), R.string.error_load);
                    }
                } else {
                    UIHelper.showShortToast(getApplicationContext(), R.string.error_load_timeout);
                }
                // Runs after every outcome (success, error code or request failure), so the dialog
                // shown at the start of getData is dismissed in each case.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Adapter over whatever list it was last given. That is first the activity's data list, and
     * later the lists that filterData passes through updateListView.
     */
    public class MyListAdapter extends BaseAdapter {
        private List<Uers> list = null;

        private Context mContext;

        public MyListAdapter(Context mContext, List<Uers> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public void updateListView(List<Uers> list) {
            this.list = list;
            notifyDataSetChanged();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id refers to a different item once the filter
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Each row view is inflated once, and its child views are cached in a ViewHolder on
            // the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_list_houseinfo, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image4);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
                holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title3);
                holder.tv_huodong = (TextView) convertView.findViewById(R.id.tv_huodong);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_miaoshu.setText(list.get(position).getMainTitle());
            holder.tv_shijian.setText((list.get(position).getPublishTime()));
            holder.tv_title.setText(list.get(position).getBuildName());

            // Both branches set the label text and the background, because a recycled row would
            // otherwise keep the background of the item it showed before.
            if (list.get(position).getLabel().equals("动态")) {
                holder.tv_huodong.setText(list.get(position).getLabel());
                holder.tv_huodong.setBackgroundResource(R.drawable.beijing);
            } else {
                holder.tv_huodong.setText(list.get(position).getLabel());
                holder.tv_huodong.setBackgroundResource(R.drawable.unbeijing);
            }

            // default_img is passed for both image options and is shown in place of the thumbnail
            // when no thumbnail image is displayed.
            YangHuApplication.getImageLoader().displayImage(list.get(position).getThumbnail(), holder.image, YangHuApplication.getDisplayImageOptions(R.drawable.default_img, R.drawable.default_img));
            return convertView;
        }

        class ViewHolder {
            public ImageView image;
            public TextView tv_miaoshu;
            public TextView tv_shijian;
            public TextView tv_title;
            public TextView tv_huodong;

        }

    }

}
