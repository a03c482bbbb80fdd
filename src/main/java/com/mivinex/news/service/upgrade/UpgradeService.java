/*
 * Runs an update check off the main thread for each start intent: it reads the "auto" flag, checks
 * that the configured upgrade URL is set and reachable, fetches version info from it, and compares
 * the first entry of type "phone" with the installed versionCode. Results go out as broadcasts on
 * the version action and as boolean flags saved through Utility. Only in auto mode does the caller
 * hear about a missing URL or an up-to-date app; an available update is broadcast either way.
 */
package com.mivinex.news.service.upgrade;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;

/**
 * APP版本更新服务
 */
public class UpgradeService extends IntentService {
	private static final String TAG ="UpgradeService";

	private Context context;
	/** 是否是自动更新 */
	public Boolean auto;
	public UpgradeService() {
		super("UpgradeService");
		context = this;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	
		 // A missing extra defaults to false, which suppresses the "nototaurl" and "latest"
		 // broadcasts further down.
		 auto = intent.getBooleanExtra("auto", false);
		 
		if(TextUtils.isEmpty(Constant.CURRENT_SITE.getUpgradeUrl())){
			
			Utility.saveBoolean("nototaurl", true);//没有配置ota地址
			
			if(auto){
				Intent broadcast = new Intent("com.mivinex.news.gudao.version.intentBroadcast")  ;
				broadcast.putExtra("nototaurl", true);
				sendBroadcast(broadcast)  ;
			}
			return;
		}
		
		//检测ota地址的可用性
		if(!ApiUtils.checkUrlAvailable(Constant.CURRENT_SITE.getUpgradeUrl())){
			
			// Only a saved flag records this case; no broadcast is sent, auto or not.
			Utility.saveBoolean("otaurlnotavail", true);//ota地址不可用
			
			return;
		}
		
		try {
			UpgradeInfo versionInfos = ApiUtils.getInstance(context).getVersionInfoByUrlPath(Constant.CURRENT_SITE.getUpgradeUrl());
			// A null response or empty data list ends the check silently; any exception from the
			// request or parsing is caught below and printed.
			if (versionInfos == null|| (versionInfos != null && versionInfos.getData().isEmpty()) ) {
				return;
			}
			for (UpgradeAppVersionInfo versionInfo : versionInfos.getData()) {
				Log.d("UpgradeDebug", "versionInfo=="+versionInfo.getType());
				// Only the first entry typed "phone" is used; its URL is saved before the version
				// compare, whatever the result.
				if ("phone".equals(versionInfo.getType())) {
					/** 更新APP 的 url */
					Utility.saveString("ota_app_url", versionInfo.getURL());
					Log.d("UpgradeDebug", "versionInfos==dddd");
					checkVersionUpdate(versionInfos, versionInfo);
					return;
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * 检查版本更新
	 * @param versionInfos
	 * @param versionInfo
	 */
	private void checkVersionUpdate(UpgradeInfo versionInfos,
			UpgradeAppVersionInfo versionInfo) {
		// The package name comes from the server response; if it is not installed, getPackageInfo
		// returns null and nothing is broadcast.
		PackageInfo packageInfo = getPackageInfo(versionInfos.getPackageName());
		Log.d("UpgradeDebug", "packageInfo=="+packageInfo);
		if (packageInfo != null) {
			int currentVersion = packageInfo.versionCode;
			/** 服务器上版本号 */
			int serverVersion = versionInfo.getVersionCode();
			Log.d("UpgradeDebug", "update=="+currentVersion+"==="+serverVersion);

			Intent intent = new Intent("com.mivinex.news.gudao.version.intentBroadcast") ;
			String url = versionInfo.getURL();
			// Equal codes count as current: installed 5 and server 5 take this branch, while
			// installed 5 and server 6 broadcast apkUrl, desc and updateInfo.
			if (currentVersion >= serverVersion) {//最新版本
				
				Utility.saveBoolean("isUPText", true);
				if (auto) {
					
					intent.putExtra("latest", true);
					sendBroadcast(intent);
				}
				Log.i(TAG, "the latest version");
			} else {//有新版本
				Utility.saveBoolean("isUPText", false);
				intent.putExtra("apkUrl", url);
				intent.putExtra("desc", versionInfos.getDescription()) ;
				intent.putExtra("updateInfo", versionInfo.getUpdate_info()) ;
				sendBroadcast(intent);
				
				Log.i(TAG, "downloading URL " + url);
			}
		}
	}

	/**
	 * 获取当前版本信息
	 * 
	 * @param packageName
	 * @return
	 */
	private PackageInfo getPackageInfo(String packageName) {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	

}
