/*
 * Bottom-anchored dialog for writing a comment on a news item, either a new comment or a reply to
 * another user's comment. A TextWatcher keeps mTextCount as the characters left out of 140. The
 * publish button uses that count to require 5 to 140 characters, then URL-encodes the text and
 * sends a publish request through ITVRequestManager. Request results only produce toasts, since
 * the dialog clears and dismisses itself as soon as the request is handed to the manager.
 */
package com.mivinex.news.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommentDialog extends Dialog {
    private Context mContext;
    private View mRootView;

    private EditText mCommentEdit;
    private TextView mCommentEditNum;

    private View mCommentRuleInfo;

    private View mCommentReply;
    private TextView mReplyUserName;

    private View mCommentPublish;

    /**
     * The reply fields stay empty for a plain comment and are still sent with the request as empty
     * strings.
     */
    private String mCurrInfoid = "";
    private String mReplyName = "";
    private String mReplyCommentId = "";
    private String mReplyMemberId = "";

    /**
     * Characters remaining out of 140; starting at 140 makes a publish with nothing typed fail the
     * minimum-length check.
     */
    private int mTextCount = 140;

    private TextWatcher mCommentEditWatcher;

    /**
     * Plain-comment form: the views exist only after initAll, so the rule notice is shown after
     * it.
     */
    public CommentDialog(Context context, String currInfoid) {
        super(context, R.string.nsdk_string_rg_open_gps);
        mContext = context;
        mCurrInfoid = currInfoid;
        initAll();
        mCommentRuleInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Reply form: shows the reply area with the target user's name; the rule notice is not made
     * visible here.
     */
    public CommentDialog(Context context, String currInfoid, String replyName, String replyCommentId, String replyMemberId) {
        super(context, R.string.nsdk_string_rg_open_gps);
        mContext = context;
        mCurrInfoid = currInfoid;
        mReplyName = replyName;
        mReplyCommentId = replyCommentId;
        mReplyMemberId = replyMemberId;
        initAll();
        mReplyUserName.setText(mReplyName);
        mCommentReply.setVisibility(View.VISIBLE);
    }

    private void initAll() {
        mRootView = LayoutInflater.from(mContext).inflate(com.mivinex.news.gudao.R.layout.comment_dialog_layout, null);
        setContentView(mRootView);

        // Full screen width with a fixed height from resources, pinned to the bottom of the
        // screen.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = mContext.getResources().getDimensionPixelOffset(com.mivinex.news.gudao.R.dimen.comment_dialog_height);
        getWindow().setGravity(Gravity.BOTTOM);
        mFindViewById();
        init();
    }

    private void mFindViewById() {
        mCommentEdit = (EditText) mRootView.findViewById(com.mivinex.news.gudao.R.id.comment_dialog_edit);
        mCommentEditNum = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.comment_dialog_edit_num);

        mCommentRuleInfo = mRootView.findViewById(com.mivinex.news.gudao.R.id.comment_dialog_rule_info);

        mCommentReply = mRootView.findViewById(com.mivinex.news.gudao.R.id.comment_dialog_reply_layout);
        mReplyUserName = (TextView) mRootView.findViewById(com.mivinex.news.gudao.R.id.comment_dialog_reply_user_name);

        mCommentPublish = mRootView.findViewById(com.mivinex.news.gudao.R.id.comment_dialog_publish);

    }

    private void init() {
        mCommentEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: 12 characters leave 128 and show 128 followed by the unit; 150
                // characters give -10 and toast on every change while over the limit.
                mTextCount = 140 - s.length();
                mCommentEditNum.setText(mTextCount + "字");
                if (mTextCount < 0) {
                    Toast.makeText(mContext, "已经超出140个字", Toast.LENGTH_SHORT).show();

                } else if (mTextCount == 140) {
                    // An emptied field brings back the comment_num string in place of a count.
                    mCommentEditNum.setText(mContext.getString(com.mivinex.news.gudao.R.string.comment_num));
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

        mCommentPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length 4 leaves 136 and is rejected as too short, length 5 leaves 135 and
                // passes, and length 141 leaves -1 and is rejected as too long.
                if (mTextCount > 135) {
                    Toast.makeText(mContext, "最少输入5个字", Toast.LENGTH_SHORT).show();

                } else if (mTextCount < 0) {
                    Toast.makeText(mContext, "已经超出140个字", Toast.LENGTH_SHORT).show();
                } else {
                    String content = mCommentEdit.getText().toString();
                    try {
                        // The text is URL-encoded before being put on the request; if encoding
                        // failed, the raw text would be sent instead.
                        content = URLEncoder.encode(content, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    ITVRequestManager mRequestManager = ITVRequestManager.from(mContext);
                    Request request = new Request(ITvRequestFactory.REQUEST_TYPE_NEWS_PUBLISH_COMMENT);
                    request.put("content", content);
                    request.put("currInfoid", mCurrInfoid);
                    // memberId is added only when a user_id is stored in the shared preferences;
                    // otherwise the key is left out.
                    String memberId = ITVApplication.sharedPreferences.getString("user_id", "");
                    if(!TextUtils.isEmpty(memberId)) {
                        request.put("memberId", memberId);
                    }
                    request.put("replyCommentId", mReplyCommentId);
                    request.put("replyMemberId", mReplyMemberId);

                    mRequestManager.execute(request, new RequestManager.RequestListener() {

                        @Override
                        public void onRequestFinished(Request request, Bundle resultData) {
                            // The response is looked up under the request type's number as a
                            // string key. No value means failure; text containing 成功 stays silent,
                            // while any other text is shown as is.
                            Object resultObj = resultData.getString(request.getRequestType() + "");
                            if (resultObj == null) {
                                Utility.showToast(mContext, "发布评论失败");
                            } else {
                                String mResult = resultObj.toString();
                                if (!mResult.contains("成功")) {
                                    Utility.showToast(mContext, mResult);
                                }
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

                    });
                    // Clearing and dismissing happen right after execute, not on the response, so
                    // the listener's toasts appear after the dialog is gone.
                    mCommentEdit.getText().clear();
                    CommentDialog.this.dismiss();
                }
            }
        });
    }

}
