/*
 * Shows a building's photos, fetched by buildId, in one swipeable pager and keeps five category
 * tabs in step with it. loadData posts the id and parses the JSON reply into a HousePicture.
 * showViewPager then appends one image view per picture, category by category, to viewList, a list
 * shared by the activity and MyPagerAdapet. Each category's page count is kept in a size field,
 * and sums of those sizes give where each category starts in the pager. Tab taps, page swipes and
 * the optional type extra all use those offsets to move the pager or recolor the tabs.
 */
package com.galvetia.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.ActionConfig;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.huosePicture.HousePicture;
import com.galvetia.gson.huosePicture.Picture;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.MyImageView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.ui.widget.YangHuProgressDialog;
import com.galvetia.utils.CommonUtls;
import com.galvetia.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiangQing2Activity extends BaseActivity implements View.OnClickListener{

	private YangHuActionBar actionBar;
	
	private MyPagerAdapet adapter;
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	
	@ViewInject(R.id.xiaoguo)
	private TextView xiaoguo;
	@ViewInject(R.id.shijing)
	private TextView shijing;
	@ViewInject(R.id.yangban)
	private TextView yangban;
	@ViewInject(R.id.huxing)
	private TextView huxing;
	@ViewInject(R.id.guihua)
	private TextView guihua;
	
	/**
	 * Set once a tab gets the initial highlight in onSuccess, so only the first category with a
	 * non-null list is highlighted, even if that list is empty.
	 */
	private boolean isSelect;
	
	/**
	 * Pages in pager order. It is the same list object the adapter holds, so views appended here
	 * show up once notifyDataSetChanged runs.
	 */
	private ArrayList<View> viewList;
	private List<Picture> xiaoguoList,shijingList,yangbanList,huxingList,guihuaList;
	
	private HousePicture data;
	/**
	 * The five sizes stay 0 for a null list, so offset sums skip that category. For example, with
	 * xg_size 3 and sj_size 2, yangban starts at page 5.
	 */
	private int xg_size;
	private int sj_size;
	private int yb_size;
	private int hx_size;
	private int gh_size;
	
	/**
	 * Read from the intent. After loading, "12" opens on the huxing pages and "13" opens on the
	 * yangban pages.
	 */
	private String type;
	
	private YangHuProgressDialog progressDialog;
	/**
	 * Stays null when the extra is missing. It is the only parameter of the photo request.
	 */
	private String buildId;
	private void initActionBar(){
		actionBar = getActionbar();
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		setContentBackgroundColor(Color.BLACK);
		actionBar.setActionbarColor(Color.BLACK);
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
			
			@Override
			public void onSettingButtonClick(View paramView) {
				
			}
			
			@Override
			public void onBackButtonClick(View paramView) {
				// The finish call comes first, then overridePendingTransition swaps in the exit
				// animation. The same pair is used in onCreate when there is no network.
				XiangQing2Activity.this.finish();
				XiangQing2Activity.this.overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_page_xiangqing);
		
		// Fills the @ViewInject fields from the layout set just above, so it must follow
		// setContentLayout and come before any tab or the pager is used.
		ViewUtils.inject(this);
		
		Serializable buildIdExtra = getIntent().getSerializableExtra("buildId");
		
		Serializable typeExtra = getIntent().getSerializableExtra("type");
		if (buildIdExtra!= null) {
			buildId = (String) buildIdExtra;
		}
		// Cast without a null check. A null type skips the type handling in onSuccess.
		type = (String) typeExtra;
		
		
		initActionBar();
		 
		progressDialog = YangHuProgressDialog.createIStarProgressDialog(this);
		// With a connection, loadData shows the dialog and starts the request. Without one, the
		// activity finishes with the same exit animation as the back button.
		if(CommonUtls.isNetworkConnected(this)) {
			loadData();
		} else {
			UIHelper.showShortToast(this, R.string.no_neteork_msg);
			finish();
			overridePendingTransition(R.anim.son_left_in, R.anim.son_right_out);
		}
		
		viewList = new ArrayList<View>();
		
		xiaoguo.setOnClickListener(this);
		shijing.setOnClickListener(this);
		yangban.setOnClickListener(this);
		huxing.setOnClickListener(this);
		guihua.setOnClickListener(this);
		
		// The adapter gets the list reference, not a copy of its contents, so pages added after
		// the response arrive through this same list.
		adapter = new MyPagerAdapet(viewList);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The title shows a 1-based page out of the total. Page index 4 of 10 reads
				// "5/10".
				actionBar.setTitle((position+1)+"/"+viewList.size());
				// Branches are tried in tab order and the first match wins. A tab is highlighted
				// only at some pages: the last page of xiaoguo, or the first or last page of
				// shijing, yangban or huxing, or the first page of guihua. Pages in between leave
				// the colors as they were. With sizes 3, 2, 0, 4, 1: index 2 gives xiaoguo, 3 or 4
				// give shijing, yangban is skipped, 5 or 8 give huxing, and 9 gives guihua.
				if (xg_size != 0 && position == xg_size-1) {
					xiaoguo.setTextColor(Color.parseColor("#ff5a00"));
					shijing.setTextColor(Color.parseColor("#a2a2a2"));
					yangban.setTextColor(Color.parseColor("#a2a2a2"));
					huxing.setTextColor(Color.parseColor("#a2a2a2"));
					guihua.setTextColor(Color.parseColor("#a2a2a2"));
				} else if(sj_size != 0 && 
						(position == xg_size || position == xg_size+sj_size-1)) {
					xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
					shijing.setTextColor(Color.parseColor("#ff5a00"));
					yangban.setTextColor(Color.parseColor("#a2a2a2"));
					huxing.setTextColor(Color.parseColor("#a2a2a2"));
					guihua.setTextColor(Color.parseColor("#a2a2a2"));
				}  else if(yb_size != 0 
						&& (position == xg_size+sj_size || position == xg_size+sj_size+yb_size-1)) {
					xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
					shijing.setTextColor(Color.parseColor("#a2a2a2"));
					yangban.setTextColor(Color.parseColor("#ff5a00"));
					huxing.setTextColor(Color.parseColor("#a2a2a2"));
					guihua.setTextColor(Color.parseColor("#a2a2a2"));
				}  else if (hx_size != 0 
						&& (position == xg_size+sj_size+yb_size || position == xg_size+sj_size+yb_size+hx_size-1)) {
					xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
					shijing.setTextColor(Color.parseColor("#a2a2a2"));
					yangban.setTextColor(Color.parseColor("#a2a2a2"));
					huxing.setTextColor(Color.parseColor("#ff5a00"));
					guihua.setTextColor(Color.parseColor("#a2a2a2"));
				} else if(gh_size != 0
						&& position == xg_size+sj_size+yb_size+hx_size) {
					xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
					shijing.setTextColor(Color.parseColor("#a2a2a2"));
					yangban.setTextColor(Color.parseColor("#a2a2a2"));
					huxing.setTextColor(Color.parseColor("#a2a2a2"));
					guihua.setTextColor(Color.parseColor("#ff5a00"));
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
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Each tab jumps to the first page of its category, but only when its list holds pictures.
		// Otherwise the pager and the colors stay unchanged.
		case R.id.xiaoguo:
			if (xiaoguoList != null && xiaoguoList.size() != 0) {
				viewPager.setCurrentItem(0);
				xiaoguo.setTextColor(Color.parseColor("#ff5a00"));
				shijing.setTextColor(Color.parseColor("#a2a2a2"));
				yangban.setTextColor(Color.parseColor("#a2a2a2"));
				huxing.setTextColor(Color.parseColor("#a2a2a2"));
				guihua.setTextColor(Color.parseColor("#a2a2a2"));
				yangban.setTextColor(Color.parseColor("#a2a2a2"));
			}
			break;
		case R.id.shijing:
			if (shijingList != null && shijingList.size() != 0) {
				// A category's start index is the sum of the sizes of the categories before it, as
				// in the page order built in onSuccess.
				viewPager.setCurrentItem(xg_size);
				xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
				shijing.setTextColor(Color.parseColor("#ff5a00"));
				yangban.setTextColor(Color.parseColor("#a2a2a2"));
				huxing.setTextColor(Color.parseColor("#a2a2a2"));
				guihua.setTextColor(Color.parseColor("#a2a2a2"));
			}
			break;
		case R.id.yangban:
			if (yangbanList != null && yangbanList.size() != 0) {
				viewPager.setCurrentItem(xg_size+sj_size);
				xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
				shijing.setTextColor(Color.parseColor("#a2a2a2"));
				yangban.setTextColor(Color.parseColor("#ff5a00"));
				huxing.setTextColor(Color.parseColor("#a2a2a2"));
				guihua.setTextColor(Color.parseColor("#a2a2a2"));
			}
			break;
		case R.id.huxing:
			if (huxingList != null && huxingList.size() != 0) {
				viewPager.setCurrentItem(xg_size+sj_size+yb_size);
				xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
				shijing.setTextColor(Color.parseColor("#a2a2a2"));
				yangban.setTextColor(Color.parseColor("#a2a2a2"));
				huxing.setTextColor(Color.parseColor("#ff5a00"));
				guihua.setTextColor(Color.parseColor("#a2a2a2"));
			}
			break;
		case R.id.guihua:
			if (guihuaList != null && guihuaList.size() != 0) {
				viewPager.setCurrentItem(xg_size+sj_size+yb_size+hx_size);
				xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
				shijing.setTextColor(Color.parseColor("#a2a2a2"));
				yangban.setTextColor(Color.parseColor("#a2a2a2"));
				huxing.setTextColor(Color.parseColor("#a2a2a2"));
				guihua.setTextColor(Color.parseColor("#ff5a00"));
			}
			break;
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
	
	/**
	 * Serves the prebuilt image views straight from the shared list. Each page object is the view
	 * itself.
	 */
	public class MyPagerAdapet extends PagerAdapter{

		private List<View> viewList;
		
		public MyPagerAdapet(List<View> viewList) {
			this.viewList = viewList;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// PagerAdapter's default is POSITION_UNCHANGED. So notifyDataSetChanged keeps the
			// existing pages and only the count grows.
			return super.getItemPosition(object);
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// This matches because instantiateItem returns the view itself as the page key.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container. It stays in the list, so
			// instantiateItem can add it again when the user swipes back.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}
	
	private void loadData() {
		// The dialog stays up until one of the two callbacks dismisses it.
		progressDialog.show();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("buildId", buildId);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, ActionConfig.url("http://203.0.113.1:8081/YhzxProject-di/building/showPhotoes"), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				// Clearing the tab listeners makes the tabs do nothing after a failed load, since
				// there are no pages to jump to.
				xiaoguo.setOnClickListener(null);
				shijing.setOnClickListener(null);
				yangban.setOnClickListener(null);
				huxing.setOnClickListener(null);
				guihua.setOnClickListener(null);
				UIHelper.showShortToast(XiangQing2Activity.this, R.string.no_neteork_msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				String result = responseInfo.result;
				Gson gson = new Gson();
				data = gson.fromJson(result, HousePicture.class);
				// Only a response code of 3001 leads to building pages. Any other code shows the
				// message from the result as a toast.
				if(data.getCode() == 3001) {
					
					// All five lists come from the first entry of the photoes list. Any further
					// entries are not read.
					xiaoguoList = data.getResult().getPhotoes().get(0).getRenderList();
					shijingList = data.getResult().getPhotoes().get(0).getRealityList();
					yangbanList = data.getResult().getPhotoes().get(0).getTempletList();
					huxingList = data.getResult().getPhotoes().get(0).getDwellList();
					guihuaList = data.getResult().getPhotoes().get(0).getPlanList();
					
					// Each non-null list records its size for the offset sums and may take the
					// initial highlight, checked in tab order.
					if (xiaoguoList != null) {
						xg_size = xiaoguoList.size();
						if (!isSelect) {
							xiaoguo.setTextColor(Color.parseColor("#ff5a00"));
							isSelect = true;
						}
					}
					if (shijingList != null) {
						sj_size = shijingList.size();
						if (!isSelect) {
							shijing.setTextColor(Color.parseColor("#ff5a00"));
							isSelect = true;
						}
					}
					if (yangbanList != null) {
						yb_size = yangbanList.size();
						if (!isSelect) {
							yangban.setTextColor(Color.parseColor("#ff5a00"));
							isSelect = true;
						}
					}
					if (huxingList != null) {
						hx_size = huxingList.size();
						if (!isSelect) {
							huxing.setTextColor(Color.parseColor("#ff5a00"));
							isSelect = true;
						}
					}
					
					if (guihuaList != null) {
						gh_size = guihuaList.size();
						if (!isSelect) {
							guihua.setTextColor(Color.parseColor("#ff5a00"));
							isSelect = true;
						}
					}
					// Pages follow the tab order, so each tab starts at the sum of the sizes before it
					showViewPager(xiaoguoList);
					showViewPager(shijingList);
					showViewPager(yangbanList);
					showViewPager(huxingList);
					showViewPager(guihuaList);
					// Runs once, after all five categories are appended, so the pager picks up the
					// full page count in a single change.
					adapter.notifyDataSetChanged();
					if (type != null) {
						// The two type values are checked separately. Each one jumps only if its
						// target list has pictures, and it overrides the initial highlight set
						// above.
						if (type.equals("12") && huxingList != null && huxingList.size() != 0) {
							viewPager.setCurrentItem(xg_size+sj_size+yb_size);
							xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
							shijing.setTextColor(Color.parseColor("#a2a2a2"));
							yangban.setTextColor(Color.parseColor("#a2a2a2"));
							huxing.setTextColor(Color.parseColor("#ff5a00"));
							guihua.setTextColor(Color.parseColor("#a2a2a2"));
						} 
						if (type.equals("13")) {
							System.out.println("00000");
							if (yangbanList != null && yangbanList.size() != 0) {
								viewPager.setCurrentItem(xg_size+sj_size);
								xiaoguo.setTextColor(Color.parseColor("#a2a2a2"));
								shijing.setTextColor(Color.parseColor("#a2a2a2"));
								yangban.setTextColor(Color.parseColor("#ff5a00"));
								huxing.setTextColor(Color.parseColor("#a2a2a2"));
								guihua.setTextColor(Color.parseColor("#a2a2a2"));
							}
						}
					}
					
					
				} else {
					UIHelper.showShortToast(getApplicationContext(), data.getResult().getMsg());
				}
			}
		});
	
	}
	
	/**
	 * Builds one image view per picture and appends it to viewList. A null list adds nothing.
	 */
	private void showViewPager(List<Picture> imgs) {
		if (imgs == null) {
			return;
		}
		for(int position = 0; position < imgs.size(); position++) {
			Picture img = imgs.get(position);
			MyImageView imageView = new MyImageView(this, null);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The image loads from its URL into the view, with default_img shown while loading and
			// on failure.
			YangHuApplication.getImageLoader().displayImage(
					img.getImgUrl(), imageView,
					YangHuApplication.getDisplayImageOptions(
							R.drawable.default_img, R.drawable.default_img));
			viewList.add(imageView);
			// The title is reset to "1/n" on every append, so after the last category it reads 1
			// out of the total page count.
			actionBar.setTitle("1/"+viewList.size());
		}
	}
}
