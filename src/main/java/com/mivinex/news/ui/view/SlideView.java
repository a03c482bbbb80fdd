/*
 * Message 0 on mHandler shows the next page and queues itself again, setSlideViewAdapter restarts
 * the cycle at page 0, and each touch pushes the next tick five seconds out. The attach and detach
 * callbacks stop pending ticks and resume only a cycle that was running.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.SlideViewInfoListAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Banner pager that moves to the next page every 5 seconds while attached, driven by message 0 on
 * mHandler, with a circle indicator below.
 */
public class SlideView extends RelativeLayout {
    private CirclePageIndicator viewPagerIndicator;
    private ViewPager viewPager;
    private Context context;
    /**
     * Index of the page the next tick shows; a swipe does not update it, so after a swipe the next
     * tick resumes from here.
     */
    private int offset = 0;
    /**
     * Whether a tick was pending at the last detach.
     */
    private boolean wasPaging;
    public Handler mHandler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                // With no adapter or zero pages nothing is queued, so the cycle stops until
                // setSlideViewAdapter posts again. Example with 3 pages: ticks show 0, 1, 2, then
                // offset reaches 3 and wraps to 0.
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    if (offset == viewPager.getAdapter().getCount()) {
                        offset = 0;
                    }
                    viewPager.setCurrentItem(offset, true);
                    offset++;
                    mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                }
            }
            break;

            default:
                break;
            }
            return false;
        }
    });
    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout_ attributes are not applied; addView
        // below gives it default layout params.
        View view = inflate.inflate(R.layout.slideview, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent from taking over the gesture; removing before sending leaves
                // one pending tick, and returning false lets the pager still handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                return false;
            }
        });
        viewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.viewPagerIndicator);
        viewPagerIndicator.setSnap(true);
        addView(view);
    }
    
    public void setSlideViewAdapter(FragmentManager fm, List<Info> list) {
        SlideViewInfoListAdapter infoListAdapter = new SlideViewInfoListAdapter(fm, list);
        viewPager.setAdapter(infoListAdapter);
        viewPagerIndicator.setViewPager(viewPager);
        // Clears any pending tick first so two chains never run; the immediate tick shows page 0
        // and leaves offset at 1.
        mHandler.removeMessages(0);
        viewPagerIndicator.onPageSelected(0);
        offset = 0;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paging stopped by onDetachedFromWindow goes on; one that never ran stays off.
        if (wasPaging && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        }
        wasPaging = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks would keep the view and its screen alive and page on while detached.
        wasPaging = mHandler.hasMessages(0);
        mHandler.removeMessages(0);
    }

}
