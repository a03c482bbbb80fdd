/*
 * Shows the image entries of a loaded info list as swipeable pages with a dot indicator beneath
 * them. The base class supplies the root view and the list, and initAllMembers must find both
 * views before refreshInfoList runs.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.SlideViewInfoListAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class SlideViewFragment extends AbstractFragmentInfoList {

    private	ViewPager viewPager;//滚动图片
    private	CirclePageIndicator viewPagerIndicator;//小圆点

    @Override
    public int getContentViewId() {
        return R.layout.slideview;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        viewPagerIndicator = (CirclePageIndicator) mRootView.findViewById(R.id.viewPagerIndicator);
        // Snapping makes the selected dot jump from circle to circle instead of sliding along with
        // the swipe.
        viewPagerIndicator.setSnap(true);
    }

    @Override
    protected void refreshInfoList(InfoList infoList) {
        SlideViewInfoListAdapter slideViewInfoListAdapter = new SlideViewInfoListAdapter(getChildFragmentManager(), infoList.getImgs());
        viewPager.setAdapter(slideViewInfoListAdapter);
        // The indicator is bound again after each new adapter so its dot count follows the new
        // page count.
        viewPagerIndicator.setViewPager(viewPager);
    }
}
