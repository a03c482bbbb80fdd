/*
 * The header is child 0 with a negative top margin equal to its height, so it sits above the
 * visible area. Every pull works by changing that one margin, which moves the header, the content
 * and the footer together. Pulling down brings the margin toward 0 to reveal the header; pulling
 * up drives it below minus the header height, lifting the content so the footer after it shows.
 * Release either starts a refresh, which calls the listener, or springs back; the caller ends each
 * refresh with onHeaderRefreshComplete or onFooterRefreshComplete, which also resets the margin.
 */
package com.mivinex.news.ui.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A vertical layout around one list (or scroll view): pulling it down at its top shows the header
 * and asks for a refresh, pulling it up at its end shows the footer and asks for the next page.
 * The last refresh time is kept per mId.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * States shared by header and footer; REFRESHING blocks any new pull until the matching
	 * complete call.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/**
	 * Direction of the current gesture, chosen once per gesture and cleared on each down and each
	 * release.
	 */
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_NONE = -1;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mHeaderTime;
	private TextView mFooterText;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private int mHeaderHeight;
	private int mFooterHeight;
	private View mContentView;
	/**
	 * Raw screen Y of the last handled event. The view itself moves as the margin changes, so
	 * view-relative Y would drift under the finger.
	 */
	private int mLastMotionY;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	/**
	 * Set by setLoadAll; while it is true, an upward pull is never taken.
	 */
	private boolean mLoadAll = false;
	private String mId = "";
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		// With density 2 the header is 120 px and the footer 100 px; these heights also serve as
		// the thresholds below.
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);

		LinearLayout header = new LinearLayout(getContext());
		header.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(getContext());
		mHeaderProgress.setVisibility(View.GONE);
		header.addView(mHeaderProgress, new LayoutParams((int) (24 * density), (int) (24 * density)));
		LinearLayout headerTexts = new LinearLayout(getContext());
		headerTexts.setOrientation(VERTICAL);
		headerTexts.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(getContext());
		mHeaderText.setText("下拉刷新");
		mHeaderTime = new TextView(getContext());
		mHeaderTime.setTextSize(12);
		headerTexts.addView(mHeaderText);
		headerTexts.addView(mHeaderTime);
		header.addView(headerTexts);
		mHeaderView = header;
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// Hides the header above the top edge; -mHeaderHeight is the resting margin everywhere in
		// this class.
		headerParams.topMargin = -mHeaderHeight;
		// Index 0 puts the header before any inflated children.
		addView(mHeaderView, 0, headerParams);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
	}

	private void addFooterView() {
		// This runs from both onFinishInflate and onAttachedToWindow; the null check keeps a
		// single footer, and a view built in code only gets its footer on attach.
		if (mFooterView != null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		LinearLayout footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(getContext());
		mFooterProgress.setVisibility(View.GONE);
		footer.addView(mFooterProgress, new LayoutParams((int) (24 * density), (int) (24 * density)));
		mFooterText = new TextView(getContext());
		mFooterText.setText("上拉加载更多");
		footer.addView(mFooterText);
		mFooterView = footer;
		// The content is the child between header and footer; it gives up its height to them.
		if (getChildCount() > 1) {
			// Child 0 is the header, so child 1 is the first inflated child; with none,
			// mContentView stays null and no pull is ever taken.
			mContentView = getChildAt(1);
		}
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		addFooterView();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance from the down event, because intercept never updates mLastMotionY; the
			// touch slop leaves taps and small jitters to the content.
			int deltaY = y - mLastMotionY;
			if (Math.abs(deltaY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& isRefreshViewScroll(deltaY)) {
				// The rest of the gesture now comes to onTouchEvent; isRefreshViewScroll has
				// already set mPullState.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			// Returning true on down, when no child took the event, makes this view receive the
			// rest of the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// With no direction chosen and nothing to pull, the move is swallowed and mLastMotionY
			// is kept, so the distance grows until a pull can start.
			if (mPullState == PULL_NONE && (deltaY == 0 || !isRefreshViewScroll(deltaY))) {
				return true;
			}
			if (mPullState == PULL_DOWN) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP) {
				footerPrepareToRefresh(deltaY);
			}
			// After a handled move, deltas are measured from this event, so each move adds only
			// its own travel.
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				// A fully shown header (margin at 0 or beyond) starts a refresh; otherwise the
				// header springs back out of sight.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			} else if (mPullState == PULL_UP) {
				// The footer needs the margin at or beyond -(header + footer), which is -220 px
				// with the sizes above.
				if (Math.abs(topMargin) >= mHeaderHeight + mFooterHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			mPullState = PULL_NONE;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Whether this move belongs to the header (content at its top, moving down) or the footer
	 * (content at its end with rows in it, moving up, and more to load). Content that does not
	 * scroll, such as a pager, is always at both ends.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Nothing new starts during a refresh, so a listener is never called twice for overlapping
		// pulls.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
			return false;
		}
		// canScrollVertically(-1) returns false when the content is at its top.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
			return true;
		}
		// An AdapterView with zero items is left alone, so an empty list never asks for more.
		if (deltaY < 0 && mOnFooterRefreshListener != null && !mLoadAll && !mContentView.canScrollVertically(1)
				&& !(mContentView instanceof AdapterView<?> && ((AdapterView<?>) mContentView).getCount() == 0)) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// From the resting -120, a 240 px pull adds 120 to the margin and reaches 0, which
		// switches the text; the state check stops the text being set again on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderText.setText("松开刷新");
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && newTopMargin > -mHeaderHeight) {
			mHeaderText.setText("下拉刷新");
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// With a 120 px header and a 100 px footer the margin must reach -220, which takes 200 px
		// of upward travel from rest.
		if (Math.abs(newTopMargin) >= mHeaderHeight + mFooterHeight && mFooterState != RELEASE_TO_REFRESH) {
			mFooterText.setText("松开加载");
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderHeight + mFooterHeight) {
			mFooterText.setText("上拉加载更多");
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** Moves the header by half the finger's travel, so the pull feels heavy. */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Half of the finger travel, so a 40 px move shifts the margin by 20 px.
		float newTopMargin = params.topMargin + deltaY * 0.5f;
		// During a footer pull, moving back down stops once the margin returns to -mHeaderHeight,
		// so the header never appears.
		if (deltaY > 0 && mPullState == PULL_UP && Math.abs(params.topMargin) <= mHeaderHeight) {
			return params.topMargin;
		}
		// During a header pull, moving up stops once the header is fully hidden, so the footer
		// never appears.
		if (deltaY < 0 && mPullState == PULL_DOWN && Math.abs(params.topMargin) >= mHeaderHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Holds the header fully shown while the listener's work runs.
		setHeaderTopMargin(0);
		mHeaderText.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Holds the footer fully shown while the load runs.
		setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
		mFooterText.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	public void onHeaderRefreshComplete() {
		// Clears REFRESHING so the next pull can start; the time is saved under mId, where setmId
		// reads it back.
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderText.setText("下拉刷新");
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderState = PULL_TO_REFRESH;
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		getPreferences().edit().putString(mId, time).commit();
		mHeaderTime.setText("最后更新: " + time);
	}

	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		if (mFooterView != null) {
			// mLoadAll decides the resting footer text.
			mFooterText.setText(mLoadAll ? "已全部加载" : "上拉加载更多");
			mFooterProgress.setVisibility(View.GONE);
		}
		mFooterState = PULL_TO_REFRESH;
	}

	/** After everything is loaded the footer no longer starts a load. */
	public void setLoadAll(boolean loadAll) {
		mLoadAll = loadAll;
		if (mFooterText != null) {
			mFooterText.setText(loadAll ? "已全部加载" : "上拉加载更多");
		}
	}

	/** The list this view refreshes; its last refresh time is shown in the header. */
	public void setmId(String mId) {
		this.mId = mId == null ? "" : mId;
		// Shows the stored time at once; with nothing stored, the time line is empty.
		String time = getPreferences().getString(this.mId, null);
		mHeaderTime.setText(time == null ? "" : "最后更新: " + time);
	}

	private SharedPreferences getPreferences() {
		// One shared preferences file serves every instance, each under its own mId key.
		return getContext().getSharedPreferences("pull_to_refresh", Context.MODE_PRIVATE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
