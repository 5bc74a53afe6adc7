/*
 * Shows the entries from MainActivity.getKaPian() as a paged card carousel with a rotating
 * transition and a row of page indicators. The indicators are drawn in groups of five:
 * onCreateView draws the first group and onPageSelected redraws the group holding the new page,
 * marking that page with its 1-based number. Each card page gets two images and four buttons;
 * entries of type "102" send every button to YangHuInfo, while other entries route the buttons to
 * a map, two detail views and a login-gated screen. Button clicks pass data through
 * YangHuApplication.setParam, while a tap on the card itself stores params and posts an
 * "open_activity" event on EventBus.
 */
package com.galvetia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.db.entiy.LocalUser;
import com.galvetia.gson.main.MainKaPian;
import com.galvetia.ui.R;
import com.galvetia.ui.activity.JingJiRenActivity;
import com.galvetia.ui.activity.LoginActivity;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.activity.MapViewActivity;
import com.galvetia.ui.activity.XiangQing2Activity;
import com.galvetia.ui.activity.YangHuInfo;
import com.galvetia.ui.animation.RotateTransformer;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.DrawableCenterTextView;
import com.galvetia.ui.widget.PageView;
import com.galvetia.ui.widget.RoundCornerImageView;
import com.galvetia.ui.widget.ViewPagerScroller;
import com.galvetia.utils.PreferencesUtils;
import com.galvetia.utils.UIHelper;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FragmentKaPai extends Fragment

