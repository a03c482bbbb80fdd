/*
 * Shows one channel's program schedule for one date, fetched through a search request, and turns
 * taps into playback or a reminder. onCreate reads the channel, play URL, names and date from the
 * arguments, and getInitialRequest sends the request. onRequestSucess builds a new adapter from
 * the returned list and reads ltPosition from it. When ltPosition is set, items up to it play and
 * later items toggle a reminder; when it is -1, every item with a back address plays.
 * playingPosition and watchingLt carry the user's choice across pull-to-refresh reloads, and new
 * play URLs go out through OnPlayingUrlChangeListener.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.EPGListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EPGListFragment extends RequestFragment {

	private final String	TAG						= "EPGListFragment";
	private String			channelId				= "";								// 频道id
	private String			palyingUrl				= "";								// 播放url
	private String			posterUrl				= "";
	private String			channelName				= "";								// 频道名称
	private String			programName				= "";
	/**
	 * Index reported by adapter.getLtPosition after each load. It stays -1 before the first load,
	 * and it stays -1 when the adapter reports no such index; in that case the click handler skips
	 * the reminder branch.
	 */
	private int				ltPosition				= -1;
	private int				playingPosition			= -1;								// 正在播放的节目的位置

	/**
	 * Reminder index for this channel. It is restored in onCreate, and onRequestSucess passes it
	 * to the adapter only when it lies after ltPosition and inside the loaded list.
	 */
	private int				orderPosition			= -1;								// 预约位置
	/**
	 * Set on every header refresh. It is true when the playing item was the ltPosition item, so
	 * the next load moves to the new ltPosition instead of keeping the old index.
	 */
	private boolean			watchingLt				= true;								// 是否在看直播
	/**
	 * Parses an item's "startTime" when a reminder is set. Text that does not match this pattern
	 * throws ParseException, and then no time task is scheduled.
	 */
	private SimpleDateFormat	format					= new SimpleDateFormat(
																"yyyy/MM/dd HH:mm");

	private ListView		mShowListView;
	private View			mCenterInfoView;
	private TextView		mCenterInfoText;
	private EPGListViewAdapter mEPGListViewAdapter;
	private OnPlayingUrlChangeListener mListener;
	private String 			date;
	private PullToRefresh	pullToRefresh;
	private List<Map<String, String>> programs;// 节目单

	@Override
	public int getContentViewId() {
		return R.layout.fragment_epglist_layout;
	}

	interface OnPlayingUrlChangeListener {
		void onPlayingUrlChange(String url);
	}

	public void setOnPlayingUrlChangeListener(
			OnPlayingUrlChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * Clears the playing mark in the adapter, if one exists, without reloading the list.
	 */
	public void RefreshEPGList() {
		playingPosition = -1;
		if (mEPGListViewAdapter != null) {
			mEPGListViewAdapter.setPlayingPosition(playingPosition);
		}
	}

	/**
	 * Arguments are read before super.onCreate runs. Only one reminder is stored app-wide, as an
	 * "orderChannelId" and "orderPosition" pair, so the saved index is used only when that channel
	 * id equals this one.
	 */
	public void onCreate(Bundle savedInstanceState) {
		channelId = getArguments().getString("contentId");
		palyingUrl = getArguments().getString("palyingUrl");
		channelName = getArguments().getString("channelName");
		programName = getArguments().getString("programName");
		date = getArguments().getString("date");
		String id = Utility.getString("orderChannelId", "");
		int position = ITVApplication.sharedPreferences.getInt("orderPosition", -1);
		if (id.equals(channelId)) {
			orderPosition = position;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		mShowListView = (ListView) mRootView.findViewById(R.id.show_list);
		mCenterInfoView = mRootView
				.findViewById(R.id.center_info_view);
		mCenterInfoText = (TextView) mRootView
				.findViewById(R.id.center_info_text);
		
		mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getBackAddress returns the first "bfUrl" in the item's JSON array or null. An
				// empty result makes the tap do nothing in the playback branches.
				String backAddress = mEPGListViewAdapter.getItem(position).get("backAddress");
				String backUrl = getBackAddress(backAddress);
				if (ltPosition != -1) {
					// Items at or before ltPosition play, and later items set or cancel a
					// reminder.
					if (position <= ltPosition)// 回看
					{
						// The ltPosition item plays its "zhiboUrl" rather than a back address.
						if (position == ltPosition) {
							backUrl = mEPGListViewAdapter.getItem(position).get(
									"zhiboUrl");
						}
						if (!TextUtils.isEmpty(backUrl)) {
							// 给播放器设置播放地址
							if (mListener != null) {
								mListener.onPlayingUrlChange(backUrl);
							}

							// 给adapter传递最新状态
							playingPosition = position;
							mEPGListViewAdapter
									.setPlayingPosition(playingPosition);

							programName = mEPGListViewAdapter
									.getItem(playingPosition).get("epgName");
						}
					} else {
						// Tapping the item that already holds the reminder cancels it. Tapping any
						// other later item replaces the stored reminder with this one.
						if (position == mEPGListViewAdapter.getOrderPosition()) {
							Utility.showToast(context, getString(R.string.subscribe_cancel_sucess));
							Utility.cancelTimeTask();
							orderPosition = -1;
							mEPGListViewAdapter.setOrderPosition(orderPosition);
						} else {
							Utility.showToast(context, getString(R.string.subscribe_sucess));
							// The channel id and index are persisted so that onCreate can restore
							// the reminder mark when this channel's list is opened again.
							Utility.saveString("orderChannelId", channelId);
							ITVApplication.sharedPreferences.edit().putInt("orderPosition", position).commit();
							orderPosition = position;
							mEPGListViewAdapter.setOrderPosition(orderPosition);
							Date curDate = new Date(System.currentTimeMillis());
							String startTime = mEPGListViewAdapter.getItem(position).get("startTime");
							Date tempDate;
							try {
								tempDate = format.parse(startTime);
								// The reminder fires five minutes before the start. Example: start
								// 20:30, now 20:00 gives 30 min − 5 min = 1,500,000 ms. A program
								// starting within five minutes gives a negative value, which is
								// clamped to 0.
								long when = tempDate.getTime()
										- curDate.getTime() - 5 * 60 * 1000;
								if (when < 0) {
									when = 0;
								}
								Utility.setTimeTask(
										context,
										tempDate.getTime(),
										channelName + " "
												+ mEPGListViewAdapter.getItem(
														position).get("epgName"),
										when);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

					}
				} else {

					// When no ltPosition exists, any item with a back address plays.
					if (!TextUtils.isEmpty(backUrl)) {
						// 给播放器设置播放地址
						if (mListener != null) {
							mListener.onPlayingUrlChange(backUrl);
						}

						// 给adapter传递最新状态
						playingPosition = position;
						mEPGListViewAdapter.setPlayingPosition(playingPosition);

						programName = mEPGListViewAdapter
								.getItem(playingPosition).get("epgName");
					}

				}

			}
		});
		
		
		
		pullToRefresh = new PullToRefresh(mRootView, date);
		pullToRefresh.initPullToRefresh(true, false);
		pullToRefresh.addRefreshListener(new RefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				// Lets onRequestSucess decide between following the new ltPosition and keeping the
				// index the user picked.
				if (playingPosition == ltPosition) {
					watchingLt = true;
				}else {
					watchingLt = false;
				}
				launchRequest(getInitialRequest());
				// Completion is signalled right after the request is launched, not when the
				// response arrives.
				pullToRefresh.onHeaderRefreshComplete();
			}
			
			@Override
			public void onFooterRefresh() {
				pullToRefresh.onFooterRefreshComplete();
			}
		});
	}

	@Override
	public List<Request> getInitialRequest() {
		List<Request> requests = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
		request.put("siteId", "cmgd");
		request.put("zbMzId", channelId);
		request.put("searchType", ConstValue.SearchType.epgs.name());
		request.put("pageSize", "60");
		request.put("date", date);
		requests.add(request);
		mShowListView.setVisibility(View.VISIBLE);
		getErrorIndicatorLayout().setVisibility(View.GONE);
		getLoadingIndicatorView().setVisibility(View.VISIBLE);
		return requests;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// A null result keeps the current list if it has items; the error view appears only when
		// nothing has been loaded yet.
		if (resultData == null) {
			if (mEPGListViewAdapter == null || mEPGListViewAdapter.getCount() == 0) {
				mShowListView.setVisibility(View.GONE);
				getErrorIndicatorLayout().setVisibility(View.VISIBLE);
			}else {
				getErrorIndicatorLayout().setVisibility(View.GONE);
				mShowListView.setVisibility(View.VISIBLE);
			}
		} else {
			// The result is stored under the request type as a string, and the first element of
			// that list is the program list.
			programs = (List) resultData
					.getParcelableArrayList(String.valueOf(request.getRequestType())).get(0);
			if (programs == null || programs.size() == 0) {
				if (mEPGListViewAdapter == null || mEPGListViewAdapter.getCount() == 0) {
					mShowListView.setVisibility(View.GONE);
					getErrorIndicatorLayout().setVisibility(View.VISIBLE);
					getErrorMsgTextView().setText(R.string.hava_not_epg);
				}else {
					getErrorIndicatorLayout().setVisibility(View.GONE);
					mShowListView.setVisibility(View.VISIBLE);
				}
			} else {

				// A new adapter is built on every successful load, so ltPosition is read again
				// from the new data.
				mEPGListViewAdapter = new EPGListViewAdapter(getActivity(),
						programs, palyingUrl);
				mShowListView.setAdapter(mEPGListViewAdapter);

				ltPosition = mEPGListViewAdapter.getLtPosition();
				if (ltPosition != -1) {
					if (watchingLt) {
						mShowListView.setSelection(ltPosition);
						playingPosition = ltPosition;
					}else {
						// The old index is reapplied only if it still fits. Example: playing item
						// 3 and a reload that returns 2 items means nothing is reapplied.
						if (playingPosition < programs.size()) {
							mEPGListViewAdapter.setPlayingPosition(playingPosition);
							mShowListView.setSelection(playingPosition);
						}
					}
					
					//更新预约项
					if(orderPosition != -1 && orderPosition > ltPosition && orderPosition < programs.size()){
						mEPGListViewAdapter.setOrderPosition(orderPosition);
					}
				} else {
					if (playingPosition != -1 && playingPosition < programs.size()) {
						mEPGListViewAdapter.setPlayingPosition(playingPosition);
						mShowListView.setSelection(playingPosition);
					}

				}
				mShowListView.setVisibility(View.VISIBLE);
				getErrorIndicatorLayout().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestError(int errorCode) {
		mShowListView.setVisibility(View.GONE);
		super.onRequestError(errorCode);
		// After an error, items loaded earlier stay visible instead of the error view.
		if (mEPGListViewAdapter == null || mEPGListViewAdapter.getCount() == 0) {
			mShowListView.setVisibility(View.GONE);
			getErrorIndicatorLayout().setVisibility(View.VISIBLE);
		}else {
			getErrorIndicatorLayout().setVisibility(View.GONE);
			mShowListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getErrorIndicatorLayout() {
		return mCenterInfoView;
	}

	@Override
	public TextView getErrorMsgTextView() {
		return mCenterInfoText;
	}

	@Override
	public View getLoadingIndicatorView() {
		return mRootView.findViewById(R.id.info_loading);
	}
	
	/**
	 * Returns the "bfUrl" of the first JSON object in the array that has one. Example:
	 * [{"a":1},{"bfUrl":"u"}] gives "u". It returns null for empty text, a non-array, or no match,
	 * and malformed JSON makes Gson throw.
	 */
	private String getBackAddress(String jsonArrayString){
		if(!TextUtils.isEmpty(jsonArrayString)){
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(jsonArrayString);
			if(jsonElement.isJsonArray()){
				JsonArray jsonArray = jsonElement.getAsJsonArray();
				Iterator<JsonElement> iterator = jsonArray.iterator();
				while(iterator.hasNext()){
					JsonElement jsonElement1 = iterator.next();
					if(jsonElement1.isJsonObject() && jsonElement1.getAsJsonObject().has("bfUrl")){
						return jsonElement1.getAsJsonObject().get("bfUrl").getAsString();
					}
				}
			}
		}
		return null;
	}
}
