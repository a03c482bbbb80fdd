/*
 * A home-page banner carousel: a pager of image fragments with a circle indicator and a subtitle
 * showing the current banner's name. setData supplies the banner maps and a FragmentManager, and
 * must run before the pager is touched. Touching the pager pushes back the pager's auto-scroll
 * message, and a single tap opens LiveTelecastActivity for the current banner. dispatchTouchEvent
 * decides, from the drag direction, whether the parent may take the gesture. The host calls
 * onPauseHandler and onResumeHandler to stop and restart auto-scroll.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.content.Intent;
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
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.utils.Utility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Map;

public class HomeBannerLinearLayout extends LinearLayout{
	private TextView hotTextView;
	private CirclePageIndicator indicator;
	private SingleTapUpViewPager viewPager;
	private List<Map<String, String>> bannerList;
	private Context mContext;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used by dispatchTouchEvent to tell
	 * horizontal drags from vertical ones.
	 */
	private float xLast, yLast;
	private RelativeLayout relativeBanner;
	public HomeBannerLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init(context);
	}
	public HomeBannerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}
	public HomeBannerLinearLayout(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}
	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, this);
		viewPager = (SingleTapUpViewPager) view.findViewById(R.id.homepage_hot_pager);
		relativeBanner = (RelativeLayout) view.findViewById(R.id.relative_layout_banner);
		hotTextView = (TextView) view.findViewById(R.id.item_subtitle);
		indicator = (CirclePageIndicator) view.findViewById(R.id.homepage_hot_indicator);
		Utility.resizeImageViewForGridViewDependentOnScreenSize(viewPager,1,0,2);
		//当手指点击的时候,则暂停viewPager轮播
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops ancestors from taking the gesture and reposts the auto-scroll message, so
				// scrolling waits 3.5 s after the latest touch. Returning false lets the pager
				// still handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				viewPager.mHandler.removeMessages(viewPager.AUTOSCROLL);
				viewPager.mHandler.sendEmptyMessageDelayed(viewPager.AUTOSCROLL, 3500L);
				return false;
			}
		});
		viewPager.setOnSingleTapUpListener(new SingleTapUpViewPager.SingleTapUpListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Depends on setData having set bannerList. The current page index picks the
				// banner whose id and showUrl are sent.
				Map<String, String> bannerMap = bannerList.get(viewPager.getCurrentItem());
				Intent intent = new Intent(mContext, LiveTelecastActivity.class);
				intent.putExtra("mediaType", 1);
				intent.putExtra("contentId", bannerMap.get("id"));
				intent.putExtra("posterUrl", bannerMap.get("showUrl"));
				mContext.startActivity(intent);
				return true;
			}
		});

		// The listener goes on the indicator, not the pager, because the indicator registers
		// itself as the pager's listener and forwards events; it keeps the subtitle in step with
		// the page.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				hotTextView.setText(bannerList.get(position).get("mzName"));
			}
		});
	}

	/**
	 * The list must be non-empty, because the first banner's mzName is read directly. Keys used:
	 * showUrl for images, mzName for the subtitle, and id for the tap.
	 */
	public void setData(final List<Map<String, String>> bannerList,FragmentManager fragmentManager) {
		this.bannerList=bannerList;
		PagerAdapter adapter=new ImagePagerAdapter(fragmentManager);
		relativeBanner.setVisibility(View.VISIBLE);
		viewPager.setAdapter(adapter);
		// Keeps every banner page alive, so swiping back and forth does not rebuild fragments.
		viewPager.setOffscreenPageLimit(bannerList.size());
		// Bound after setAdapter, since the indicator reads the pager's adapter.
		indicator.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		hotTextView.setText(bannerList.get(0).get("mzName"));
	}
	/**
	 * Pausing drops any pending auto-scroll message; resuming posts one to fire after 3 s.
	 */
	public void onPauseHandler(){
		viewPager.mHandler.removeMessages(viewPager.AUTOSCROLL);
	}
	public void onResumeHandler(){
		viewPager.mHandler.sendEmptyMessageDelayed(viewPager.AUTOSCROLL, 3000L);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float xCur, yCur;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("touch", "ACTION_DOWN===1=====");
			xLast = ev.getRawX();
			yLast = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xCur = ev.getRawX();
			yCur = ev.getRawY();
			// Example: a move of 10 px across and 30 px down is vertical, so the parent may
			// intercept and scroll. A move of 30 across and 10 down keeps the gesture for the
			// pager. Equal distances count as horizontal.
			if (Math.abs(xCur - xLast) < Math.abs(yCur - yLast)) {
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
	 * Builds each page as a TopFragment from that banner's showUrl; FragmentStatePagerAdapter can
	 * save and restore these fragments.
	 */
	class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return bannerList==null?0:bannerList.size();
		}
		@Override
		public Fragment getItem(int position) {
			String url = bannerList.get(position).get("showUrl");
			return TopFragment.newInstance(url);
		}
	}
    
	/**
	 * The URL is kept in the arguments set by newInstance, so a fragment restored from saved
	 * state shows the same image.
	 */
	public static class TopFragment extends Fragment{
		private String mImageUrl;
		public static TopFragment newInstance(String mImageUrl) {
			TopFragment fragment = new TopFragment();
			Bundle args = new Bundle();
			args.putString("url", mImageUrl);
			fragment.setArguments(args);
			return fragment;
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mImageUrl = getArguments().getString("url");
			View appView = inflater.inflate(
					R.layout.home_banner_text, container, false);
			ImageView imageView = (ImageView) appView.findViewById(R.id.item_poster);
			Utility.displayImage(mImageUrl, imageView, null,R.drawable.nsdk_drawable_rg_assist_railway);
			Utility.resizeImageViewForGridViewDependentOnScreenSize(imageView,1,0,2);
			return appView;
		}
	}
}
