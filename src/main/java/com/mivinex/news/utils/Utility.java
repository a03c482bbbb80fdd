/*
 * Gathers the app's static helpers in one final class: preference reads and writes, navigation
 * into detail, login and recording screens, sharing, image loading, grid sizing, time formatting,
 * file cleanup, dialogs, reminders and location start-up. Much of it goes through the
 * application-wide SharedPreferences held by ITVApplication, so a value written here (a URL, a
 * flag, a saved brightness) is read back by other helpers here. Static state is shared by all
 * callers. The screen metrics must be filled by initializationDisplayMetrics before grid images
 * are resized. Image options are cached per placeholder, one Toast is reused, and one Timer runs
 * reminder tasks.
 */
package com.mivinex.news.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.model.AlertDialogInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.share.onekeyshare.OnekeyShare;
import com.mivinex.news.share.onekeyshare.ShareContentCustomizeCallback;
import com.mivinex.news.share.onekeyshare.ShareModel;
import com.mivinex.news.ui.activity.LogInActivity;
import com.mivinex.news.ui.activity.MakingTeaAndStoreDetailActivity;
import com.mivinex.news.ui.activity.NewsDetailActivity;
import com.mivinex.news.ui.listener.OnSearchCityLinstener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yixia.camera.paike.ui.record.MediaRecorderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class Utility {

	public static String currentCity = null;
	public static final String TAG = "Utility";
	/**
	 * Resolved once when the class loads, so it is the external storage root at that moment;
	 * copeApkToSDcard writes directly under it.
	 */
	public final static String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public final static int MAX_SCREEN_BRIGHTNESS = 255;
	/**
	 * Stays all zeros until initializationDisplayMetrics fills it, and the grid resize divides its
	 * width by the column count.
	 */
	private static DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	public static ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Single Toast reused by showToast, so a new message replaces the text of the one on screen
	 * instead of queueing another toast.
	 */
	private static Toast toast;
	/**
	 * Holds whichever options were last built or looked up; the loader calls read it right after
	 * assigning it.
	 */
	private static DisplayImageOptions mOptions;
	private static SimpleDateFormat dateFormat;
	/**
	 * Cache of built options keyed by placeholder resource id, where 0 means no placeholder.
	 */
	private static Map<Integer, DisplayImageOptions> mOptionsMap = new HashMap<Integer, DisplayImageOptions>();
	/**
	 * Created on first use by setTimeTask; every reminder task runs on its one background thread.
	 */
	private static Timer mTimer;
	/**
	 * Holds at most one task, because setTimeTask cancels and clears the previous entry before
	 * adding the new one.
	 */
	private static List<TimerTask> taskList = new ArrayList<TimerTask>();

	public final static int MIN_SCREEN_BRIGHTNESS = 50;
	/*
	 * 图片拉伸的类型
	 */
	public static final int IMAGE_ZOOM_RATIO_4X3 = 1;
	/**
	 * These values select a case in resizeImageViewForGridViewDependentOnScreenSize; they are not
	 * ratios and not in order. The name gives width by height, so 16X9 makes the height width * 9
	 * / 16.
	 */
	public static final int IMAGE_ZOOM_RATIO_16X9 = 2;
	public static final int IMAGE_ZOOM_RATIO_3X4 = 3;
	public static final int IMAGE_ZOOM_RATIO_9X16 = 4;
	public static final int IMAGE_ZOOM_RATIO_6X5 = 5;
	public static final int IMAGE_ZOOM_RATIO_8X7 = 6;
	public static final int IMAGE_ZOOM_RATIO_15X7 = 7;
	public static final int IMAGE_ZOOM_RATIO_2X1 = 14;
	public static final int IMAGE_ZOOM_RATIO_1X1 = 8;
	public static final int IMAGE_ZOOM_RATIO_7X9 = 9;
	public static final int IMAGE_ZOOM_RATIO_20X17 = 10;
	public static final int IMAGE_ZOOM_RATIO_5X3 = 11;
	public static final int IMAGE_ZOOM_RATIO_5X4 = 12;
	public static final int IMAGE_ZOOM_RATIO_20X13 = 13;
	/**
	 * 将raw资源文件拷贝到SD卡
	 * 
	 * @param context
	 * @param name
	 * @param file
	 * @return
	 */
	public static File copeApkToSDcard(Context context, String name, int file) {
		File databaseFile = null;
		try {
			// The target name is appended to the storage root, so the FileOutputStream overwrites
			// any existing file of that name.
			String databaseFilename = DATABASE_PATH + "/" + name;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists()) {
				dir.mkdir();
			}
			databaseFile = new File(databaseFilename);
			InputStream is = context.getResources().openRawResource(file);
			FileOutputStream fos = new FileOutputStream(databaseFilename);
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at the end of the stream; each pass writes only the count actually
			// read from the 8 KB buffer.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
		} catch (Exception e) {

			// Any failure, such as a missing resource or unwritable storage, shows this dialog.
			// The method still returns the File built so far: null if the failure came before it
			// was created, otherwise a path that may be missing or only partly written.
			new AlertDialog.Builder(context)
					.setTitle("错误报告")
					.setMessage("无法复制！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
		return databaseFile;
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label via getTimeDiff; null or empty
	 * input and text that fails to parse come back unchanged.
	 */
	public static String getDimTime(String time) {
		String dimTime = time;
		try {
			if(!TextUtils.isEmpty(time)){
				Date date = getDateFormat().parse(time);
				dimTime = getTimeDiff(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dimTime;
	}

	public static boolean checkAppInstall(Context context, String packageName) {
		boolean isInstalled = false;
		try {
			// getPackageInfo throws when the package is not installed; the empty catch turns that
			// into false.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			if (pi != null) {
				isInstalled = true;
			}
		} catch (Exception e) {
		}
		return isInstalled;
	}

	public static int checkAppVersion(Context context, String packageName) {
		int version = 0;
		try {
			// Returns 0 both when the package is absent and when the lookup fails, so 0 cannot
			// tell those cases apart.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			if (pi != null) {
				version = pi.versionCode;
			}
		} catch (Exception e) {
		}
		return version;
	}

	public static void intoMakingFunction(Context context) {
		// Gates on the stored login flag: without it the user goes to the login screen instead of
		// the recorder.
		boolean orderLoginState = ITVApplication.sharedPreferences.getBoolean(
				"user_is_login", false);
		if (!orderLoginState) {
			Intent orderIntent = new Intent(context, LogInActivity.class);
			context.startActivity(orderIntent);
		} else {
			Intent intent = new Intent(context, MediaRecorderActivity.class);
			context.startActivity(intent);
		}

	}


	/**
	 * Formats a millisecond count as mm:ss and adds an hours field only when there is at least one
	 * full hour. For example, 3,725,000 ms is 3725 s, or 1 h 2 min 5 s, giving "01:02:05"; 65,000
	 * ms gives "01:05". Integer division drops sub-second remainders.
	 */
	public static String generateTime(int time) {
		int totalSeconds = time / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
				seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	public static void shareApp(Context context) {
		// Title, icon and link come from preferences with fallbacks; icon and link default to
		// empty, in which case showShare shows a toast instead of sharing.
		String title = getString("app_share_info", "小伙伴们一起来使用茶马古道吧！");
		String posterUrl = getString("app_icon_url", "");
		String addrUrl = getString("app_share_url", "");
		showShare(context, title, posterUrl, addrUrl);
	}

	public static void showShare(Context context, String title,
			String posterUrl, String addrUrl) {
		String toastInfo = "";
		// Checks run in a fixed order (app name, then title, then image URL, then link), and only
		// the first empty field is reported.
		String appName = getCurrentApplicationName(context);
		if (TextUtils.isEmpty(appName)) {
			toastInfo = "分享应用名为空！";
		} else if (TextUtils.isEmpty(title)) {
			toastInfo = "资源名称为空,无法进行分享";
		} else if (TextUtils.isEmpty(posterUrl)) {
			toastInfo = "资源图片为空,无法进行分享";
		} else if (TextUtils.isEmpty(addrUrl)) {
			toastInfo = "资源地址为空,无法进行分享";
		}

		if (!TextUtils.isEmpty(toastInfo)) {
			showToast(context, toastInfo);
		} else {
			// The application name goes into the model's second slot, and the model then carries
			// the context that the share panel is shown on.
			ShareModel shareModel = new ShareModel(title, appName, posterUrl,
					addrUrl);
			shareModel.setContext(context);
			showShare(shareModel);
		}

	}

	public static void translateAnimationmethod(View view, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta, long durationMillis) {
		// All four deltas are fractions of the view's own size, so 1.0 moves it by one full width
		// or height and 0 leaves it in place.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
				Animation.RELATIVE_TO_SELF, toXDelta,
				Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta);
		
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setFillAfter(false);
				
			}
		});
		
		// startNow after startAnimation stamps the start time immediately instead of waiting for
		// the first drawn frame.
		ta.setDuration(durationMillis);
		view.startAnimation(ta);
		ta.startNow();
	}

	public static String getCurrentSystemTime() {
		// Uses the device's default time zone and keeps only hours and minutes.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm",Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * 启动详情页时调用
	 * 
	 * @param context
	 * @param detailHref
	 *            详情页地址
	 * @param id
	 *            新闻ID
	 */
	public static void intoDetailPage(Context context, String detailHref,
			String id) {
		// The detail screen must read the "detailHref" and "id" extras under these exact keys.
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("detailHref", detailHref);
		intent.putExtra("id", id);
		context.startActivity(intent);

	}

	/**
	 * 古道详情页
	 * 
	 * @param context
	 */
	public static void intoGudaoDetailPage(Context context, String id,
			String showType, String url) {
		Intent intent = new Intent(context, MakingTeaAndStoreDetailActivity.class);
		// The three values go into a Bundle under "id", "showType" and "url", and the store detail
		// screen must read the same keys.
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("showType", showType);
		bundle.putString("url", url);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}


	/**
	 * 初始化相关系统数据
	 * 
	 */
	public static void initializationDisplayMetrics(WindowManager wm) {

		// A null manager leaves the metrics untouched, which means zero width if they were never
		// filled before.
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
		}

	}


	public static void setUrl(String key, String serviceUrl) {
		SharedPreferences.Editor editor = ITVApplication.sharedPreferences
				.edit();
		if (!TextUtils.isEmpty(serviceUrl)) {
			if (!serviceUrl.startsWith("http://")
					&& !serviceUrl.startsWith("https://")) {
				serviceUrl = "http://" + serviceUrl;
			}
			if (!serviceUrl.endsWith("/")) {
				serviceUrl = serviceUrl + "/";
			}
		}

		editor.putString(key, serviceUrl);
		editor.commit();
	}

	public static String getUrl(String key) {
		// Returns "" when the key was never set.
		return ITVApplication.sharedPreferences.getString(key, "");
	}

	public static String md5(String input) {
		MessageDigest digest = null;
		try {
			// The hash covers the UTF-8 bytes of the input.
			digest = MessageDigest.getInstance("MD5");

			digest.reset();
			digest.update(input.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = digest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		// Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading
		// zero for single-digit values (0x0A becomes "0a"). The 16-byte digest therefore yields 32
		// characters.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)

			{
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return md5StrBuff.toString();
	}

	public static void showToastInfo(Context context, String info) {
		// Unlike showToast, this builds a fresh standard toast on every call, so repeated calls
		// queue up one after another.
		Toast mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		mToast.show();
	}

	/**
	 * 获取应用程序版本名称信息
	 * 
	 * @param context
	 * @return 当前应用的版本名称
	 */
	public static String getCurrentVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Returns "" when the package lookup fails.
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo == null ? "" : packageInfo.versionName;
	}

	/**
	 * 获得当前应用程序的名称
	 * 
	 * @return 当前应用程序的名称
	 */
	public static String getCurrentApplicationName(Context context) {

		PackageManager pm = null;
		ApplicationInfo ai = null;
		String applicationName = "";
		try {
			pm = context.getPackageManager();
			// The label comes from the app's own package; if the lookup fails, the name stays "".
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
			applicationName = (String) pm.getApplicationLabel(ai);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return applicationName;
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean netSataus = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the active network's availability flag decides.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null) {
			netSataus = netinfo.isAvailable();
		}
		return netSataus;
	}

	public static boolean isWiFiNetworkAvailable(Context context) {

		boolean netSataus = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null) {
			// True only when the active network is Wi-Fi and available; mobile data alone gives
			// false.
			if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netSataus = netinfo.isAvailable();
			}
		}
		return netSataus;

	}

	/**
	 * 从数字转化成 String 类型HH:mm
	 * 
	 * @param ms
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date2StringDateHHmm(long ms) {
		// Formats in the device's default time zone on a 24-hour clock.
		Date date = new Date(ms);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	/**
	 * 显示图片
	 * 
	 * @param path
	 * @param imageView
	 * @param listener
	 * @param placeHolder
	 */

	public static void displayImage(String path, ImageView imageView,
			ImageLoadingListener listener, int placeHolder) {
		// A null or empty path still goes to the loader, which then shows the placeholder set for
		// empty URIs, unless the placeholder id is 0. Any exception is printed and swallowed.
		if (imageView != null) {
			try {
				mOptions = getDisplayImageOptionsFactory(placeHolder);
				mImageLoader.displayImage(path, imageView, mOptions, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public static void displayHeadImage(String path, ImageView imageView,
			ImageLoadingListener listener, int placeHolder) {

		try {
			// Unlike displayImage, an empty path skips loading entirely, so the view keeps
			// whatever image it already had.
			if (imageView != null && !TextUtils.isEmpty(path)) {
				mOptions = getDisplayImageOptionsFactory(placeHolder);
				mImageLoader.displayImage(path, imageView, mOptions, listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取 ImageLoader options
	 * 
	 * @param resID
	 * @return
	 */
	private static DisplayImageOptions getDisplayImageOptionsFactory(int resID) {
		DisplayImageOptions mDisplayImageOptions = null;
		// Options are built once per placeholder id and then reused. Every built set scales
		// exactly to the view, caches in memory and on disk, and decodes as RGB_565, which uses
		// two bytes per pixel instead of four.
		if (mOptionsMap.containsKey(resID)) {
			mDisplayImageOptions = mOptionsMap.get(resID);
		} else {
			DisplayImageOptions.Builder mBuilder = new DisplayImageOptions.Builder();
			mBuilder.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
					.cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565);
			// With id 0 no placeholder is set, so these options show nothing for failed, empty or
			// in-progress loads.
			if (resID != 0) {
				mBuilder.showImageOnFail(resID).showImageForEmptyUri(resID)
						.showStubImage(resID);
			}
			mDisplayImageOptions = mBuilder.build();
			mOptions = mDisplayImageOptions;
			mOptionsMap.put(resID, mDisplayImageOptions);
		}
		return mDisplayImageOptions;
	}

	/**
	 * 根据屏幕大小重设图片大小
	 * 
	 * @param view
	 * @param column
	 *            列数
	 * @param horizontalSpacing
	 *            ：HorizontalSpacing
	 * @param zoomRatio
	 *            图片缩放类型
	 */
	public static void resizeImageViewForGridViewDependentOnScreenSize(
			View view, int column, int horizontalSpacing, int zoomRatio) {
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Cell width is the screen width split across the columns, minus (column - 1) gaps.
			// For example, 1080 px, 3 columns and 10 px spacing give 360 - 20 = 340. Column must
			// be at least 1, and the width is 0 until initializationDisplayMetrics runs.
			params.width = (mDisplayMetrics.widthPixels / column)
					- ((column - 1) * horizontalSpacing);

			// Height follows the chosen ratio with integer division, so a width of 340 at 16X9
			// gives 340 * 9 / 16 = 191. An unknown selector leaves the existing height unchanged.
			switch (zoomRatio) {
			case IMAGE_ZOOM_RATIO_16X9:
				params.height = params.width * 9 / 16;
				break;
			case IMAGE_ZOOM_RATIO_1X1:
				params.height = params.width;
				break;
			case IMAGE_ZOOM_RATIO_20X17:
				params.height = params.width * 17 / 20;
				break;
			case IMAGE_ZOOM_RATIO_5X3:
				params.height = params.width * 3 / 5;
				break;
			case IMAGE_ZOOM_RATIO_5X4:
				params.height = params.width * 4 / 5;
				break;
			case IMAGE_ZOOM_RATIO_20X13:
				params.height = params.width * 13 / 20;
				break;
			case IMAGE_ZOOM_RATIO_3X4:
				params.height = params.width * 4 / 3;
				break;
			case IMAGE_ZOOM_RATIO_4X3:
				params.height = params.width * 3 / 4;
				break;
			case IMAGE_ZOOM_RATIO_6X5:
				params.height = params.width * 5 / 6;
				break;
			case IMAGE_ZOOM_RATIO_8X7:
				params.height = params.width * 7 / 8;
				break;
			case IMAGE_ZOOM_RATIO_7X9:
				params.height = params.width * 9 / 7;
				break;
			case IMAGE_ZOOM_RATIO_2X1:
				params.height = params.width * 1 / 2;
				break;
			case IMAGE_ZOOM_RATIO_9X16:
				params.height = params.width * 16 / 9;
				break;
			case IMAGE_ZOOM_RATIO_15X7:
				params.height = params.width * 7 / 15;
				break;

			default:
				break;
			}

			// Setting the params again requests a new layout pass with the new size.
			view.setLayoutParams(params);
		}
	}


	/**
	 * 获取屏幕亮度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenBrightness(Context context) {
		// 50 is returned when the system setting is missing; the system value uses the 0..255
		// scale.
		int value = 50; // 返回值
		ContentResolver cr = context.getContentResolver();
		try {
			value = Settings.System.getInt(cr,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return value;
	}

	/**
	 * 设置当前屏幕亮度 0--255
	 * 
	 * @param activity
	 */
	public static void setScreenBrightness(Activity activity) {

		WindowManager.LayoutParams windowLP = activity.getWindow()
				.getAttributes();
		float currentWindowBrightness = windowLP.screenBrightness;
		// The saved value uses the 0..255 scale and defaults to 50. Dividing by 255 gives the
		// window's 0..1 fraction, so 128 becomes about 0.502.
		int saveBrightness = ITVApplication.sharedPreferences.getInt(
				"screen_brightness", 50);
		float setBrightness = saveBrightness / 255F;
		// -1 on the window means it follows the system brightness, so the saved level is applied
		// in that case, and also whenever it differs from the current override.
		if (currentWindowBrightness == -1
				|| currentWindowBrightness != setBrightness) {
			windowLP.screenBrightness = setBrightness;
			activity.getWindow().setAttributes(windowLP);
		}

	}

	/**
	 * 定位
	 * 
	 * @param activity
	 * @param mBdLocationListener
	 *            启动定位
	 */
	public static void startLocation(Activity activity,
			OnSearchCityLinstener mBdLocationListener) {
		ITVApplication mLocationApplication = (ITVApplication) activity
				.getApplication();
		// The shared client held by the application object is reconfigured on every call.
		LocationClient mLocationClient = mLocationApplication.mLocationClient;
		LocationClientOption mLocationClientOption = new LocationClientOption();
		// Requests high-accuracy mode, gcj02 coordinates and address lookup, so results carry
		// address details.
		mLocationClientOption
				.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocationClientOption.setCoorType("gcj02");// 设置坐标类型
		mLocationClientOption.setIsNeedAddress(true);
		mLocationClient.setLocOption(mLocationClientOption);

		// The listener is registered before start so it can receive the first result, and it then
		// gets the running client back through onReceiveLocating.
		mLocationClient.registerLocationListener(mBdLocationListener);
		mLocationClient.start();
		mBdLocationListener.onReceiveLocating(mLocationClient);
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context mContext, String value) {
		// The first call builds the custom centered view from toast_layout; later calls only
		// replace the text in toast_msg on the same toast.
		if (toast == null) {
			toast = Toast.makeText(mContext, value, Toast.LENGTH_SHORT);
			toast = new Toast(mContext);
			toast.setDuration(3 * 1000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.toast_layout, null);
			TextView title = (TextView) v.findViewById(R.id.toast_msg);
			title.setText(value);
			toast.setView(v);
		} else {
			TextView title = (TextView) toast.getView().findViewById(
					R.id.toast_msg);
			title.setText(value);
		}
		toast.show();
	}

	/**
	 * 取消 Toast
	 */
	public static void cancelToast() {
		if (toast != null)
			toast.cancel();
	}

	/**
	 * Created lazily once and then shared; getDimTime parses with this "yyyy-MM-dd HH:mm:ss"
	 * pattern.
	 */
	public static SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return dateFormat;
	}

	public static void savePoiHistory(String history) {
		SharedPreferences.Editor editor = ITVApplication.sharedPreferences
				.edit();
		// The history is one string under a single key, so each save replaces the whole previous
		// history.
		editor.putString("save_poi_search_history", history);
		editor.commit();
	}

	public static String getPoiHistory() {
		// Returns null, not "", when nothing has been saved.
		return ITVApplication.sharedPreferences.getString(
				"save_poi_search_history", null);
	}

	/**
	 * 获取主题字体颜色
	 * 
	 * @return 是否为\为白天主题[true\false]
	 */
	public static boolean getThemeLight() {
		// Reads the "theme_night" key and defaults to true when it is unset.
		return ITVApplication.sharedPreferences.getBoolean("theme_night", true);
	}

	/**
	 * 无图模式
	 * 
	 * @return true\false
	 */
	public static boolean getThemeImage() {
		// Defaults to true when the key is unset.
		return ITVApplication.sharedPreferences.getBoolean("theme_image", true);
	}

	/**
	 * 保存boolean值
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveBoolean(String key, boolean value) {
		// commit writes synchronously and returns only after the value is stored.
		ITVApplication.sharedPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存string值
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveString(String key, String value) {
		ITVApplication.sharedPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 获取保存的boolean
	 * 
	 * @param key
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		return ITVApplication.sharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * 获取保存的string值
	 * 
	 * @param key
	 */
	public static String getString(String key, String defValue) {
		return ITVApplication.sharedPreferences.getString(key, defValue);
	}

	/**
	 * 分享使用
	 * 
	 * @param shareModel
	 *            分享内容
	 */
	public static void showShare(final ShareModel shareModel) {
		// The panel shows the model's fields, and the callback below adjusts them per platform
		// before sending.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.setTitle(shareModel.getTitle());
		oks.setTitleUrl(shareModel.getTitleUrl());
		oks.setText(shareModel.getText());
		oks.setImageUrl(shareModel.getImagePath());
		oks.setUrl(shareModel.getWxUrl());
		oks.setComment(shareModel.getComment());
		oks.setSite(shareModel.getApp_name());
		oks.setSiteUrl(shareModel.getSiteUrl());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {
				// 微信朋友圈以正文作为标题
				if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setTitle(shareModel.getText());
				}
				// 新浪微博在正文后追加链接
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setText(paramsToShare.getText()
							+ shareModel.getTitleUrl());
				}

			}
		});
		// 启动分享
		oks.show(shareModel.getContext());
	}

	private static boolean isShareValid(ShareModel shareModel) {
		Log.d("shareML", "Title=>" + shareModel.getTitle() + "\n TitleUrl=>"
				+ shareModel.getTitleUrl() + "\n Text=>" + shareModel.getText()
				+ "\n ImageUrl=>" + shareModel.getImagePath()
				+ "\n Url(仅微信中用)=>" + shareModel.getWxUrl() + "\n Comment=>"
				+ shareModel.getComment() + "\n site=>"
				+ shareModel.getApp_name() + "\n siteUrl=>"
				+ shareModel.getSiteUrl());
		boolean isValid = false;
		if (shareModel.getTitle() != null
				&& !TextUtils.isEmpty(shareModel.getTitle().trim())) {
			if (shareModel.getTitleUrl() != null
					&& !TextUtils.isEmpty(shareModel.getTitleUrl().trim())) {
				if (shareModel.getText() != null
						&& !TextUtils.isEmpty(shareModel.getText().trim())) {
					if (shareModel.getImagePath() != null
							&& !TextUtils.isEmpty(shareModel.getImagePath()
									.trim())) {
						if (shareModel.getWxUrl() != null
								&& !TextUtils.isEmpty(shareModel.getWxUrl()
										.trim())) {
							if (shareModel.getSiteUrl() != null
									&& !TextUtils.isEmpty(shareModel
											.getSiteUrl().trim())) {
								if (shareModel.getApp_name() != null
										&& !TextUtils.isEmpty(shareModel
												.getApp_name().trim())) {
									isValid = true;
								} else {
									showToastInfo(shareModel.getContext(),
											"分享 App_name 为空！");
								}

							} else {
								showToastInfo(shareModel.getContext(),
										"分享 SiteUrl 为空！");

							}

						} else {
							showToastInfo(shareModel.getContext(), "分享 WxUrl 为空！");

						}

					} else {
						showToastInfo(shareModel.getContext(),
								"分享 ImagePath 为空！");

					}
				} else {
					showToastInfo(shareModel.getContext(), "分享 Text 为空！");

				}

			} else {
				showToastInfo(shareModel.getContext(), "分享 TitleUrl 为空！");
			}

		} else {
			showToastInfo(shareModel.getContext(), "分享 Title 为空！");

		}
		return isValid;
	}

	/**
	 * 取得指定文件夹下所有文件的大小（包含子目录）
	 * 
	 * @param file
	 * @return
	 */
	public static long getFolderSize(File file) {
		// Recurses into subdirectories and adds plain file lengths. A path that is not a listable
		// directory makes listFiles return null, and the caught exception then returns only what
		// was summed before it.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 清除本应用的外部缓存
	 * 
	 * @param context
	 */
	public static void cleanExternalCache(Context context) {

		// Only touches the cache when external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}

	}

	/**
	 * 按目录删除文件夹文件方法
	 * 
	 * @param directory
	 */
	public static void deleteFilesByDirectory(File directory) {

		// A first pass deletes every direct child. Files and empty folders go; non-empty folders
		// stay, because a plain delete fails on them.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {

				item.delete();
			}

			// If nothing remains, the folder itself is deleted; otherwise each leftover child is
			// cleared recursively. For example, take folder A holding file f and folder B with g
			// inside: f is deleted and B survives the first pass. The recursion then deletes g and
			// then B, while A itself stays for this call.
			if (directory.isDirectory()) {
				File[] childFile = directory.listFiles();
				if (childFile == null || childFile.length == 0) {
					directory.delete();
					return;
				}
				for (File f : childFile) {

					deleteFilesByDirectory(f);
				}
			}
		}

	}



	public static AlertDialog createAlertDialog(Context context,
			final AlertDialogInfo alertDialogInfo) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = alertBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		// show must come before setContentView on the window: the dialog installs its default
		// content when first shown, which would replace a view set earlier.
		alertDialog.show();
		View v = LayoutInflater.from(context).inflate(R.layout.exit_dialog,
				null);
		window.setContentView(v);
		// 界面显示部分
		TextView ok = (TextView) v.findViewById(R.id.exit_quit);
		ok.setText(alertDialogInfo.getPositiveText());
		// The custom text views stand in for the dialog buttons. Each click sets an empty Message
		// on the matching standard button and then triggers that button's click.
		ok.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "",
						new Message());
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
						.callOnClick();
			}
		});
		TextView cancel = (TextView) v.findViewById(R.id.exit_cancal);
		cancel.setText(alertDialogInfo.getNegativeText());
		cancel.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "",
						new Message());
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
						.callOnClick();
			}
		});
		TextView message = (TextView) v.findViewById(R.id.message);
		message.setText(alertDialogInfo.getContent());
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(alertDialogInfo.getTitile());
		// 界面显示部分完毕
		return alertDialog;
	}

	/**
	 * Expects a URL ending in a five-character suffix such as ".html" and inserts the page number
	 * before it, so "list.html" with page 2 becomes "list_2.html". After trimming, the URL must be
	 * at least five characters long. Null and empty input come back unchanged.
	 */
	public static String getPageUrl(String url, int page) {
		String pageUrl = url;
		if (pageUrl != null && !pageUrl.equals("")) {
			pageUrl = url.trim();
			pageUrl = pageUrl.substring(0, pageUrl.length() - 5) + "_" + page
					+ ".html";
		}
		Log.d("pageUrl", url + "\n" + pageUrl);
		return pageUrl;
	}

	public static String getTimeDiff(Date date) {
		long currentTime = System.currentTimeMillis();
		String timeDiff = "刚刚";
		// Elapsed time is bucketed with integer division, counting a month as 30 days and a year
		// as 360 days; 90,000 ms gives 1 minute, and 400 days gives 1 year. Under one second,
		// including timestamps in the future, the initial label is kept.
		long between = currentTime - date.getTime();
		if(between >= 1000){
			if (between < 60 * 1000) {
				long timeIntoFormat = between / 1000;
				timeDiff = timeIntoFormat + "秒前";
			} else if (between < 60 * 60 * 1000) {
				long timeIntoFormat = between / (60 * 1000);
				timeDiff = timeIntoFormat + "分钟前";
			} else if (between < 24 * 60 * 60 * 1000) {
				long timeIntoFormat = between / (60 * 60 * 1000);
				timeDiff = timeIntoFormat + "小时前";
			} else if (between < 30L * 24 * 60 * 60 * 1000) {
				long timeIntoFormat = between / (24 * 60 * 60 * 1000);
				timeDiff = timeIntoFormat + "天前";
			} else if (between < 12L * 30 * 24 * 60 * 60 * 1000) {
				long timeIntoFormat = between / (30L * 24 * 60 * 60 * 1000);
				timeDiff = timeIntoFormat + "个月前";
			} else {
				long timeIntoFormat = between / (12L * 30 * 24 * 60 * 60 * 1000);
				timeDiff = timeIntoFormat + "年前";
			}
		}


		return timeDiff;
	}



	public static void setTimeTask(final Context context, final long startTime,
			final String tips, long delayMillis) {
		TimerTask mTimeTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer thread: posts the reminder, then clears the stored order
				// channel and sets the stored order position to -1.
				showNotification(context, startTime, tips);
				saveString("orderChannelId", "");
				ITVApplication.sharedPreferences.edit().putInt("orderPosition", -1).commit();
			}
		};
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The new task is scheduled first and then the previously tracked one is cancelled, so
		// only the latest reminder stays pending.
		mTimer.schedule(mTimeTask, delayMillis);
		cancelTimeTask();
		taskList.add(mTimeTask);
	}

	public static void cancelTimeTask() {
		// Acts only when exactly one task is tracked, which is the most setTimeTask ever leaves in
		// the list.
		if (taskList.size() == 1) {
			taskList.get(0).cancel();
			taskList.clear();
		}
	}

	@SuppressLint("NewApi")
	public static void showNotification(Context context, long when, String tips) {
		// A fixed id of 0 means each new reminder replaces the one already shown.
		int NOTIFICATION_ID = 0;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// The passed start time is shown as the notification's timestamp, and auto-cancel clears
		// the notification when it is tapped.
		builder.setAutoCancel(true)
				.setTicker("预约通知")
				.setSmallIcon(
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_normal_night)
				.setContentTitle(tips)
				.setContentText("即将播出").setWhen(when);
		Notification mNotification = builder.build();
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * 百度事件
	 * 
	 * @param context
	 * @param id
	 */
	public static void onBaiduEvent(Context context, String id) {
		// Records the event under the given id with the label "pass".
		StatService.onEvent(context, id, "pass");
	}

}
