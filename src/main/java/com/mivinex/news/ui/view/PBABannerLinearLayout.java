/*
 * Shows a top banner carousel with three parts: a pager of image fragments built from a list of
 * string maps, a circle indicator, and a caption under them. setData installs the list and
 * adapter, and setActivity supplies the activity used when a page is tapped; both must run before
 * a tap or a page change, since those read bannerList and pbaActivity. Auto-advance runs on the
 * pager's own handler: onResumeHandler starts it, and onPauseHandler and every touch reset it.
 * dispatchTouchEvent decides, for each move, whether ancestor views may take the gesture.
 */
package com.mivinex.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Map;

/**
 * 描述：   顶部轮播图控件
 */
public class PBABannerLinearLayout extends LinearLayout {
    private SingleTapUpViewPager viewPager;
    private RelativeLayout relativeBanner;
    private CirclePageIndicator indicator;
    private TextView hotTextView;
    private Activity pbaActivity;
    private List<Map<String, String>> bannerList;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; every move is measured against them, so the
     * delta covers the whole gesture so far.
     */
    private float xLast;
    private float yLast;
    private Context mContext;

    public PBABannerLinearLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public PBABannerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);

    }

    public PBABannerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, this);
        viewPager = (SingleTapUpViewPager) view.findViewById(R.id.homepage_hot_pager);
        relativeBanner = (RelativeLayout) view.findViewById(R.id.relative_layout_banner);
        hotTextView = (TextView) view.findViewById(R.id.item_subtitle);
        indicator = (CirclePageIndicator) view.findViewById(R.id.homepage_hot_indicator);
        Utility.resizeImageViewForGridViewDependentOnScreenSize(viewPager, 1, 0, 2);
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Each touch event drops the pending auto-advance and queues it again 3500 ms out,
                // so the carousel holds still while touched and resumes 3.5 s after the last
                // event. Returning false leaves the event to the pager and its tap detector.
                viewPager.mHandler.removeMessages(viewPager.AUTOSCROLL);
                viewPager.mHandler.sendEmptyMessageDelayed(viewPager.AUTOSCROLL, 3500);
                return false;
            }
        });


        viewPager.setOnSingleTapUpListener(new SingleTapUpViewPager.SingleTapUpListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The page index doubles as the list index because the adapter maps page n to
                // bannerList entry n; the entry's "detailHref" and "id" go to the detail page.
                Map<String, String> info = bannerList.get(viewPager.getCurrentItem());
                Utility.intoDetailPage(pbaActivity, info.get("detailHref"), info.get("id"));
                return true;
            }
        });
        // Registered on the indicator, which takes over the pager's page-change callback in
        // setViewPager and passes changes on here; this keeps the caption in step with the shown
        // banner.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                hotTextView.setText(bannerList.get(position).get("mzName"));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * The list must hold at least one entry, because the first caption is read from index 0. An
     * offscreen limit equal to the list size keeps every page alive; for example, 5 banners keep
     * all 5 fragments.
     */
    public void setData(List<Map<String, String>> list, FragmentManager fm) {
        bannerList = list;
        PagerAdapter pagerAdapter = new ImagePagerAdapter(fm);
        relativeBanner.setVisibility(VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(list.size());
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        hotTextView.setText(list.get(0).get("mzName"));
    }
    /**
     * Each AUTOSCROLL message schedules the next one, so removing the pending one ends the loop.
     */
    public void onPauseHandler() {
        viewPager.mHandler.removeMessages(viewPager.AUTOSCROLL);
    }

    /**
     * 界面显示时调用 handler
     */
    public void onResumeHandler() {
        viewPager.mHandler.sendEmptyMessageDelayed(viewPager.AUTOSCROLL, 3000);
    }


    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports zero pages until setData assigns a list.
            return bannerList == null ? 0 : bannerList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = bannerList.get(position).get("titleImg");
            return TopFragment.newInstance(url);
        }

    }

    public static class TopFragment extends Fragment {
        private String mImageUrl;

        /**
         * The URL goes into the arguments bundle so that a fragment rebuilt by the state adapter
         * gets it back.
         */
        public static TopFragment newInstance(String url) {
            TopFragment f = new TopFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read from the arguments, which a restored fragment keeps.
            mImageUrl = getArguments().getString("url");
            View appView = inflater.inflate(R.layout.home_banner_text, container, false);
            ImageView imageView = (ImageView) appView.findViewById(R.id.item_poster);
            Utility.displayImage(mImageUrl, imageView, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);
            Utility.resizeImageViewForGridViewDependentOnScreenSize(imageView, 1, 0, 2);
            return appView;
        }
    }

    /**
     * Runs before any child sees the event. A mostly vertical move lets ancestors intercept, and a
     * mostly horizontal one (ties included) blocks them. For example, a move from (100,200) to
     * (130,210) gives absX 30 and absY 10, so the parent is kept out and the pager swipes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("touch", "ACTION_DOWN===1=====");
                xLast = ev.getRawX();
                yLast = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xCurrent = ev.getRawX();
                float yCurrent = ev.getRawY();
                float absX = Math.abs(xCurrent - xLast);
                float absY = Math.abs(yCurrent - yLast);
                if (absX < absY) {
                    Log.d("touch", "ACTION_MOVE===1==fase===");
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    Log.d("touch", "ACTION_MOVE===1==true===");
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Used by the tap handler to open the detail page, so it must be set before the first tap.
     */
    public void setActivity(Activity activity) {
        this.pbaActivity = activity;
    }
}
