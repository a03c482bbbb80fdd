/*
 * Loads the full category list with one all-category request and turns it into swipeable pages
 * under a tab strip. initAllMembers binds the pager and tab strip first. refreshCategoryAdapter is
 * then called with the loaded categories and stores them in titlesList, which the nested adapter
 * reads for the page count, the titles and each page's fragment. The two video folders get a grid
 * fragment and every other folder gets a plain list fragment.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends AbstractFragmentCategory{
	
	private PagerSlidingTabStrip tabs;
	
	private ViewPager mViewPager;
	/**
	 * Set only in refreshCategoryAdapter, before the adapter is attached; the adapter reads it on
	 * every call.
	 */
	private List<CategoryInfo> titlesList;
	
	@Override
	public int getContentViewId() {
		return R.layout.category_infolist;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mViewPager=(ViewPager) mRootView.findViewById(R.id.viewPager);
		tabs=(PagerSlidingTabStrip)mRootView.findViewById(R.id.viewIndicator);
	}
	
	@Override
	public List<Request> getInitialRequest() {
		List<Request> rs = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY);
		request.put("urlPath", urlPath);
		rs.add(request);
		return rs;
	}

	@Override
	protected void refreshCategoryAdapter(List<CategoryInfo> infos) {
		titlesList = infos;
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		TitlePagerAdapter mPagerAdapter=new TitlePagerAdapter(getChildFragmentManager());
	    mViewPager.setAdapter(mPagerAdapter);
	    // The limit equals the number of categories, so every page stays created instead of being
	    // destroyed on swipe; with 6 categories the limit is 6.
	    mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
		tabs.setViewPager(mViewPager);
	}
	
	class TitlePagerAdapter extends FragmentPagerAdapter{

		public TitlePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CategoryInfo channelInfo = titlesList.get(position);
			Log.e("devlog", "WSConfig.getAllNewsListInfoUrl(channelInfo.getFolder() " + WSConfig.getAllNewsListInfoUrl(channelInfo.getFolder()));
			Fragment fragment;
			Bundle bundle=new Bundle();
			bundle.putString("folder", channelInfo.getFolder());
			bundle.putString("showType", channelInfo.getLayout());
			fragment=new Fragment();
			// Only the folders videoDemand and videoSubject get the grid fragment. Both fragment
			// types receive the same folder and showType arguments.
			if("videoDemand".equals(channelInfo.getFolder()) || 
					"videoSubject".equals(channelInfo.getFolder())){
				fragment = new InfoListGridViewFragment();
			}else{
				fragment = new InfoListFragment();
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return titlesList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titlesList.get(position).getName();
		}
		
	}

}
