/*
 * Plays a live channel, an on-demand series or a "making" clip in a Vitamio VideoView. A bottom
 * fragment is chosen by the intent's media type, and it passes play URLs back through the
 * OnOperationListener callbacks. onCreate reads the intent extras and binds the views, then
 * initAction sizes the player for the current orientation, wires up the player, seek bar,
 * gestures, Wi-Fi dialog and receiver, attaches the fragment and starts the orientation sensor.
 * Playback state lives in shared fields (playingUrl, currentPosition, isFirst, isPlayComplete and
 * the episode index), which the play button, the completion listener and the fragment callbacks
 * all read and write. One Handler runs two runnables: one refreshes the seek bar every second, the
 * other hides the controller bar five seconds after it is shown.
 */
package com.mivinex.news.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.model.JuJiInfo;
import com.mivinex.news.ui.fragment.DetailButtomFragment;
import com.mivinex.news.ui.fragment.MakingFragment;
import com.mivinex.news.ui.fragment.SevenDaysEPGFragment;
import com.mivinex.news.ui.listener.OnOperationListener;
import com.mivinex.news.ui.view.LightnessVolumeView;
import com.mivinex.news.ui.view.NoActionBarDialog;
import com.mivinex.news.utils.PlayerGesture;
import com.mivinex.news.utils.PlayerGesture.OnSingleTapUpListener;
import com.mivinex.news.utils.Utility;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

