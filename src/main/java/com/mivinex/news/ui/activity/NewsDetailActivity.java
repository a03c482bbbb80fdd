/*
 * Shows one news article. The article body is rendered by a WebViewFragment loading the detailHref
 * from the launching intent, while a detail request fetches the comment count, collect state and
 * share data for the floating bottom bar. Intent extras and login state are read in onCreate,
 * before super.onCreate. The web page reports its image URLs and image taps through a callback,
 * and taps are forwarded through a Handler to open the picture viewer. While the screen is
 * resumed, a receiver shows breaking-news push payloads in a popup.
 */
package com.mivinex.news.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.WebViewFragment;
import com.mivinex.news.ui.view.BreakingNewsPopupWindow;
import com.mivinex.news.ui.view.GlobalButtomBarView;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.UtilPicture;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends RequestActivity {

    private String id;
    protected static final String TAG = "NewsDetailActivityPhone";

    /**
     * 浮动控制栏目
     */
    private GlobalButtomBarView mButtomBar;

    private String detailUrl;

    /**
     * Image URLs reported by the web page, in page order. The index from showPicatureIndex points
     * into this list, which is replaced whole each time getAllWebViewImags fires.
     */
    private ArrayList<String> mImgsUrl = new ArrayList<String>();

    private WebViewFragment webViewFragment;

    private String userId;
    private boolean isLogin = false;
    /**
     * Created on the activity's thread, so the picture viewer is opened there. msg.arg1 is the
     * tapped index and msg.obj the URL list, which is copied first so that a later clear of
     * mImgsUrl does not change what the viewer received.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Integer position = msg.arg1;

            ArrayList<String> mString = new ArrayList<String>();
            mString.addAll((ArrayList<String>) msg.obj);

            UtilPicture.showPicture(context, position, mString,
                    findViewById(R.id.relative_layout_news_detail));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are filled before super.onCreate so they are already set if the base
        // class's creation path uses them.
        detailUrl = getIntent().getStringExtra("detailHref");
        id = getIntent().getStringExtra("id");

        isLogin = Utility.getBoolean("user_is_login", false);
        userId = Utility.getString("user_id", "");

        super.onCreate(savedInstanceState);
        setNeedBackGesture(true);
    }

    public int getContentViewId() {
        return R.layout.news_detail;
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requests = new ArrayList<Request>();

        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_DETAIL);
        request.put("id", id);
        request.put("searchType", ConstValue.SearchType.news.name());
        // Asks the server only for the fields that the bottom bar and share action consume.
        request.put("showFields", "commentNum,ifCollect,collectUids,titleImg,mzName,detailHref");
        // memberId is sent only when logged in, which lets the server report this user's collect
        // state.
        if (isLogin) {
            request.put("memberId", userId);
        }
        requests.add(request);
        return requests;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request != null && resultData != null) {
            switch (request.getRequestType()) {
                case ITvRequestFactory.REQUEST_TYPE_GET_DETAIL:
                    // Only the first element of the parcelable list under the request type's key
                    // is used, so the list must hold at least one entry.
                    ArrayList list = resultData.getParcelableArrayList(String.valueOf(request
                            .getRequestType()));
                    Map<String, String> map = (Map<String, String>) list.get(0);
                    if (map != null && map.size() != 0) {
                        refreshMapAdapter(map);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 刷新评论数和收藏状态
     */
    private void refreshMapAdapter(Map<String, String> map) {
        Log.d("devtag2", "===newsDetail==map====" + map);
        if (map != null && map.size() > 0) {
            String ifCollect = map.get("ifCollect");
            String commentNum = map.get("commentNum");
            //评论
            if (!TextUtils.isEmpty(commentNum)) {
                mButtomBar.setComment(Integer.parseInt(commentNum));
            } else {
                mButtomBar.setComment(0);
            }
            //收藏
            if (isLogin) {
                mButtomBar.setCollection("1".equals(ifCollect) ? true : false);
            }
            //分享
            mButtomBar.setShare(map.get("titleImg"), map.get("mzName"), detailUrl);
        }
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        mButtomBar = (GlobalButtomBarView) findViewById(R.id.bottom_bar);

        // The bottom bar receives the article id and user id before any detail data arrives.
        mButtomBar.setInitInfo(id, userId);

        webViewFragment = WebViewFragment.newInstance(detailUrl);
        // The bottom bar is the view the fragment hides in full-screen mode.
        webViewFragment.setFullScreenHideView(mButtomBar);

        // The image callback is attached before the fragment transaction is committed.
        initPictureCallBack();

        getSupportFragmentManager().beginTransaction().replace
                (R.id.htmlContent, webViewFragment).commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered in onPause, so the popup appears
        // only while this screen is in front. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerBoradcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initPictureCallBack() {

        webViewFragment.setCallBackLinstenerShowImage(new WebViewFragment.CallBackLinstenerShowImage() {

            @Override
            public void showPicatureIndex(int index) {
                // Out-of-range indices, including any that arrive before the image list does, are
                // ignored.
                if (index < mImgsUrl.size() && index >= 0) {
                    Message mMessage = handle.obtainMessage();
                    mMessage.arg1 = index;
                    mMessage.obj = mImgsUrl;
                    handle.sendMessage(mMessage);
                }

            }

            @Override
            public void getAllWebViewImags(String str) {
                mImgsUrl.clear();
                // The page sends one comma-joined string; an empty string yields a single empty
                // entry.
                String[] split = str.split(",");
                for (String string : split) {
                    mImgsUrl.add(string);
                }

            }
        });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // The popup is created once and reused across broadcasts; if it is open, it is dismissed
        // before the new item is shown.
        private BreakingNewsPopupWindow mNewsPopupWindow;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.mivinex.news.gudao.breaknews")) {
                JsonObject jsonObject;

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The payload is the JSON in the push extras. If the JSON is missing or lacks
                    // a field, url, id and desc stay empty while poster and title stay null.
                    String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    String url = "";
                    String id = "";
                    String desc = "";
                    String poster = null;
                    String title = null;

                    if (str != null) {
                        jsonObject = ApiUtils.getInstance(NewsDetailActivity.this).parserJsonObjectByResult(str);

                        if (jsonObject != null && jsonObject.has("url")) {
                            url = jsonObject.get("url").getAsString();
                        }

                        if (jsonObject != null && jsonObject.has("id")) {
                            id = jsonObject.get("id").getAsString();
                        }

                        if (jsonObject != null && jsonObject.has("desc")) {
                            desc = jsonObject.get("desc").getAsString();
                        }
                        if (jsonObject != null && jsonObject.has("poster")) {
                            poster = jsonObject.get("poster").getAsString();
                        }

                        if (jsonObject != null && jsonObject.has("title")) {
                            title = jsonObject.get("title").getAsString();
                        }
                    }

                    Map<String, String> mBreakNew = new HashMap<String, String>();
                    mBreakNew.put("url", url);
                    mBreakNew.put("id", id);
                    mBreakNew.put("desc", desc);
                    mBreakNew.put("poster", poster);
                    mBreakNew.put("title", title);
                    if (mNewsPopupWindow == null) {
                        mNewsPopupWindow = new BreakingNewsPopupWindow(context);
                        mNewsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    }
                    if (mNewsPopupWindow.isShowing()) {
                        mNewsPopupWindow.dismiss();
                    }
                    mNewsPopupWindow.setNewMap(mBreakNew);
                    // The popup drops down beneath the view_view anchor view.
                    mNewsPopupWindow.showAsDropDown(findViewById(R.id.view_view));
                }


            }

        }
    };

    public void registerBoradcastReceiver() {

        IntentFilter mIntentFilter = new IntentFilter();
        // Only the breaking-news action is matched, which is the same action onReceive checks.
        mIntentFilter.addAction("com.mivinex.news.gudao.breaknews");

        // Only senders holding the app's own signature permission reach it, so no other app can.
        registerReceiver(mBroadcastReceiver, mIntentFilter, "com.mivinex.news.gudao.permission.JPUSH_MESSAGE", null);
    }

}
