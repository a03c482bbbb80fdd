/*
 * Fetches a recommendation list and shows a full-width, top-anchored dialog with one live channel
 * entry and one on-demand video entry, each of which opens LiveTelecastActivity. The constructor
 * inflates the layout, sizes the window, binds views and builds one fixed request; the dialog does
 * not show until getLiveTelecastInfo runs that request and onRequestFinished fills the views and
 * calls show. The fields set while parsing are shared with the two poster click handlers, which
 * launch only when the needed id or URL was found. Every failure path logs a code, shows a toast
 * and dismisses.
 */
package com.mivinex.news.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.adapter.ChannelListViewAdapter;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：LiveTelecastDialog
 * 功能：直播栏目自定义显示的dialog(从顶部中间垂直弹出)
 */
public class LiveTelecastDialog extends Dialog implements RequestManager.RequestListener {
	private Context mContext;
	private View mRootView;
	
	private ImageView mChannelPoster;
	private TextView mChannelName, mChannelTime, mChannelProgram;
	private TextView mVideoName, mVideoIntroduction;
	private ImageView mVideoPoster;
	
	private ITVRequestManager mRequestManager;
	private Request mRequest;
	
	private JsonParser jsonParser;
	private Gson gson;
	
	private String mChannelNo, mChannelUrl, channelName, posterUrl, programName;
	private String videoId, videoShowUrl;
	
	public LiveTelecastDialog(Context context) {
		super(context, R.string.nsdk_string_rg_open_gps);
		mContext = context;
		initAll();
	}
	
	private void initAll(){
		mRootView = LayoutInflater.from(mContext).inflate(com.mivinex.news.gudao.R.layout.live_telecast_dialog_layout, null);
		setContentView(mRootView);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height and top offset come from dimension resources; with the TOP gravity set below, y
		// is the distance from the top edge of the screen.
		lp.height = mContext.getResources().getDimensionPixelOffset(com.mivinex.news.gudao.R.dimen.live_telecast_dialog_height);
		lp.x = 0;
		lp.y = mContext.getResources().getDimensionPixelOffset(com.mivinex.news.gudao.R.dimen.live_telecast_dialog_margin_top);
		getWindow().setAttributes(lp);
		//设置窗口从中上角弹出
		getWindow().setGravity(Gravity.TOP);
		
		// Views must be bound before init, since init attaches click listeners to the posters.
		mFindViewById();
		
		jsonParser = new JsonParser();
		gson = new Gson();
		init();
	}
	