{
	@ViewInject(R.id.main_page)
	private PageView main_page;

	private ViewPagerAdapter vAdapter;
	/**
	 * Entries shared by the fragment and the adapter; list indexes serve as page positions, and
	 * click handlers read the list at click time.
	 */
	private List<MainKaPian> mList;
	/**
	 * Container of the indicator row that initImgs rebuilds.
	 */
	@ViewInject(R.id.viewGroup)
	private LinearLayout viewGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_kapai, container,
				false);
		// Injection must come first because initViewPager and initImgs use the injected main_page
		// and viewGroup.
		ViewUtils.inject(this, view);
		// mList is assigned before initViewPager because the adapter reads it for its page count
		// and page contents.
		mList = MainActivity.getKaPian();
		initViewPager();

		// First indicator group covers pages 0 to 4 at most, with page 0 selected; with 3 entries
		// it shows 3 indicators, and with none it adds nothing.
		if (mList.size() > 5) {
			initImgs(0, 5, 0);
		} else {
			initImgs(0, mList.size(), 0);
		}
		return view;

	}

	/**
	 * Rebuilds the indicator row for pages starIndex up to endIndex (exclusive); the page equal to
	 * index is drawn as a text bubble with its 1-based number, and each other page as a plain dot
	 * image. If index falls outside the range, every slot is a dot.
	 */
	private void initImgs(int starIndex, int endIndex, int index) {
		// Clears the previous group so indicators do not pile up across page changes.
		viewGroup.removeAllViews();
		for (int i = starIndex; i < endIndex; i++) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, 10 on the left and right of every indicator.
			params.setMargins(10, 0, 10, 0);
			if (index == i) {
				TextView tv = new TextView(getActivity());
				tv.setText(String.valueOf(i + 1));
				tv.setBackground(getResources().getDrawable(
						R.drawable.page_selected));
				tv.setTextSize(8);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER);
				tv.setLayoutParams(params);
				viewGroup.addView(tv);
			} else {
				ImageView iv = new ImageView(getActivity());
				iv.setBackground(getResources().getDrawable(
						R.drawable.page_noselect));
				iv.setLayoutParams(params);
				viewGroup.addView(iv);
			}
		}
	}

	private void initViewPager() {
		// Drops any existing child pages before the new adapter is attached.
		main_page.removeAllViews();
		vAdapter = new ViewPagerAdapter(getActivity());
		main_page.setAdapter(vAdapter);
		// true makes the pager draw pages from last to first while the transformer scales and
		// rotates them.
		main_page.setPageTransformer(true, new RotateTransformer());
		ViewPagerScroller scroller = new ViewPagerScroller(getActivity());
		scroller.setScrollDuration(1000);
		scroller.initViewPagerScroll(main_page);
		main_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Group start, e.g. position 7 gives 5. With 8 items the dots cover 5..7 and page 7
				// reads "8".
				int starIndex = position - position % 5;
				// Clamps the last group to the list size so initImgs never creates indicators for
				// pages that do not exist.
				if (starIndex + 5 > mList.size()) {
					initImgs(starIndex, mList.size(), position);
				} else {
					initImgs(starIndex, starIndex + 5, position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Builds one fresh card view per page without recycling; instantiateItem returns the view
	 * itself as the page key, which isViewFromObject compares and destroyItem removes.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private Context context;
		/**
		 * Overwritten by every instantiateItem call, so they refer only to the most recently built
		 * page; the click handlers capture position and read mList rather than using these fields.
		 */
		private DrawableCenterTextView tv_zb, tv_hx, tv_ybj, tv_jjr;
		private RoundCornerImageView item_kapai_iv_tt;
		private ImageView item_kapai_iv_bb;

		ViewPagerAdapter(Context mContext) {
			context = mContext;
		}

		@Override
		public int getCount() {
			// A null list yields no pages.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent; the view is attached to container only at the end of this
			// method.
			ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.item_main_kapai, null);
			item_kapai_iv_tt = (RoundCornerImageView) view
					.findViewById(R.id.item_kapai_iv_tt);
			item_kapai_iv_bb = (ImageView) view
					.findViewById(R.id.item_kapai_iv_bb);
			tv_zb = (DrawableCenterTextView) view.findViewById(R.id.tv_zb);
			tv_hx = (DrawableCenterTextView) view.findViewById(R.id.tv_hx);
			tv_ybj = (DrawableCenterTextView) view.findViewById(R.id.tv_ybj);
			tv_jjr = (DrawableCenterTextView) view.findViewById(R.id.tv_jjr);
			// Type "102" entries replace the four buttons' top icons and labels and give them one
			// shared action; other types keep the layout's buttons and give each its own action.
			if (mList.get(position).getType().equals("102")) {
				Drawable drawable_st = getResources().getDrawable(
						R.drawable.yanghu_card_shengtai);
				Drawable drawable_jj = getResources().getDrawable(
						R.drawable.yanghu_card_shangquan);
				Drawable drawable_jt = getResources().getDrawable(
						R.drawable.yanghu_card_jiaotong);
				Drawable drawable_pt = getResources().getDrawable(
						R.drawable.yh_pt_img);
				// setCompoundDrawables draws nothing for a drawable without bounds, so each icon
				// is sized to its minimum width and height first.
				drawable_st.setBounds(0, 0, drawable_st.getMinimumWidth(),
						drawable_st.getMinimumHeight());
				drawable_jj.setBounds(0, 0, drawable_jj.getMinimumWidth(),
						drawable_jj.getMinimumHeight());
				drawable_jt.setBounds(0, 0, drawable_jt.getMinimumWidth(),
						drawable_jt.getMinimumHeight());
				drawable_pt.setBounds(0, 0, drawable_pt.getMinimumWidth(),
						drawable_pt.getMinimumHeight());
				// Icons go in the top slot, above each label.
				tv_zb.setCompoundDrawables(null, drawable_st, null, null);
				tv_hx.setCompoundDrawables(null, drawable_jj, null, null);
				tv_ybj.setCompoundDrawables(null, drawable_jt, null, null);
				tv_jjr.setCompoundDrawables(null, drawable_pt, null, null);
				tv_zb.setText("生态");
				tv_hx.setText("经济");
				tv_ybj.setText("交通");
				tv_jjr.setText("配套");
				// One listener for all four buttons: it stores the entry's basic name as bundleId,
				// its append5 value as url (or a fixed fallback address when that is null) and
				// type "102", then opens YangHuInfo.
				View.OnClickListener clickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Map<String, String> param = new HashMap<String, String>();
						String name = mList.get(position).getBasicName();
						param.put("bundleId", name);
						if (mList.get(position).getAppend5() == null) {
							param.put("url", "http://eqxiu.com/s/at1APvBq");
						} else {
							param.put("url", mList.get(position).getAppend5());
						}
						param.put("type", "102");
						// Parameters travel through the application object, not through the
						// intent.
						YangHuApplication.setParam(param);
						Intent intent = new Intent(getActivity(),
								YangHuInfo.class);
						startActivity(intent);
						// The slide transition must follow startActivity directly to replace the
						// default animation.
						getActivity().overridePendingTransition(
								R.anim.son_right_in, R.anim.son_left_out);
					}
				};
				tv_zb.setOnClickListener(clickListener);
				tv_hx.setOnClickListener(clickListener);
				tv_ybj.setOnClickListener(clickListener);
				tv_jjr.setOnClickListener(clickListener);
			} else {
				// Opens the map screen with the entry's longitude and latitude strings, stored as
				// given even when null.
				tv_zb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Map<String, String> param = new HashMap<String, String>();
						String longitude = mList.get(position).getLongitude();
						String latitude = mList.get(position).getLatitude();
						param.put("longitude", longitude);
						param.put("latitude", latitude);
						YangHuApplication.setParam(param);
						Intent intent = new Intent(getActivity(),
								MapViewActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.son_right_in, R.anim.son_left_out);
					}
				});
				tv_jjr.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Without the isLogin flag, the user is told to log in and sent to
						// LoginActivity; nothing else happens on this click.
						if (!PreferencesUtils.getBoolean(getActivity(),
								"isLogin")) {
							UIHelper.showShortToast(getActivity(), "请登录");
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.son_right_in, R.anim.son_left_out);

						} else {
							// Looks up the local user record whose userId matches the stored
							// preference.
							DbUtils db = DbUtils.create(getActivity());
							int userId = PreferencesUtils.getInt(
									getActivity(), "userId");
							try {
								LocalUser userMy = db
										.findFirst(Selector
												.from(LocalUser.class)
												.where("userId", "=", userId));
								// With no matching record, the click does nothing.
								if (userMy != null) {
									// Only status "6" or "7" opens JingJiRenActivity; calling
									// equals on the literals also treats a null status as not
									// allowed.
									if ("6".equals(userMy.getStatus())
											|| "7".equals(userMy.getStatus())) {
										Intent intent = new Intent(
												getActivity(),
												JingJiRenActivity.class);
										startActivity(intent);
										getActivity()
												.overridePendingTransition(
														R.anim.son_right_in,
														R.anim.son_left_out);
									} else {
										UIHelper.showShortToast(getActivity(),
												"请先通过实名认证");
									}
								}
							} catch (DbException e) {
								// A database error is only printed; the user sees no message.
								e.printStackTrace();
							}
						}
					}
				});
				tv_hx.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// This button and tv_ybj open the same detail screen with the building id
						// and differ only in the type passed: "12" here, "13" there.
						String buildId = mList.get(position)
								.getBuildingBasicId();
						Intent intent = new Intent(getActivity(),
								XiangQing2Activity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("buildId", buildId);
						bundle.putSerializable("type", "12");
						intent.putExtras(bundle);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.son_right_in, R.anim.son_left_out);
					}
				});
				tv_ybj.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String buildId = mList.get(position)
								.getBuildingBasicId();
						Intent intent = new Intent(getActivity(),
								XiangQing2Activity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("buildId", buildId);
						bundle.putSerializable("type", "13");
						intent.putExtras(bundle);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.son_right_in, R.anim.son_left_out);
					}
				});
			}

			// Images load only when a URL is present, with surrounding whitespace trimmed, and
			// default_img is passed for both display options; a null URL leaves the layout's
			// image.
			if (mList.get(position).getBigCard() != null) {
				YangHuApplication.getImageLoader().displayImage(
						mList.get(position).getBigCard().trim(),
						item_kapai_iv_tt,
						YangHuApplication.getDisplayImageOptions(
								R.drawable.default_img,
								R.drawable.default_img));
			}
			if (mList.get(position).getNameImage() != null) {
				YangHuApplication.getImageLoader().displayImage(
						mList.get(position).getNameImage().trim(),
						item_kapai_iv_bb,
						YangHuApplication.getDisplayImageOptions(
								R.drawable.default_img,
								R.drawable.default_img));
			}
			// The page root's id is set to its position.
			view.setId(position);
			// Tapping the card stores params as the buttons do, adding the big card image for type
			// "102" and, for other types, the building id, type "1" and coordinates; it then posts
			// an "open_activity" event instead of starting an activity here.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Map<String, String> param = new HashMap<String, String>();
					if (mList.get(position).getType().equals("102")) {
						String name = mList.get(position).getBasicName();

						param.put("bundleId", name);
						if (mList.get(position).getAppend5() == null) {
							param.put("url", "http://eqxiu.com/s/at1APvBq");
						} else {
							param.put("url", mList.get(position).getAppend5());
						}

						param.put("img", mList.get(position).getBigCard());
						param.put("type", "102");
					} else {
						String id = mList.get(position).getBuildingBasicId();
						param.put("bundleId", id);
						param.put("type", "1");
						String longitude = mList.get(position).getLongitude();
						String latitude = mList.get(position).getLatitude();
						param.put("longitude", longitude);
						param.put("latitude", latitude);
					}
					YangHuApplication.setParam(param);
					EventBus.getDefault().post(
							new MyEvent(null, null, "activity", "open_activity"));
				}
			});
			// The adapter itself must add the page to container; the returned view is the key
			// later given to isViewFromObject and destroyItem.
			container.addView(view);
			return view;
		}
	}
}
