/*
 * Shows live content as tabs in a ViewPager, one tab per category entry delivered to
 * refreshMapAdapter. When a category list arrives, the pull-to-refresh view is hidden, the live
 * container is shown, and a new pager adapter is built over listMap. Tab 0 always hosts a
 * LiveStreamtListFragment and every later tab a LiveHotListFragment. Each tab fragment gets its
 * category through a "folder" argument copied from the entry's "lmId". The adapter reads listMap
 * whenever it is asked, so listMap must be assigned before refreshAdapter runs. Pulling the header
 * sends getInitialRequest again through launchRequest.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.PullToRefreshView;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;

import java.util.List;
import java.util.Map;

public class LiveFragment extends AbstractFragmentCategory{
    
    private RelativeLayout mRelative_live;
    private PullToRefreshView mPullView;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabPageIndicator;
    private PullToRefresh pullToRefresh;
    /**
     * Category entries from the latest response, indexed by tab position; TitlePagerAdapter reads
     * "lmId" for the tab's argument and "lmName" for its title.
     */
    private List<Map<String, String>> listMap;
    

    @Override
    public int getContentViewId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        
        mRelative_live = (RelativeLayout) mRootView.findViewById(R.id.relative_layout_live);
        mPullView = (PullToRefreshView) mRootView.findViewById(R.id.pull_torefresh_view);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        mTabPageIndicator = (PagerSlidingTabStrip) mRootView.findViewById(R.id.viewIndicator);
        mTabPageIndicator.setVisibility(View.VISIBLE);
        
        // The string "live" names this pull-to-refresh instance; the other fragments pass their
        // own TAG or key here.
        pullToRefresh = new PullToRefresh(mRootView, "live");
        pullToRefresh.initPullToRefresh(true, false);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            
            @Override
            public void onHeaderRefresh() {
                // The header refresh is marked complete right after the request is launched, so
                // the indicator closes without waiting for the response.
                launchRequest(getInitialRequest());
                pullToRefresh.onHeaderRefreshComplete();
            }
            
            @Override
            public void onFooterRefresh() {
                
            }
        });
    }
    
    @Override
    public void refreshMapAdapter(List<Map<String, String>> map) {
        // The first argument sets the live container's visibility and the second the pull view's,
        // so here the tabs appear and the pull view is removed from layout.
        setPullViewVisibile(View.VISIBLE, View.GONE);
        listMap = map;
        Log.d("wangdx", "===map==live==" + map);
        refreshAdapter();
    }
    
    private void setPullViewVisibile(int liveVisible, int pullVisible) {
        mRelative_live.setVisibility(liveVisible);
        mPullView.setVisibility(pullVisible);
    }
    
    private void refreshAdapter() {
        // A new adapter is built on every refresh rather than updating the old one, so a changed
        // category count and new titles reach both the pager and the tab strip.
        TitlePagerAdapter mPagerAdapter = new TitlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the page count, so every tab fragment stays alive while
        // swiping; with 3 categories, all 3 pages remain created.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        // The tab strip is bound after setAdapter so it reads its titles and count from the new
        // adapter.
        mTabPageIndicator.setViewPager(mViewPager);
    }
    
    class TitlePagerAdapter extends FragmentPagerAdapter {

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The entry at position is fetched first because both fragment branches need the same
            // "folder" argument.
            Map<String, String> map = listMap.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("folder", map.get("lmId"));
            Fragment fragment;
            // Only the first category uses the stream list layout; every other position gets the
            // hot list.
            if (position == 0) {
                fragment = new LiveStreamtListFragment();
                fragment.setArguments(bundle);
            } else {
                fragment = new LiveHotListFragment();
                fragment.setArguments(bundle);
            }
            
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows listMap directly, so tabs match the category entries one to
            // one.
            return listMap.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listMap.get(position).get("lmName");
        }
    }
}
