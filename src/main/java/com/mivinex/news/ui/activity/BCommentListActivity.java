/*
 * Shows a paged comment list for either a news item or a video, and lets a logged-in user post a
 * new comment. onCreate picks the type from whichever id extra is non-empty. getInitialRequest
 * builds one page request from the shared pageNumber. refresh and addMoreDown set state and
 * pageNumber before relaunching, and onRequestSucess uses state to decide whether to replace or
 * extend mCommentItems, which the adapter reads directly. A successful post triggers refresh, and
 * a touch outside the edit box and send button hides the keyboard.
 */
package com.mivinex.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CommentInfo;
import com.mivinex.news.data.model.CommentItemInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.BCommentListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BCommentListActivity extends RequestActivity {
    /**
     * Values of mType, which decides the request types used for loading and posting and is also
     * handed to the adapter.
     */
    public static final int NEWS_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    /**
     * Used both by the watcher, which only shows a toast, and by the send handler, which is what
     * actually rejects longer text.
     */
    private static final int MAX_TEXT_LENGTH = 140;
    private ListView mCommentListView;
    private BCommentListViewAdapter mCommentListViewAdapter;
    private View mCenterInfoView;
    private TextView mCenterInfoText;
    private PullToRefresh pullToRefresh;

    /**
     * pageNumber is the 1-based page last requested; totalPageNumber comes from the server's
     * pager. Both start at 1, so a footer pull before any response reports that everything is
     * loaded.
     */
    private int pageNumber = 1;
    private int totalPageNumber = 1;

    private final int STATE_REFRESH = 0;// 下拉刷新
    private final int STATE_ADD_MORE_DOWN = 1;// 向下拉加载更多

    /**
     * Tells onRequestSucess and onRequestError which pull indicator to complete, and whether the
     * list is replaced or appended to.
     */
    private int state = STATE_REFRESH;

    /**
     * The adapter holds this same list instance, so it is only ever cleared or extended in place
     * and followed by notifyDataSetChanged.
     */
    private List<CommentItemInfo> mCommentItems = new ArrayList<CommentItemInfo>();

    /**
     * infoId drives news requests, and objId drives video requests. videoId is read only to choose
     * the type.
     */
    private String infoId;
    private String videoId;
    private String objId;
    private EditText mCommentEdit;
    private View mCommentPush;

    /**
     * If neither infoId nor videoId is set, this keeps its default 0 and the screen behaves as
     * NEWS_TYPE.
     */
    private int mType; //0 ： 资讯  1 ： 视频

    private final String folder = "commentlist";
    /**
     * Sent unchanged as the objTtyp parameter of every video comment post.
     */
    private String objTtyp = "making";

    private boolean isLogin;

    private TextWatcher mCommentEditWatcher;

    @Override
    public int getContentViewId() {
        return R.layout.bactivity_news_comment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        infoId = getIntent().getStringExtra("infoId");
        videoId = getIntent().getStringExtra("videoId");
        objId = getIntent().getStringExtra("objId");

        if (!TextUtils.isEmpty(infoId)) {
            mType = NEWS_TYPE;
        } else if (!TextUtils.isEmpty(videoId)) {
            mType = VIDEO_TYPE;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from LogInActivity after signing in enables
        // posting without recreating the screen.
        isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        /************************ 标题 *************************************** */
        TextView titleTextView = (TextView) findViewById(R.id.title_tv);
        titleTextView.setText("评论");
        findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCommentListView = (ListView) findViewById(R.id.comment_listview);
        mCommentPush = findViewById(R.id.comment_push);
        mCenterInfoView = findViewById(R.id.center_info_view);
        mCenterInfoText = (TextView) findViewById(R.id.center_info_text);
        // An empty footer row whose height comes from a dimension resource leaves blank space
        // below the last comment.
        View v = new View(context);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.comment_listview_footer_height));
        v.setLayoutParams(lp);
        mCommentListView.addFooterView(v);
        mCommentListViewAdapter = new BCommentListViewAdapter(this, mCommentItems, mType);
        mCommentListView.setAdapter(mCommentListViewAdapter);
        pullToRefresh = new PullToRefresh(getWindow().getDecorView(), folder);
        pullToRefresh.initPullToRefresh(true, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refresh();
            }

            @Override
            public void onFooterRefresh() {
                // With totalPageNumber 3, a pull at pageNumber 3 stops at once with a toast. A
                // pull at pageNumber 2 goes to addMoreDown and requests page 3.
                if (totalPageNumber <= pageNumber) {
                    pullToRefresh.isLoadAll(true);
                    pullToRefresh.onFooterRefreshComplete();
                    Utility.showToast(context, "已经加载所有评论！");
                } else {
                    addMoreDown();
                }
            }
        });
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        mCommentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login screen instead of allowing typing to lead to a
                // post.
                if (!isLogin) {
                    Intent intent = new Intent(context, LogInActivity.class);
                    startActivity(intent);
                }
            }
        });
        mCommentEditWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change while the text is over the limit. At 141 characters, 140 -
                // 141 = -1, so each further edit repeats the toast.
                if (MAX_TEXT_LENGTH - s.length() < 0) {
                    Utility.showToast(context, "已经超出140个字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mCommentEdit.addTextChangedListener(mCommentEditWatcher);
        mCommentPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    // push
                    int textLength = mCommentEdit.getText().length();
                    // Accepted lengths are 5 to 140 inclusive. For example, 4 and 141 are
                    // rejected, while 5 and 140 are sent.
                    if (textLength < 5) {
                        Utility.showToast(context, "最少输入5个字");
                    } else if (textLength > MAX_TEXT_LENGTH) {
                        Utility.showToast(context, "已经超出140个字");
                    } else {
                        String content = mCommentEdit.getText().toString();
                        try {
                            // The comment is sent URL-encoded as UTF-8. Every Java platform must
                            // support that charset, so the catch leaves the raw text only in
                            // theory.
                            content = java.net.URLEncoder.encode(content, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ITVRequestManager mRequestManager = ITVRequestManager.from(context);
                        RequestManager.RequestListener listener = new RequestManager.RequestListener() {

                            @Override
                            public void onRequestFinished(Request request, Bundle resultData) {
                                // The reply string is stored under the request type converted to
                                // text. A null reply counts as failure. A reply containing the
                                // success marker reloads page 1, and any other reply is shown as
                                // is.
                                String data = resultData.getString(request.getRequestType() + "");
                                if (data == null) {
                                    Utility.showToast(context, "发布评论失败");
                                } else {
                                    if (data.contains("成功")) {
                                        refresh();
                                    } else {
                                        Utility.showToast(context, data);
                                    }
                                }
                            }

                            @Override
                            public void onRequestDataError(Request request) {
                                Utility.showToast(context, "发布评论失败");

                            }

                            @Override
                            public void onRequestCustomError(Request request, Bundle resultData) {
                                Utility.showToast(context, "发布评论失败");
                            }

                            @Override
                            public void onRequestConnectionError(Request request, int statusCode) {
                                Utility.showToast(context, "发布评论失败");
                            }
                        };

                        // News posts identify the target by currInfoid, and video posts by objId
                        // plus objTtyp. Each adds only the member fields that are non-empty.
                        switch (mType) {
                            case NEWS_TYPE:
                                Request addCommentRequest = new Request(ITvRequestFactory.REQUEST_TYPE_NEWS_PUBLISH_COMMENT);
                                addCommentRequest.put("content", content);
                                addCommentRequest.put("currInfoid", infoId);
                                // 当前用户id，为空时不传
                                String memberId = ITVApplication.sharedPreferences.getString("user_id", "");
                                if (!TextUtils.isEmpty(memberId)) {
                                    addCommentRequest.put("memberId", memberId);
                                }
                                mRequestManager.execute(addCommentRequest, listener);
                                break;
                            case VIDEO_TYPE:
                                Request addVideoCommentRequest = new Request(ITvRequestFactory.REQUEST_TYPE_VIDEO_PUBLISH_COMMENT);
                                addVideoCommentRequest.put("content", content);
                                addVideoCommentRequest.put("objTtyp", objTtyp);
                                addVideoCommentRequest.put("objId", objId);
                                String memberCode = ITVApplication.sharedPreferences.getString("user_id", "");
                                if (!TextUtils.isEmpty(memberCode)) {
                                    addVideoCommentRequest.put("memberCode", memberCode);
                                }
                                // The nickname is encoded like the content. An empty nickname
                                // stays empty after encoding, so the parameter is skipped.
                                String memberName = ITVApplication.sharedPreferences.getString("user_nick_name", "");
                                try {
                                    memberName = URLEncoder.encode(memberName, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                if (!TextUtils.isEmpty(memberName)) {
                                    addVideoCommentRequest.put("memberName", memberName);
                                }
                                String memberIcon = ITVApplication.sharedPreferences.getString("mini_img", "");
                                if (!TextUtils.isEmpty(memberIcon)) {
                                    addVideoCommentRequest.put("memberIcon", memberIcon);
                                }

                                mRequestManager.execute(addVideoCommentRequest, listener);
                                break;
                        }
                        // The box is cleared and the keyboard hidden as soon as the request is
                        // sent, before its result arrives.
                        mCommentEdit.getText().clear();

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, LogInActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public List<Request> getInitialRequest() {
        // Always builds exactly one request for the current pageNumber. refresh and addMoreDown
        // change pageNumber before calling this.
        List<Request> requests = new ArrayList<>();
        Request commentRequest;
        switch (mType) {
            case NEWS_TYPE:
                commentRequest = new Request(ITvRequestFactory.REQUEST_TYPE_NEWS_GET_COMMENTS);
                // News comments are also scoped by the current site's id.
                commentRequest.put("siteId", Constant.CURRENT_SITE.getId());
                commentRequest.put("currInfoid", infoId);
                commentRequest.put("page", pageNumber + "");
                requests.add(commentRequest);
                break;
            case VIDEO_TYPE:
                commentRequest = new Request(ITvRequestFactory.REQUEST_TYPE_VIDEO_GET_COMMENTS);
                commentRequest.put("page", pageNumber + "");
                commentRequest.put("objId", objId);
                requests.add(commentRequest);
                break;
        }
        // Each new page request restores the list and hides any earlier error or no-comments
        // message.
        mCommentListView.setVisibility(View.VISIBLE);
        getErrorIndicatorLayout().setVisibility(View.GONE);
        return requests;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request == null || resultData == null) {
            return;
        }
        switch (request.getRequestType()) {
            case ITvRequestFactory.REQUEST_TYPE_NEWS_GET_COMMENTS:
            case ITvRequestFactory.REQUEST_TYPE_VIDEO_GET_COMMENTS:
                // The parsed CommentInfo is stored under the request type converted to text. If it
                // is missing, the screen shows the no-comments message instead of the list.
                CommentInfo commentInfo = (CommentInfo) resultData.getSerializable(request.getRequestType() + "");
                if (commentInfo == null) {
                    mCommentListView.setVisibility(View.GONE);
                    getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                    getErrorMsgTextView().setText("暂无评论！");
                    break;
                }
                // Integer.parseInt throws NumberFormatException if the pager's total is not a
                // plain integer.
                totalPageNumber = Integer.parseInt(commentInfo.getPager().getTotalPage());
                // This only re-enables footer loading. Marking everything as loaded happens in the
                // footer handler when the last page is already shown.
                if (totalPageNumber > pageNumber) {
                    pullToRefresh.isLoadAll(false);
                }
                // On refresh, old items stay visible until new data arrives and are cleared only
                // then. On load-more, the new page is appended.
                switch (state) {
                    case STATE_REFRESH:
                        pullToRefresh.onHeaderRefreshComplete();
                        mCommentItems.clear();
                        break;
                    case STATE_ADD_MORE_DOWN:
                        pullToRefresh.onFooterRefreshComplete();
                        break;
                }
                // A page with no items swaps the list for the no-comments message.
                if (commentInfo.getData().size() != 0) {
                    mCommentItems.addAll(commentInfo.getData());
                } else {
                    mCommentListView.setVisibility(View.GONE);
                    getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                    getErrorMsgTextView().setText("暂无评论！");
                }
                mCommentListViewAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRequestError(int statusCode) {
        // The list is hidden before the base class shows its error.
        mCommentListView.setVisibility(View.GONE);
        super.onRequestError(statusCode);
        switch (state) {
            case STATE_REFRESH:
                pullToRefresh.onHeaderRefreshComplete();
                break;
            case STATE_ADD_MORE_DOWN:
                // A failed load-more rolls back the page increment, so the next pull retries the
                // same page. For example, page 3 fails and pageNumber goes back to 2, but never
                // below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                pullToRefresh.onFooterRefreshComplete();
                break;
        }
    }

    /**
     * Always restarts from page 1. The success handler clears the old items once the response
     * arrives.
     */
    private void refresh() {
        state = STATE_REFRESH;
        pageNumber = 1;
        launchRequest(getInitialRequest());
    }

    private void addMoreDown() {
        // Guards against requesting past the last page, for example when pageNumber is 3 of 3.
        if (pageNumber < totalPageNumber) {
            state = STATE_ADD_MORE_DOWN;
            pageNumber++;
            launchRequest(getInitialRequest());
        }

    }

    /**
     * These overrides point the base class's error and loading views at this layout's own views.
     */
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
        return findViewById(R.id.info_loading);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent;
        // Only a finger-down event can hide the keyboard. It is still dispatched normally
        // afterwards, so taps on the list keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {

            // Other events follow the usual activity path: the window handles them first, and
            // onTouchEvent runs only if the window does not consume them.
            dispatchTouchEvent = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside both that
     * view and the send button. A null or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean canceled = false;
        if (v != null && (v instanceof EditText)) {
            // Both rectangles are in window coordinates. The edges are strict, so a touch exactly
            // on the right or bottom edge counts as outside. For example, with left 0 and width
            // 500, x = 500 is outside.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            int[] pushLocation = {0, 0};
            mCommentPush.getLocationInWindow(pushLocation);
            int pushLeft = pushLocation[0], pushTop = pushLocation[1], pushBottom = pushTop + mCommentPush.getHeight(), pushRight = pushLeft + mCommentPush.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

                canceled = false;
            } else if (event.getX() > pushLeft && event.getX() < pushRight && event.getY() > pushTop && event.getY() < pushBottom) {
                canceled = false;
            } else {
                canceled = true;
            }
        }
        return canceled;
    }


}
