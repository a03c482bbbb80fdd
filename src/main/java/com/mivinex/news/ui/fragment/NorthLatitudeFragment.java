/*
 * Shows one tab per category map in listMap, using a ViewPager with a sliding tab strip. Data
 * comes either from the cache through refreshInfoCache, which ignores null or empty lists, or
 * through refreshMapAdapter, which also passes it to saveData. Both paths call refreshAdapter,
 * which creates the adapter on the first call and afterwards only notifies the pager and tabs.
 * Each page is a NorthLatitudeListFragment given this fragment's folder as "parent" and the
 * entry's "lmId" as "folder".
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;

import java.util.List;
import java.util.Map;

public class NorthLatitudeFragment extends AbstractFragmentCategory {

	/**
	 * Read by TitlePagerAdapter for the page count, titles and items; it is null until the first
	 * refresh, and the adapter is created only after it is set.
	 */
	private List<Map<String, String>> listMap;
	private TitlePagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private PagerSlidingTabStrip tabs;


	@Override
	public int getContentViewId() {
		return R.layout.north_latitude_layout;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.viewIndicator);
	}


	@Override
	public void refreshInfoCache(InfoCache cache) {
		// A null or empty cached list leaves the current pages as they are.
		List<Map<String, String>> map = cache.getListMap(folder);
		if(map != null&&map.size() != 0){
			listMap = map;
			refreshAdapter();
		}

	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> map) {
		// Unlike the cache path, any list given here replaces listMap.
		listMap = map;
		Log.d("devuser", "===map==north=="+map+"==size=="+map.size());
		saveData(map);
		refreshAdapter();
	}

	private void refreshAdapter(){
		if(mPagerAdapter == null){
			mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
			// The offscreen limit equals the page count, so every category page is kept alive; for
			// example, 5 categories give a limit of 5.
			mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
			tabs.setViewPager(mViewPager);
		}else{
			// The existing adapter is reused and reads the replaced listMap field through getCount
			// and getPageTitle, so the pager is told that the pages changed.
			mPagerAdapter.notifyDataSetChanged();
			tabs.notifyDataSetChanged();
		}
	}

	class TitlePagerAdapter extends FragmentPagerAdapter {
		public TitlePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page fragment gets this fragment's folder as "parent" and its own "lmId" as
			// "folder".
			Map<String,String> map = listMap.get(position);
			Bundle mBundle = new Bundle();
			mBundle.putString("parent", folder);
			mBundle.putString("folder", map.get("lmId"));
			NorthLatitudeListFragment fragment = new NorthLatitudeListFragment();
			fragment.setArguments(mBundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return listMap.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab title is the entry's "lmName".
			return listMap.get(position).get("lmName");
		}
	}
}
