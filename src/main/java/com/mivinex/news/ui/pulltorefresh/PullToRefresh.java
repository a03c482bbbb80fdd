/*
 * Wraps a PullToRefreshView found inside a given root view. It registers itself as the header
 * and/or footer refresh listener and forwards each pull to one RefreshListener after a one-second
 * delay. Callers construct it with the root view and id, then call initPullToRefresh before
 * anything that uses the view. When loading finishes, they call the matching complete method. With
 * no listener set, the pull is completed right after the delay.
 */
package com.mivinex.news.ui.pulltorefresh;

import android.view.View;

import com.mivinex.news.gudao.R;

/**
 * 自定封装下拉刷新
 * 
 * @ClassName PullToRefresh
 */
public class PullToRefresh implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullRefreshListView = null;
	private RefreshListener refreshListener;
	private View mRootView;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean isDoMore = false;
	private String mId; // 对应pullRefresh的mPullRefreshListView id

	public PullToRefresh(View view, String mId) {
		this.mRootView = view;
		this.mId = mId;
	}

	/**
	 * 初始化下拉显示信息
	 */
	public void initPullToRefresh(boolean isUp, boolean isDown) {
		// Any exception, such as the root lacking that child view, is swallowed, which can leave
		// mPullRefreshListView null or partly set up.
		try {
			mPullRefreshListView = (PullToRefreshView) mRootView
					.findViewById(R.id.pull_torefresh_view);
			mPullRefreshListView.setmId(mId);
			if (isUp) {
				mPullRefreshListView.setOnHeaderRefreshListener(this);
			}
			if (isDown) {
				mPullRefreshListView.setOnFooterRefreshListener(this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 添加刷新监听事件
	 */
	public void addRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 上拉更新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The listener is read when the runnable runs, not when the pull starts, so one added
		// during the one-second delay still receives the call.
		mPullRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null)
					refreshListener.onFooterRefresh();
				else
					onFooterRefreshComplete();
			}
		}, 1000);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null)
					refreshListener.onHeaderRefresh();
				else
					onHeaderRefreshComplete();
			}

		}, 1000);
	}

	/**
	 * The null check lets this be called before a successful initPullToRefresh without failing.
	 */
	public void onHeaderRefreshComplete() {
		if (mPullRefreshListView != null)
			mPullRefreshListView.onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		if (mPullRefreshListView != null)
			mPullRefreshListView.onFooterRefreshComplete();
	}

	public PullToRefreshView getPullRefreshListView() {
		return mPullRefreshListView;
	}

	public void isLoadAll(boolean isLoadAll) {
		// Unlike the complete methods, this has no null check, so it needs initPullToRefresh to
		// have found the view.
		mPullRefreshListView.setLoadAll(isLoadAll);
	}
	public boolean isDoMore() {
		return isDoMore;
	}

	public void setIsDoMore(boolean isDoMore) {
		this.isDoMore = isDoMore;
	}
}