	private void mFindViewById(){
		mChannelName = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_channel_name);
		mChannelTime = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_channel_time);
		mChannelProgram = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_channel_program);
		mChannelPoster = (ImageView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_channel_poster);
		
		mVideoName = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_video_name);
		mVideoIntroduction = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_video_introduction);
		mVideoPoster  = (ImageView) mRootView.findViewById(com.mivinex.news.gudao.R.id.dialog_video_poster);
	}
	
	private void init(){
		mChannelPoster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays inert until a parse has set a channel URL; mediaType 0 marks the live
				// case, and the channel number is passed as contentId.
				if (!TextUtils.isEmpty(mChannelUrl)) {
					Utility.onBaiduEvent(mContext, "eventQuickToLive");
					Intent intent = new Intent(mContext, LiveTelecastActivity.class);
					intent.putExtra("mediaType", 0);
					intent.putExtra("contentId", mChannelNo);//用来获取节目清单
					intent.putExtra("channelUrl", mChannelUrl);
					intent.putExtra("channelName", channelName);
					intent.putExtra("programName", programName);
					mContext.startActivity(intent);
					dismiss();
				}
			}
		});
		
		mVideoPoster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs a video id from a parse; mediaType 1 marks the on-demand case and passes
				// the poster URL instead of a stream URL.
				if (!TextUtils.isEmpty(videoId)) {
					Utility.onBaiduEvent(mContext, "eventQuickToPopul");
					Intent intent = new Intent(mContext, LiveTelecastActivity.class);
					intent.putExtra("mediaType", 1);
					intent.putExtra("contentId", videoId);//用来获取节目清单
					intent.putExtra("posterUrl", videoShowUrl);
					mContext.startActivity(intent);
					dismiss();
				}
			}
		});
		
		mRequestManager = ITVRequestManager.from(mContext);
		// Built once with fixed site and column parameters and reused by each getLiveTelecastInfo
		// call.
		mRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_RECOMMEND);
		mRequest.put("siteId", "cmgd");
		mRequest.put("lmId", "Recommand");
	}
	
	/**
	 * 功能：获取快速入口数据
	 */
	public void getLiveTelecastInfo() {
		// The result arrives through the RequestListener callbacks below; the toast shown here is
		// cancelled on success and replaced by a failure toast otherwise.
		mRequestManager.execute(mRequest, this);
		Utility.showToast(mContext, "正在获取快速入口数据...");
	}
	
	@Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
    
	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		// Each failure callback logs its own code: 5003 connection, 5002 custom, 5001 data, and
		// 5000 for an empty or short result in onRequestFinished.
		onError(5003);
	}

	@Override
	public void onRequestCustomError(Request request, Bundle resultData) {
		onError(5002);
	}

	@Override
	public void onRequestDataError(Request request) {
		onError(5001);
	}

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
		if (resultData == null) {
			onError(5000);
		}else {
			// The result bundle is keyed by the request type as a string, and its first element
			// holds the list of entry maps.
			List<Map<String, String>> listZbGroup = (List<Map<String, String>>) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
			// 只取第一个直播条目和第一个点播条目
			boolean isAlreadyHasZhibo = false, isAlreadyHasVod = false;
			if(listZbGroup != null){
				// Fewer than two entries counts as a failure even if one of them is usable.
				if (listZbGroup.size() >= 2) {
					for (Map<String, String> itemmap : listZbGroup) {
						// Only the first entry of each type is used; the two flags skip later
						// "zhibo" and "vod" entries.
						if (!isAlreadyHasZhibo && "zhibo".equals(itemmap.get("mzType"))) {
							JsonElement dataelment = jsonParser.parse(itemmap.get("zbSource"));
							JsonArray jsonarray = dataelment.getAsJsonArray();
							Map<String, Object> zbsouremap = new HashMap<String, Object>();
							for (JsonElement jelment : jsonarray) {
								JsonObject jsonobj = jelment.getAsJsonObject();
								// Sources are keyed by their "type" field, so a later source of
								// the same type replaces an earlier one.
								zbsouremap.put(jsonobj.get("type").getAsString(), gson.fromJson(jsonobj, ChannelListViewAdapter.ZhiBoSource.class));
							}
							if (zbsouremap != null) {
								// HD is preferred over SD; if neither exists, channelName and
								// mChannelUrl keep whatever an earlier result left, so the channel
								// poster may stay inert.
								if (zbsouremap.containsKey("HD")) {
									channelName = ((ChannelListViewAdapter.ZhiBoSource) zbsouremap.get("HD")).name;
									mChannelUrl = ((ChannelListViewAdapter.ZhiBoSource) zbsouremap.get("HD")).liveUrl;
								} else if (zbsouremap.containsKey("SD")) {
									channelName = ((ChannelListViewAdapter.ZhiBoSource) zbsouremap.get("SD")).name;
									mChannelUrl = ((ChannelListViewAdapter.ZhiBoSource) zbsouremap.get("SD")).liveUrl;
								}
						}
							mChannelNo = itemmap.get("mzId");
							posterUrl = itemmap.get("logoUrl");
							programName = itemmap.get("mzName");
							mChannelName.setText(channelName);
							String startTime = itemmap.get("startTime");
							String endTime = itemmap.get("endTime");
							try {
								// Keeps the text from index 11 on, so a 19-character value keeps
								// its last 8 characters. A null or shorter value throws, is caught
								// and the rest stays unchanged; a null start or end then shows the
								// invalid-time text.
								startTime = startTime.substring(11, startTime.length());
								endTime = endTime.substring(11, endTime.length());
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) 
								mChannelTime.setText(startTime + " — " + endTime);
							else 
								mChannelTime.setText("无效的节目时间");
							if (!TextUtils.isEmpty(programName)) 
								mChannelProgram.setText(programName);
							else 
								mChannelProgram.setText("无效的节目名");
							// The channel poster loads from the entry's logoUrl, not from the
							// parsed source objects.
							Utility.displayImage(posterUrl, mChannelPoster, null, 0);
							isAlreadyHasZhibo = true;
						}else if (!isAlreadyHasVod && "vod".equals(itemmap.get("mzType"))) {
							videoId = itemmap.get("mzId");
							videoShowUrl = itemmap.get("posterUrl");
							mVideoIntroduction.setText("简介：" + itemmap.get("mzDesc"));
							mVideoName.setText(itemmap.get("mzName"));
							Utility.displayImage(videoShowUrl, mVideoPoster, null, 0);
							isAlreadyHasVod = true;
						}
					}
					// Shown after the loop even if no live or no on-demand entry was found,
					// leaving that half of the dialog unfilled.
					Utility.cancelToast();
					show();
				} else {
					onError(5000);
				}
			}
			else{
				onError(5000);
			}
		}
	}
	
	/**
	 * Runs whether or not the dialog was shown yet; a first failed request dismisses a dialog that
	 * never appeared.
	 */
	private void onError(int errorCode) {
		Log.d("LiveTelecastDialog", "快速入口错误代码：" + errorCode);
		Utility.showToast(mContext, "获取快速入口信息失败");
		dismiss();
	}
}
