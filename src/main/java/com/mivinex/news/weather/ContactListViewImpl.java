/*
 * Overrides createScroller to build an IndexScroller with a gray index and a shown index container
 * on a transparent background. It then shows or hides the scroller according to the inherited
 * autoHide flag.
 */
package com.mivinex.news.weather;

import android.content.Context;
import android.util.AttributeSet;

import com.mivinex.news.gudao.R;

public class ContactListViewImpl extends ContactListView{

    private Context context;
    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void createScroller() {
        this.mScroller = new IndexScroller(this.getContext(), this);
        mScroller.setAutoHide(autoHide);
        mScroller.setShowIndexContainer(true);
        mScroller.setIndexPaintColor(context.getResources().getColor(R.color.index_scroller_gray));
        mScroller.setIndexbarContainerBgColor(context.getResources().getColor(io.vov.vitamio.R.color.transparent));
        // With autoHide the index starts hidden; otherwise it is shown at once.
        if(autoHide)
        {
            mScroller.hide();
        }
        else
        {
            mScroller.show();
        }
    }
}
