/*
 * Hosts one of two detail fragments under a shared bottom bar, forwards bar taps to it, and shows
 * a breaking-news popup while in the foreground. initAllMembers reads the extras. A showType of
 * "roadMake" installs MakingTeaDetailFragment with id and position and shows the praise button.
 * Any other value installs StoreDetailFragment with the url. onClick casts the kept fragment field
 * using the same showType test. The receiver is registered in onResume and unregistered in
 * onPause.
 */
package com.mivinex.news.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.MakingTeaDetailFragment;
import com.mivinex.news.ui.fragment.StoreDetailFragment;
import com.mivinex.news.ui.view.BreakingNewsPopupWindow;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Utility;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class BMakingTeaAndStoreDetailActivity extends RequestActivity implements View.OnClickListener{
    @Override
    public int getContentViewId() {
        return R.layout.making_tea_detail_activity;
    }
    /**
     * These values are read once from the launching intent's extras in initAllMembers.
     */
    private String showType;
    private String detailUrl;
    private String urlId;
    private String position;
    private ImageView buttonCollected;
    private ImageView buttonPraise;
    private ImageView buttonShare;
    private ImageView buttonComment;
    /**
     * Created on the first breaking-news broadcast and reused for later ones.
     */
    private BreakingNewsPopupWindow mNewsPopupWindow;

    private TextView mText_praise_num;
    private TextView mText_comment_num;

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        Bundle params = getIntent().getExtras();
        urlId = params.getString("id");
        showType = params.getString("showType");
        detailUrl = params.getString("url");
        position = params.getString("position");
        findViewById(R.id.buttom_bar_back).setOnClickListener(this);
        buttonCollected = (ImageView) findViewById(R.id.buttom_bar_collected);
        buttonPraise = (ImageView) findViewById(R.id.buttom_bar_praise);
        buttonComment = (ImageView) findViewById(R.id.buttom_bar_comment);
        buttonShare = (ImageView) findViewById(R.id.buttom_bar_share);
        mText_praise_num = (TextView) findViewById(R.id.news_praise_num);
        mText_comment_num = (TextView) findViewById(R.id.news_commnet_num);

        // The comment button is always shown. Only the praise button depends on the fragment type.
        findViewById(R.id.buttom_bar_comment_layout).setVisibility(View.VISIBLE);
        buttonCollected.setOnClickListener(this);
        buttonPraise.setOnClickListener(this);
        buttonComment.setOnClickListener(this);
        buttonShare.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // Comparing from the literal side means a null showType falls into the store branch
        // instead of throwing.
        if ("roadMake".equals(showType)) {

            findViewById(R.id.buttom_bar_praise_layout).setVisibility(View.VISIBLE);
            fragment = new MakingTeaDetailFragment();
            bundle.putString("id", urlId);
            bundle.putString("position", position);
            fragment.setArguments(bundle);

        } else {
            findViewById(R.id.buttom_bar_praise_layout).setVisibility(View.GONE);
            fragment = new StoreDetailFragment();
            bundle.putString("url", detailUrl);
            fragment.setArguments(bundle);

        }
        // commit is asynchronous, so the fragment is attached shortly after this method returns,
        // not immediately.
        transaction.replace(R.id.relative_layout_content, fragment).commit();
    }
    /**
     * This initializer runs during construction, before initAllMembers, so the null here never
     * overwrites the fragment assigned there.
     */
    private Fragment fragment = null;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttom_bar_back:

                finish();
                break;
            case R.id.buttom_bar_share:
                if (fragment != null) {

                    // "roadMake" shares the app itself. The store fragment supplies its own share
                    // action.
                    if ("roadMake".equals(showType)) {

                        Utility.shareApp(BMakingTeaAndStoreDetailActivity.this);
                    } else {

                        ((StoreDetailFragment) fragment).onClickShare();
                    }
                }
                break;
            case R.id.buttom_bar_comment:
                if (fragment != null) {
                    // These casts are only valid because showType is tested the same way as when
                    // the fragment was created.
                    if ("roadMake".equals(showType)) {
                        ((MakingTeaDetailFragment) fragment).onClickComment();
                    } else {
                        ((StoreDetailFragment) fragment).onClickComment();
                    }
                }
                break;
            case R.id.buttom_bar_praise://点赞
                // Uses instanceof instead of showType, so praise taps are ignored for the store
                // fragment.
                if (fragment instanceof MakingTeaDetailFragment) {
                    ((MakingTeaDetailFragment) fragment).onClickPraise((ImageView) v);
                }
                break;
            case R.id.buttom_bar_collected:
                if (fragment != null) {
                    if ("roadMake".equals(showType)) {
                        ((MakingTeaDetailFragment) fragment).onClickCollection((ImageView) v);
                    } else {
                        ((StoreDetailFragment) fragment).onClickCollection((ImageView) v);
                    }

                }
                break;
        }
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mivinex.news.gudao.breaknews")) {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The JPush extra is a JSON string. Missing fields leave url, id and desc
                    // empty, and leave poster and title null.
                    String message = bundle
                            .getString(JPushInterface.EXTRA_EXTRA);
                    String url = "";
                    String id = "";
                    String desc = "";
                    String poster = null;
                    String title = null;
                    JsonObject jsonObject;
                    if (message != null) {
                        jsonObject = ApiUtils.getInstance(BMakingTeaAndStoreDetailActivity.this)
                                .parserJsonObjectByResult(message);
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

                    // HashMap accepts the null poster and title values as they are.
                    final Map<String, String> breakNew = new HashMap<String, String>();
                    breakNew.put("url", url);
                    breakNew.put("id", id);
                    breakNew.put("desc", desc);
                    breakNew.put("poster", poster);
                    breakNew.put("title", title);
                    //弹出突发新闻窗口.
                    if (mNewsPopupWindow == null) {
                        mNewsPopupWindow = new BreakingNewsPopupWindow(context);
                        // The popup gets an empty bitmap drawable as its background.
                        mNewsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    }
                    // Any popup already showing is dismissed first, so a new broadcast replaces it
                    // instead of stacking.
                    if (mNewsPopupWindow.isShowing())
                        mNewsPopupWindow.dismiss();
                    mNewsPopupWindow.setNewMap(breakNew);
                    // Anchored below the view_view element of this layout.
                    mNewsPopupWindow.showAsDropDown(findViewById(R.id.view_view));

                }
            }

        }


    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause keeps the calls paired, so broadcasts
        // are handled only while this screen is in front.
        registerBoradcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Listens for the single breaking-news action. The permission argument restricts delivery to
     * senders that hold that permission.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.mivinex.news.gudao.breaknews");
        // Only senders holding the app's own signature permission reach it, so no other app can.
        registerReceiver(mBroadcastReceiver, myIntentFilter, "com.mivinex.news.gudao.permission.JPUSH_MESSAGE", null);
    }
}
