/*
 * Shows the launch screen, loads the list of sites and then routes the user to the guide pages,
 * the main page or a pushed detail page. When started from a push notification, onCreate keeps the
 * notification id and a target URL taken from the push's extra JSON. The layout id, the single
 * initial request and the view setup come from overrides of RequestActivity. onRequestSucess
 * chooses the current site, stores its service URL and, after one second, either reveals the guide
 * pager on a first launch or opens the main page, followed by the detail page when a notification
 * id is set. A request error opens the main page directly.
 */
package com.mivinex.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.ui.fragment.GuidePageFragment;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.JsonObject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始界面Activity
 */
public class InitActivity extends RequestActivity {

    private ViewPager viewPager;

    private CirclePageIndicator viewPagerIndicator;

    private ImageView imageView;

    /**
     * Stays zero unless a push supplied a notification id; a non-zero value makes the delayed
     * routing also open the detail page.
     */
    private int notificationID;
    /**
     * Holds the raw push extra string, replaced by its "url" field when that string parses as a
     * JSON object with that key.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras are null on a plain launcher start, so both push fields keep their defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString(JPushInterface.EXTRA_TITLE);
            extras.getString(JPushInterface.EXTRA_MESSAGE);
            notificationID = extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            url = extras.getString(JPushInterface.EXTRA_EXTRA);
            if (url != null) {
                JsonObject result = ApiUtils.getInstance(InitActivity.this).parserJsonObjectByResult(url);
                if (result != null) {
                    // If the payload has no "url" key, url keeps the whole raw extra string, and
                    // that string is what intoDetailPage later receives.
                    if(result.has("url")){
                        url = result.get("url").getAsString();
                    }
                }
            }
        }
        // The missing-SD-card check only shows a toast; startup and the site request still go
        // ahead.
        if (!FileHelper.isSdcardExist()) {

            Toast.makeText(context, context.getResources().getString(
                            R.id.bnav_rg_btn_speed_set), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    //**********************************继承方法***********************************//
    /**
     * 初始化布局资源
     */
    @Override
    public int getContentViewId()
    {
        return com.mivinex.news.gudao.R.layout.initpage;
    }

    /**
     * 初始化请求参数
     */
    @Override
    public List<Request> getInitialRequest()
    {
        // The only initial request; its result comes back to onRequestSucess with the same request
        // type.
        final Request siteRequest = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_SITE);
        final List<Request> mRequests = new ArrayList<Request>();
        mRequests.add(siteRequest);
        return mRequests;
    }

    /**
     * 初始化所有成员
     */
    @Override
    public void initAllMembers(Bundle savedInstanceState)
    {
        super.initAllMembers(savedInstanceState);
        Utility.initializationDisplayMetrics(getWindowManager());
        imageView = (ImageView) findViewById(com.mivinex.news.gudao.R.id.initImage);
        viewPager = (ViewPager) findViewById(com.mivinex.news.gudao.R.id.viewPager);
        viewPagerIndicator = (CirclePageIndicator) findViewById(com.mivinex.news.gudao.R.id.viewPagerIndicator);
        // Snap mode moves the indicator dot only once a page settles, not while the finger is
        // dragging.
        viewPagerIndicator.setSnap(true);
        // Four drawables give four guide pages; the adapter marks index 3 as the last one.
        int[] drawId = new int[]{R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie,R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj,R.drawable.nsdk_drawable_rg_bg_projection_card_selector,R.drawable.nsdk_drawable_rg_bg_gps_status};
        GuidePageListAdapter slideViewInfoListAdapter = new GuidePageListAdapter(getSupportFragmentManager(), drawId);
        viewPager.setAdapter(slideViewInfoListAdapter);
        // Must come after setAdapter, because the indicator reads the pager's adapter when it is
        // bound.
        viewPagerIndicator.setViewPager(viewPager);
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData)
    {
        super.onRequestSucess(request, resultData);
        // Returns without scheduling any navigation, so the activity stays on the launch screen.
        if (request == null || resultData == null)
        {
            return;
        }
        switch (request.getRequestType())
        {
            case ITvRequestFactory.REQUEST_TYPE_GET_ALL_SITE:
                // The result is stored under the request type turned into a string (type 7 becomes
                // key "7"), and element 0 of that list is itself the site list.
                List<SiteInfo> siteList = (List) resultData.getParcelableArrayList("" + request.getRequestType()).get(0);
                // A null or empty list skips site selection and the guide check and goes straight
                // to the main page.
                if (siteList == null || (siteList != null && siteList.size() == 0))
                {
                    intoHomePage();
                    return;
                }
                // A single site becomes current whatever its isdefault value; with several, the
                // first one whose isdefault is "1" wins, and if none matches, CURRENT_SITE keeps
                // the value it had before.
                if (siteList.size() == 1)
                {
                    Constant.CURRENT_SITE = siteList.get(0);
                } else
                {
                    for (SiteInfo site : siteList)
                    {
                        if ("1".equals(site.getIsdefault()))
                        {
                            Constant.CURRENT_SITE = site;
                            break;
                        }
                    }
                }
                //判断第一次进入页面
                final boolean isFirst = ITVApplication.sharedPreferences.getBoolean("isFirst", true);
                // With no current site, no navigation is scheduled and the screen stays as it is.
                if (Constant.CURRENT_SITE != null)
                {
                    Utility.setUrl("server_url", Constant.CURRENT_SITE.getServiceUrl());
                    // The handler is created on the main thread, so the runnable runs there about
                    // 1000 ms later, keeping the launch image up for roughly one second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            if (isFirst) {
                                intoGuidePage();
                            } else {
                                intoHomePage();
                                // The main page is started first, then the detail page, so the
                                // detail page opens above the main page.
                                if (notificationID != 0) {
                                    intoDetailPage();
                                }
                            }
                        }
                    }, 1000);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestError(int exceptionType)
    {
        super.onRequestError(exceptionType);
        // Errors of any type still leave the launch screen, just without a chosen site.
        intoHomePage();
    }

    //*******************************自定义方法**********************************//

    private void intoGuidePage()
    {
        // Hides the cover image but does not finish the activity, so the user stays on the guide
        // pages.
        imageView.setVisibility(View.GONE);
    }

    public void intoHomePage()
    {
        Intent intent = new Intent();
        intent.setClass(InitActivity.this, MainPageActivity.class);
        // 跳转
        startActivity(intent);
        // Finishing keeps the launch screen out of the back stack.
        finish();
    }

    private void intoDetailPage(){
        Utility.intoDetailPage(this,url,"");
        finish();
    }

    class GuidePageListAdapter extends FragmentPagerAdapter {

        private int[] resourceIds;

        public GuidePageListAdapter(FragmentManager fm, int[] resourceIds) {
            super(fm);
            this.resourceIds = resourceIds;
        }

        @Override
        public Fragment getItem(int i) {
            new GuidePageFragment();
            // The second argument marks the last page: with four ids, only i == 3 passes true.
            return GuidePageFragment.newInstance(this.resourceIds.length - 1 == i, this.resourceIds[i]);
        }

        @Override
        public int getCount() {
            return this.resourceIds.length;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "push_on" setting defaults to true, and onPause uses the same check, so resume and
        // pause reports to JPush stay paired.
        boolean isPush = Utility.getBoolean("push_on", true);
        if(isPush) {
            JPushInterface.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isPush = Utility.getBoolean("push_on",true);
        if(isPush) {
            JPushInterface.onPause(this);
        }
    }
}