public class LiveTelecastActivity extends FragmentActivity implements
		OnClickListener, OnOperationListener {

	private final String TAG = "jdoe";

	/**
	 * Filled in onCreate and read again in resizeViewSize; widthPixels gives the video width in
	 * small-screen mode.
	 */
	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	private OrientationEventListener mOrientationListener;

	/**
	 * Ratio codes for resizeViewSize; any other value makes the view as tall as the screen.
	 */
	private final int ZOOM_RATIO_16X9 = 1;
	private final int ZOOM_RATIO_1X1 = 2;

	/**
	 * Stays true until a play tap actually loads playingUrl; while it is true,
	 * onSeriesPositionChange stores the chosen URL without loading it. onRequestSucess sets it
	 * back to true.
	 */
	private boolean isFirst = true;

	/**
	 * Starts empty rather than null, so the equals call in onResume cannot throw.
	 */
	private String playingUrl = "";
	/**
	 * Set when playback ends for live, for making, or after the last VOD episode; the next play
	 * tap then reloads playingUrl from the start.
	 */
	private boolean isPlayComplete = false;
	/**
	 * Set by the error listener; for VOD the completion listener then shows a toast and clears the
	 * flag instead of moving to the next episode.
	 */
	private boolean isPlayError = false;

	// =======================Video Player Controller===============================
	private RelativeLayout mVideoLayout;
	private VideoView mVideoView;
	private ImageView mVideoPoster;
	private View mVideoLoading;
	private TextView mLoadingInfo;

	// video controller
	private View mVideoCenter;
	/**
	 * The controller bar; its visibility decides whether a tap shows it or hides it.
	 */
	private View mVideoButtom;
	private ImageView mVideoPlayPause;
	private ImageView mVideoSmallFull;
	private TextView mCurrentTiem;
	private TextView mTotalTime;
	private SeekBar mSeekBar;

	// =======================Other Element=========================================
	private View mButtomLayout;
	private LightnessVolumeView mLightnessVolumeView;
	private NoActionBarDialog wifiSettingDialog;

	/**
	 * Delay in ms before hiddenViewThread runs.
	 */
	private final int HIDE_INTERVAL = 5 * 1000;
	private final int UPDATE_INTERVAL = 1000;

	/**
	 * Created on the UI thread, so both runnables run there and can change views.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Intent extra keys; TYPE selects one of the three TYPE_ values and defaults to TYPE_LIVE.
	 */
	public static final String TYPE = "mediaType";
	public static final String CONTENTID = "contentId";
	public static final String POSTERURL = "posterUrl";
	public static final int TYPE_LIVE = 0;
	public static final int TYPE_VOD = 1;
	public static final int TYPE_MAKING = 2;

	/**
	 * Means the user has not yet used the screen button or Back; while screenState holds this
	 * value, the orientation listener does nothing.
	 */
	private final int SCREEN_DEFALUT_STATE = 999;
	private int screenState = SCREEN_DEFALUT_STATE;
	/**
	 * Set after a forced rotation; the sensor listener clears it and later hands orientation back
	 * to the user setting, as traced in startListener.
	 */
	private boolean screenLock = false;

	/**
	 * Chooses the bottom fragment, the aspect ratio and what happens on completion.
	 */
	private int type;
	private String contentId;
	private String posterUrl;

	// live
	private String channelUrl;
	private String channelName;
	private String programName;
	/**
	 * Position in ms that the prepared listener seeks to once the next source is ready; saved in
	 * onPause and set to zero whenever a new URL is chosen.
	 */
	private int currentPosition = 0;
	/**
	 * Mirrors the wifi_on preference (default true) and is read again in each onResume.
	 */
	private boolean wifiLimit = true;

	// vod detail
	private List<JuJiInfo> juJiInfos;
	/**
	 * One-based number of the current episode, which is also the list index of the next one;
	 * onRequestSucess sets it to 1 after taking index 0.
	 */
	private int juJiposition;
	private DetailButtomFragment mDetailButtomFragment;

	// making
	private MakingFragment mMakingFragment;
	private SevenDaysEPGFragment mSevenDaysEPGFragment;
	private PlayerGesture mPlayerGesture;
	private GestureDetector detector;
	private WIFIStateChangeReceiver mReceiver;

	/**
	 * Slides the controller bar out over 400 ms and hides it; removeCallbacks in showControllerBar
	 * and in seek drags cancels a pending run.
	 */
	private Runnable hiddenViewThread = new Runnable() {

		@Override
		public void run() {
			Utility.translateAnimationmethod(mVideoButtom, 0, 0, 0, 1, 400);
			mVideoButtom.setVisibility(View.GONE);
		}
	};

	/**
	 * Reschedules itself first, so it keeps running every second until onVideoPause, completion or
	 * a seek drag removes it.
	 */
	private Runnable updateSeekBarThread = new Runnable() {

		@Override
		public void run() {
			mHandler.postDelayed(updateSeekBarThread, UPDATE_INTERVAL);
			// A zero duration means the length is not known yet, so the division is skipped.
			// Otherwise position over duration is scaled to the 0..1000 bar range; for example,
			// 30000 ms of 120000 ms gives 250.
			if (mVideoView.getDuration() != 0) {
				mSeekBar.setProgress((int) (((float) mVideoView
						.getCurrentPosition() / mVideoView.getDuration()) * 1000));
				mCurrentTiem.setText(Utility.generateTime((int) mVideoView
						.getCurrentPosition()));
				mTotalTime.setText(Utility.generateTime((int) mVideoView
						.getDuration()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_network_dialog);
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		// The extras are read before the views are bound and initAction runs, because
		// switchScreen, initOther and initButtom branch on type and posterUrl.
		Intent intent = getIntent();
		type = intent.getIntExtra(TYPE, TYPE_LIVE);
		switch (type) {
		case TYPE_LIVE:
			contentId = intent.getStringExtra(CONTENTID);
			channelUrl = intent.getStringExtra("channelUrl");
			// For live, the channel URL becomes playingUrl at once so that onResume can start it;
			// an empty extra leaves playingUrl empty.
			if (!TextUtils.isEmpty(channelUrl)) {
				playingUrl = channelUrl;
			}
			channelName = intent.getStringExtra("channelName");
			programName = intent.getStringExtra("programName");
			break;

		case TYPE_VOD:// 专辑详情
			contentId = intent.getStringExtra(CONTENTID);
			posterUrl = intent.getStringExtra(POSTERURL);
			break;
		case TYPE_MAKING:
			contentId = intent.getStringExtra(CONTENTID);
			posterUrl = intent.getStringExtra(POSTERURL);
			break;
		}
		mFindViewById();
		initAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wifiLimit = ITVApplication.sharedPreferences.getBoolean(
				"wifi_on", true);
		// Only live playback starts by itself on resume, and it starts from 0 as long as
		// playingUrl still equals the channel URL. Under the Wi-Fi limit with no Wi-Fi, the dialog
		// is shown instead. Other types wait for the play button.
		if (type == TYPE_LIVE) {
			if (wifiLimit && !Utility.isWiFiNetworkAvailable(this)) {
				wifiSettingDialog.show();
			} else {
				if (playingUrl.equals(channelUrl)) {
					currentPosition = 0;
					setVideoPathByCheck(playingUrl);
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved before pausing; the prepared listener seeks to it if the next load happens before
		// anything resets it to 0.
		currentPosition = (int) mVideoView.getCurrentPosition();
		Log.d(TAG, "========currentPosition========" + currentPosition);
		onVideoPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in initOther and the sensor listener of startListener.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	private void mFindViewById() {
		// Each view found here is used later without a null check, except mVideoLayout in
		// resizeViewSize.
		mVideoLayout = (RelativeLayout) findViewById(com.mivinex.news.gudao.R.id.live_telecast_vdieoview_layout);
		mVideoView = (VideoView) findViewById(com.mivinex.news.gudao.R.id.live_telecast_vv);
		mVideoPoster = (ImageView) findViewById(com.mivinex.news.gudao.R.id.video_poster);
		mVideoLoading = findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_loading_layout);
		mLoadingInfo = (TextView) findViewById(com.mivinex.news.gudao.R.id.loading_text);

		mVideoCenter = findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_center_iv);
		mVideoButtom = findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_buttom_layout);
		mVideoPlayPause = (ImageView) findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_play_iv);
		mVideoSmallFull = (ImageView) findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_screen_change_iv);
		mCurrentTiem = (TextView) findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_current_time);
		mTotalTime = (TextView) findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_total_time);
		mSeekBar = (SeekBar) findViewById(com.mivinex.news.gudao.R.id.live_telecast_player_seekbar);

		mButtomLayout = findViewById(com.mivinex.news.gudao.R.id.live_telecast_epg_layout);
		mLightnessVolumeView = (LightnessVolumeView) findViewById(com.mivinex.news.gudao.R.id.lightness_volume);
	}

	private void initAction() {
		// The order matters: switchScreen and the init methods need the views bound, and initOther
		// creates the dialog that onResume and the receiver show.
		int orientation = getResources().getConfiguration().orientation;
		switchScreen(orientation);
		initVideoView();
		initSeekBar();
		initOther();
		initButtom();
		startListener();
	}

	private void initVideoView() {
		// Vitamio shows and hides this view while buffering.
		mVideoView.setMediaBufferingIndicator(mVideoLoading);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Once a source is ready, the bar hide is scheduled, playback and seek-bar updates
				// start, and then playback seeks to any saved position.
				mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
				onVideoPlay();
				// Zero means start from the beginning, so no seek is issued.
				if (currentPosition != 0) {
					mVideoView.seekTo(currentPosition);
				}
			}
		});
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						onPlaySRCChange(false);
						mVideoCenter.setVisibility(View.VISIBLE);
						// Stops the ticking and pins the label and bar to the end, so they show
						// the full length even if the last tick came early.
						mHandler.removeCallbacks(updateSeekBarThread);
						mCurrentTiem.setText(Utility.generateTime((int) mVideoView.getDuration()));
						mSeekBar.setProgress(mSeekBar.getMax());
						switch (type) {
						case TYPE_LIVE:
							isPlayComplete = true;
							break;
						case TYPE_MAKING:
							isPlayComplete = true;
							break;
						case TYPE_VOD:
							// An earlier error shows a toast and clears the flag; no next episode
							// is loaded.
							if (isPlayError) {
								Utility.showToast(LiveTelecastActivity.this,
										"播放出现问题，暂时无法播放！");
								isPlayError = false;
							} else {
								// juJiposition is the index of the next episode. With 3 episodes
								// and juJiposition 1, index 1 plays and juJiposition becomes 2; at
								// 3 the size check fails and playback is marked complete.
								if (juJiInfos != null
										&& juJiInfos.size() > juJiposition) {
									playingUrl = juJiInfos.get(juJiposition)
											.getVisitAddress().get(0).getBfUrl();
									juJiposition++;
									// Passes the new one-based episode number to the fragment.
									mDetailButtomFragment
											.refreshSeries(juJiposition);
									currentPosition = 0;
									setVideoPathByCheck(playingUrl);
									Utility.showToast(LiveTelecastActivity.this, "播放完成，准备播放下一集！");
								} else {
									Utility.showToast(LiveTelecastActivity.this, "播放完成！");
									isPlayComplete = true;
								}
							}
							break;
						}
					}
				});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false leaves error handling to the player; the flag is used by the
				// completion listener for VOD.
				isPlayError = true;
				return false;
			}
		});

		mVideoView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// While the detector exists, every touch goes to PlayerGesture and is consumed;
				// the else branch toggles the controller bar directly.
				if (detector != null) {
					detector.onTouchEvent(event);
					return true;
				} else {
					if (mVideoButtom.getVisibility() == View.VISIBLE) {
						mHandler.post(hiddenViewThread);
					} else {
						showControllerBar();
					}
					return false;
				}
			}
		});

		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// At 0 and 100 the text is cleared, so no stale percentage stays on screen.
				if (percent == 0 || percent == 100) {
					mLoadingInfo.setText("");
				} else {
					mLoadingInfo.setText(percent + "%");
				}
			}
		});
	}

	private void initSeekBar() {
		// 1000 steps allow seeking finer than one percent; updateSeekBarThread uses the same
		// scale.
		mSeekBar.setMax(1000);
		mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				// Maps the bar back to ms; progress 500 on a 600000 ms video seeks to 300000 ms.
				// Then play and the hide timer restart, both of which were cancelled in
				// onStartTrackingTouch.
				float scale = (float) seekbar.getProgress()
						/ (float) seekbar.getMax();
				mVideoView.seekTo((int) (scale * mVideoView.getDuration()));
				 mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
				 onVideoPlay();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
				// Stops the runnable so it does not move the thumb during a drag, and keeps the
				// bar on screen.
				mHandler.removeCallbacks(updateSeekBarThread);
				mHandler.removeCallbacks(hiddenViewThread);
			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				// Runs for every progress change, including those made by updateSeekBarThread, so
				// the time label follows the thumb while dragging.
				float scale = (float) progress / (float) seekbar.getMax();
				mCurrentTiem.setText(Utility.generateTime((int) (scale * mVideoView.getDuration())));
			}
		});
	}

	private void initOther() {

		// All four views go to onClick, which dispatches by view id.
		mVideoButtom.setOnClickListener(this);
		mVideoCenter.setOnClickListener(this);
		mVideoPlayPause.setOnClickListener(this);
		mVideoSmallFull.setOnClickListener(this);
		mLightnessVolumeView.setActivity(this);
		// A single tap toggles the controller bar, in the same way as the touch fallback in
		// initVideoView.
		mPlayerGesture = new PlayerGesture(mVideoView, mLightnessVolumeView,
				new OnSingleTapUpListener() {

					@Override
					public void onSingleTapUp(MotionEvent e) {
						if (mVideoButtom.getVisibility() == View.VISIBLE) {
							mHandler.post(hiddenViewThread);
						} else {
							showControllerBar();
						}
					}
				});
		detector = new GestureDetector(LiveTelecastActivity.this,
				mPlayerGesture);

		// The poster stays on screen until the first play tap hides it.
		if (!TextUtils.isEmpty(posterUrl)) {
			Utility.displayImage(posterUrl, mVideoPoster, null,
					R.drawable.nsdk_drawable_rg_assist_railway);
		}

		// The right button opens the system Wi-Fi settings; the left one opens SettingActivity.
		wifiSettingDialog = new NoActionBarDialog(this, "非WIFI状态提醒",
				"关闭WIFI限制", "打开系统WIFI");
		wifiSettingDialog
				.setOnClickDialogListener(new NoActionBarDialog.OnClickDialogListener() {

					@Override
					public void onClickRight() {
						startActivity(new Intent(
								Settings.ACTION_WIFI_SETTINGS));
					}

					@Override
					public void onClickLeft() {
						Intent intent = new Intent(LiveTelecastActivity.this,
								SettingActivity.class);
						startActivity(intent);
					}
				});

		// Tapping outside does not close the dialog; a button or Back is needed.
		wifiSettingDialog.setCanceledOnTouchOutside(false);

		IntentFilter wifiIntentFilter = new IntentFilter();
		wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Stays registered for the activity's lifetime.
		mReceiver = new WIFIStateChangeReceiver();
		registerReceiver(mReceiver, wifiIntentFilter);
	}

	private void initButtom() {
		// Each branch creates the fragment for the type, sets this activity as its listener so it
		// can pass URLs back, gives it its inputs as arguments and puts it in the EPG container.
		Bundle bundle;
		switch (type) {
		case TYPE_LIVE:
			mSevenDaysEPGFragment = new SevenDaysEPGFragment();
			mSevenDaysEPGFragment.setOnOperationListener(this);
			bundle = new Bundle();
			// The key is spelled palyingUrl here; any reader of this argument has to use the same
			// spelling.
			bundle.putString("palyingUrl", channelUrl);
			bundle.putString("channelName", channelName);
			bundle.putString("programName", programName);
			bundle.putString("contentId", contentId);
			mSevenDaysEPGFragment.setArguments(bundle);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(com.mivinex.news.gudao.R.id.live_telecast_epg_layout,
							mSevenDaysEPGFragment).commit();
			break;
		case TYPE_VOD:
			mDetailButtomFragment = new DetailButtomFragment();
			mDetailButtomFragment.setOnOperationListener(this);
			bundle = new Bundle();
			bundle.putString(CONTENTID, contentId);
			bundle.putString(POSTERURL, posterUrl);
			mDetailButtomFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(com.mivinex.news.gudao.R.id.live_telecast_epg_layout, mDetailButtomFragment)
					.commit();
			break;
		case TYPE_MAKING:
			mMakingFragment = new MakingFragment();
			mMakingFragment.setOnOperationListener(this);
			bundle = new Bundle();
			bundle.putString(CONTENTID, contentId);
			mMakingFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(com.mivinex.news.gudao.R.id.live_telecast_epg_layout, mMakingFragment)
					.commit();
			break;
		}
	}

	/**
	 * Orientation values other than portrait and landscape leave the layout as it is.
	 */
	private void switchScreen(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			onSmallScreen();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			onFullScreen();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Applies the size and window-flag rules again for the new orientation.
		switchScreen(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	private void showControllerBar() {
		// Cancels any pending hide first, so a fresh five-second window starts now.
		mHandler.removeCallbacks(hiddenViewThread);
		mVideoButtom.setVisibility(View.VISIBLE);
		if (mVideoView.isPlaying()) {
			onPlaySRCChange(true);
		} else {
			onPlaySRCChange(false);
		}

		// Slides the bar in over 300 ms.
		Utility.translateAnimationmethod(mVideoButtom, 0, 0, 1, 0, 300);
		mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
	}

	/**
	 * Restarts the five-second countdown, so the bar stays visible while the user works with the
	 * controls.
	 */
	private void removeHideControllerBar() {
		mHandler.removeCallbacks(hiddenViewThread);
		mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
	}

	private void onVideoPause() {
		mVideoView.pause();
		onPlaySRCChange(false);
		mVideoCenter.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(updateSeekBarThread);
	}

	private void onVideoPlay() {
		mVideoView.start();
		onPlaySRCChange(true);
		mVideoCenter.setVisibility(View.GONE);
		// post rather than postDelayed, so the seek bar updates at once and then every second.
		mHandler.post(updateSeekBarThread);
	}

	/**
	 * In portrait the video is as wide as the screen: square for making clips, 16:9 for other
	 * types. The fullscreen, no-limits and keep-screen-on flags are cleared, so the status bar
	 * comes back and the screen may sleep.
	 */
	private void onSmallScreen() {
		if (type == TYPE_MAKING) {
			resizeViewSize(mVideoLayout, ZOOM_RATIO_1X1);
		} else {
			resizeViewSize(mVideoLayout, ZOOM_RATIO_16X9);
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		onScreenSRCChange(false);
	}

	/**
	 * In landscape the video layout fills its parent, making clips use a different video layout
	 * mode, and the screen is kept on.
	 */
	private void onFullScreen() {
		mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		if (type == TYPE_MAKING) {
			mVideoView.setVideoLayout(1, 0);
		} else {
			mVideoView.setVideoLayout(2, 0);
		}
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		onScreenSRCChange(true);
	}

	/**
	 * The icon shows the action the button will take: pause while playing, play otherwise.
	 */
	private void onPlaySRCChange(boolean isPlaying) {
		if (isPlaying) {
			mVideoPlayPause.setImageResource(com.mivinex.news.gudao.R.drawable.video_pause);
		} else {
			mVideoPlayPause.setImageResource(com.mivinex.news.gudao.R.drawable.video_play);
		}
	}

	private void onScreenSRCChange(boolean isFullScreen) {
		if (isFullScreen) {
			mVideoSmallFull.setImageResource(com.mivinex.news.gudao.R.drawable.video_small);
		} else {
			mVideoSmallFull.setImageResource(com.mivinex.news.gudao.R.drawable.video_full);
		}
	}

	/**
	 * 通过重力传感器实现视频自动横竖屏
	 */
	private final void startListener() {
		// Example: with screenState portrait after a forced switch to landscape, a reading of 10
		// degrees clears screenLock, and a later reading of 270 hands orientation back to the user
		// setting. The landscape branch mirrors this with the two angle ranges swapped.
		mOrientationListener = new OrientationEventListener(
				LiveTelecastActivity.this) {

			@Override
			public void onOrientationChanged(int orientation) {
				// Does nothing until the screen button or Back sets screenState.
				if (screenState != SCREEN_DEFALUT_STATE) {
					if (screenState == Configuration.ORIENTATION_PORTRAIT) {
						if ((orientation >= 0 && orientation <= 30)
								|| (orientation >= 330)) {
							if (screenLock) {
								screenLock = false;
							}
						} else if ((orientation >= 230 && orientation <= 310)
								&& !screenLock) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
						}
					} else if (screenState == Configuration.ORIENTATION_LANDSCAPE) {
						if ((orientation >= 0 && orientation <= 30)
								|| (orientation >= 330)) {
							if (!screenLock) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
							}
						} else if ((orientation >= 230 && orientation <= 310)
								&& screenLock) {
							screenLock = false;
						}
					}
				}
			}
		};
		mOrientationListener.enable();
	}

	/**
	 * The checks run in this order: the Wi-Fi limit, then a replay after completion, then the
	 * first load, then a pause/play toggle.
	 */
	private void onClickPlayButton() {
		if (wifiLimit && !Utility.isWiFiNetworkAvailable(this)) {
			wifiSettingDialog.show();
		} else {
			removeHideControllerBar();
			// After completion the URL is reloaded from the start, and the prepared listener
			// starts playback.
			if (isPlayComplete) {
				currentPosition = 0;
				setVideoPathByCheck(playingUrl);
				isPlayComplete = false;
			} else {
				// On the first tap the poster is hidden and loading starts. If playingUrl is still
				// empty, nothing loads and isFirst stays true, so a later tap tries again.
				if (isFirst) {
					mVideoPoster.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(playingUrl)) {
						mVideoLoading.setVisibility(View.VISIBLE);
						setVideoPathByCheck(playingUrl);
						isFirst = false;
					}
				} else {
					if (mVideoView.isPlaying()) {
						onVideoPause();
					} else {
						onVideoPlay();
					}
				}
			}
		}

	}

	// 限制播放界面显示比例
	private void resizeViewSize(View view, int zoomRatio) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams mLayParams = view.getLayoutParams();
		// Read again, since the screen may have turned since the activity was created.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// For example, a width of 1080 px gives a 16:9 height of 607 px, because 1080*9/16 = 607.5
		// is truncated by integer division.
		mLayParams.width = mDisplayMetrics.widthPixels;
		switch (zoomRatio) {
		case ZOOM_RATIO_16X9:
			mLayParams.height = mLayParams.width * 9 / 16;
			break;
		case ZOOM_RATIO_1X1:
			mLayParams.height = mLayParams.width;
			break;
		default:
			mLayParams.height = mDisplayMetrics.heightPixels;
			break;
		}
		view.setLayoutParams(mLayParams);
	}

	class WIFIStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				// A missing extra reads as 0, which equals WIFI_STATE_DISABLING, so it takes that
				// branch.
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				switch (wifiState) {
				// Losing Wi-Fi under the limit pauses playback and shows the dialog; without the
				// limit only a toast appears.
				case WifiManager.WIFI_STATE_DISABLING:
					if (wifiLimit) {
						onVideoPause();
						wifiSettingDialog.show();
					} else {
						Utility.showToast(context, "WIFI已关闭");
					}
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					// The "connected" toast appears only after this receiver has seen an ENABLING
					// broadcast. The flag is not reset afterwards, so every later ENABLED
					// broadcast also shows the toast.
					if (wifiEnabling) {
						Utility.showToast(context, "WIFI已连接");
					}
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					wifiEnabling = true;
					Utility.showToast(context, "WIFI正在连接...");
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				}
			}
		}
	}
	/**
	 * Set by the receiver on WIFI_STATE_ENABLING.
	 */
	boolean wifiEnabling = false;

	@Override
	public void onRequestSucess(List<JuJiInfo> juJiInfos) {
		// Called by the fragment with the episode list. isFirst goes back to true, so the next
		// play tap hides the poster and loads the first episode's first address.
		isFirst = true;
		// A null or empty list changes nothing. If the first episode has no address, the list is
		// kept but playingUrl and juJiposition stay as they were.
		if (juJiInfos == null || juJiInfos.size() == 0) {
		} else {
			this.juJiInfos = juJiInfos;
			if (juJiInfos.get(0).getVisitAddress() == null
					|| juJiInfos.get(0).getVisitAddress().size() == 0) {
				return;
			}
			currentPosition = 0;
			juJiposition = 1;
			playingUrl = juJiInfos.get(0).getVisitAddress().get(0).getBfUrl();
			Log.d(TAG, "====juji==playingUrl====="+playingUrl );
		}
	}

	@Override
	public void onSeriesPositionChange(int seriesPosition) {
		// seriesPosition is one-based: 1 picks index 0. A value above the size is ignored, and an
		// episode without an address leaves playingUrl unchanged.
		if (juJiInfos != null && juJiInfos.size() >= seriesPosition) {
			juJiposition = seriesPosition;
			currentPosition = 0;
			if (juJiInfos.get(juJiposition - 1).getVisitAddress() != null
					&& juJiInfos.get(juJiposition - 1).getVisitAddress().size() != 0) {
				playingUrl = juJiInfos.get(juJiposition - 1).getVisitAddress().get(0).getBfUrl();
				Log.d(TAG, "====juji==playingUrl====="+playingUrl );
			}
		}
		// Before the first play the choice is only stored; after it, the URL is loaded at once.
		if (!isFirst) {
			setVideoPathByCheck(playingUrl);
		}
	}

	@Override
	public void onRefreshVideoPath(String path, boolean isPlayNow) {
		// currentPosition is zeroed only once playback has begun; before that it keeps whatever it
		// held.
		playingUrl = path;
		if (!isFirst) {
			currentPosition = 0;
		}
		if (isPlayNow) {
			setVideoPathByCheck(playingUrl);
		}
	}

	/**
	 * Every load goes through here. A null or empty URL shows a toast instead, and a real one
	 * starts preparation, after which the prepared listener starts playback.
	 */
	private void setVideoPathByCheck(String url) {
		if (!TextUtils.isEmpty(url)) {
			mVideoView.setVideoPath(url);
		} else {
			Utility.showToast(LiveTelecastActivity.this,
					getString(com.mivinex.news.gudao.R.string.get_empty_result));
		}
	}

	@Override
	public void onClick(View v) {
		// The center image and the play button share one action.
		switch (v.getId()) {
		case com.mivinex.news.gudao.R.id.live_telecast_player_center_iv:
		case com.mivinex.news.gudao.R.id.live_telecast_player_play_iv:
			onClickPlayButton();
			break;
		case com.mivinex.news.gudao.R.id.live_telecast_player_buttom_layout:
			removeHideControllerBar();
			break;
		// Forces the opposite orientation and records the orientation being left, together with
		// the lock, for the sensor listener.
		case com.mivinex.news.gudao.R.id.live_telecast_player_screen_change_iv:
			removeHideControllerBar();
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			screenState = orientation;
			screenLock = true;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// In landscape, Back returns to portrait and is consumed instead of leaving the activity;
		// in portrait Back, and every other key, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				removeHideControllerBar();
				screenState = orientation;
				screenLock = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
