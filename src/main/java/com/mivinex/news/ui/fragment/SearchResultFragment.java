/*
 * Hosts three tabs of search results for one keyword, read from the kwords argument when the
 * fragment is created. Each page is a SearchPartFragment that gets the same keyword plus a
 * searchType of news, vods or paike, chosen by its position. The pager keeps all three pages
 * alive, and the tab strip takes its labels from getPageTitle.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;
import com.mivinex.ott.util.ConstValue;

/**
 * 全部搜索结果页面
 *
 */
public  class SearchResultFragment extends Fragment  {

	private PagerSlidingTabStrip pagerTab;
	private ViewPager viewPager;

	private String keyWord;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before creation, since the keyword is read straight from them.
		keyWord = getArguments().getString("kwords");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.search_result_layout, container, false);
		pagerTab = (PagerSlidingTabStrip) view.findViewById(R.id.viewIndicator);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		this.initView();
		return view;
		
	}

	private void initView() {

		SearchFragmentAdapter adapter = new SearchFragmentAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// The offscreen limit equals the page count, so no tab's fragment is torn down while
		// swiping between them.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		pagerTab.setViewPager(viewPager);
		
	}
	

	private class SearchFragmentAdapter extends FragmentPagerAdapter {
	
		public SearchFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SearchPartFragment fragment = null;
			Bundle bundle = new Bundle();
			bundle.putString("kwords", keyWord); 
			// Positions 0, 1 and 2 map to news, vods and paike; getCount keeps positions inside
			// that range, since any other value would leave fragment null.
			if(position==0){
				bundle.putString("searchType",ConstValue.SearchType.news.name());
				fragment = new SearchPartFragment();
			} else if(1==position){
				bundle.putString("searchType",ConstValue.SearchType.vods.name());
				fragment = new SearchPartFragment();
			} else if(2==position) {
				bundle.putString("searchType",ConstValue.SearchType.paike.name());
				fragment = new SearchPartFragment();
			}
			fragment.setArguments(bundle);
			return fragment;

		}

		@Override
		public int getCount() {
			return 3;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the same position order as the search types in getItem.
			String title = null;
			if(position==0){
				title = "新闻";
			}else if(1 == position){
				title ="视频";
			}else if(2==position) {
				title = "拍客";
			}
			return title;
		}
	
	}

}
