/*
 * Screen that plays a video given directly by URL or looked up from a detail path. onCreate reads
 * the "urlPath" and "detailUrlPath" extras. A direct URL plays at once from getInitialRequest; a
 * detail path becomes a detail request, and its result is played in onRequestSucess. Playing adds
 * or reuses, by tag, a controller fragment in videoViewControllerLayout and a
 * FragmentVitamioPlayer in videoViewLayout. Controller callbacks from OnPlayerControllerListener
 * are forwarded to the player fragment found by container id. Once the player reports it is
 * prepared, a Runnable on the main Handler pushes the play position to the controller every second
 * until playback completes or the activity is destroyed. A screen-off receiver pauses playback.
 */
package com.mivinex.news.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class PlayerPageActivity extends RequestActivity implements OnPlayerControllerListener
{
	private Handler handler;

	FragmentVitamioPlayer fragmentVitamioPlayer;
	private boolean isFirstTimeIntothis = true;
	FragmentPlayerVODControllerPhone fragmentVODPlayerControllerPhone;
	private int currentPosition;
	
	private String playerUrlPath;
	private View playerLayout;
	private View mDlnaOpen;
	private String detailUrlPath;
	private String tagVideo;
	private ScreenOffReciever screenOffReciever;
	private final int FIND_DEVICE = 0;

	public PlayerPageActivity()
	{
		// The Runnable is created here and the Handler in onCreate; it is posted only from
		// onPrepareCompletion, by which time the Handler exists. It reposts itself every 1000 ms
		// even while either fragment field is still null.
		refreshSeekBarProgress = new Runnable()
		{
			@Override
			public void run()
			{
				if(fragmentVODPlayerControllerPhone != null && fragmentVitamioPlayer != null)
				{
					currentPosition = fragmentVitamioPlayer.getPlayCurrentPosition();
		  			fragmentVODPlayerControllerPhone.onPlayCurrentPosition(currentPosition);
				}
		  		handler.postDelayed(refreshSeekBarProgress, 1000);
			}
		};
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try {
			// Extras are read before super.onCreate so both paths are set before the base class
			// runs. With no extras, getExtras returns null, and the empty catch leaves both fields
			// null.
			Bundle bundle = getIntent().getExtras();
			playerUrlPath = bundle.getString("urlPath");
			detailUrlPath = bundle.getString("detailUrlPath");
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	public List<Request> getInitialRequest()
	{
		List<Request> requests = new ArrayList<Request>();
		// A direct URL wins over a detail path and returns an empty list. With neither set,
		// nothing plays and no request is issued.
		if (!TextUtils.isEmpty(playerUrlPath))
		{
			Info info = new Info();
			info.setPlayUrl(playerUrlPath);
			onPlayVideo(info);
		}
		else if (!TextUtils.isEmpty(detailUrlPath))
		{
			// request type 5: news detail by url path
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_DETAIL);
			// The detail path is relative and is prefixed with Constant.AUTH_URL.
			request.put("urlPath", Constant.AUTH_URL + detailUrlPath);
			requests.add(request);
		}

		return requests;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData)
	{
		super.onRequestSucess(request, resultData);
		if (request == null || resultData == null)
			return;
		switch (request.getRequestType())
		{
		case ITvRequestFactory.REQUEST_TYPE_DETAIL:
			// The result is stored under the request type converted to a string.
			Info newsInfo = (Info) resultData.getSerializable(request.getRequestType() + "");
			if (newsInfo == null)
			{
				// A null result only shows a short toast; nothing is played.
				Toast.makeText(context, "返回数据为空", Toast.LENGTH_SHORT).show();
			}
			else
			{
				onPlayVideo(newsInfo);
			}
			break;
		}
	}

	private void onPlayVideo(Info newsInfo)
	{
		// The controller fragment is set up before the player, so it exists when the player later
		// reports it is prepared.
		startVODPlayerController(newsInfo);
		String tag = "VitamioPlayer";
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Local variable that hides the field of the same name; the field is assigned only in
		// onPrepareCompletion.
		FragmentVitamioPlayer fragmentVitamioPlayer;
		if (fragment == null)
		{
			fragmentVitamioPlayer = new FragmentVitamioPlayer();
			Bundle mediaItemBundle = new Bundle();
			mediaItemBundle.putString("playUrl", newsInfo.getPlayUrl());
			fragmentVitamioPlayer.setArguments(mediaItemBundle);
			fragmentTransaction.add(R.id.videoViewLayout, fragmentVitamioPlayer, tag);
		}
		else
		{
			fragmentVitamioPlayer = (FragmentVitamioPlayer) fragment;
			// Reusing the fragment switches its source instead of adding a second player under the
			// same tag.
			fragmentVitamioPlayer.playVideoByUrl(newsInfo.getPlayUrl());
		}
		fragmentTransaction.show(fragmentVitamioPlayer).commit();
	}
	
	private void startVODPlayerController(Info newsInfo)
	{
		Bundle liveControllerBundle = new Bundle();
		liveControllerBundle.putString("channelName", newsInfo.getTitle());
		liveControllerBundle.putString("detailUrl", detailUrlPath);
		// Unlike the title-only overload, this bundle also carries the detail path and the whole
		// Info object.
		liveControllerBundle.putSerializable("newsInfo", newsInfo);
		String tag = "PlayerVODPortControllerPhone";
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		FragmentPlayerVODControllerPhone fragmentPlayerVODPortControllerPhone;
		if (fragment == null)
		{
			fragmentPlayerVODPortControllerPhone = new FragmentPlayerVODControllerPhone();
			fragmentPlayerVODPortControllerPhone.setArguments(liveControllerBundle);
			fragmentTransaction.add(R.id.videoViewControllerLayout, fragmentPlayerVODPortControllerPhone, tag);
		}
		else
		{
			fragmentPlayerVODPortControllerPhone = (FragmentPlayerVODControllerPhone) fragment;
			// An existing controller gets the new bundle through setBundle, since arguments are
			// set only when the fragment is created.
			fragmentPlayerVODPortControllerPhone.setBundle(liveControllerBundle);
		}
		fragmentTransaction.show(fragmentPlayerVODPortControllerPhone).commit();
	}

	@Override
	public int getContentViewId()
	{
		return R.layout.player_vod;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState)
	{
		super.initAllMembers(savedInstanceState);
		playerLayout = findViewById(R.id.playerLayout);
		IntentFilter screenOffIntentFilter = new IntentFilter();
		screenOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenOffReciever = new ScreenOffReciever();
		// Unregistered in onDestroy.
		registerReceiver(screenOffReciever, screenOffIntentFilter);

	}

	@Override
	public void onPlayOrPause()
	{
		FragmentVitamioPlayer fragmentVitamioPlayer = (FragmentVitamioPlayer) getSupportFragmentManager()
				.findFragmentById(R.id.videoViewLayout);
		if (fragmentVitamioPlayer != null)
		{
			fragmentVitamioPlayer.playOrPause();
		}
	}

	@Override
	public void onPrepareCompletion(String duration)
	{
		// Both fragment fields read by refreshSeekBarProgress are assigned here, just before the
		// polling starts.
		fragmentVODPlayerControllerPhone = (FragmentPlayerVODControllerPhone) getSupportFragmentManager()
				.findFragmentById(R.id.videoViewControllerLayout);
		if (fragmentVODPlayerControllerPhone != null)
		{
			fragmentVODPlayerControllerPhone.prepareCompletion(duration);
		}
		fragmentVitamioPlayer = (FragmentVitamioPlayer) getSupportFragmentManager().findFragmentById(R.id.videoViewLayout);
		handler.post(refreshSeekBarProgress);
	}

	@Override
	public void onSwitchScreen()
	{
		
	}

	@Override
	public void onSwitchVideoDisplay(int switchVideoDisplay)
	{
		FragmentVitamioPlayer fragmentVitamioPlayer = (FragmentVitamioPlayer) getSupportFragmentManager().findFragmentById(R.id.videoViewLayout);
		if(fragmentVitamioPlayer != null)
		{
			fragmentVitamioPlayer.switchVideoDisplay(switchVideoDisplay);
		}
	}

	@Override
	public void onPlayCompletion()
	{
		// Stops the position polling before the activity finishes.
		handler.removeCallbacks(refreshSeekBarProgress);
		Utility.showToastInfo(context, "播放完成！");
		finish();
	}

	@Override
	public void onPlayError()
	{
		// An error only shows a toast; the activity stays open and polling is not stopped here.
		Utility.showToastInfo(context, "播放器播放出错啦！");
	}

	@Override
	public void onPlayVideo(String playerTitle,String playerUrl)
	{
		// Resets the cached position so the new video starts counting from 0 for the controller.
		currentPosition = 0;
		// Uses the title-only controller bundle, with no detail path or Info.
		startVODPlayerController(playerTitle);
		String tag = "VitamioPlayer";
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		FragmentVitamioPlayer fragmentVitamioPlayer;
		if (fragment == null)
		{
			fragmentVitamioPlayer = new FragmentVitamioPlayer();
			Bundle mediaItemBundle = new Bundle();
			mediaItemBundle.putString("playUrl", playerUrl);
			fragmentVitamioPlayer.setArguments(mediaItemBundle);
			fragmentTransaction.add(R.id.videoViewLayout, fragmentVitamioPlayer, tag);
		}
		else
		{
			fragmentVitamioPlayer = (FragmentVitamioPlayer) fragment;
			fragmentVitamioPlayer.playVideoByUrl(playerUrl);
		}
		fragmentTransaction.show(fragmentVitamioPlayer).commit();
	}
	
	private void startVODPlayerController(String playName)
	{
		Bundle liveControllerBundle = new Bundle();
		liveControllerBundle.putString("channelName", playName);
		String tag = "PlayerVODPortControllerPhone";
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		FragmentPlayerVODControllerPhone fragmentPlayerVODPortControllerPhone;
		if (fragment == null)
		{
			fragmentPlayerVODPortControllerPhone = new FragmentPlayerVODControllerPhone();
			fragmentPlayerVODPortControllerPhone.setArguments(liveControllerBundle);
			fragmentTransaction.add(R.id.videoViewControllerLayout, fragmentPlayerVODPortControllerPhone, tag);
		}
		else
		{
			fragmentPlayerVODPortControllerPhone = (FragmentPlayerVODControllerPhone) fragment;
			fragmentPlayerVODPortControllerPhone.setBundle(liveControllerBundle);
		}
		fragmentTransaction.show(fragmentPlayerVODPortControllerPhone).commit();
	}

	@Override
	public void onSeekToPosition(int position)
	{
		FragmentVitamioPlayer fragmentVitamioPlayer = (FragmentVitamioPlayer) getSupportFragmentManager()
				.findFragmentById(R.id.videoViewLayout);
		if (fragmentVitamioPlayer != null)
		{
			fragmentVitamioPlayer.onSeekToPosition(position);
		}
	}

	private Runnable refreshSeekBarProgress;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes any pending position update so the Runnable does not run after destruction.
		if (handler != null)
			handler.removeCallbacks(refreshSeekBarProgress);
		if (screenOffReciever != null)
			unregisterReceiver(screenOffReciever);
	}

	class ScreenOffReciever extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only screen-off broadcasts are registered; playback is paused and not resumed when
			// the screen comes back on.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				FragmentVitamioPlayer fragmentVitamioPlayer = (FragmentVitamioPlayer) getSupportFragmentManager()
						.findFragmentById(R.id.videoViewLayout);
				if (fragmentVitamioPlayer != null)
				{
					fragmentVitamioPlayer.Pause();
				}
			}
		}
	}
}
