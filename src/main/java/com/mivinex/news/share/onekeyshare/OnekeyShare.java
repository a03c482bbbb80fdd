/*
 * Collects share fields into one map through its setters, then show opens a dialog listing the
 * offered platforms. Picking one copies the map into that platform's ShareParams, lets the
 * optional customize callback edit them, and calls share with this object as the listener. The
 * listener methods report success, failure or cancel as a short toast posted to the main thread,
 * using the context kept from the last show call, so show must run before any result arrives.
 */
package com.mivinex.news.share.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键分享：收集分享内容，show 时列出平台，选中后按平台定制内容并分享，结果以 Toast 提示。
 */
public class OnekeyShare implements PlatformActionListener {

	/** The platforms offered, by ShareSDK name, with their labels. */
	private static final String[][] PLATFORMS = { { "SinaWeibo", "新浪微博" }, { "QQ", "QQ" },
			{ "Wechat", "微信好友" }, { "WechatMoments", "微信朋友圈" } };

	/**
	 * Keys are the ShareParams field names; a setter called twice keeps only the last value, and a
	 * null value is stored as given.
	 */
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;
	/**
	 * Set by show and read by toast; it stays null until show is called.
	 */
	private Context context;

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** There is no edit step here: every share goes out as set, silent or not. */
	public void setSilent(boolean silent) {
	}

	/** Authorizing always goes through ShareSDK's own sign-in here, never a platform app. */
	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(Context context) {
		this.context = context;
		// The SDK is initialized on each show, before getPlatform is used in the click handler.
		ShareSDK.initSDK(context);
		String[] labels = new String[PLATFORMS.length];
		for (int i = 0; i < PLATFORMS.length; i++) {
			labels[i] = PLATFORMS[i][1];
		}
		new AlertDialog.Builder(context).setTitle("分享到").setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = ShareSDK.getPlatform(PLATFORMS[which][0]);
				HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
				// Passes a copy, so setter calls made after this point do not alter a share
				// already handed over.
				shareData.put(platform, new HashMap<String, Object>(shareParamsMap));
				themeShareCallback.doShare(shareData);
			}
		}).setNegativeButton("取消", null).show();
	}

	/** Shares each chosen platform's content, changed first by the customize callback. */
	private final ThemeShareCallback themeShareCallback = new ThemeShareCallback() {
		@Override
		public void doShare(HashMap<Platform, HashMap<String, Object>> value) {
			// Handles several platforms at once, though show always passes exactly one.
			for (Map.Entry<Platform, HashMap<String, Object>> entry : value.entrySet()) {
				Platform platform = entry.getKey();
				Platform.ShareParams params = new Platform.ShareParams(entry.getValue());
				if (customizeCallback != null) {
					customizeCallback.onShare(platform, params);
				}
				// The listener is set before share so that the result callbacks reach this object.
				platform.setPlatformActionListener(OnekeyShare.this);
				platform.share(params);
			}
		}
	};

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		toast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		toast("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		toast("分享已取消");
	}

	private void toast(final String text) {
		// The post makes the toast run on the main thread, whichever thread delivers the result.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
