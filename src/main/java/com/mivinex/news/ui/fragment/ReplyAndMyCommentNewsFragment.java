/*
 * Hosts two tabs in a ViewPager driven by a tab strip: replies to the user and the user's own
 * comments. The pager adapter creates or recovers the two child fragments and keeps them in
 * fields. The page listener and onHiddenChanged then use those fields. The page listener shows the
 * host activity's edit title only on the first tab, and only when that tab has rows. Showing this
 * fragment again hides the activity's weather view and relaunches both children's requests, and
 * hiding it restores the weather view and hides the edit title.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;
import com.foxykeep.datadroid.requestmanager.Request;

public class ReplyAndMyCommentNewsFragment extends RequestFragment {
	
	private ViewPager mViewPager;
	
	private PagerSlidingTabStrip mTabPageIndicator;
	
	private ReplyFragment mReply;//回复我
	
	private MyCommentNewsFragment mMyCommentNews; //我的新闻跟帖
	
	/**
	 * Tab titles by position, read by getPageTitle; its two entries match the count of 2 that
	 * getCount returns.
	 */
	private String[] title = {"评论我的", "我的跟贴"};
	
	private TextView mTitleText;
	
	private View weahterView;
	
	@Override
	public int getContentViewId() {
		return R.layout.category_infolist;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mViewPager=(ViewPager)mRootView.findViewById(R.id.viewPager);
		mTabPageIndicator=(PagerSlidingTabStrip)mRootView.findViewById(R.id.viewIndicator);
		mTabPageIndicator.setVisibility(View.VISIBLE);
		TitlePagerAdapter mAdapter=new TitlePagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// A limit of 2 keeps both pages attached, so switching tabs does not destroy the child
		// stored in either field.
		mViewPager.setOffscreenPageLimit(2);
		mTabPageIndicator.setViewPager(mViewPager);
		mTabPageIndicator.setOnPageChangeListener(mOnPageChangeListener);
		// Both views come from the host activity's layout, not this fragment's, so the activity
		// must contain reply_edit_textview and global_title_bar_weahter.
		mTitleText = (TextView) getActivity().findViewById(R.id.reply_edit_textview);
		weahterView = getActivity().findViewById(R.id.global_title_bar_weahter);
		weahterView.setVisibility(View.GONE);
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle data) {
		super.onRequestSucess(request, data);
		
	}
	
	/**
	 * tab切换监听器
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener =new  ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// The edit title shows only on the first tab, and only once that list has rows. This
			// relies on instantiateItem(0) having already set mReply.
			if(position == 0 &&mReply.getEditEnabled()) {
				mTitleText.setVisibility(View.VISIBLE);
			} else {
				mTitleText.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			weahterView.setVisibility(View.GONE);
			// The children exist only after the pager has created them; before that there is
			// nothing to reload.
			if(mReply != null && mMyCommentNews != null) {
				mReply.onLaunchRequest();
				mMyCommentNews.onLaunchRequest();
			}
		} else {
			// The edit title belongs to the activity, so it is hidden here and not left showing
			// over another screen.
			mTitleText.setVisibility(View.GONE);
			weahterView.setVisibility(View.VISIBLE);
		}
	}
	
	class TitlePagerAdapter extends FragmentPagerAdapter {

		public TitlePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			RequestFragment fragment;
			// Position 0 is the reply tab and any other position is the own-comments tab; a child
			// already stored in its field is reused instead of created again.
			if(position == 0) {
				if(mReply == null) {
					mReply = new ReplyFragment();
				}
				fragment = mReply;
			} else {
				if(mMyCommentNews == null) {
					mMyCommentNews = new MyCommentNewsFragment();
				}
				fragment = mMyCommentNews;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A recreated pager restores its pages without getItem, so the fields take the pages
			// it hands back.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if(position == 0) {
				mReply = (ReplyFragment) fragment;
			} else {
				mMyCommentNews = (MyCommentNewsFragment) fragment;
			}
			return fragment;
		}
		
		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
	}
}
