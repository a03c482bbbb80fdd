/*
 * Shows a bottom-anchored, full-width dialog-style screen for writing a reply comment, taking the
 * reply target's name and two identifiers from the launching intent. A text watcher keeps a live
 * character count that the publish handler later checks against a 5–80 range. Valid text is sent
 * as an add-comment request through the app's request manager, together with the current user id
 * when one is stored. The activity finishes right after starting the request, so the listener
 * reports failures only as toasts through the stored context.
 */
package com.mivinex.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

public class CommnetDialogActivity extends Activity {
    private EditText mCommentEdit;
    private TextView mCommentEditNum;
    private View mCommentRuleInfo;
    private View mCommentReply;
    private TextView mReplyUserName;
    private View mCommentPublish;
    private TextWatcher mCommentEditWatcher;
    /**
     * Upper limit on comment length in characters; the counter shows it and the publish check
     * enforces it.
     */
    private final int mTextCount = 80;
    /**
     * Kept up to date by the text watcher; the publish click reads this field instead of
     * re-measuring the text.
     */
    private int mCurrentTextCount = 0;
    private Context mContext;
    private String mReplyName = "";
    private String mzId;
    private String commId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog_layout);
        // The window attributes are changed after the content view is set so the window spans the
        // full width, has a fixed height from resources, and sits at the bottom edge.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = getResources()
                .getDimensionPixelOffset(R.dimen.comment_dialog_height);
        getWindow().setGravity(Gravity.BOTTOM);
        mContext = this;
        mReplyName = getIntent().getStringExtra("mReplyName");
        mzId = getIntent().getStringExtra("mzId");
        // The "id" extra is sent as the request's commId parameter.
        commId = getIntent().getStringExtra("id");
        mFindViewById();
        init();
    }

    private void mFindViewById() {
        mCommentEdit = (EditText) findViewById(R.id.comment_dialog_edit);
        mCommentEditNum = (TextView) findViewById(R.id.comment_dialog_edit_num);
        mCommentRuleInfo = findViewById(R.id.comment_dialog_rule_info);
        mCommentReply = findViewById(R.id.comment_dialog_reply_layout);
        mReplyUserName = (TextView) findViewById(R.id.comment_dialog_reply_user_name);
        mCommentPublish = findViewById(R.id.comment_dialog_publish);
    }

    private void init() {
        // The reply header is always visible, so the screen always works as a reply to the named
        // user.
        mCommentReply.setVisibility(View.VISIBLE);
        mReplyUserName.setText("@" + mReplyName);

        mCommentEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts characters, not words: typing "hello" gives 5 and shows "5/80".
                mCurrentTextCount = s.length();
                mCommentEditNum.setText(mCurrentTextCount + "/" + mTextCount);
                // Typing past the limit is not blocked; it only shows a toast, and publish then
                // refuses the text.
                if (s.length() > mTextCount) {
                    Utility.showToast(mContext, "已经超出" + mTextCount + "个字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mCommentEdit.addTextChangedListener(mCommentEditWatcher);

        mCommentPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 81 characters the over-limit toast is shown; with 4 the minimum-length
                // toast is shown; 5 to 80 inclusive goes on to the request.
                if (mCurrentTextCount > mTextCount) {
                    Utility.showToast(mContext, "已经超出" + mTextCount + "个字");
                    return;
                }
                if (mCurrentTextCount < 5) {
                    Utility.showToast(mContext, "最少输入5个字");
                    return;
                }
                String comment = mCommentEdit.getText().toString();
                ITVRequestManager mRequestManager = ITVRequestManager.from(mContext);
                Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ADD_COMMENT);
                //参数
                request.put("content",comment);
                request.put("mzId",mzId);
                request.put("commId", commId);
                String userId = ITVApplication.sharedPreferences.getString("user_id","");
                // userId is added only when one is stored; otherwise the request carries content,
                // mzId and commId only.
                if (!TextUtils.isEmpty(userId)) {
                    request.put("userId",userId);
                }
                RequestManager.RequestListener listener = new RequestManager.RequestListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        // The result is stored under the request type converted to a string; if
                        // that key is missing, -100 is used, so only an explicit 1 counts as
                        // success.
                        int result = resultData.getInt(request.getRequestType()+"", -100);
                        Log.d("hezb", "comment result:"+result);
                        if (result !=1) {
                            Utility.showToast(mContext, "发布评论失败");
                        }
                    }

                    @Override
                    public void onRequestDataError(Request request) {
                        Utility.showToast(mContext, "发布评论失败");
                    }

                    @Override
                    public void onRequestCustomError(Request request, Bundle resultData) {
                        Utility.showToast(mContext, "发布评论失败");
                    }

                    @Override
                    public void onRequestConnectionError(Request request, int statusCode) {
                        Utility.showToast(mContext, "发布评论失败");
                    }
                };
                mRequestManager.execute(request, listener);
                // Finishes without waiting for the response, so this screen never shows success,
                // and any failure appears as a toast after it has closed.
                finish();
            }
        });
    }
}
