package com.mivinex.news.ui.listener;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Location for the city search: onReceiveLocating when locating starts (with the client, so it
 * can be stopped), onReceiveLocation with the result, onReceiveLocationError when it fails.
 */
public interface OnSearchCityLinstener extends BDLocationListener {

	void onReceiveLocationError();

	void onReceiveLocating(LocationClient location);
}
