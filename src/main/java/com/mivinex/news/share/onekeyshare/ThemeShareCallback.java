/*
 * Callback receiving each Platform mapped to its share parameter map when sharing is triggered.
 */
package com.mivinex.news.share.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {

	/** 在点击了分享某个平台时进行的操作 */
	void doShare(HashMap<Platform, HashMap<String, Object>> value);

}
