/*
 * Checks a remote update service and opens an upgrade screen when the server reports a newer
 * version code than the installed package. run() sends one upgrade-type request with this object
 * as listener. On success the returned map's share values are cached, then its version is compared
 * with the local PackageInfo. Every failure path goes through onRequestError.
 */
package com.mivinex.news.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.ui.view.UpVisionDialog;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.Map;

public class APPUpgrade implements RequestManager.RequestListener {
	private Context context;
	private Request request;
	private ITVRequestManager requestManager;
	/**
	 * When true, the connecting and error toasts are suppressed; the upgrade dialog can still
	 * appear.
	 */
	private Boolean ifFirst;
	
	public APPUpgrade(Context context,Boolean ifFirst){
		this.context = context;
		this.ifFirst = ifFirst;
		requestManager = ITVRequestManager.from(this.context);
		// request type of the app update check
		request = new Request(ITvRequestFactory.REQUEST_TYPE_UPGRADE);
	}

	public void run() {
		if(!ifFirst)
		Utility.showToast(context, "正在连接升级服务器");
		requestManager.execute(request, this);
	}

	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		onRequestError();
	}

	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		onRequestError();
	}

	@Override
	public void onRequestDataError(Request request) {
		onRequestError();
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		if (request == null || resultData == null) {
			onRequestError();
			return;
		}
		@SuppressWarnings("unchecked")
		Map<String,String> version = (Map<String, String>) resultData.getSerializable(request.getRequestType() + "");
		
		if(version==null){
			onRequestError();
			return;
		}else{
			// These values are saved before any version check, even if the package lookup later
			// fails.
			Utility.saveString("app_share_url", version.get("pageUrl"));
			Utility.saveString("app_icon_url", version.get("appIcon"));
			Utility.saveString("app_share_info",version.get("shareInfo"));
			checkVersionUpdate(version);
		}
	}
	
	private void onRequestError(){
		if(!ifFirst)
		Utility.showToast(context, "检测升级服务器地址为空!");
		
	}
	

	private void checkVersionUpdate(Map<String, String> version) {
		String packageName = version.get("appPackage");
		PackageInfo packageInfo = getPackageInfo(packageName);
		// If appPackage is missing or not installed, the lookup yields null and nothing happens,
		// with no toast.
		if (packageInfo != null) {
			int currentVersion = packageInfo.versionCode;
			int serverVersion = 0;
			try {
				serverVersion = Integer.parseInt(version.get("versionCode"));
			} catch (Exception e) {
				// an unreadable server version counts as 0
			}
			// Installed 12 against server 13 opens the dialog. A missing or unparsable server code
			// becomes 0, so the app counts as current. isUPText records which case held.
			if (currentVersion >= serverVersion) {
				Utility.saveBoolean("isUPText", true);
			} else {
				Utility.saveBoolean("isUPText", false);
				String apkUrl = version.get("appUrl");
				String desc = version.get("appName");
				String updateInfo = version.get("remark");
				Intent intent = new Intent(context, UpVisionDialog.class);
				// Starting an activity from a non-Activity context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("apkUrl", apkUrl);
				intent.putExtra("desc", desc);
				intent.putExtra("updateInfo", updateInfo);
				context.startActivity(intent);
			}
		}
	}

	private PackageInfo getPackageInfo(String appPackage) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// A NameNotFoundException lands in the catch and leaves null.
			packageInfo = packageManager.getPackageInfo(appPackage, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

}
