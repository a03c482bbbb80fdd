/*
 * Overlay controller for on-demand playback with title, seek bar, time labels, back, play, share,
 * collect and display-mode buttons; user actions go to the host activity through
 * OnPlayerControllerListener. The bars hide themselves through exitRunnable posted on mHandler,
 * and each interaction removes and re-posts it to restart the countdown. The host must call
 * prepareCompletion with the total time so seek values line up, then onPlayCurrentPosition to move
 * the bar. Collect toggles a stored favourite only when a detailUrl was supplied.
 */
package com.mivinex.news.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.provider.SQLDataOperationMethod;
import com.mivinex.news.ui.view.AutoSwitchTextView;
import com.mivinex.news.utils.Utility;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentPlayerVODControllerPhone extends RequestFragment implements
		View.OnClickListener, View.OnTouchListener {
	private FragmentActivity activity;
	private String channelName, detailUrl;
	private TextView playNameTextView, player_current_timeTextView, player_total_timeTextView;
	private SeekBar player_seekbar;
	private ImageView mMediaCollection;
	private View topView, bottomView;
	private OnPlayerControllerListener mCallback;
	private SQLDataItemModel dataModel;
	/**
	 * Every show/hide timer goes through this one handler, so removeCallbacks(exitRunnable)
	 * cancels any pending hide wherever it was posted.
	 */
	public Handler mHandler = new Handler();
	private boolean mIsCollection = false;
	private Info info;

	Runnable exitRunnable = new Runnable() {

		@Override
		public void run() {
			exitAnimation();

		}
	};

	Runnable enterRunnable = new Runnable() {

		@Override
		public void run() {
			enterAnimation();

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnPlayerControllerListener; any other host fails
			// here at attach time.
			mCallback = (OnPlayerControllerListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		// getArguments() must be non-null; a missing key leaves its field null, which later hides
		// share/collect or skips collection setup.
		channelName = getArguments().getString("channelName");
		detailUrl = getArguments().getString("detailUrl");
		info = (Info) getArguments().getSerializable("newsInfo");
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentViewId() {

		return R.layout.videoviewcontroller_vod;
	}

	@Override
	public void initAllMembers(Bundle args) {
		super.initAllMembers(args);
		// Root touches go to onTouch below, which toggles the bars.
		mRootView.setOnTouchListener(this);
		mMediaCollection = (ImageView) mRootView
				.findViewById(R.id.play_collect);
		// With an empty detailUrl, dataModel stays null and collect clicks return early; otherwise
		// info must be non-null here.
		if(!TextUtils.isEmpty(detailUrl)){
			initCollection(info);
		}

		playNameTextView = (TextView) mRootView.findViewById(R.id.play_name);
		player_current_timeTextView = (TextView) mRootView.findViewById(R.id.player_current_time);
		player_total_timeTextView = (TextView) mRootView.findViewById(R.id.player_total_time);
		playNameTextView.setText(channelName);
		player_seekbar = (SeekBar) mRootView.findViewById(R.id.player_seekbar);
		player_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The progress value is in the same units as the max set by
						// prepareCompletion; hiding waits 3000 ms here instead of the usual 2000.
						mCallback.onSeekToPosition(seekBar.getProgress());
						mHandler.postDelayed(exitRunnable, 3000);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Cancels the pending hide so the bars stay up while the thumb is dragged.
						mHandler.removeCallbacks(exitRunnable);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						player_current_timeTextView.setText(Utility
								.generateTime(progress));
					}
				});
		mRootView.findViewById(R.id.play_back).setOnClickListener(this);
		mRootView.findViewById(R.id.play_play).setOnClickListener(this);
		mRootView.findViewById(R.id.play_share).setOnClickListener(this);
		mRootView.findViewById(R.id.play_collect).setOnClickListener(this);
		// Without a channel name, the share and collect buttons are removed from the layout.
		if(TextUtils.isEmpty(channelName)){
			mRootView.findViewById(R.id.play_share).setVisibility(View.GONE);
			mRootView.findViewById(R.id.play_collect).setVisibility(View.GONE);
		}
		AutoSwitchTextView autoSwitchTextView = (AutoSwitchTextView) mRootView
				.findViewById(R.id.play_switchVideoDisplay);
		// LinkedHashMap keeps insertion order; the chosen value is cast to Integer before being
		// forwarded, so every value must be an Integer.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("全屏", 3);
		map.put("4:3", 1);
		map.put("16:9", 2);
		map.put("原始", 0);

		autoSwitchTextView.setTextAdapter(map);
		autoSwitchTextView
				.setOnSwitchTextValueListener(new AutoSwitchTextView.OnSwitchTextValueListener() {

					@Override
					public void onClick(String text, Object value) {
						mHandler.removeCallbacks(exitRunnable);
						mHandler.postDelayed(exitRunnable, 2000);
						mCallback.onSwitchVideoDisplay((Integer) value);
					}
				});

		topView = mRootView.findViewById(R.id.play_top_layout);
		// Alpha 150 of 255 keeps both bars partly see-through.
		topView.getBackground().setAlpha(150);
		topView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHandler.removeCallbacks(exitRunnable);
				mHandler.postDelayed(exitRunnable, 2000);
				// Returning true consumes the touch, so touches on a bar restart the timer without
				// reaching the root toggle.
				return true;
			}
		});

		bottomView = mRootView.findViewById(R.id.play_buttom_layout);
		bottomView.getBackground().setAlpha(150);
		bottomView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHandler.removeCallbacks(exitRunnable);
				mHandler.postDelayed(exitRunnable, 2000);
				return true;
			}
		});

		// Bars start visible and hide 2000 ms after setup unless touched.
		mHandler.postDelayed(exitRunnable, 2000);

	}

	/**
	 * Visibility is set before animating so the slide-in can be seen; the 2000 ms hide is then
	 * re-armed.
	 */
	private void enterAnimation() {
		topView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		Utility.translateAnimationmethod(topView, 0f, 0f, -1f, 0f, 400);
		Utility.translateAnimationmethod(bottomView, 0f, 0f, 1f, 0f, 400);
		mHandler.removeCallbacks(exitRunnable);
		mHandler.postDelayed(exitRunnable, 2000);
	}

	/**
	 * The pending hide is cancelled first so it cannot fire again after a manual hide.
	 */
	private void exitAnimation() {
		mHandler.removeCallbacks(exitRunnable);
		Utility.translateAnimationmethod(topView, 0f, 0f, 0f, -1f, 400);
		Utility.translateAnimationmethod(bottomView, 0f, 0f, 0f, 1f, 400);
		topView.setVisibility(View.GONE);
		bottomView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		// Any button press restarts the 2000 ms hide countdown.
		mHandler.removeCallbacks(exitRunnable);
		mHandler.postDelayed(exitRunnable, 2000);
		switch (v.getId()) {
		case R.id.play_back:
			activity.onBackPressed();
			break;
		case R.id.play_play:
			mCallback.onPlayOrPause();
			break;
		case R.id.play_collect:
			if (dataModel == null)
				return;
			// The flag flips first; removal uses info.getId() while saving uses dataModel, both in
			// store 1, and the icon and toast follow the new state.
			if (mIsCollection) {
				mIsCollection = false;
				SQLDataOperationMethod.deleteData(context, 1,info.getId());
				mMediaCollection.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_gray);
				Utility.showToast(context, "已取消收藏");
			} else {
				mIsCollection = true;
				SQLDataOperationMethod.saveData(context, 1, dataModel);
				mMediaCollection.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal_night);
				Utility.showToast(context, "已收藏");
			}
			break;
			
		case R.id.play_share:
			// Share needs the serialized info; without it the click does nothing.
			if(info!=null) {
				Utility.showShare(getActivity(),info.getTitle(),info.getImg(),info.getPageUrl());
			}
			break;

		default:
			break;
		}

	}

	public void prepareCompletion(String totalTime) {
		// totalTime must be a decimal integer string; for example "5400" sets the label via
		// generateTime and a seek max of 5400, while non-numeric text throws
		// NumberFormatException.
		player_total_timeTextView.setText(Utility.generateTime(Integer.parseInt(totalTime)));
		player_seekbar.setMax(Integer.parseInt(totalTime));
	}

	/**
	 * Time of the last root touch event, used to tell a single tap from a burst.
	 */
	long lastTime = System.currentTimeMillis();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		long currentTime = System.currentTimeMillis();
		// A down at t=1000 toggles the bars; an up at t=1200 falls within 400 ms and only re-arms
		// the hide; an up after 400 ms reaches the else branch but ACTION_UP never toggles.
		if (currentTime - lastTime <= 400) {
			lastTime = currentTime;
			mHandler.removeCallbacks(exitRunnable);
			mHandler.postDelayed(exitRunnable, 2000);
		} else {
			lastTime = currentTime;
			if (MotionEvent.ACTION_UP != event.getAction()) {
				if (topView.getVisibility() == View.GONE)
					enterAnimation();
				else
					exitAnimation();
			}
		}
		return false;
	}

	public void onPlayCurrentPosition(int currentPose) {
		// Must use the units passed to prepareCompletion, or the thumb and time label drift.
		player_seekbar.setProgress(currentPose);

	}

	/**
	 * Needs initAllMembers to have run, since playNameTextView must exist; only channelName is
	 * read, and both time labels are cleared until the next prepareCompletion.
	 */
	public void setBundle(Bundle liveControllerBundle) {
		channelName = liveControllerBundle.getString("channelName");
		playNameTextView.setText(channelName);
		player_total_timeTextView.setText("");
		player_current_timeTextView.setText("");
	}
	private void initCollection(Info info) {
		// Builds the favourite record from info and detailUrl, then asks store 1 whether it is
		// already saved to pick the starting icon and mIsCollection.
		dataModel = new SQLDataItemModel(info.getId(),detailUrl);
		dataModel.setTitle(info.getTitle());
		dataModel.setPosterUrl(info.getImg());
		dataModel.setSource(info.getSource());
		dataModel.setAuthor(info.getAuthor());
		dataModel.setAddTime(info.getAddTime());
		mIsCollection = dataModel.getCollected(context,1);
		if(mIsCollection){
			mMediaCollection.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal_night);
		}else{
			mMediaCollection.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_gray);
		}
	}
}
