/*
 * Settings screen that shows the cache size and current version and handles clearing the cache,
 * sharing, update checks, feedback, about, logout and two toggles. onCreate binds the views first
 * and then initAllMembers fills them and attaches listeners, so every view field is set before any
 * listener can run. The push and Wi-Fi toggles are read from and written to the shared preferences
 * under "push_on" and "wifi_on", both defaulting to true. The stored "user_is_login" flag decides
 * whether the logout row is shown, and logout clears that flag.
 */
package com.mivinex.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.APPUpgrade;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;

import java.io.File;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private TextView mTitle;
	private View mClear, mFeedback, mLogout, mShare, mVersionUpdate;
	private CheckBox mPushSetting, mWIFISetting;
	private View mAboutUs;
	/**
	 * Created only when the stored "isUPText" flag is false; the update click checks the same
	 * flag, so run() is reached only when this object has been created.
	 */
	private APPUpgrade appUpgrade;

	// 版本号是否是最新标识位
	private boolean isUpText = false;
	private TextView clearMemory;
	private TextView currentVersion;
	private Context context;
	private boolean pushOn;
	private boolean wifiOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_setting);
		context = this;
		mFindViewById();
		// 初始化各类成员
		initAllMembers();
	}

	/**
	 * 获得各个子view组建对象
	 */
	private void mFindViewById() {
		mTitle = (TextView) findViewById(R.id.title_tv);
		mClear = findViewById(R.id.setting_clear);
		mFeedback = findViewById(R.id.setting_feedback);
		mLogout = findViewById(R.id.setting_exit);
		mShare = findViewById(R.id.setting_share_app);
		mVersionUpdate = findViewById(R.id.setting_version_update);
		clearMemory = (TextView) findViewById(R.id.setting_clear_textview);
		currentVersion = (TextView) findViewById(R.id.current_version);
		mPushSetting = (CheckBox) findViewById(R.id.setting_push_cb);
		mWIFISetting = (CheckBox) findViewById(R.id.setting_wifi_play_video_cb);

		mAboutUs = findViewById(R.id.setting_about_us);
	}

	/**
	 * 初始化各类成员
	 */
	private void initAllMembers() {
		mTitle.setText(R.string.setting);
		clearMemory.setText(getCacheSizeString());
		currentVersion.setText(Utility.getCurrentVersionName(this));
		// 设置监听
		findViewById(R.id.back_ib).setOnClickListener(this);
		mClear.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mVersionUpdate.setOnClickListener(this);
		mAboutUs.setOnClickListener(this);
		// 比对是否需要更新
		currentVersion.setVisibility(View.VISIBLE);
		isUpText = Utility.getBoolean("isUPText", false);
		if (!isUpText) {
			appUpgrade = new APPUpgrade(this, false);
		}
		if (Utility.getBoolean("user_is_login", false)) {
			mLogout.setVisibility(View.VISIBLE);
		}
		// Both toggles default to on when the preference has never been written.
		pushOn = ITVApplication.sharedPreferences.getBoolean("push_on", true);
		wifiOn = ITVApplication.sharedPreferences.getBoolean("wifi_on", true);
		mPushSetting.setChecked(pushOn);
		mWIFISetting.setChecked(wifiOn);

		// Listeners are attached after setChecked, so restoring the saved state neither writes the
		// preference again nor calls JPush.
		mPushSetting
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// commit writes the preference synchronously, then push is stopped or
						// resumed to match the new value.
						ITVApplication.sharedPreferences.edit()
								.putBoolean("push_on", isChecked).commit();
						if (!isChecked) {
							JPushInterface.stopPush(context);
						} else {
							JPushInterface.resumePush(context);
						}

					}
				});
		mWIFISetting
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the preference is updated here; on this screen it is read back only
						// by the initial setChecked.
						ITVApplication.sharedPreferences.edit()
								.putBoolean("wifi_on", isChecked).commit();
					}
				});
	}

	// 实现点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			finish();
			break;
		case R.id.setting_clear: // 清除缓存
			// Clearing runs when either the measured size is above zero or the root folder still
			// exists. With a size of 0 and the folder present it still deletes; only when both are
			// empty does the nothing-to-clean toast appear.
			if (getCacheSize() == 0L && !FileHelper.isRootFileGudoExits()) {
				Utility.showToast(context,
						getString(R.string.have_not_cache_need_clean));
			} else {
				FileHelper.deleteRootFile();
				Utility.cleanExternalCache(context);
				Utility.showToast(context,
						getString(R.string.clean_complete));
				// After deleting, the size normally reads 0, so the label text becomes "" and is
				// hidden.
				clearMemory.setText(getCacheSizeString());
				clearMemory.setVisibility(View.GONE);
			}
			break;
		case R.id.setting_share_app:// 分享APP
			Utility.shareApp(this);
			break;
		case R.id.setting_version_update: // 软件更新
			if (isUpText) {
				Utility.showToast(context,
						getString(R.string.the_last_version));
			} else {
				appUpgrade.run();
			}
			break;
		case R.id.setting_about_us:// 关于我们
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.setting_feedback:// 发送反馈
			Intent intent = new Intent(this, SettingFeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_exit:// 退出登录
			// Logout clears both the persisted flag and the in-memory Constant.hadLogIn, then
			// hides the row so it cannot be pressed twice.
			Utility.saveBoolean("user_is_login", false);
			Constant.hadLogIn = false;
			mLogout.setVisibility(View.GONE);
			Utility.showToast(context,
					this.getString(R.string.logout_sucess));
			break;
		default:
			break;
		}

	}

	/**
	 * 获取外部缓存目录与应用文件缓存的总大小
	 */
	private long getCacheSize() {
		long cacheSize = 0;
		// When external storage is not mounted the size is reported as 0. That empties the label
		// and makes the clear button report nothing to clean, unless the root folder exists.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File f = context.getExternalCacheDir();// 外部缓存目录
			f.getPath();

			// Sum of the external cache folder and FileHelper's own cache; for example 2,000 and
			// 3,000 bytes give 5,000.
			cacheSize = Utility.getFolderSize(f) + FileHelper.getCacheSize();
		}
		return cacheSize;
	}

	/**
	 * 缓存大小的显示文本，无缓存时为空串
	 */
	public String getCacheSizeString() {
		// A zero size yields an empty string, so the label shows nothing instead of a formatted
		// zero.
		return getCacheSize() == 0L ? "" : Formatter.formatFileSize(this, getCacheSize());
	}

}
