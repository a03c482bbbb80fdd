/*
 * Shows a seven-day programme guide as a tabbed pager with one EPGListFragment per day, ending
 * with today, and opens on that last tab. Each day's fragment gets a clone of this fragment's
 * arguments plus its own date string and reports back through onPlayingUrlChange. That callback
 * passes the URL to the operation listener, when one is set, and asks every other created day
 * fragment to refresh its list. The mEpgFragments array is shared by the adapter and the callback,
 * and the adapter fills it as pages are created or restored.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.listener.OnOperationListener;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SevenDaysEPGFragment extends Fragment implements EPGListFragment.OnPlayingUrlChangeListener {
	
	private final String TAG = "hezb";
	private EPGListFragment[] mEpgFragments;
    private Bundle mBundle;
    private OnOperationListener mListener;
    
    private View mRootView;

    private PagerSlidingTabStrip mTabPageIndicator;

    private ViewPager mViewPager;
    
    private String[] title;
    
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format;
    
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        mListener = onOperationListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getArguments();
        title = new String[7];
        format = new SimpleDateFormat("yyyy/MM/dd");
        long current = System.currentTimeMillis();
        int dayCount = title.length;
        for(int i = 0; i < dayCount; i++){
            // Slot i is dated 6 - i days before now, so title[0] is six days ago and title[6] is
            // today. The product stays within int: 6 days is 518,400,000 ms.
            title[i] = format.format(new Date(current - (dayCount - 1 - i) * 24 * 60 * 60 * 1000));
        }
        // Fragments are kept here so onPlayingUrlChange can reach them. instantiateItem fills the
        // slots lazily, so a slot may still be null.
        mEpgFragments = new EPGListFragment[7];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_seven_days_epg, container, false);
        mViewPager= (ViewPager) mRootView.findViewById(R.id.viewPager);
        mTabPageIndicator= (PagerSlidingTabStrip) mRootView.findViewById(R.id.viewIndicator);
        TitlePagerAdapter mAdapter = new TitlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // All seven pages are kept alive, so the fragments stored in mEpgFragments stay attached.
        mViewPager.setOffscreenPageLimit(title.length);
        mTabPageIndicator.setViewPager(mViewPager);
        
        // Opens on the last page, which is today.
        mViewPager.setCurrentItem(mAdapter.getCount() - 1);
        return mRootView;
    }
    
    @Override
    public void onPlayingUrlChange(String url) {
        if(mListener != null) {
            mListener.onRefreshVideoPath(url, true);
        }
        // Every created fragment except the one on screen is refreshed; a null slot is a day whose
        // page has not been created.
        int currentFragment = mViewPager.getCurrentItem();
        for (int i=0; i< mEpgFragments.length; i++) {
        	if (i != currentFragment && mEpgFragments[i] != null) {
        		mEpgFragments[i].RefreshEPGList();
        	}
        }
    }
    
    /**
     *
     * TitlePagerAdapter
     */
    class TitlePagerAdapter extends FragmentPagerAdapter {
        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mEpgFragments[position] == null) {
                mEpgFragments[position] = new EPGListFragment();

                // Arguments must be set before pages are created. Each day gets its own clone, so
                // the date put here stays in that day's bundle.
                Bundle bundle = (Bundle) mBundle.clone();
                bundle.putString("date", title[position]);
                mEpgFragments[position].setArguments(bundle);
                mEpgFragments[position].setOnPlayingUrlChangeListener(SevenDaysEPGFragment.this);
            }
            return mEpgFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recreated pager restores its pages without getItem, so the array and the listener
            // take the pages it hands back.
            mEpgFragments[position] = (EPGListFragment) super.instantiateItem(container, position);
            mEpgFragments[position].setOnPlayingUrlChangeListener(SevenDaysEPGFragment.this);
            return mEpgFragments[position];
        }

        @Override
        public int getCount() {
        	return title.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // A title in yyyy/MM/dd form shows only its MM/dd part on the tab.
            return title[position].substring(5,10);
        }
    }

}
