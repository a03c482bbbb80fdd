/*
 * Callback for a playback flow: a loaded JuJiInfo list, a switch to another program URL, and
 * series position changes.
 */
package com.mivinex.news.ui.listener;

import com.mivinex.news.data.model.JuJiInfo;

import java.util.List;

/**
 * 
 * @ClassName: OnOperationListener 
 * @Description: 业务流程回调
 */
public interface OnOperationListener {
	
	/**
	 * 获取列表回调
	 * @param mData
	 */
	public void onRequestSucess(List<JuJiInfo> mData);
	
	/**刷新别的视频*/
	public void onRefreshVideoPath(String programUrl,boolean isJuji);
	
	public void onSeriesPositionChange(int series);
	
	
}
