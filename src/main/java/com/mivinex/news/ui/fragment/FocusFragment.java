/*
 * Shows a category's subcategories as tabs in a ViewPager, one FocusListFragment per tab. Rows
 * come from the cache through refreshInfoCache, which ignores empty data, or from the network
 * through refreshMapAdapter, which also saves them. Both replace listMap and then call
 * refreshAdapter. Each page receives this fragment's folder as "parent" and its own "lmId" as
 * "folder", and takes its tab title from "lmName".
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FocusFragment extends AbstractFragmentCategory {

	private ViewPager mViewPager;
    
    private PagerSlidingTabStrip tabs;
	
	/**
	 * Subcategory rows. The pager adapter reads count, titles and ids straight from this field, so
	 * replacing it changes what the pager sees once it is notified.
	 */
	private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
	
	//各个标签页
    private TitlePagerAdapter mPagerAdapter;
    private List<CategoryInfo> titlesList;

	@Override
	public int getContentViewId() {
		return R.layout.focus_layout;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        tabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.viewIndicator);
	}

	@Override
	public void refreshInfoCache(InfoCache cache) {
		// A null or empty cache entry leaves the current tabs in place.
		List<Map<String, String>> map = cache.getListMap(folder);
		if (map != null && map.size() != 0) {
			listMap = map;
			refreshAdapter();
		}
	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> newsList) {
		listMap = newsList;
		saveData(listMap);
		refreshAdapter();
	}
	private void  refreshAdapter(){
		// The pager adapter is built once. Later data notifies it and refreshes the tab strip, while
		// getCount reads listMap live. All pages are kept alive by setting the offscreen limit to
		// the count.
		if (mPagerAdapter == null) {
			mPagerAdapter  = new TitlePagerAdapter(getChildFragmentManager());
	        mViewPager.setAdapter(mPagerAdapter);
	        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
	        tabs.setViewPager(mViewPager);
		}else {
			mPagerAdapter.notifyDataSetChanged();
			tabs.notifyDataSetChanged();
		}
	}
	
	
	class TitlePagerAdapter extends FragmentPagerAdapter{

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
        	// FragmentPagerAdapter calls this only when no fragment for the position exists yet in
        	// the child FragmentManager. A page created earlier keeps the arguments it was built
        	// with.
        	Map<String, String> category = listMap.get(position);
        	//记录子标签的父id
        	Bundle bundle = new Bundle();
        	bundle.putString("parent", folder);
    		bundle.putString("folder", category.get("lmId"));
    		FocusListFragment localFragment = new FocusListFragment();
    		localFragment.setArguments(bundle);
    		return localFragment;
        }

        @Override
        public int getCount() {
            return listMap.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listMap.get(position).get("lmName");
        }
    }
}
