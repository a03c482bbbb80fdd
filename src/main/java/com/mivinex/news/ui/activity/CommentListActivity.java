/*
 * Lists the comments of the item named by the "mzId" extra, pages through them with
 * pull-to-refresh, and posts new comments. refresh and addMoreDown set state and pageNumber, then
 * launch the request built by getInitialRequest. onRequestSucess and onRequestError read state to
 * close the matching refresh indicator and to decide whether to replace or extend mCommentList.
 * Posting sends a separate request and, on success, inserts a local entry at the top that is
 * counted in addCommentCount. Login state, reloaded in onResume, gates both the input box and
 * posting. dispatchTouchEvent hides the keyboard when a tap lands outside the focused input and
 * the send button.
 */
package com.mivinex.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.ui.adapter.CommentListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends RequestActivity {
    /**
     * Used both by the live warning in the text watcher and by the hard check when posting.
     */
    private static final int MAX_TEXT_LENGTH = 140; // 最大字数限制

    private String mzId;
    private ListView mCommentListView;
    /**
     * Shared with the adapter by reference. It is always changed in place and followed by
     * notifyDataSetChanged, never swapped for a new list.
     */
    private List<Map<String, String>> mCommentList = new ArrayList<Map<String, String>>();
    private CommentListViewAdapter mCommentListViewAdapter;

    private View mCenterInfoView;
    private TextView mCenterInfoText;

    private EditText mCommentEdit;
    private TextWatcher mCommentEditWatcher;
    private View mCommentPush;

    private String memberId;
    private boolean isLogin = false;


    private PullToRefresh pullToRefresh;
    /**
     * One-based page index sent as "pageYema". It is raised before a load-more request and lowered
     * again when that page comes back empty or fails, never going below 1.
     */
    private int pageNumber = 1;
    private final String folder = "commentlist";
    private final int STATE_REFRESH = 0;
    private final int STATE_ADD_MORE_DOWN = 1;
    /**
     * Tells the result and error callbacks which refresh indicator to close and whether to clear
     * the list before adding results.
     */
    private int state = STATE_REFRESH;


    @Override
    public int getContentViewId() {
        return R.layout.nsdk_layout_rg_more_horizontal_list_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so mzId is set if the base class issues the initial request
        // during that call.
        mzId = getIntent().getStringExtra("mzId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so coming back from LogInActivity picks up the new login state
        // and user id. The defaults are false and an empty id.
        isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
        memberId = ITVApplication.sharedPreferences.getString("user_id", "");
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        ((TextView)findViewById(com.mivinex.news.gudao.R.id.title_tv)).setText(com.mivinex.news.gudao.R.string.comment);
        findViewById(com.mivinex.news.gudao.R.id.back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommentListView = (ListView) findViewById(com.mivinex.news.gudao.R.id.comment_listview);
        mCommentPush = findViewById(com.mivinex.news.gudao.R.id.comment_push);
        mCenterInfoView = findViewById(com.mivinex.news.gudao.R.id.center_info_view);
        mCenterInfoText = (TextView) findViewById(com.mivinex.news.gudao.R.id.center_info_text);

        // A blank view with a fixed height from a dimension resource serves as a spacer at the end
        // of the list. It is added before setAdapter, which older platform versions require for
        // footer views.
        View v = new View(context);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelOffset(com.mivinex.news.gudao.R.dimen.comment_listview_footer_height));
        v.setLayoutParams(lp);

        mCommentListView.addFooterView(v);
        mCommentListViewAdapter = new CommentListViewAdapter(this, mCommentList);
        mCommentListView.setAdapter(mCommentListViewAdapter);

        //下拉刷新
        pullToRefresh = new PullToRefresh(getWindow().getDecorView(), folder);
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


        mCommentEdit = (EditText) findViewById(com.mivinex.news.gudao.R.id.comment_edit);
        // 评论框必须登录才能使用
        mCommentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    Intent intent = new Intent(context, LogInActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 通过增加 EditText的TextWatcher来提示超出输入长度
        mCommentEditWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Warns but does not truncate. At 141 characters, 140 - 141 = -1 < 0, and the
                // toast appears again on every further change while the text stays over the limit.
                if (MAX_TEXT_LENGTH - s.length() < 0) {
                    Utility.showToast(context, String.format(getString(com.mivinex.news.gudao.R.string.already_outnumber_word), MAX_TEXT_LENGTH));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
        mCommentEdit.addTextChangedListener(mCommentEditWatcher);


        /**
         * 发表新评论
         */
        mCommentPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCommentPush();
            }
        });

    }


    @Override
    public List<Request> getInitialRequest() {
        List<Request> requestList = new ArrayList<Request>();
        Request commentRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_COMMENT_LIST);
        commentRequest.put("mzId", mzId);
        commentRequest.put("pageYema", pageNumber+"");
        requestList.add(commentRequest);
        mCommentListView.setVisibility(View.VISIBLE);
        getErrorIndicatorLayout().setVisibility(View.GONE);
        return requestList;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (null == request || null == resultData) {
            return;
        }
        // The result map is stored in the bundle under the request type turned into a string.
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) resultData
                .getSerializable(request.getRequestType() + "");
        switch (state) {
            case STATE_REFRESH:
                pullToRefresh.onHeaderRefreshComplete();
                mCommentList.clear();
                // A refresh discards every entry, including locally posted ones, so their count
                // goes back to zero.
                addCommentCount = 0;
                break;
            case STATE_ADD_MORE_DOWN:
                pullToRefresh.onFooterRefreshComplete();
                break;
        }
        // On page 1, a missing map or an empty "list" hides the list and shows the no-comment
        // message in the center info view.
        if (pageNumber == 1) {
            if (null == map || map.size() == 0) {
                mCommentListView.setVisibility(View.GONE);
                getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                getErrorMsgTextView().setText(com.mivinex.news.gudao.R.string.hava_not_comment);
            }else {
                @SuppressWarnings("unchecked")
                List<Map<String, String>> list = (List<Map<String, String>>) map.get("list");
                if (null == list || list.size() == 0) {
                    mCommentListView.setVisibility(View.GONE);
                    getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                    getErrorMsgTextView().setText(com.mivinex.news.gudao.R.string.hava_not_comment);
                }else {
                    mCommentList.addAll(list);
                    mCommentListViewAdapter.notifyDataSetChanged();
                }
            }

        }else {
            if (map == null || map.size() == 0) {
                // A load-more that returns nothing rolls the page back. For example, an empty page
                // 3 returns pageNumber to 2, so the next footer pull asks for page 3 again.
                pageNumber = (pageNumber > 1) ? (pageNumber-1) : 1;
                Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.get_empty_result));
            } else {
                @SuppressWarnings("unchecked")
                List<Map<String, String>> list = (List<Map<String, String>>) map
                        .get("list");
                if (null == list || list.size() == 0) {
                    pageNumber = (pageNumber > 1) ? (pageNumber-1) : 1;
                    Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.load_complete));
                } else {
                    // Before appending a further page, it removes as many entries from the end of
                    // the list as comments were posted locally, and resets the counter to 0. For
                    // example, after two posts, loading page 2 drops the last two entries and then
                    // appends page 2.
                    while (addCommentCount > 0) {
                        mCommentList.remove(mCommentList.size() - 1);
                        addCommentCount--;
                    }
                    mCommentList.addAll(list);
                    mCommentListViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
     * 请求返回错误
     */
    @Override
    public void onRequestError(int errorCode) {
        // Hides the list and leaves error display to the base class. A failed load-more also rolls
        // pageNumber back by one so the same page is requested next time.
        mCommentListView.setVisibility(View.GONE);
        super.onRequestError(errorCode);
        switch (state) {
            case STATE_REFRESH:
                pullToRefresh.onHeaderRefreshComplete();
                break;
            case STATE_ADD_MORE_DOWN:
                pageNumber = (pageNumber > 1) ? (pageNumber-1) : pageNumber;
                pullToRefresh.onFooterRefreshComplete();
                break;
        }
    }

    /**
     * Restarts paging at page 1, and the success callback then clears the list.
     */
    private void refresh() {
        state = STATE_REFRESH;
        pageNumber = 1;
        launchRequest(getInitialRequest());
    }

    /**
     * The page number is raised before the request is built, so getInitialRequest sends the next
     * page.
     */
    private void addMoreDown() {
        state = STATE_ADD_MORE_DOWN;
        pageNumber ++;
        launchRequest(getInitialRequest());
    }

    /**
     * These overrides hand the base class the views used for error messages and loading.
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
        return findViewById(com.mivinex.news.gudao.R.id.info_loading);
    }

    /**
     * Counts comments inserted locally after a successful post. It is zeroed on refresh and when a
     * later page is appended.
     */
    private int addCommentCount = 0;

    /**
     * 发表新评论
     */
    private void onClickCommentPush() {


        // Logged-out users are sent to the login screen and nothing is sent.
        if (!isLogin) {
            Intent intent = new Intent(context, LogInActivity.class);
            startActivity(intent);
            return;
        }

        final int textLength = mCommentEdit.getText().length();

        // 对于输入的评语长度进行判断
        if (textLength < 5) {
            Utility.showToast(context, String.format(getString(com.mivinex.news.gudao.R.string.less_input_number_word), 5));
            return;
        } else if (textLength > MAX_TEXT_LENGTH) {
            Utility.showToast(context, String.format(getString(com.mivinex.news.gudao.R.string.already_outnumber_word), MAX_TEXT_LENGTH));
            return;
        }

        // The text is captured here because the input box is cleared right after the request is
        // queued, while the listener needs it later to build the local entry.
        final String content = mCommentEdit.getText().toString();
        final ITVRequestManager mRequestManager = ITVRequestManager.from(context);
        RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // The post status is stored under the request type key. A missing value reads as
                // -100, and only 1 counts as success.
                int status = resultData.getInt(request.getRequestType()+"", -100);
                if (status == 1) {
                    // Builds a local entry from the stored nickname, avatar, posted text and
                    // current formatted time, and puts it at the top. The list is shown and the
                    // empty message hidden in case this is the first comment.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("memberName", ITVApplication.sharedPreferences.getString("user_nick_name", ""));
                    map.put("memberIcon", ITVApplication.sharedPreferences.getString("mini_img", ""));
                    map.put("content", content);
                    String addTime = Utility.getDateFormat().format(new Date(System.currentTimeMillis()));
                    map.put("createTime", addTime);
                    mCommentList.add(0, map);
                    mCommentListViewAdapter.notifyDataSetChanged();
                    addCommentCount ++;
                    mCommentListView.setVisibility(View.VISIBLE);
                    getErrorIndicatorLayout().setVisibility(View.GONE);
                }else {
                    // Every failure path, whether a non-1 status or any request error, shows the
                    // same toast.
                    Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.comment_error));
                }
            }

            @Override
            public void onRequestDataError(Request request) {
                Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.comment_error));
            }

            @Override
            public void onRequestCustomError(Request request,
                    Bundle resultData) {
                Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.comment_error));
            }

            @Override
            public void onRequestConnectionError(Request request, int statusCode) {
                Utility.showToast(context, getString(com.mivinex.news.gudao.R.string.comment_error));
            }

        };
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_COMMENT);
        request.put("mzId", mzId);
        request.put("userId", memberId);
        request.put("content", content);
        mRequestManager.execute(request, requestListener);

        // The box is cleared and the keyboard hidden as soon as the request is queued, without
        // waiting for its result.
        mCommentEdit.getText().clear();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(mCommentPush.getWindowToken(),0);
        }
    }

    /**
     * On ACTION_DOWN, it hides the keyboard when isShouldHideInput allows it and then dispatches
     * normally. Other actions go straight to the window, and fall back to onTouchEvent if the
     * window does not handle them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 判断是否点击了EditText以外的控件来隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其它事件交给窗口分发，未处理时交给 onTouchEvent
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly inside
     * neither that view nor the send button, each measured from getLocationInWindow plus its size.
     * For example, an input at left 20, top 1000, width 600 and height 100 keeps the keyboard for
     * x in (20, 620) and y in (1000, 1100); a touch exactly on the edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            int[] pLeftTop = {0, 0};
            // 发送按钮的位置
            mCommentPush.getLocationInWindow(pLeftTop);
            int pLeft = pLeftTop[0];
            int pTop = pLeftTop[1];
            int pBottom = pTop + mCommentPush.getHeight();
            int pRight = pLeft + mCommentPush.getWidth();


            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }

            // 点击的是发送按钮区域，保留点击按钮的事件
            if (event.getX() > pLeft && event.getX() < pRight
                    && event.getY() > pTop && event.getY() < pBottom) {
                return false;
            }

            return true;
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }
}
