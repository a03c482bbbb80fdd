// Stand-in for Vitamio's VideoView: Android's own VideoView with the Vitamio-style listeners, layout
// modes and buffering indicator.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private final MediaPlayer player = new MediaPlayer(this);
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnInfoListener onInfo;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
	private View bufferingIndicator;
	private int videoWidth;
	private int videoHeight;
	private int videoLayout = 1;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				if (mp != null) {
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
							if (onBufferingUpdate != null) {
								onBufferingUpdate.onBufferingUpdate(player, percent);
							}
						}
					});
				}
				showBuffering(false);
				if (onPrepared != null) {
					onPrepared.onPrepared(player);
				}
			}
		});
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
				}
				return onInfo != null && onInfo.onInfo(player, what, extra);
			}
		});
	}

	@Override
	public void setVideoPath(String path) {
		showBuffering(true);
		super.setVideoPath(path);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdate = l;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(player);
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				showBuffering(false);
				return l.onError(player, what, extra);
			}
		});
	}

	public void setMediaBufferingIndicator(View indicator) {
		bufferingIndicator = indicator;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** 0 original size, 1 fit keeping the ratio, 2 stretch, 3 zoom: 2 and 3 fill the given space. */
	public void setVideoLayout(int layout, float aspectRatio) {
		videoLayout = layout;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The aspectRatio argument is ignored, and layouts 0 and 1 both get Android's own
		// measuring, which keeps the video's ratio. Vitamio shows 0 at the video's own size and
		// zooms 3 while keeping the ratio, cropping the edges. Here 3 stretches to fill the space,
		// just like 2.
		if (videoLayout >= 2) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void showBuffering(boolean show) {
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
