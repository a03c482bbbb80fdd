/*
 * Hosts the making section's tabbed pager. Each category map (keys "lmId" and "lmName") becomes
 * one child page, loaded either from the cached InfoCache or from fresh data; only fresh data is
 * saved through saveData. Pages whose lmId is "PackTasks" become MakingTaskFragment and all others
 * MakingTeaListFragment, each given the parent folder and its own folder id. The bottom tab strip
 * also carries a making button that clears Constant.CURRENT_TASK and opens the making flow.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.PagerSlidingBottomTab;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.UtilNewGuide;
import com.mivinex.news.utils.Utility;

import java.util.List;
import java.util.Map;

public class MakingTeaFragment extends AbstractFragmentCategory {

	private TitlePagerAdapter mPagerAdapter;

	private ViewPager mViewPager;

	private PagerSlidingBottomTab tabs;

	private List<Map<String, String>> listMap;

	@Override
	public int getContentViewId() {
		return R.layout.making_tea;
	}

	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
		tabs = (PagerSlidingBottomTab) mRootView
				.findViewById(R.id.viewIndicator);
		tabs.setOnImageMakingListener(new PagerSlidingBottomTab.OnImageMakingListener() {
			@Override
			public void onMaking() {
				Constant.CURRENT_TASK = "";
				Utility.intoMakingFunction(getActivity());
			}
		});
	}

	@Override
	public void refreshInfoCache(InfoCache infoCache) {
		List<Map<String, String>> maps = infoCache.getListMap(folder);
		// A missing or empty cache leaves the current pages as they are.
		if (maps == null || (maps != null && maps.size() == 0)) {
			return;
		}
		listMap = maps;
		refreshAdapter();
	}

	@Override
	public void refreshMapAdapter(List<Map<String, String>> maps) {
		listMap = maps;
		saveData(maps);
		refreshAdapter();
	}
	
	private void refreshAdapter() {
		if (mPagerAdapter == null) {
			mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
			// The offscreen limit is set to the page count only when the adapter is first created,
			// so every initial page stays alive. Pages added later do not raise this limit.
			mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

			tabs.setViewPager(mViewPager);
		} else {
			// The adapter is created only once. Later data notifies it and refreshes the tab strip.
			mPagerAdapter.notifyDataSetChanged();
			tabs.notifyViews();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The making guide appears each time the tab becomes visible while the "isNewMaking"
		// preference is unset or true.
		if (ITVApplication.sharedPreferences.getBoolean("isNewMaking", true)) {
			if (isVisibleToUser) {				
				UtilNewGuide.showMakingGudie(context, tabs);						
			}	
		}
	}

	class TitlePagerAdapter extends FragmentPagerAdapter {

		public TitlePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem reads listMap at call time, but FragmentPagerAdapter calls it only for
			// positions whose fragment does not exist yet. Existing pages therefore keep their
			// original arguments after notifyDataSetChanged.
			String folderName = listMap.get(position).get("lmId");
			Fragment fragment;
			Bundle bundle = new Bundle();
			bundle.putString("parent",folder);
			bundle.putString("folder",folderName);
			if ("PackTasks".equals(folderName)) {
				fragment = new MakingTaskFragment();
			}else {				
				fragment = new MakingTeaListFragment();
			}
			fragment.setArguments(bundle);
			return fragment;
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
