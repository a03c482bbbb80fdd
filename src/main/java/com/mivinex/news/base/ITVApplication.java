/*
 * Sets up the application before any screen runs. It sets the camera cache folder and starts the
 * push, map, location and image-loading libraries, then fills the shared static URL and port
 * settings from stored preferences and a config source. The static observables it creates are
 * global event channels: screens add observers and other code calls the notify methods to
 * broadcast changes, some with a string. The static context and preferences exist only once
 * onCreate has run. Vitamio is initialized on a background thread that retries until it reports
 * success.
 */
package com.mivinex.news.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.R;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.ConfigUtil;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yixia.camera.VCamera;
import com.yixia.camera.paike.service.AssertService;
import com.yixia.camera.util.DeviceUtils;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.Observable;

public class ITVApplication extends Application {

	/**
	 * Set to this instance early in onCreate and returned by getContext, so it is null before
	 * then.
	 */
	private static ITVApplication application;

	public LocationClient mLocationClient;

	/**
	 * Screens add observers here and must delete them when destroyed, because java.util.Observable
	 * keeps a reference to every registered observer.
	 */
	public static ViewObservable mViewObservable;

	public static MakingObservable makingObservable;
	
	public static ImageViewObservable mImageViewObservable;

	public static RefhreshObservable refreshObservable;

	/**
	 * Becomes true only once Vitamio.initialize returns true, which ends the background retry
	 * loop.
	 */
	protected static boolean VITAMIO_INITED = false;

	public static SharedPreferences sharedPreferences;


