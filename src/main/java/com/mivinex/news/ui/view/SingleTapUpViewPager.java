/*
 * A ViewPager that reports single taps to a listener and can auto-advance through a handler
 * message that queues itself again every 3000 ms. Only the XML inflation constructor exists.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 描述：viewpager  实现点击事件
 */
public class SingleTapUpViewPager extends ViewPager {
    /**
     * Public so the owner can post or remove this message code on mHandler.
     */
    public final int AUTOSCROLL = 0;
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AUTOSCROLL:
                    if (getAdapter()!=null&&getAdapter().getCount() > 0) {
                        // Advances one page and wraps; with 4 pages, page 3 goes to (3 + 1) % 4 =
                        // 0. The message is queued again only while the adapter has pages, so an
                        // empty pager stops the loop.
                        setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
                        mHandler.sendEmptyMessageDelayed(AUTOSCROLL, 3000);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private GestureDetector mGestureDetector;
    private SingleTapUpListener mSingleTapUpListener;

    public SingleTapUpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return mSingleTapUpListener.onSingleTapUp(e);
                    }
                });
    }

    public void setOnSingleTapUpListener(SingleTapUpListener l) {
        mSingleTapUpListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees each event before normal paging, so a tap is reported and the pager
        // still swipes.
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public interface SingleTapUpListener {
        boolean onSingleTapUp(MotionEvent e);
    }
}
