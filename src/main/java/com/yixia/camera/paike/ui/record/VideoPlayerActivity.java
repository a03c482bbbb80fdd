/*
 * Plays, in a loop, the video whose path arrives in the intent's "path" extra. onCreate registers
 * this activity for every player callback and starts loading. onPrepared sets the volume and
 * starts playback, onInfo pauses and resumes around buffering, and onCompletion reopens the video
 * to loop. onPause and onResume share mNeedResume so that only playback running at pause time
 * restarts, and onDestroy releases the player.
 */
package com.yixia.camera.paike.ui.record;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.yixia.camera.paike.ui.BaseActivity;
import com.yixia.camera.paike.ui.widget.SurfaceVideoView;
import com.yixia.camera.paike.ui.widget.SurfaceVideoView.OnPlayStateListener;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.StringUtils;

/**
 * 视频预览播放
 */
public class VideoPlayerActivity extends BaseActivity implements OnPlayStateListener,
	OnErrorListener, OnPreparedListener, OnClickListener, OnCompletionListener, OnInfoListener {
	
	//视频路径
	private String mPath;

	//播放器
	private SurfaceVideoView mVideoView;
	private View mPlayerStatus, mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for the whole time this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mPath = getIntent().getStringExtra("path");
		//空路径播放界面不予显示
		if(StringUtils.isEmpty(mPath)){
			finish();
			return ;
		}
		// The layout must contain the videoview, play_status, loading and root ids, or the
		// following lookups return null and the calls on them fail.
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_tts_downloading_layout);
		mVideoView = (SurfaceVideoView) findViewById(com.mivinex.news.gudao.R.id.videoview);
		mPlayerStatus = findViewById(com.mivinex.news.gudao.R.id.play_status);
		mLoading = findViewById(com.mivinex.news.gudao.R.id.loading);
		mVideoView.setOnPreparedListener(this);
		//监听视频播放情况
		mVideoView.setOnPlayStateListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnClickListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnCompletionListener(this);
		//播放器高度锁定为屏幕宽度
		mVideoView.getLayoutParams().height = DeviceUtils.getScreenWidth(this);
		//在父布局上设定点击监听
		findViewById(com.mivinex.news.gudao.R.id.root).setOnClickListener(this);
		// Loading is asynchronous; playback begins in onPrepared, not here.
		mVideoView.setVideoPath(mPath);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// mVideoView is null when onCreate finished early on an empty path.
		if (mVideoView != null && mNeedResume) {
			mNeedResume = false;//避免重复调用
			// A released player has to be reopened from its path; start alone only works while the
			// player still exists.
			if(mVideoView.isRelease()){
				mVideoView.reOpen();
			}else{
				mVideoView.start();
			}
		}
	}
	
	//视频是否需要播放
	private boolean mNeedResume = false;
	
	@Override
	public void onPause() {
		super.onPause();
		// The flag is set only when the video was playing, so a video the user paused stays paused
		// after returning.
		if(mVideoView != null && mVideoView.isPlaying()){
			mNeedResume = true;
			mVideoView.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mVideoView != null){
			mVideoView.release();
			mVideoView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		final int streamVolume = SurfaceVideoView.getSystemVolumn(this);
		mVideoView.setVolume(streamVolume);//设置为系统音量
		mVideoView.start();
		// The loading view is hidden only on success; if preparation fails, onError closes the
		// screen instead.
		mLoading.setVisibility(View.GONE);
	}
	

	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Volume keys go to the video view and are still passed on to the default handling
				// below.
				mVideoView.dispatchKeyEvent(this,event);
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStateChanged(boolean playing) {
		// The status overlay shows whenever playback is stopped or paused.
		mPlayerStatus.setVisibility(playing ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		isFinishing();
		finish();//播放失败，关闭界面
		// Returning false makes MediaPlayer also call onCompletion, where the isFinishing check
		// stops a reopen after this finish().
		return false;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
			case com.mivinex.news.gudao.R.id.root://关闭界面
				finish();
				break;
			// A tap on the video view is consumed there, so it toggles playback without also
			// closing the screen through root.
			case com.mivinex.news.gudao.R.id.videoview:
				if(mVideoView.isPlaying()){
					mVideoView.pause();
				}else{
					mVideoView.start();
				}
				break;
		}
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {//视频循环播放
		// Skips reopening once finish() has been called, for example by onError.
		if(!isFinishing()){
			mVideoView.reOpen();
		}
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			// setBackground needs API 16; older devices take the deprecated setBackgroundDrawable
			// branch.
			if(DeviceUtils.hasJellyBean()){
				// Drops the view's background once the first video frame has been rendered.
				mVideoView.setBackground(null);
			}else{
				mVideoView.setBackgroundDrawable(null);
			}
			break;
		case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START://视频开始缓冲，暂停视频播放
			if(!isFinishing()){
				mVideoView.pause();
			}
			break;
		case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END://视频缓冲完毕，继续播放
			if(!isFinishing()){
				mVideoView.start();
			}
			break;
		}
		// Returning false leaves every info event marked as not handled.
		return false;
	}

}