	@Override
	public void onCreate() {
		super.onCreate();
		refreshObservable=new RefhreshObservable();
		application = this;
		File file = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (DeviceUtils.isZte()) {
			if (file.exists()) {
				VCamera.setVideoCachePath(file + "/Camera/Gudao/");
			} else {
				// The path is rewritten only if it contains /sdcard/; for example /sdcard/DCIM
				// becomes /sdcard-ext/DCIM/Camera/Gudao/.
				VCamera.setVideoCachePath(file.getPath().replace("/sdcard/",
						"/sdcard-ext/") + "/Camera/Gudao/");
			}
		} else {
			VCamera.setVideoCachePath(file + "/Camera/Gudao/");
		}
		// 开启log输出,ffmpeg输出到logcat
		VCamera.setDebugMode(true);

		// 初始化拍摄SDK，必须
        VCamera.initialize(this);

		startService(new Intent(this, AssertService.class));
		// 初始化全局变量
		mViewObservable = new ViewObservable();
		makingObservable = new MakingObservable();
		mImageViewObservable=new ImageViewObservable();
		// 调试模式，正式版本去除
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		// Application初始化时初始化百度地图
		SDKInitializer.initialize(getApplicationContext());
		// 初始化百度定位
		mLocationClient = new LocationClient(getApplicationContext());
		// Supplies the default values used below whenever a stored or static setting is empty.
		ConfigUtil mConfigUtil = new ConfigUtil(getApplicationContext());
		sharedPreferences = getApplicationContext()
				.getSharedPreferences("itvision", Context.MODE_PRIVATE);
		// A stored auth URL takes priority. When it is empty, Utility.setUrl is given the config
		// value and the field is read again from the preferences.
		Constant.AUTH_URL = sharedPreferences.getString("auth_url", "");
		if (TextUtils.isEmpty(Constant.AUTH_URL)) {
			Utility.setUrl("auth_url", mConfigUtil.getValue("AUTH_URL"));
			Constant.AUTH_URL = sharedPreferences.getString("auth_url", "");
		}
		// Each of these three server URLs is filled from config only when still empty, so a value
		// already set in the static field is kept.
		if (TextUtils.isEmpty(Constant.COMM_SERVER_URL)) {
			Constant.COMM_SERVER_URL = mConfigUtil
					.getValue("COMM_SERVER_URL");
		}
		if (TextUtils.isEmpty(Constant.COMM_SERVER_SEARCH_URL)) {
			Constant.COMM_SERVER_SEARCH_URL = mConfigUtil
					.getValue("COMM_SERVER_SEARCH_URL");
		}
		if (TextUtils.isEmpty(Constant.MM_SERVER_URL)) {
			Constant.MM_SERVER_URL = mConfigUtil.getValue("MM_SERVER_URL");
		}
		// Fixed addresses named in the code: a config value replaces the default.
		if (!TextUtils.isEmpty(mConfigUtil.getValue("SERVER_URL_LIVE"))) {
			WSConfig.SERVER_URL_LIVE = mConfigUtil.getValue("SERVER_URL_LIVE");
		}
		if (!TextUtils.isEmpty(mConfigUtil.getValue("SERVER_URL_MAKING"))) {
			WSConfig.SERVER_URL_MAKING = mConfigUtil.getValue("SERVER_URL_MAKING");
		}
		if (!TextUtils.isEmpty(mConfigUtil.getValue("MAKING_TASK_URL"))) {
			ApiUtils.MAKING_TASK_URL = mConfigUtil.getValue("MAKING_TASK_URL");
		}
		if (!TextUtils.isEmpty(mConfigUtil.getValue("HEAD_IMAGE_UPLOAD_URL"))) {
			WSConfig.HEAD_IMAGE_UPLOAD_URL = mConfigUtil.getValue("HEAD_IMAGE_UPLOAD_URL");
		}
		if (!TextUtils.isEmpty(mConfigUtil.getValue("WEATHER_HOST_CITY"))) {
			com.mivinex.news.weather.WeatherHelper.WEATHER_HOST_CITY = mConfigUtil.getValue("WEATHER_HOST_CITY");
			com.mivinex.news.weather.WeatherHelper.WEATHER_HOST_CITYKEY = mConfigUtil.getValue("WEATHER_HOST_CITYKEY");
		}
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric config value,
		// and the exception escapes onCreate.
		Constant.COMM_SERVER_PORTAL = Integer.parseInt(mConfigUtil
				.getValue("COMM_SERVER_PORTAL"));
		Constant.COMM_SERVER_SEARCH_PORTAL = Integer.parseInt(mConfigUtil
				.getValue("COMM_SERVER_SEARCH_PORTAL"));
		// 请求api初始化异步线程
		ApiUtils.getInstance(getApplicationContext());
		initImageLoader(this);
		// A stored value of 0 means nothing was saved yet. The current screen brightness is then
		// read and committed, so later launches reuse it.
		int screenBirghtness = sharedPreferences.getInt(
				"screen_brightness", 0);
		if (screenBirghtness == 0) {
			screenBirghtness = Utility.getScreenBrightness(this);
			sharedPreferences.edit()
					.putInt("screen_brightness",
							screenBirghtness).commit();
		}
		// 异步初始化VITAMIO，反复尝试直到成功
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each pass tries twice with a 2-second pause between attempts, and only the
				// second result decides whether to loop again. An interrupt is printed and the
				// loop goes on.
				while (!VITAMIO_INITED) {
					VITAMIO_INITED = Vitamio.initialize(getApplicationContext(),
							R.color.bnav_newer_guide_dialog);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					VITAMIO_INITED = Vitamio.initialize(getApplicationContext(),
							R.color.bnav_newer_guide_dialog);

				}
			}
		}).start();

		// Push stays on by default and is stopped only when push_on is stored as false, after init
		// has already run.
		if (!Utility.getBoolean("push_on", true)) {
			// 如果关闭推送
			JPushInterface.stopPush(getApplicationContext());
		}
	}

	// 初始化ImageLoader
	private void initImageLoader(Context context) {
		// Loads images at lowered thread priority, newest request first, with one cached size per
		// image in memory and a 10 * 1024 * 1024 = 10,485,760 byte disc cache of MD5-named files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(10 * 1024 * 1024).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * setChanged must come before notifyObservers, or java.util.Observable sends nothing to its
	 * observers.
	 */
	public class ViewObservable extends Observable {

		public void notifyDataChange() {
			setChanged();
			notifyObservers();
		}
	}

	public class MakingObservable extends Observable {

		/**
		 * Passes the path to each observer's update as its data argument.
		 */
		public void notifyMakingChange(String path) {
			setChanged();
			notifyObservers(path);
		}
	}
	public class ImageViewObservable extends Observable {

		public void notifyDataChange() {
			setChanged();
			notifyObservers();
		}
	}

	public class RefhreshObservable extends Observable{
		public void notifyRefreshChange(String address){
			setChanged();
			notifyObservers(address);
		}
	}

	/**
	 * Callable from anywhere once onCreate has begun.
	 */
	public static Context getContext() {
		return application;
	}
}
