/*
 * Wraps ListView so an IndexScroller receives the list's size, adapter, touches and a drawing
 * pass. The scroller exists only while fast scrolling is enabled, and it must exist before
 * setAdapter, since only then is the adapter passed on. Search mode leaves the scroller in place
 * but bypasses it.
 */
package com.mivinex.news.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list with an index bar drawn along its right edge (IndexScroller). Touching a letter jumps to
 * its section. In search mode the bar is neither drawn nor touchable.
 */
public class ContactListView extends ListView {

    protected IndexScroller mScroller;
    /**
     * Read only when the scroller is created; changing it later does not affect the existing
     * scroller.
     */
    protected boolean autoHide;
    private boolean inSearchMode;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createScroller() {
        mScroller = new IndexScroller(getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setShowIndexContainer(true);
        if (autoHide) {
            mScroller.hide();
        } else {
            mScroller.show();
        }
    }

    /**
     * Turns the index bar on or off instead of the platform's fast scroller. AbsListView's
     * constructor calls this with false, before the subclass fields are set.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            if (mScroller == null) {
                createScroller();
                // A view already laid out will not call onSizeChanged again until its size
                // changes, so the new scroller is given the current size here.
                if (getWidth() > 0) {
                    mScroller.onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
            }
        } else if (mScroller != null) {
            mScroller.hide();
            // Dropping the reference means re-enabling builds a fresh scroller, which then needs
            // setAdapter again.
            mScroller = null;
        }
    }

    public void setInSearchMode(boolean isInSearchMode) {
        this.inSearchMode = isInSearchMode;
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar is drawn after the rows so it sits on top of them.
        super.draw(canvas);
        if (mScroller != null && !inSearchMode) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScroller != null && !inSearchMode && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking a touch that starts over the bar keeps it from reaching the rows; the following
        // events then arrive at onTouchEvent and go to the scroller.
        if (mScroller != null && !inSearchMode && mScroller.contains(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            mScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
