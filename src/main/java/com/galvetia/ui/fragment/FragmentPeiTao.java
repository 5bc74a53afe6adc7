/*
 * Shows a grid of facility cards taken from MainActivity and runs a two-phase selection animation
 * on them. A click stores the facility's id and title in fields, puts a parameter map on
 * YangHuApplication, records the row in selectId and refreshes the grid, so getView starts the
 * animations. When the rise animation on the chosen card ends, it posts an OPEN_ACTIVITY event
 * carrying the facility id and sets isOpen. A later click plays the reverse pair, and its end
 * clears isOpen and selectId. loadMsg fetches the list from the server, replaces mList and
 * refreshes the grid.
 */
package com.galvetia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.utils.Log;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.entiy.BaseEntiy;
import com.galvetia.gson.entiy.BaseResult;
import com.galvetia.gson.main.MainPeiTao;
import com.galvetia.ui.R;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.RoundCornerImageView;
import com.galvetia.utils.StringUtils;
import com.galvetia.utils.UIHelper;
import com.galvetia.utils.ViewHolder;
import com.galvetia.utils.XutilsHelper;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配套列表
 */
@SuppressLint("NewApi") public class FragmentPeiTao extends Fragment {

	/**
	 * Backing list for the adapter; it is first taken from MainActivity in onCreateView and
	 * replaced by loadMsg after a successful response.
	 */
	private List<MainPeiTao> mList;
	private MyGridAdapter mGridAdapter;
	@ViewInject(R.id.liebiao_gridView)
	private GridView mGridView;
	/**
	 * Position of the clicked card, or -1 when no selection animation is in play; getView tests it
	 * to choose between binding data and animating.
	 */
	private int selectId = -1;
	/**
	 * Becomes true once the rise animation on the selected card has finished; it decides whether
	 * the next refresh plays the opening or the closing pair of animations.
	 */
	private boolean isOpen;
	/**
	 * The four animations are loaded once in initAnima and shared by every row; each keeps its end
	 * state because fillAfter is set.
	 */
	private Animation downAnimation;
	private Animation upAnimation;
	private Animation downToUp;
	private Animation upToDown;
	/**
	 * Id of the last clicked facility, read later by the rise animation's end listener when it
	 * posts the open event.
	 */
	private String facilityId;
	private String title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_liebiao, container,
				false);
		// Injection must run first so that mGridView is set before the adapter is attached below.
		ViewUtils.inject(this, view);
		mList = MainActivity.getPeiTao();
		Log.i("Cat", "size:" + mList.size());
		
		// Animations are loaded before the adapter exists, because any refresh made while a
		// selection is set starts them.
		initAnima();
		mGridAdapter = new MyGridAdapter(getActivity());
		mGridView.setAdapter(mGridAdapter);
		// A transparent selector means the grid draws no highlight of its own, so the selection
		// shows only through the animations.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These are kept in fields rather than locals because the animation listener reads
				// facilityId after this callback has returned.
				facilityId = mList.get(position).getFacilityId();
				title = mList.get(position).getTitle();
				// 设置标题Title

				Map<String, String> param = new HashMap<String, String>();
				param.put("bundleId", title);
				// An empty facility URL is replaced by a fixed fallback page, so the map always
				// has a url entry.
				if(StringUtils.isEmpty(mList.get(position).getFacilityUrl())){
					param.put("url", "http://eqxiu.com/s/at1APvBq");
				}else{
					param.put("url",mList.get(position).getFacilityUrl());
				}
				// Every map built here carries type 102, together with the card image and the
				// coordinates below.
				param.put("type", "102");
				param.put("img", mList.get(position).getFacilityCard());
				// 存储经度和纬度
				String longitude = mList.get(position).getLongitude();
				String latitude = mList.get(position).getLatitude();
				param.put("longitude", longitude);
				param.put("latitude", latitude);
				// The map is stored on the application object; nothing in this fragment reads it
				// back.
				YangHuApplication.setParam(param);
				// Recording the row and then refreshing makes the grid call getView again, and
				// that is what starts the animations; changeAnima alone changes nothing on screen.
				mGridAdapter.changeAnima(position);
				mGridAdapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Refreshes the grid so that getView runs again with the current selectId and isOpen and
	 * replays the matching animations.
	 */
	public void close() {
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Adapter over mList that reads the fragment's selectId and isOpen directly, so what it
	 * returns depends on that outer state as well as on the position.
	 */
	public class MyGridAdapter extends BaseAdapter {
		private Activity context;

		public MyGridAdapter(Activity context) {
			this.context = context;
		}

		/**
		 * Only records the position; the caller must notify the adapter before any animation
		 * starts.
		 */
		public void changeAnima(int position) {
			selectId = position;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of an exception.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return mList != null ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_main_liebiao, null);
			}
			RoundCornerImageView img = ViewHolder.get(convertView,
					R.id.liebiao_smallcard);
			TextView text = ViewHolder.get(convertView, R.id.liebiao_smalltittle);
			// While a selection is set, rows are only animated and not rebound, so each keeps the
			// image and title it last showed.
			if (selectId != -1) {
				// Example: with selectId 2 and isOpen false, row 2 plays scale-up and every other
				// row plays scale-down; once isOpen is true, a refresh plays uptodown on row 2 and
				// downtoup on the rest.
				if (isOpen) {
					if (selectId == position) {
						convertView.startAnimation(upToDown);
					} else {
						convertView.startAnimation(downToUp);
					}
				} else {
					if (selectId == position) {
						convertView.startAnimation(upAnimation);
					} else {
						convertView.startAnimation(downAnimation);
					}
				}
			} else {
				// With no selection the row is bound normally; a missing card URL falls back to
				// the default image, and a missing title falls back to the text "unknow".
				if (mList.get(position).getFacilityCard() != null) {
					YangHuApplication.getImageLoader().displayImage(
							mList.get(position).getFacilityCard().trim(), img,
							YangHuApplication.getDisplayImageOptions(
									R.drawable.default_img,
									R.drawable.default_img));
				} else {
					img.setImageResource(R.drawable.default_img);
				}
				if (mList.get(position).getTitle() != null) {
					text.setText(mList.get(position).getTitle());
				} else {
					text.setText("unknow");
				}
			}

			return convertView;
		}

	}

	/**
	 * Posts buildingBasicId 1 with a null facility type and parses the reply as a BaseResult of
	 * MainPeiTao.
	 */
	private void loadMsg() {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("buildingBasicId", "1"));
		param.add(new BasicNameValuePair("facilityType", null));

		new XutilsHelper(getActivity());

		XutilsHelper.doPost("http://203.0.113.10:8081/YhzxProject-di/facility/facilityInfo",
				param, new Handler() {
					@SuppressWarnings("unchecked")
					public void handleMessage(Message msg) {
						// Only code 1001 counts as success; any other code, or a failed request,
						// shows an error toast.
						if (msg.what == XutilsHelper.Constants.SUCCESS) {
							Gson gson = new Gson();
							String result = (String) msg.obj;
							Log.i("peitao", result);
							BaseResult<MainPeiTao> status = gson.fromJson(
									result,
									new TypeToken<BaseResult<MainPeiTao>>() {
									}.getType());
							if (status.getCode().equals("1001")) {
								BaseEntiy<MainPeiTao> entiy = status
										.getResult();
								
								mList = entiy.getManager();
								mList.addAll(entiy.getManager());
								mList.addAll(entiy.getManager());
								mList.addAll(entiy.getManager());
								mGridAdapter.notifyDataSetChanged();
							} else {
								UIHelper.showShortToast(
										FragmentPeiTao.this.getActivity(),
										R.string.error_load);
							}

						} else {

							UIHelper.showShortToast(
									FragmentPeiTao.this.getActivity(),
									R.string.error_load_timeout);
						}
					}
				});

	}

	/**
	 * Loads the four scale animations; only the rise and the closing rise get listeners, because
	 * their ends change the selection state.
	 */
	public void initAnima() {
		upAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.liebiao_scale_up);
		downAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.liebiao_scale_down);
		upToDown = AnimationUtils.loadAnimation(getActivity(),
				R.anim.liebiao_scale_uptodown);
		downToUp = AnimationUtils.loadAnimation(getActivity(),
				R.anim.liebiao_scale_downtoup);
		upAnimation.setFillAfter(true);
		downAnimation.setFillAfter(true);
		upToDown.setFillAfter(true);
		downToUp.setFillAfter(true);
		upAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The facility id travels in the event's type slot; MserServes ignores this
				// message, since it reacts only to the service messages.
				EventBus.getDefault().post(
						new MyEvent(null, facilityId, MyEvent.ACTIVITY,
								MyEvent.OPEN_ACTIVITY));
				isOpen = true;
			}
		});
		upToDown.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Resetting selectId to -1 sends getView back to normal binding on the next
				// refresh.
				isOpen = false;
				selectId = -1;
			}
		});
	}

}
