/*
 * A semi-transparent overlay built in code and hidden at the start. Each change call adjusts the
 * brightness or the volume, then show() writes the label and percent, makes the overlay visible
 * and restarts a one-second hide timer. Brightness acts only on the window of the activity passed
 * to setActivity; volume acts on the music stream through AudioManager.
 */
package com.mivinex.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 播放器上的亮度/音量提示：手势调节时显示当前亮度或音量，松手一秒后隐藏。
 */
public class LightnessVolumeView extends LinearLayout {

	private Activity activity;
	private AudioManager audioManager;
	private TextView mLabel;
	private ProgressBar mProgress;
	/** Part of a volume step not yet applied, so slow moves still add up. */
	private float volumeRest;
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public LightnessVolumeView(Context context) {
		super(context);
		init(context);
	}

	public LightnessVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0x99000000);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		mLabel = new TextView(context);
		mLabel.setTextColor(0xFFFFFFFF);
		mLabel.setGravity(Gravity.CENTER);
		addView(mLabel);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Levels are shown as 0 to 100 percent.
		mProgress.setMax(100);
		addView(mProgress, new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** The activity whose window brightness is changed. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Changes the window brightness by percent (-100..100) and shows the new level. */
	public void changeLightness(float percent) {
		if (activity == null) {
			return;
		}
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// A negative screenBrightness means the window follows the system setting; 0.5 is then
		// used as the starting point.
		float brightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
		// Clamped to 0.01 to 1: from 0.5, +10 gives 0.6 and shows 60%, while -60 gives 0.01.
		brightness = Math.max(0.01f, Math.min(1f, brightness + percent / 100f));
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
		show("亮度", (int) (brightness * 100));
	}

	/** Changes the music volume by percent (-100..100) of its range and shows the new level. */
	public void changeVolume(float percent) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (max <= 0) {
			return;
		}
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// With max 15 and 3 percent per call, each call adds 0.45; after three calls the total of
		// 1.35 gives one step and 0.35 carries over. The int cast truncates toward zero, so
		// downward moves carry a negative rest.
		volumeRest += percent * max / 100f;
		int steps = (int) volumeRest;
		volumeRest -= steps;
		int volume = Math.max(0, Math.min(max, current + steps));
		// Flags 0 sets the level without showing the system volume UI or playing a sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Integer percent: volume 7 of 15 shows 46%.
		show("音量", volume * 100 / max);
	}

	private void show(String label, int level) {
		mLabel.setText(label + " " + level + "%");
		mProgress.setProgress(level);
		setVisibility(VISIBLE);
		// Dropping any pending hide first means the overlay disappears one second after the last
		// change, not the first.
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, 1000);
	}
}
