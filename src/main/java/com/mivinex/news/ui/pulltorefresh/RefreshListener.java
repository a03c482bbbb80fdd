/*
 * Two callbacks without arguments, one for each end of the list.
 */
package com.mivinex.news.ui.pulltorefresh;

/**
 * What a screen does when its list is pulled down (header) or pulled up at its end (footer).
 */
public interface RefreshListener {

	void onHeaderRefresh();

	void onFooterRefresh();
}
