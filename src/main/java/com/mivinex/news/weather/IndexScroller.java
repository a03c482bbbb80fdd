/*
 * Draws a letter column over the rightmost 20dp of a ListView and turns touches in it into
 * setSelection calls on that list. It expects its list to pass on onSizeChanged, which builds the
 * bar rectangle, as well as draw and onTouchEvent; before the first onSizeChanged nothing is drawn
 * and no touch is taken. setAdapter reads the section titles from a ContactListAdapter's indexer,
 * and any other adapter leaves the bar with no sections. mShown, mIsIndexing and mCurrentSection
 * link touch handling to drawing: a touch inside the bar sets the current section, which draw
 * shows as a large centred letter until the finger lifts.
 */
package com.mivinex.news.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * The index bar of a ContactListView: the section letters of its ContactListAdapter drawn in a
 * column along the right edge, and the touch handling that moves the list to the touched section,
 * with the current letter shown large in the middle while the finger is down.
 */
public class IndexScroller {

    private final float mDensity;
    private final float mScaledDensity;
    /**
     * In pixels: 20dp, so 40px at density 2.
     */
    private final float mIndexbarWidth;
    private final ListView mListView;
    private ContactsSectionIndexer mIndexer;
    private String[] mSections;
    /**
     * Null until onSizeChanged; draw and contains both check it before use.
     */
    private RectF mIndexbarRect;
    private int mListViewWidth;
    private int mListViewHeight;
    private boolean mShown;
    private boolean mIsIndexing;
    /**
     * -1 means no section is under the finger, and draw then skips the large preview letter.
     */
    private int mCurrentSection = -1;
    /**
     * When true, a touch-down makes the bar appear and lifting the finger hides it again.
     */
    private boolean autoHide;
    private boolean showIndexContainer;
    private int indexPaintColor = Color.WHITE;
    private int indexbarContainerBgColor = Color.BLACK;

    public IndexScroller(Context context, ListView lv) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mListView = lv;
        mIndexbarWidth = 20 * mDensity;
        // The list must already have its adapter here; otherwise mSections stays null and the bar
        // draws nothing until setAdapter is called again.
        setAdapter(lv.getAdapter());
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof ContactListAdapter) {
            mIndexer = ((ContactListAdapter) adapter).getIndexer();
            // The cast holds because getSections hands back the indexer's String array.
            mSections = (String[]) mIndexer.getSections();
        }
    }

    public void draw(Canvas canvas) {
        if (!mShown || mIndexbarRect == null || mSections == null || mSections.length == 0) {
            return;
        }
        if (showIndexContainer) {
            Paint bgPaint = new Paint();
            bgPaint.setColor(indexbarContainerBgColor);
            canvas.drawRect(mIndexbarRect, bgPaint);
        }
        if (mIsIndexing && mCurrentSection >= 0) {
            Paint previewBg = new Paint();
            previewBg.setColor(Color.BLACK);
            previewBg.setAlpha(96);
            previewBg.setAntiAlias(true);
            Paint previewText = new Paint();
            previewText.setColor(Color.WHITE);
            previewText.setAntiAlias(true);
            previewText.setTextSize(50 * mScaledDensity);
            String letter = mSections[mCurrentSection];
            // Side of the square preview: 10dp of padding above and below the 50sp letter's line
            // height.
            float size = 2 * 10 * mDensity + previewText.descent() - previewText.ascent();
            // Centres the square in the list; for a 720px-wide list and a 200px square, left is
            // (720 - 200) / 2 = 260.
            RectF preview = new RectF((mListViewWidth - size) / 2, (mListViewHeight - size) / 2,
                    (mListViewWidth + size) / 2, (mListViewHeight + size) / 2);
            canvas.drawRoundRect(preview, 5 * mDensity, 5 * mDensity, previewBg);
            // ascent is negative, so subtracting it moves the baseline one text ascent below the
            // top padding.
            canvas.drawText(letter, preview.left + (size - previewText.measureText(letter)) / 2,
                    preview.top + 10 * mDensity - previewText.ascent(), previewText);
        }
        Paint indexPaint = new Paint();
        indexPaint.setColor(indexPaintColor);
        indexPaint.setAntiAlias(true);
        indexPaint.setTextSize(12 * mScaledDensity);
        // Each section gets an equal slice of the bar's height; 1280px over 27 sections is about
        // 47.4px per letter.
        float sectionHeight = mIndexbarRect.height() / mSections.length;
        // Centres the text line vertically within its slice.
        float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
        for (int i = 0; i < mSections.length; i++) {
            float paddingLeft = (mIndexbarWidth - indexPaint.measureText(mSections[i])) / 2;
            canvas.drawText(mSections[i], mIndexbarRect.left + paddingLeft,
                    mIndexbarRect.top + sectionHeight * i + paddingTop - indexPaint.ascent(), indexPaint);
        }
    }

    /**
     * True when the event belonged to the bar; the list then leaves it alone.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With autoHide, a touch anywhere first shows the bar, and the same touch can
                // still start indexing if it lands inside it.
                if (!mShown && autoHide) {
                    show();
                }
                if (mShown && contains(ev.getX(), ev.getY())) {
                    mIsIndexing = true;
                    scrollToSection(ev.getY());
                    return true;
                }
                // Returning false leaves the event to the list.
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves keep tracking after the finger slides off the bar, because only
                // mIsIndexing is checked here.
                if (mIsIndexing) {
                    scrollToSection(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSection = -1;
                    if (autoHide) {
                        hide();
                    }
                    // Redraw so the preview letter disappears.
                    mListView.invalidate();
                    return true;
                }
                break;
        }
        return false;
    }

    private void scrollToSection(float y) {
        if (mIndexer == null || mSections == null || mSections.length == 0) {
            return;
        }
        // The touch y becomes a slice number; y = 100 with 47.4px slices gives 2, which is "B".
        int section = (int) ((y - mIndexbarRect.top) / (mIndexbarRect.height() / mSections.length));
        // Clamping keeps moves above or below the bar on "#" or "Z"; (int) truncates toward zero,
        // so -60 / 47.4 gives -1, which clamps to 0.
        mCurrentSection = Math.max(0, Math.min(section, mSections.length - 1));
        mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
        mListView.invalidate();
    }

    public boolean contains(float x, float y) {
        // Only the left edge is checked for x, since the bar reaches the right edge of the view.
        return mShown && mIndexbarRect != null && x >= mIndexbarRect.left
                && y >= mIndexbarRect.top && y <= mIndexbarRect.bottom;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mListViewWidth = w;
        mListViewHeight = h;
        // The bar spans the full height along the right edge of the new size.
        mIndexbarRect = new RectF(w - mIndexbarWidth, 0, w, h);
    }

    public void show() {
        mShown = true;
        // Redraw so draw runs with the new visibility.
        mListView.invalidate();
    }

    public void hide() {
        mShown = false;
        mListView.invalidate();
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setShowIndexContainer(boolean showIndexContainer) {
        this.showIndexContainer = showIndexContainer;
    }

    public void setIndexPaintColor(int indexPaintColor) {
        this.indexPaintColor = indexPaintColor;
    }

    public void setIndexbarContainerBgColor(int indexbarContainerBgColor) {
        this.indexbarContainerBgColor = indexbarContainerBgColor;
    }
}
