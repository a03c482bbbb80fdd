/*
 * Fragment for the lower half of a video detail screen: it fetches one item's details by id, fills
 * the info labels and bottom action bar, and builds the episode picker. The content id and poster
 * URL come from the arguments, and the login flag and user id come from shared preferences. For
 * vodType "0" the parsed episode list is split into pages of 15, one radio button per page;
 * checking a button rebuilds the grid adapter for that page. For other types the first play URL of
 * the first episode goes to the listener instead. A connectivity receiver, registered in
 * initAction and unregistered in onDestroy, relaunches the initial request when a network returns
 * after a failed load.
 */
package com.mivinex.news.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.JuJiInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.provider.SQLDataItemModel;
import com.mivinex.news.ui.adapter.SeriesFragmentDataAdapter;
import com.mivinex.news.ui.listener.OnOperationListener;
import com.mivinex.news.ui.view.GlobalButtomBarView;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailButtomFragment extends RequestFragment implements
		View.OnClickListener {
	private final String TAG = "hezb";

	private String contentId;
	private String posterUrl;
	private RadioGroup seriesTitleRadioGroup;
	private TextView name;
	private TextView actor;
	private TextView desc;
	private TextView year;
	private TextView type;
	private TextView director;
	private TextView seriesCount;
	private GridView series;
	/**
	 * Number of the highlighted episode, starting at 1; kept in step with the adapter and the
	 * listener.
	 */
	private int seriesPosition = 1;
	private ImageView showMore;
	private View seriesLayout;

	private GlobalButtomBarView mButtomBar;
	private boolean hadPraise = false;

	/**
	 * Stays null until a successful detail response with a non-null info map; the network receiver
	 * uses that null to decide whether to retry.
	 */
	private List<JuJiInfo> juJiInfos;
	private NetworkStateReceiver networkStateReceiver;

	private JsonParser jsonParser;
	private Gson gson;
	private Type juJiType;
	private SeriesFragmentDataAdapter seriesAdapter;
	/**
	 * Set by onRequestError and cleared on success or when the receiver retries.
	 */
	private boolean requestError;

	private boolean isShowMore = false;
	private boolean isLogin = false;
	/**
	 * Empty unless the user is logged in; sent as memberId and passed to the bottom bar.
	 */
	private String userId = "";

	private OnOperationListener listener;

	/**
	 * Must be set before an episode click or a successful detail request, because both call the
	 * listener without a null check.
	 */
	public void setOnOperationListener(OnOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requires arguments carrying "contentId"; "posterUrl" is used for the share image and the
		// data model.
		contentId = getArguments().getString("contentId");
		posterUrl = getArguments().getString("posterUrl");

		jsonParser = new JsonParser();
		gson = new Gson();
		juJiType = new TypeToken<List<JuJiInfo>>() {
		}.getType();

		// Login state is read once here, so a later login does not affect this fragment instance.
		isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
		if (isLogin == true) {
			userId = ITVApplication.sharedPreferences.getString("user_id", "");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_detail_buttom;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		name = (TextView) mRootView.findViewById(R.id.video_name_tv);
		year = (TextView) mRootView.findViewById(R.id.video_year_tv);
		type = (TextView) mRootView.findViewById(R.id.video_type_tv);
		director = (TextView) mRootView.findViewById(R.id.video_director_tv);
		actor = (TextView) mRootView.findViewById(R.id.video_actor_tv);
		desc = (TextView) mRootView.findViewById(R.id.video_desc_tv);

		showMore = (ImageView) mRootView.findViewById(R.id.show_more_iv);

		mButtomBar = (GlobalButtomBarView) mRootView
				.findViewById(R.id.bottom_bar);

		seriesLayout = mRootView.findViewById(R.id.series_layout);
		seriesCount = (TextView) mRootView.findViewById(R.id.series_count_tv);
		series = (GridView) mRootView.findViewById(R.id.series_gv);
		seriesTitleRadioGroup = (RadioGroup) mRootView
				.findViewById(R.id.radioGroup);

		initAction();
	}

	private void initAction() {
		showMore.setOnClickListener(this);

		seriesTitleRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each button's tag holds its page of episodes, set in addRadioButton.
						View rb = seriesTitleRadioGroup
								.findViewById(checkedId);
						@SuppressWarnings("unchecked")
						List<JuJiInfo> subsetInfos = (List<JuJiInfo>) rb
								.getTag();
						// A new adapter gets the current seriesPosition, so the selected episode
						// stays highlighted when the user switches pages.
						seriesAdapter = new SeriesFragmentDataAdapter(
								getActivity(), subsetInfos, seriesPosition);
						series.setAdapter(seriesAdapter);
					}

				});

		series.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				JuJiInfo juJiInfo = (JuJiInfo) parent.getItemAtPosition(position);
				// juJiNum is the 1-based number assigned while the response was parsed, not the
				// grid position.
				seriesPosition = juJiInfo.juJiNum;
				seriesAdapter.setSeriesItem(seriesPosition);
				listener.onSeriesPositionChange(seriesPosition);
			}
		});

		// 网络监听
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkStateReceiver = new NetworkStateReceiver();
		// The receiver stays registered until onDestroy.
		context.registerReceiver(networkStateReceiver, filter);
	}

	private void resetViewState() {
		seriesLayout.setVisibility(View.GONE);
		// Clearing the buttons before a reload stops page buttons from piling up on each request.
		seriesTitleRadioGroup.removeAllViews();
	}

	@Override
	public List<Request> getInitialRequest() {
		super.getInitialRequest();

		resetViewState();

		// Each reload starts again from episode 1.
		seriesPosition = 1;
		List<Request> listRequests = new ArrayList<Request>();
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DETAIL);
		request.put("id", contentId);
		request.put("searchType",
				ConstValue.SearchType.vods.name());
		// memberId is sent only when logged in; setDataItemModel reads the praise fields in the
		// response only in that case.
		if (isLogin == true) {
			request.put("memberId", userId);
		}
		listRequests.add(request);
		return listRequests;
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);

		if (resultData == null || request == null) {
			return;
		}
		requestError = false;
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_DETAIL:
			// The result list is stored under the request type turned into a string, and its first
			// element is the info map.
			List<?> list = resultData
					.getParcelableArrayList(request.getRequestType() + "");
			@SuppressWarnings("unchecked")
			Map<String, String> videoInfo = (Map<String, String>) list.get(0);
			if (videoInfo == null) {
				Utility.showToast(context,
						getString(R.string.get_empty_result));

			} else {
				setDataItemModel(videoInfo);
				// Optional fields hide their label when the key is missing, and the description
				// and its toggle are shown only when "mzDesc" exists.
				name.setText(videoInfo.get("mzName"));
				if (videoInfo.containsKey("year")) {
					year.setText("上映：" + videoInfo.get("year"));
				} else {
					year.setVisibility(View.GONE);
				}
				if (videoInfo.containsKey("category")) {
					type.setText("类型：" + videoInfo.get("category"));
				} else {
					type.setVisibility(View.GONE);
				}
				if (videoInfo.containsKey("director")) {
					director.setText("导演：" + videoInfo.get("director"));
				} else {
					director.setVisibility(View.GONE);
				}
				if (videoInfo.containsKey("actors")) {
					actor.setText(Html.fromHtml("<font color=#999999>演员：</font>"
							+ "<font color=#009ada>" + videoInfo.get("actors")
							+ "</font>"));
				} else {
					actor.setVisibility(View.GONE);
				}
				if (videoInfo.containsKey("mzDesc")) {
					desc.setText("简介：" + videoInfo.get("mzDesc"));
					showMore.setVisibility(View.VISIBLE);
				}

				juJiInfos = new ArrayList<JuJiInfo>();
				String juJiInfoString = videoInfo.get("juji");
				// With no episode data the user sees a toast, and neither the grid nor the
				// listener is updated.
				if (TextUtils.isEmpty(juJiInfoString)) {
					Utility.showToast(context,
							getString(R.string.system_error));
					break;
				}
				JsonElement je = jsonParser.parse(juJiInfoString);
				JsonArray jsonArray = je.getAsJsonArray();
				juJiInfos = gson.fromJson(jsonArray, juJiType);
				if ("0".equals(videoInfo.get("vodType"))) {

					List<List<JuJiInfo>> subsetInfos = new ArrayList<List<JuJiInfo>>();
					List<JuJiInfo> likeJuJiInfos = null;

					// Pages hold 15 episodes: 32 episodes make pages of 15, 15 and 2, numbered
					// 1-32 in order.
					for (int i = 0; i < juJiInfos.size(); i++) {
						if (i % 15 == 0) {
							likeJuJiInfos = new ArrayList<JuJiInfo>();
							subsetInfos.add(likeJuJiInfos);
						}
						likeJuJiInfos.add(juJiInfos.get(i));
						// 没有集数字段，只能在这里截断赋值了
						juJiInfos.get(i).juJiNum = i + 1;
					}
					if (subsetInfos.size() != 0) {
						for (int i = 0; i < subsetInfos.size(); i++) {
							addRadioButton(i, subsetInfos.get(i));
						}
						// Checking the first button fires onCheckedChanged, which builds the grid
						// adapter for page 0.
						seriesTitleRadioGroup
								.check(seriesTitleRadioGroup.getChildAt(0)
										.getId());
						seriesLayout.setVisibility(View.VISIBLE);
						if (videoInfo.containsKey("jishu")
								&& videoInfo.containsKey("realJishu")) {
							int series = Integer.parseInt(videoInfo
									.get("jishu"));
							int realSeries = Integer.parseInt(videoInfo
									.get("realJishu"));
							// For example, jishu 40 with realJishu 32 shows the "updated to
							// episode 32" text, while realJishu 40 shows the "all 40 episodes"
							// text.
							if (realSeries >= series) {
								seriesCount.setText(realSeries + "集全");
							} else {
								seriesCount.setText("更新至" + realSeries + "集");
							}
						}
					}
					// 通知外面请求调用结束
					listener.onRequestSucess(juJiInfos);
				} else {
					// For other vod types, only the first address of the first episode is played,
					// and any missing level ends processing without a callback.
					if (juJiInfos.size() == 0) {
						break;
					}
					JuJiInfo juJiInfo = juJiInfos.get(0);
					if (juJiInfo.getVisitAddress() == null
							|| juJiInfo.getVisitAddress().size() == 0) {
						break;
					}
					String url = juJiInfo.getVisitAddress().get(0).getBfUrl();
					listener.onRefreshVideoPath(url, false);
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int exceptionType) {
		super.onRequestError(exceptionType);
		requestError = true;
	}

	/**
	 * Titles show the range of page i: a full page i=1 gives "16-30", and a last page i=2 holding
	 * 2 items gives "31-32".
	 */
	private void addRadioButton(int i, List<JuJiInfo> subsetInfos) {
		String title;
		if (subsetInfos.size() % 15 == 0) {
			title = i * 15 + 1 + "-" + (i + 1) * 15;
		} else {
			title = i * 15 + 1 + "-" + (i * 15 + subsetInfos.size());
		}
		RadioButton rbNormal = new RadioButton(getActivity());
		rbNormal.setButtonDrawable(android.R.color.transparent);
		rbNormal.setText(title);
		rbNormal.setTextColor(getActivity().getResources().getColorStateList(
				R.color.detail_page_series_radiobutton_color_selector));
		rbNormal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		rbNormal.setLines(1);
		// The tag is what onCheckedChanged reads to fill the grid.
		rbNormal.setTag(subsetInfos);
		int padding = getActivity().getResources().getDimensionPixelOffset(
				R.dimen.detail_radiobutton_padding);
		rbNormal.setPadding(padding, padding, padding, padding);
		seriesTitleRadioGroup.addView(rbNormal, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_more_iv:
			// Toggles the details: the first click makes the actor line multi-line and shows the
			// description, and the next click collapses both again.
			if (isShowMore == true) {
				actor.setSingleLine(true);
				desc.setVisibility(View.GONE);
				showMore.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_vertical_night);
			} else {
				actor.setSingleLine(false);
				desc.setVisibility(View.VISIBLE);
				showMore.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_vertical);
			}
			if (isShowMore == false) {
				isShowMore = true;
			} else {
				isShowMore = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (networkStateReceiver != null) {
			context.unregisterReceiver(networkStateReceiver);
		}
	}

	/**
	 * Logged-in users get the bar set up with content id and user id, with praise taken from
	 * "ifPraise" == "1" and a count from "praiseNum" (0 when the key is absent). Share data is set
	 * for every user.
	 */
	private void setDataItemModel(Map<String, String> videoInfo) {
		SQLDataItemModel model = new SQLDataItemModel(contentId, "");
		model.setTitle(videoInfo.get("mzName"));
		model.setPosterUrl(posterUrl);

		if (isLogin == true) {
			// initInfo(视频id，userId)
			mButtomBar.setInitInfo(contentId, userId);

			boolean ifCollect = false;
			boolean ifPraise = false;
			int praiseNumb = 0;

			if (videoInfo.containsKey("praiseNum")) {
				praiseNumb = Integer.parseInt(videoInfo.get("praiseNum"));
			}
			if ("1".equals(videoInfo.get("ifPraise"))) {
				ifPraise = true;
			}
			if ("1".equals(videoInfo.get("ifCollect"))) {
				ifCollect = true;
			}
			// setPraise(是否已赞, 赞的总数)
			mButtomBar.setPraise(ifPraise, praiseNumb);
		}

		// setShare(videoImageUrl, title, url)
		mButtomBar.setShare(posterUrl, "我正在用茶马古道看：" + videoInfo.get("mzName"),
				Utility.getString("app_share_url", ""));
	}

	public class NetworkStateReceiver extends BroadcastReceiver {// 网络广播接收器

		@Override
		public void onReceive(Context context, Intent intent) {
			// Wi-Fi connected sets both flags, so the no-network toast appears only when neither
			// Wi-Fi nor mobile is connected.
			boolean wifi_state = false;
			boolean net_state = false;

			ConnectivityManager connectManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiInfo = connectManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
				wifi_state = true;
				net_state = true;
			}
			// 无移动网络模块的设备上可能为 null
			NetworkInfo gprsInfo = connectManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			if (gprsInfo != null && NetworkInfo.State.CONNECTED == gprsInfo.getState()) {
				net_state = true;
			}

			if (net_state) {
				// The request is retried only after an error and before any episode data has
				// loaded; resetting requestError first keeps later broadcasts from starting it
				// again.
				if (requestError == true && juJiInfos == null) {
					requestError = false;
					if (getLoadingIndicatorView() != null) {
						getLoadingIndicatorView().setVisibility(View.VISIBLE);
					}
					launchRequest(getInitialRequest());
				}
			}

			if (!wifi_state && !net_state) {
				Utility.showToast(context, "当前无网络！");
			}
		}
	}

	/**
	 * Lets the host sync the highlighted episode; before the first page is shown there is no
	 * adapter, and only the field is updated.
	 */
	public void refreshSeries(int position) {
		this.seriesPosition = position;
		if (seriesAdapter != null) {
			seriesAdapter.setSeriesItem(this.seriesPosition);
		}
	}
}
