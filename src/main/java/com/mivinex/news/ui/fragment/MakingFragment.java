/*
 * Shows the detail of one paike content item and feeds its video to a listener. onCreate reads the
 * content id and the login flag. getInitialRequest asks for one detail record with a fixed field
 * list. onRequestSucess fills the text views from the first result map and passes bfUrl to the
 * listener. refreshButtonView then sets up the bottom bar's praise, collect, comment and share
 * parts from the same map.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.listener.OnOperationListener;
import com.mivinex.news.ui.view.GlobalButtomBarView;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MakingFragment extends RequestFragment {

	private OnOperationListener listener;
	private TextView mText_title, mText_author, mText_count, mText_time,
			mText_descript;
	private String contentId;
	private GlobalButtomBarView mButtomBar;
	private View mPaike;
	private boolean isLogin;

	public MakingFragment() {

	}

	/**
	 * The listener must be set before a successful response arrives, because onRequestSucess calls
	 * it without a null check.
	 */
	public void setOnOperationListener(OnOperationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate runs. contentId is used as the request id
		// and again as the bottom bar's content id.
		contentId = getArguments().getString("contentId");
		// Read once at creation; refreshButtonView uses this cached value, while getInitialRequest
		// reads the stored flag again.
		isLogin = Utility.getBoolean("user_is_login", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_making;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mText_title = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_title);
		mText_author = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_author);
		mText_count = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_count);
		mText_time = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_time);
		mText_descript = (TextView) mRootView
				.findViewById(R.id.text_making_tea_detail_descript);
		mButtomBar = (GlobalButtomBarView) mRootView
				.findViewById(R.id.bottom_bar);
		mPaike = mRootView.findViewById(R.id.text_making_tea_detail_suffix);
	}


	@Override
	public List<Request> getInitialRequest() {
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DETAIL);
		List<Request> requests = new ArrayList<Request>();
		request.put("id", contentId);
		request.put("searchType", ConstValue.SearchType.paike.name());
		// onRequestSucess and refreshButtonView read mzName, memberName, updateTime, mzDesc,
		// bfUrl, praiseNum, commentNum and showUrl from the response map.
		request.put(
				"showFields",
				"updateTime,bfUrl,mzDesc,mzName,showUrl,collectNum,collectUids,commentNum,commentUids,"
						+ "praiseUids,praiseNum,source,memberName");
		// 有用户名，设置用户查看的内容是否点赞和收藏
		boolean isLogin = Utility.getBoolean("user_is_login", false);
		if (isLogin) {
			request.put("memberId",
					Utility.getString("user_id", ""));
		}
		requests.add(request);
		return requests;
	}

	

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		if (request == null || bundle == null) {
			return;
		}
		// Results are stored in the bundle under the request type turned into a string, so a type
		// of 5 is read from key "5"; only the first element is used.
		List<?> list = bundle
				.getParcelableArrayList(request.getRequestType() + "");
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) list.get(0);
		// A null first entry only shows a toast: no view changes and no listener call.
		if (map == null) {
			Utility.showToast(context, getString(R.string.get_empty_result));
		} else {
			if (map.containsKey("mzName")) {
				mText_title.setText(map.get("mzName"));
			}
			if (map.containsKey("memberName")) {
				mText_author.setText(map.get("memberName"));
				// The author suffix view becomes visible only when memberName is present.
				mPaike.setVisibility(View.VISIBLE);
			}
			if (map.containsKey("updateTime")) {
				// The parsed time is replaced by Utility.getTimeDiff's text. An empty value, or
				// one that fails to parse, is shown unchanged.
				String time = map.get("updateTime");
				if (!TextUtils.isEmpty(time)) {
					try {
						Date date = Utility.getDateFormat().parse(time);
						time = Utility.getTimeDiff(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				mText_time.setText(time);
			}
			if (map.containsKey("mzDesc")) {
				mText_descript.setText(map.get("mzDesc"));
			}
			// bfUrl is passed even when the key is absent, in which case map.get gives null.
			listener.onRefreshVideoPath(map.get("bfUrl"), false);
			refreshButtonView(map);
		}
		
	}

	private void refreshButtonView(Map<String, String> map) {
		// Counts missing from the map stay 0.
		int praiseNum = 0;
		if (map.containsKey("praiseNum")) {
			praiseNum = Integer.parseInt(map.get("praiseNum"));
		}
		int commentNum = 0;
		if (map.containsKey("commentNum")) {
			commentNum = Integer.parseInt(map.get("commentNum"));
		}
		String ifPraise = map.get("ifPraise");
		String ifCollect = map.get("ifCollect");
		// Collect and praise state are set only for a user logged in at creation; "1" means true
		// and any other value, including null, means false.
		if(isLogin){
			mButtomBar.setCollection("1".equals(ifCollect) ? true : false);
			mButtomBar.setPraise("1".equals(ifPraise) ? true : false, praiseNum);
		}
		mButtomBar.setComment(commentNum);
		// With no stored user the user id is an empty string.
		mButtomBar.setInitInfo(contentId,Utility.getString("user_id", ""));
		// The share text is a fixed prefix followed by mzName; a missing name is appended as
		// "null".
		mButtomBar.setShare(map.get("showUrl"), "我正在用茶马古道看："
				+ map.get("mzName"), Utility.getString("app_share_url","")); 
	}
}
