/*
 * Shows two tabs, comments on my videos and my own comments, each a RequestFragment in a ViewPager
 * linked to a PagerSlidingTabStrip. initAllMembers sets the title text, makes the back button
 * finish the activity and installs TitlePagerAdapter, which serves the two fragments.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.ui.fragment.MyCommentVideoFragment;
import com.mivinex.news.ui.fragment.ReplyMyVideoFragment;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;
import com.foxykeep.datadroid.requestmanager.Request;

/**
 * 评论我的 / 我的评论
 *
 */
public class MyCommentActivity extends RequestActivity {

	private PagerSlidingTabStrip mTabPageIndicator;
	private ViewPager mViewPager;
	private String[] title = new String[]{"评论我的","我的评论"};
	/**
	 * Created lazily in getItem and then kept, so repeated getItem calls for a position return the
	 * same instance.
	 */
	private ReplyMyVideoFragment mReply;
	private MyCommentVideoFragment mMyCommentNews;
    
	@Override
	public int getContentViewId() {
		return R.layout.nsdk_layout_dialog;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		((TextView)findViewById(com.mivinex.news.gudao.R.id.title_tv)).setText(com.mivinex.news.gudao.R.string.my_comment);
		findViewById(com.mivinex.news.gudao.R.id.back_ib).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mViewPager = (ViewPager)findViewById(com.mivinex.news.gudao.R.id.viewPager);
        mTabPageIndicator = (PagerSlidingTabStrip)findViewById(com.mivinex.news.gudao.R.id.viewIndicator);
        TitlePagerAdapter mAdapter = new TitlePagerAdapter(getSupportFragmentManager());  
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mTabPageIndicator.setViewPager(mViewPager);
	}

	 class TitlePagerAdapter extends FragmentPagerAdapter{

			public TitlePagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public Fragment getItem(int position) {
				RequestFragment fm; 
				// Position 0 is ReplyMyVideoFragment and any other position is
				// MyCommentVideoFragment. getPageTitle takes labels from title in the same order.
				if(position == 0){
                    if(mReply == null){
                      mReply = new ReplyMyVideoFragment();
                    }
                    fm = mReply;
				}else {
					if(mMyCommentNews == null){
						mMyCommentNews = new MyCommentVideoFragment();
					}
					fm = mMyCommentNews;
				}
				return fm;
			}

			@Override
			public int getCount() {
				return title.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return title[position];
			}
	    	 
	     }
	  /**
	   * Only delegates to RequestActivity, with no handling of its own.
	   */
	  @Override
	public void onRequestSucess(Request request, Bundle bundleData) {
		super.onRequestSucess(request, bundleData);
	}
}
