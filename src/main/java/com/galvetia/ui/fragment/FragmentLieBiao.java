/*
 * Shows the entries from MainActivity.getLieBiao() in a grid and animates a tap: the tapped cell
 * scales up and the others scale down, and the event that opens the next screen is posted when the
 * grow animation ends. selectId and isOpen, shared by the fragment's listeners and the adapter,
 * decide which animation getView plays on each refresh. A tap stores params, sets selectId and
 * refreshes; close() refreshes again to play the reverse animations, and the end of the
 * shrink-back resets the state so the next refresh draws the grid normally.
 */
package com.galvetia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.context.YangHuApplication;
import com.galvetia.gson.main.MainLieBiao;
import com.galvetia.ui.R;
import com.galvetia.ui.activity.MainActivity;
import com.galvetia.ui.service.MyEvent;
import com.galvetia.ui.widget.RoundCornerImageView;
import com.galvetia.utils.ViewHolder;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FragmentLieBiao extends Fragment {

    private MyGridAdapter mGridAdapter;
    @ViewInject(R.id.liebiao_gridView)
    private GridView mGridView;
    private List<MainLieBiao> mList;
    /**
     * Building id of the last tapped entry, sent with the open event when the grow animation ends.
     */
    private String buildId;
    private Animation upAnimation, downAnimation, upToDown, downToUp;
    /**
     * Grid position of the tapped cell, or -1 when no selection is active.
     */
    private int selectId = -1;
    /**
     * True after the grow animation has ended, and false again after the shrink-back ends.
     */
    private boolean isOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_liebiao,
                container, false);
        // Injection must precede any use of mGridView, and initAnima runs before the adapter is
        // set so getView never meets a null animation.
        ViewUtils.inject(this, view);
        mList = MainActivity.getLieBiao();
        initAnima();
        mGridAdapter = new MyGridAdapter(getActivity());
        mGridView.setAdapter(mGridAdapter);
        // A transparent selector hides the default press highlight so only the scale animations
        // show.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                // Saved for every entry type because the upAnimation listener reads it later.
                buildId = mList.get(position).getBuildingBasicId();
                Map<String, String> param = new HashMap<String, String>();
                if (mList.get(position).getType().equals("102")) {
                    String name = mList.get(position).getBasicName();
                    param.put("bundleId", name);
                    if (mList.get(position).getAppend5() == null) {
                        param.put("url", "http://eqxiu.com/s/at1APvBq");
                    } else {
                        param.put("url", mList.get(position).getAppend5());
                    }

                    // The grid passes the small card image, not the big one.
                    param.put("img", mList.get(position).getSmallCard());
                    param.put("type", "102");
                } else {
                    param.put("bundleId", buildId);
                    param.put("type", "1");
                    String longitude = mList.get(position).getLongitude();
                    String latitude = mList.get(position).getLatitude();
                    param.put("longitude", longitude);
                    param.put("latitude", latitude);
                }
                YangHuApplication.setParam(param);
                // Records the selection and redraws, so getView plays the grow and shrink
                // animations on the visible cells.
                mGridAdapter.changeAnima(position);
                mGridAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Only redraws; with a selection open, getView then plays the reverse animations. For example,
     * after opening cell 2, close() runs upToDown on cell 2 and downToUp on the other visible
     * cells, and when upToDown ends selectId is back to -1.
     */
    public void close() {
        mGridAdapter.notifyDataSetChanged();
    }

    public void initAnima() {
        upAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.liebiao_scale_up);
        downAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.liebiao_scale_down);
        upToDown = AnimationUtils.loadAnimation(getActivity(),
                R.anim.liebiao_scale_uptodown);
        downToUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.liebiao_scale_downtoup);

        // fillAfter keeps each cell at its final scale after the animation, so cells stay enlarged
        // or shrunk until the next animation runs.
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
                // Only the cell at selectId starts upAnimation; its end posts the open event with
                // buildId and marks the selection as open.
                EventBus.getDefault().post(
                        new MyEvent(buildId, null, "activity", "open_activity"));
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
                // Ends the selection so the following refresh rebinds images and text instead of
                // animating.
                isOpen = false;
                selectId = -1;
            }
        });
    }

    public class MyGridAdapter extends BaseAdapter {
        private Activity context;

        public MyGridAdapter(Activity context) {
            this.context = context;
        }

        /**
         * Only records the position; the caller must call notifyDataSetChanged for any animation
         * to start.
         */
        public void changeAnima(int position) {
            selectId = position;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself.
            return mList != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_main_liebiao, null);
            }
            RoundCornerImageView img = ViewHolder.get(convertView,
                    R.id.liebiao_smallcard);
            TextView text = ViewHolder.get(convertView,
                    R.id.liebiao_smalltittle);
            // While a selection is active, a cell is only animated and its image and text are not
            // rebound, so the view keeps what it showed before; with selectId at -1, the cell is
            // bound normally.
            if (selectId != -1) {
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
                // A missing small card sets the default image explicitly, since a recycled view
                // may still show another entry's image.
                if (mList.get(position).getSmallCard() != null) {
                    YangHuApplication.getImageLoader().displayImage(
                            mList.get(position).getSmallCard().trim(),
                            img,
                            YangHuApplication.getDisplayImageOptions(
                                    R.drawable.default_img,
                                    R.drawable.default_img));
                } else {
                    img.setImageResource(R.drawable.default_img);
                }
                if (mList.get(position).getBasicName() != null) {
                    text.setText(mList.get(position).getBasicName());
                } else {
                    // Entries without a name show a fixed placeholder text.
                    text.setText("unknow");
                }
            }
            return convertView;
        }

    }

}
