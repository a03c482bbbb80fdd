/*
 * Hosts a Vitamio VideoView that plays one URL passed in the "playUrl" argument and reports
 * prepare, completion and error events to the host activity through OnPlayerControllerListener.
 * onAttach must run before any player event, since every listener calls mCallback. The host drives
 * playback through playOrPause, Pause, onSeekToPosition, switchVideoDisplay and
 * getPlayCurrentPosition. Buffering events pause playback and show a spinner with a percentage
 * until buffering ends, and setVideoLayout resizes the view from the video size cached in
 * onPrepared.
 */
package com.mivinex.news.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class FragmentVitamioPlayer extends Fragment implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener 
{
	private OnPlayerControllerListener mCallback;
	private View mRootView;
	private ProgressBar progressBar;
	private VideoView videoView;
	private String playUrl;
	private ProgressBar mProgressBar;
	private TextView mLoadRate;
	private long duration;
	/**
	 * Last layout mode applied by setVideoLayout (0 original, 1 4:3, 2 16:9, 3 fill);
	 * switchVideoDisplay reads it.
	 */
	int videoDisplayLayout;
	private int videoHeight;
	private int videoWidth;
	private TextView loadRateTextView;

	public FragmentVitamioPlayer() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// When the check returns false, onCreate returns before reading the arguments, so
			// playUrl stays null and playVideoByUrl later skips setVideoPath. A thrown exception
			// is only printed, and the URL is still read.
			if (!LibsChecker.checkVitamioLibs(getActivity()))
			{
				return;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		playUrl = getArguments().getString("playUrl");
	}

	@Override
    public void onAttach(Activity activity) 
    {
		super.onAttach(activity);
		try 
		{
			// The host must implement OnPlayerControllerListener; otherwise attaching fails with a
			// ClassCastException.
			mCallback = (OnPlayerControllerListener) activity;
		} 
		catch (ClassCastException e) 
		{
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflate the layout for this fragment
		mRootView = inflater.inflate(R.layout.videoviewfragment,container, false);

		videoView = (VideoView) mRootView.findViewById(R.id.videoView_Vitamio);
		
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        mLoadRate = (TextView) mRootView.findViewById(R.id.loadRate);
        
        // Runs before the listeners below are set, so any event fired during setVideoPath reaches
        // only the listeners already registered.
        playVideoByUrl(playUrl);
        videoView.requestFocus();

        videoView.setOnInfoListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnPreparedListener(this);
        
        // Read before preparation and refreshed in the prepared listener.
        videoWidth = videoView.getVideoWidth();
        videoHeight = videoView.getVideoHeight();
        
        // Registered after setOnPreparedListener(this); this anonymous listener is the one that
        // records duration and size, passes the duration to the host as a string and starts
        // playback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
        {
        	@Override
        	public void onPrepared(MediaPlayer mp)
        	{
        		duration = mp.getDuration();
        		// The video's size is known only once it is prepared.
        		videoWidth = videoView.getVideoWidth();
        		videoHeight = videoView.getVideoHeight();
            	mCallback.onPrepareCompletion(duration+"");
                mp.start();
        	}
		});

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
        {
            @Override
            public void onCompletion(MediaPlayer mp) 
            {
            	mCallback.onPlayCompletion();
            }
        });
        
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() 
        {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) 
			{
            	mCallback.onPlayError();
				// Returning true marks the error as handled by this listener.
				return true;
			}
		});
        return mRootView;
	}
	
	public void playOrPause()
	{
		if(videoView != null)
		{
			if(videoView.isPlaying())
			{
				videoView.pause();
			}
			else
			{
				videoView.start();
			}
		}
	}
	
	public void Pause() 
	{
		if(videoView != null)
		{
			videoView.pause();
		}
    }

	public void switchVideoDisplay(int displayLayout)
	{
		// Going from fill (3) to 16:9 (2) hands the request to the widget's own setVideoLayout and
		// leaves videoDisplayLayout at 3, so later 2 requests keep taking this branch.
		if(videoDisplayLayout == 3 && displayLayout == 2) 
		{
			videoView.setVideoLayout(2, 0);
        } 
		else 
		{
			setVideoLayout(displayLayout);
		}
	}
	
	private void setVideoLayout(int tagVideoLayout) 
	{
        videoDisplayLayout = tagVideoLayout;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        // Window size is the root view's laid-out bounds, so it is zero before layout.
        int windowWidth = mRootView.getRight() - mRootView.getLeft(),windowHeight = mRootView.getBottom() - mRootView.getTop();
        float windowRatio = (float) windowWidth / windowHeight;
        // layout 1 forces 4:3, layout 2 forces 16:9, otherwise the video's own ratio is used
        float aspectRatio = 0;
        if (tagVideoLayout == 1)
        	aspectRatio = 4f / 3f;
        else if (tagVideoLayout == 2)
        	aspectRatio = 16f / 9f;
        // With an unknown size (0x0) this is NaN, and case 0 below then leaves the layout params
        // unchanged because NaN > 0 is false.
        float videoRatio = (float) videoWidth / videoHeight;
        if (aspectRatio > 0.01f) 
        	videoRatio = aspectRatio;
        int mSurfaceHeight = videoHeight, 
        	mSurfaceWidth = videoWidth;
        switch (tagVideoLayout) 
        {
        	case 0:	// original size
	        	if (mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight && videoRatio > 0) 
	        	{
	        		lp.width = (int) (mSurfaceHeight * videoRatio);
	        		lp.height = mSurfaceHeight;
	        	}
	        	break;
	        case 1:	// 4:3
        	case 2:	// 16:9
	        case 3:	// fill the window
	        	boolean full = tagVideoLayout == 3;
	        	// Example, 1280x720 window (ratio 1.78) in mode 1 (ratio 1.33): the window is
	        	// wider, so width = (int)(720 * 1.333) = 960 and height = 720. Mode 3 always gives
	        	// 1280x720.
	        	lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (windowHeight * videoRatio);
	        	lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
	        	break;
        	default:
	        	break;
        }
        videoView.setLayoutParams(lp);
    }
	public void onSeekToPosition(int position)
	{
		videoView.seekTo(position);
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		if(videoView != null)
		{
			videoView.stopPlayback();
		}
	}
	
	public void playVideoByUrl(String playVideoUrl)
	{
		playUrl = playVideoUrl;
		if(!TextUtils.isEmpty(playUrl))
        {
			// An empty or null URL leaves the current source untouched.
			videoView.setVideoPath(playUrl);
        }
	}

	public int getPlayCurrentPosition() 
	{
		// The position is a long; it is narrowed to int for the controller.
		return (int) videoView.getCurrentPosition();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) 
	{
		// Shows the reported percentage, e.g. 42 becomes "42%".
		mLoadRate.setText(percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) 
	{
		System.out.println(what);
		switch (what) 
		{
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
	            // Only pauses when actually playing, so buffering before the first start changes
	            // nothing here.
	            if (videoView.isPlaying()) 
	            {
	                videoView.pause();
	                mProgressBar.setVisibility(View.VISIBLE);
	                mLoadRate.setText("");
	                mLoadRate.setVisibility(View.VISIBLE);
	                
	            }
	            break;
	            
	        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
	            videoView.start();
	            mProgressBar.setVisibility(View.GONE);
	            mLoadRate.setVisibility(View.GONE);
	            break;
		}
		// Every info event is reported as handled.
		return true;
	}
}
