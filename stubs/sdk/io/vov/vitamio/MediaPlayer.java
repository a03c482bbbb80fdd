// Stand-in for Vitamio's MediaPlayer: the player handed to the listeners, backed by Android's VideoView.
package io.vov.vitamio;

import android.widget.MediaController.MediaPlayerControl;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
	public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

	private final MediaPlayerControl player;

	/**
	 * This stub forwards to an Android player control; Vitamio's MediaPlayer is built from a
	 * Context and decodes itself.
	 */
	public MediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	public long getDuration() {
		return player.getDuration();
	}

	public void start() {
		player.start();
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}
}
