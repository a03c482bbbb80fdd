/*
 * Builds a two-tab favourites screen: a ViewPager driven by a tab strip, where each page is a
 * CollectionListFragment created lazily with index 0 or 1. A right-hand title button toggles edit
 * mode on the fragment of the visible page. The page-change listener keeps that button's text and
 * visibility in line with the newly shown fragment's edit state. The adapter, click handler and
 * listener share the mNews and mMedia fields, and the latter two assume the adapter has already
 * created the fragment for the current page.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.CollectionListFragment;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;

/***
 * 收藏
 *
 */
public class CollectionActivity extends RequestActivity {
    /**
     * Filled in by TitlePagerAdapter.getItem the first time each page is requested. They stay null
     * until then, and are kept so the title button and page listener can reach the same instances
     * the pager shows.
     */
    private CollectionListFragment mNews;
    private CollectionListFragment mMedia;

    /**
     * The array length drives the page count and the offscreen limit, and the index matches the
     * position handled in getItem and in both switch blocks.
     */
    private String[] title = {"新闻资讯", "拍客视频"};
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabPageIndicator;
    private TextView mTitleText;

    @Override
    public int getContentViewId() {
        return com.baidu.navisdk.R.layout.nsdk_layout_dialog;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        ((TextView)findViewById(R.id.title_tv)).setText(R.string.collected);
        findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabPageIndicator = (PagerSlidingTabStrip) findViewById(R.id.viewIndicator);
        TitlePagerAdapter mAdapter = new TitlePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With two pages, a limit of title.length (2) keeps the page on either side alive, so
        // neither fragment is destroyed while the user switches tabs and its edit state survives.
        mViewPager.setOffscreenPageLimit(title.length);
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setOnPageChangeListener(mOnPageChangeListener);
        mTitleText = (TextView) findViewById(R.id.right_tv);
        mTitleText.setText(R.string.edit);
        mTitleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the visible page index, so only that page's fragment changes edit mode.
                onClickTitleText(mViewPager.getCurrentItem());
            }
        });
    }

    @SuppressWarnings("deprecation")
    class TitlePagerAdapter extends FragmentPagerAdapter {

        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cached fragment for position 0 or 1, creating it on first use. Any other
         * position yields null, but getCount only ever reports two pages.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (mNews == null) {
                        mNews = new CollectionListFragment(0);
                    }
                    fragment = mNews;
                    break;
                case 1:
                    if (mMedia == null) {
                        mMedia = new CollectionListFragment(1);
                    }
                    fragment = mMedia;
                    break;

            }
            return fragment;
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

    private int currentPager = 0;

    /**
     * The button's own text serves as the edit flag for the visible page. If it currently reads
     * the "edit" string, it switches to "complete" and turns edit mode on; otherwise it switches
     * back and turns edit mode off.
     */
    private void onClickTitleText(int currentItem) {
        switch (currentItem) {
            case 0:
                if (mTitleText.getText().equals(getString(R.string.edit))) {
                    mTitleText.setText(R.string.complete);
                    mNews.onEditChange(true);
                } else {
                    mTitleText.setText(R.string.edit);
                    mNews.onEditChange(false);
                }
                break;
            case 1:
                if (mTitleText.getText().equals(getString(R.string.edit))) {
                    mTitleText.setText(R.string.complete);
                    mMedia.onEditChange(true);
                } else {
                    mTitleText.setText(R.string.edit);
                    mMedia.onEditChange(false);
                }
                break;
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPager = position;
            switch (position) {
                case 0:
                    if (mNews.getEditEnabled()) {
                        if (mNews.isEditState()) {
                            mTitleText.setText(R.string.complete);
                        } else {
                            mTitleText.setText(R.string.edit);
                        }
                        mTitleText.setVisibility(View.VISIBLE);
                    } else {
                        mTitleText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (mMedia.getEditEnabled()) {
                        mTitleText.setVisibility(View.VISIBLE);
                        if (mMedia.isEditState()) {
                            mTitleText.setText(R.string.complete);
                        } else {
                            mTitleText.setText(R.string.edit);
                        }
                    } else {
                        mTitleText.setVisibility(View.GONE);
                    }
                    break;

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
