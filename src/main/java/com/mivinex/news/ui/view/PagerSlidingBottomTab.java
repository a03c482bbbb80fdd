/*
 * A two-tab bottom bar bound to a ViewPager. The left and right labels show the titles of pages 0
 * and 1, tapping a label switches the pager to that page, and the selected side is tinted.
 * setViewPager must come before notifyViews, since both read the pager, and it throws if the pager
 * has no adapter yet. A separate middle area reports taps to an optional listener.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

/**
 * 备注说明：底部导航
 */
public class PagerSlidingBottomTab extends LinearLayout {
    private TextView mText_left;
    private TextView mText_right;
    private LinearLayout mLinear_making;
    private LinearLayout mLinear_parent;
    private ViewPager pager;
    private Context context;
    private final PagerListener pageListener = new PagerListener();
    private OnImageMakingListener makingListener;

    public PagerSlidingBottomTab(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PagerSlidingBottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public PagerSlidingBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_bottom_bar,this);
        mText_left = (TextView) view.findViewById(R.id.text_pager_bar_left);
        mText_right = (TextView) view.findViewById(R.id.text_pager_bar_right);
        mLinear_making = (LinearLayout) view.findViewById(R.id.linear_layout_pager_bar);
        mLinear_parent = (LinearLayout) view.findViewById(R.id.linear_layout_bar_parent);
        mLinear_making.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps made before one is set do nothing.
                if(makingListener != null){
                    makingListener.onMaking();
                }
            }
        });
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This single-listener setter replaces any page-change listener the pager already had.
        pager.setOnPageChangeListener(pageListener);
        notifyViews();
    }
    /**
     * Re-reads both titles from the adapter and resets the tint to the left tab, whatever page is
     * current. Title 1 is read even when there is only one page. Any exception from the adapter is
     * caught and printed, which can leave the labels partly set.
     */
    public void notifyViews() {
        int tabCount = pager.getAdapter().getCount();
        if (tabCount > 0) {
            try {
                setLeftView(pager.getAdapter().getPageTitle(0),0);
                setRightView(pager.getAdapter().getPageTitle(1) ,1);
                dealTextColor(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setRightView(CharSequence pageTitle, final int position) {
        mText_right.setText(pageTitle);
        // Each call installs a new click listener bound to the given position, replacing the
        // earlier one.
        mText_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
    }

    private void setLeftView(CharSequence pageTitle, final int position) {
        mText_left.setText(pageTitle);
        mText_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
    }

    private class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            dealTextColor(position);
        }
    }
    /**
     * Position 0 tints the left label and whitens the right one. Every other position tints the
     * right label, so with three pages, page 2 also shows the right tab as current.
     */
    public void dealTextColor(final int position) {
        if (position == 0) {
            mText_left.setTextColor(context.getResources().getColor(R.color.background_bar_bottom_green_trans));
            mText_right.setTextColor(context.getResources().getColor(R.color.text_color_white));
        } else {
            mText_right.setTextColor(context.getResources()
                    .getColor(R.color.background_bar_bottom_green_trans));
            mText_left.setTextColor(context.getResources().getColor(R.color.text_color_white));
        }
    }

    public interface OnImageMakingListener{
         void onMaking();
    }
    public void setOnImageMakingListener(OnImageMakingListener makingListener){
        this.makingListener = makingListener;
    }
    /**
     * Hides or shows the inner bar container, not this layout itself.
     */
    public void setParentVisible(int visibility){
        mLinear_parent.setVisibility(visibility);
    }
}
