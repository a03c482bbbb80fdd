/*
 * Builds the upgrade dialog in code from the intent extras, then downloads the package on a worker
 * thread when the update button is pressed. Progress, success and failure come back to the UI
 * through a main-looper Handler. Success hands the file to the package installer and closes the
 * dialog; failure enables the button again for another try.
 */
package com.mivinex.news.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.news.download.Downloader;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Utility;

import java.io.File;

/**
 * 版本升级对话框：显示新版本说明（extras apkUrl、desc、updateInfo），"立即更新"下载安装包并打开安装，"以后再说"关闭。
 */
public class UpVisionDialog extends Activity {

	private String apkUrl;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private Button mUpdateButton;
	/**
	 * Bound to the main looper, so runnables posted from the download thread may touch the views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing apkUrl is only noticed when the update button is pressed.
		apkUrl = getIntent().getStringExtra("apkUrl");
		String desc = getIntent().getStringExtra("desc");
		String updateInfo = getIntent().getStringExtra("updateInfo");

		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setText(TextUtils.isEmpty(desc) ? "发现新版本" : "发现新版本：" + desc);
		root.addView(title);

		TextView info = new TextView(this);
		info.setText(updateInfo == null ? "" : updateInfo);
		info.setPadding(0, padding / 2, 0, padding / 2);
		root.addView(info);

		// The horizontal style gives a determinate bar for percentages out of 100; it stays hidden
		// until a download starts.
		mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.GONE);
		root.addView(mProgressBar);
		mProgressText = new TextView(this);
		mProgressText.setVisibility(View.GONE);
		root.addView(mProgressText);

		LinearLayout buttons = new LinearLayout(this);
		Button laterButton = new Button(this);
		laterButton.setText("以后再说");
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mUpdateButton = new Button(this);
		mUpdateButton.setText("立即更新");
		mUpdateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});
		// Weight 1 with zero width gives each button half the row.
		buttons.addView(laterButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		buttons.addView(mUpdateButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		root.addView(buttons);
		setContentView(root);
	}

	private void startDownload() {
		if (TextUtils.isEmpty(apkUrl)) {
			Utility.showToastInfo(this, "下载地址为空!");
			return;
		}
		// The button stays disabled for the whole download so a second tap cannot start a second
		// thread; only the failure path enables it again.
		mUpdateButton.setEnabled(false);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressText.setVisibility(View.VISIBLE);
		mProgressText.setText("正在下载...");
		// The downloader is looked up on the UI thread; only download itself runs in the
		// background.
		final Downloader downloader = ApiUtils.getInstance(this).getDownLoaderByUrlPath(this, apkUrl);
		new Thread() {
			@Override
			public void run() {
				try {
					downloader.download(new Downloader.DownloadListener() {
						@Override
						public void onProgress(final long downloaded, final long total) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// A total of zero or less leaves the bar alone, which avoids
									// dividing by zero. For example, 3,500,000 of 7,000,000 bytes
									// gives 50%.
									if (total > 0) {
										int percent = (int) (downloaded * 100 / total);
										mProgressBar.setProgress(percent);
										mProgressText.setText("正在下载... " + percent + "%");
									}
								}
							});
						}
					});
					// Posted only after download returns without an exception, so the code treats
					// that return as a finished file.
					handler.post(new Runnable() {
						@Override
						public void run() {
							onDownloaded(new File(downloader.getLocalfile()));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// The UI is reset on the main thread so the user can retry.
					handler.post(new Runnable() {
						@Override
						public void run() {
							mUpdateButton.setEnabled(true);
							mProgressText.setText("下载失败，请重试");
						}
					});
				}
			}
		}.start();
	}

	/** Hands the downloaded package to the installer. */
	private void onDownloaded(File apk) {
		mProgressBar.setProgress(100);
		mProgressText.setText("下载完成");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			// If no activity opens the package type, the toast shows the file path; the dialog
			// closes either way.
			Utility.showToastInfo(this, "无法打开安装包：" + apk.getPath());
		}
		finish();
	}
}
