// Stand-in for the VCamera demo's SurfaceVideoView: Android's MediaPlayer drawing on a SurfaceView.
package com.yixia.camera.paike.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface OnPlayStateListener {
		void onStateChanged(boolean playing);
	}

	private MediaPlayer mediaPlayer;
	private String path;
	private boolean surfaceReady;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnErrorListener onError;
	private MediaPlayer.OnInfoListener onInfo;
	private MediaPlayer.OnCompletionListener onCompletion;
	private OnPlayStateListener onPlayState;

	public SurfaceVideoView(Context context) {
		this(context, null);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public static int getSystemVolumn(Context context) {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnPlayStateListener(OnPlayStateListener l) {
		onPlayState = l;
	}

	public void setVideoPath(String path) {
		this.path = path;
		reOpen();
	}

	/** Opens the path again in a new player, which prepares on its own and calls the prepared listener. */
	public void reOpen() {
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(onPrepared);
		mediaPlayer.setOnErrorListener(onError);
		mediaPlayer.setOnInfoListener(onInfo);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playStateChanged(false);
				if (onCompletion != null) {
					onCompletion.onCompletion(mp);
				}
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			if (surfaceReady) {
				mediaPlayer.setDisplay(getHolder());
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			if (onError != null) {
				onError.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public boolean isRelease() {
		return mediaPlayer == null;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			playStateChanged(true);
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			playStateChanged(false);
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** Plays at the given system volume: the stream sets the loudness, so the player is at full scale or muted. */
	public void setVolume(int volume) {
		if (mediaPlayer != null) {
			float v = volume > 0 ? 1f : 0f;
			mediaPlayer.setVolume(v, v);
		}
	}

	/** A volume key changes the system volume, which the player follows at full scale. */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		setVolume(1);
	}

	private void playStateChanged(boolean playing) {
		if (onPlayState != null) {
			onPlayState.onStateChanged(playing);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
	}
}
