/*
 * Lists the praises other users gave the logged-in user's videos, with pull-down refresh and
 * pull-up paging. getInitialRequest builds the request from the login state in shared preferences
 * and the shared pageNumber. refresh and addMoreDown set state and pageNumber before calling it.
 * onRequestSucess uses state to close the right pull indicator and either replaces or appends the
 * rows. An empty or failed later page rolls pageNumber back, so the next pull-up asks for the same
 * page again.
 */
package com.mivinex.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.ui.adapter.PraiseMyVideoListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PraiseMyVideoActivity extends RequestActivity {

    private ListView mShowListView;

    private View mCenterInfoView;
    private TextView mCenterInfoText;
    /**
     * The login flag and user id are re-read from shared preferences on every getInitialRequest
     * call, so each refresh reflects the current login.
     */
    private boolean isLogin;
    private String userId;

    /**
     * Tag handed to PullToRefresh for this screen.
     */
    private final String folder = "praiseMyVideolist";
    private PullToRefresh pullToRefresh;
    private PraiseMyVideoListViewAdapter praiseMyVideoListViewAdapter;

    /**
     * Backing rows for the adapter. A refresh clears them and each page appends to them; the field
     * is never reassigned.
     */
    private List<Map<String, String>> mPraiseList = new ArrayList<Map<String, String>>();

    /** 下拉刷新 */
    private final int STATE_REFRESH = 0;
    /** 上拉加载更多 */
    private final int STATE_ADD_MORE_DOWN = 1;
    /** 页面状态标识 */
    private int state = STATE_REFRESH;
    /**	加载页的页码	*/
    private int pageNumber = 1;

    @Override
    public int getContentViewId() {
        return R.layout.nsdk_layout_rg_route_desc_window;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        mFindViewById();
        initAction();
    }

    /**
     * description ：绑定控件
     */
    private void mFindViewById() {
        // Views are looked up through the app's own R by full name, because the R imported at the
        // top belongs to another package.
        mShowListView = (ListView) findViewById(com.mivinex.news.gudao.R.id.show_list);
        mCenterInfoView = findViewById(com.mivinex.news.gudao.R.id.center_info_view);
        mCenterInfoText = (TextView) findViewById(com.mivinex.news.gudao.R.id.center_info_text);
    }

    /**
     * description ：初始化控件,及绑定控件监听事件
     */
    private void initAction() {
        ((TextView) findViewById(com.mivinex.news.gudao.R.id.title_tv)).setText(com.mivinex.news.gudao.R.string.praise);
        findViewById(com.mivinex.news.gudao.R.id.back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        praiseMyVideoListViewAdapter = new PraiseMyVideoListViewAdapter(context, mPraiseList);
        mShowListView.setAdapter(praiseMyVideoListViewAdapter);

        // 给listView绑定item点击事件
        mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                // Each row opens LiveTelecastActivity with the row's mzId as contentId and its
                // haibao value as posterUrl.
                Intent intent = new Intent(PraiseMyVideoActivity.this.context, LiveTelecastActivity.class);
                intent.putExtra("mediaType", 2);
                intent.putExtra("contentId", map.get("mzId"));
                intent.putExtra("posterUrl", map.get("haibao"));
                PraiseMyVideoActivity.this.context.startActivity(intent);
            }
        });
        // pullToRefresh init
        pullToRefresh = new PullToRefresh(findViewById(com.mivinex.news.gudao.R.id.praise_my_video_layout), folder);
        pullToRefresh.initPullToRefresh(true, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refresh();
            }

            @Override
            public void onFooterRefresh() {
                addMoreDown();
            }
        });
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requestList = new ArrayList<Request>();
        //需要获取当前用户的id
        userId = ITVApplication.sharedPreferences.getString("user_id", "");
        isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);

        // When logged in, the list is shown and the current pageNumber of praises addressed to
        // this user is requested. When logged out, the login prompt appears in the error area and
        // null is returned, so no request is built.
        if (isLogin) {
            //已经登录
            //请求数据 ，显示
            mShowListView.setVisibility(View.VISIBLE);
            getErrorIndicatorLayout().setVisibility(View.GONE);
            Request praiseListRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_PRAISE_LIST);
            praiseListRequest.put("toMemberId", userId);
            praiseListRequest.put("pageYema", pageNumber + "");
            requestList.add(praiseListRequest);
        } else {
            //未登录 : 显示登录提示
            mShowListView.setVisibility(View.GONE);
            getLoadingIndicatorView().setVisibility(View.GONE);
            getErrorIndicatorLayout().setVisibility(View.VISIBLE);
            getErrorMsgTextView().setText(com.mivinex.news.gudao.R.string.login_first);
            requestList = null;
        }
        return requestList;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request != null && resultData != null) {
            // The response is a serializable map keyed by the request type's number as a string,
            // and its "list" key holds the rows.
            HashMap<String, Object> map = (HashMap<String, Object>)resultData.getSerializable(request.getRequestType() + "");
            // state, set by refresh or addMoreDown, decides which pull indicator to close; a
            // refresh also clears the old rows before the new ones are added.
            switch (state) {
                case STATE_REFRESH:
                    pullToRefresh.onHeaderRefreshComplete();
                    mPraiseList.clear();
                    break;
                case STATE_ADD_MORE_DOWN:
                    pullToRefresh.onFooterRefreshComplete();
                    break;
            }
            // On page 1, an empty or missing result with no rows in the adapter swaps the list for
            // the "no praise" message; if rows remain, only a toast is shown.
            if (pageNumber == 1){
                if (map != null && map.size() != 0) {
                    List<Map<String, String>> praiseList = (List<Map<String, String>>) map.get("list");
                    if (praiseList != null && praiseList.size() != 0) {
                        mPraiseList.addAll(praiseList);
                        praiseMyVideoListViewAdapter.notifyDataSetChanged();
                    } else {
                        if (praiseMyVideoListViewAdapter.getCount() == 0) {
                            mShowListView.setVisibility(View.GONE);
                            getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                            getErrorMsgTextView().setText(com.mivinex.news.gudao.R.string.hava_not_praise);
                        } else {
                            Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
                        }
                    }
                } else {
                    if (praiseMyVideoListViewAdapter.getCount() == 0) {
                        mShowListView.setVisibility(View.GONE);
                        getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                        getErrorMsgTextView().setText(com.mivinex.news.gudao.R.string.hava_not_praise);
                    } else {
                        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
                    }
                }
            }else {
                if (map != null && map.size() != 0){
                    List<Map<String, String>> praiseList = (List<Map<String, String>>) map.get("list");
                    if (praiseList != null && praiseList.size() != 0){
                        mPraiseList.addAll(praiseList);
                        praiseMyVideoListViewAdapter.notifyDataSetChanged();
                    }else {
                        // An empty later page undoes the increment from addMoreDown, so the next
                        // pull-up asks for the same page again. For example, if page 3 comes back
                        // empty, pageNumber goes back to 2.
                        pageNumber = (pageNumber > 1) ? (pageNumber - 1) : 1;
                        Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.load_complete));
                    }
                }else {
                    pageNumber = (pageNumber > 1) ? (pageNumber - 1) : 1;
                    Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
                }
            }
        }
    }

    /**
     * description ：刷新
     */
    private void refresh() {
        // getInitialRequest reads pageNumber when building the request, so state and page must be
        // set before it is called.
        state = STATE_REFRESH;
        pageNumber = 1;
        launchRequest(getInitialRequest());
    }

    /**
     * description ：手动完成上拉加载更多
     */
    private void addMoreDown() {
        // Advances to the next page before building the request; onRequestSucess or onRequestError
        // rolls this back if the page brings nothing.
        state = STATE_ADD_MORE_DOWN;
        pageNumber++;
        launchRequest(getInitialRequest());
    }

    @Override
    public void onRequestError( int exceptionType) {
        // The list is hidden before the base class shows its error, then shown again at the end if
        // the adapter still has rows, so earlier data stays visible after a failed pull.
        mShowListView.setVisibility(View.GONE);
        super.onRequestError(exceptionType);
        switch (state) {
            case STATE_REFRESH:
                pullToRefresh.onHeaderRefreshComplete();
                break;
            case STATE_ADD_MORE_DOWN:
                // A failed page load rolls back the increment from addMoreDown, never going below
                // 1.
                if (pageNumber > 1){
                    pageNumber--;
                }
                pullToRefresh.onFooterRefreshComplete();
                break;
        }
        if (praiseMyVideoListViewAdapter.getCount() != 0) {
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
        return findViewById(com.mivinex.news.gudao.R.id.info_loading);
    }
}
