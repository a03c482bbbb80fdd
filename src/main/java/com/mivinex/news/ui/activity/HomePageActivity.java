/*
 * Hosts the app's main screen: a splash and first-run guide pager over a column ViewPager and a
 * drag-open slide menu. Startup queues INIT_GUIDE on the shared handler and loads the site list.
 * The base class's initial column request, or the info cache, then fills menuMap, which drives the
 * slide menu, the title bar and TitlePagerAdapter's fragments. Switching columns posts
 * REFRESH_DATA, which notifies each column's observers once. Push data arrives two ways: launch
 * extras open a detail page, and a registered broadcast shows a breaking-news popup while the
 * activity is resumed.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestBaseActivity;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.BStoreFragment;
import com.mivinex.news.ui.fragment.FocusFragment;
import com.mivinex.news.ui.fragment.GuidePageFragment;
import com.mivinex.news.ui.fragment.HomePageFragment;
import com.mivinex.news.ui.fragment.LiveFragment;
import com.mivinex.news.ui.fragment.MakingTeaFragment;
import com.mivinex.news.ui.fragment.NorthLatitudeFragment;
import com.mivinex.news.ui.menu.view.DragLayout;
import com.mivinex.news.ui.view.BreakingNewsPopupWindow;
import com.mivinex.news.ui.view.SlideMenuRelativeLayout;
import com.mivinex.news.utils.APPUpgrade;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.UtilNewGuide;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.JsonObject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends RequestBaseActivity {
    /**
     * Message codes understood by handler; each case in handleMessage matches one of these values.
     */
    private final int REFRESH_DATA = 2;
    private final int SAVE_DATA = 3;
    private final int INIT_GUIDE = 4;
    private final int HIDE_GUIDE = 5;
    private Context context;
    private DragLayout dragMenuLayout;
    private CirclePageIndicator viewPagerIndicator;
    private ViewPager guideViewPager;
    private HomePageFragment homePageFragment;
    private RelativeLayout relativeContent;
    private ViewPager viewPager;
    /**
     * Records which column folders have already been sent a refresh; only the keys matter, and
     * every value put is null.
     */
    private Map<String, String> folderMap = new HashMap<String, String>();
    /**
     * Column entries for the pager and menu, each read through "lmId" and "lmName". Pager
     * positions index straight into this list, so it must be loaded before switchFragment or the
     * adapters run.
     */
    private List<Map<String, String>> menuMap;
    /**
     * True when the next back press should only warn; false during the two-second window in which
     * a second press exits.
     */
    private boolean waitExit = true;
    private Toast toast;
    private APPUpgrade appUpgrade;
    private SlideMenuRelativeLayout mRelative_menu;
    private TitlePagerAdapter titleAdapter;
    /**
     * Notification id from the launch extras. It stays 0 when the activity was not opened from a
     * push, which suppresses the detail jump.
     */
    private int notificationID;
    /**
     * Created while the activity is built, so every case runs on that thread and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA:
                    String folder = (String) msg.obj;
                    // A folder is refreshed only the first time it is shown; later switches to the
                    // same column send nothing.
                    if (!folderMap.containsKey(folder)) {
                        // Reaching the home column also fetches the menu list, and since IndexPage
                        // is recorded below, this happens once.
                        if ("IndexPage".equals(folder)) {
                            launchRequest(getMenuRequest());
                        }
                        // LiveYN is never recorded or notified, so it passes the check on every
                        // switch without effect.
                        if (!"LiveYN".equals(folder)) {
                            ITVApplication.refreshObservable
                                    .notifyRefreshChange(folder);
                            folderMap.put(folder, null);
                        }
                    }
                    break;
                case SAVE_DATA:
                    List<Map<String, String>> list = (List<Map<String, String>>) msg.obj;

                    // Writes the column list to the info cache under "roadSliging".
                    FileHelper.saveListMapToInfoCache(list, "roadSliging");
                    break;
                case INIT_GUIDE:
                    // Defaults to true, so a fresh install shows the guide pager instead of timing
                    // out the splash.
                    boolean isFirst = ITVApplication.sharedPreferences
                            .getBoolean("isFirst", true);
                    if (isFirst) {
                        intoGuidePage();
                    } else {
                        // The splash stays for three seconds before HIDE_GUIDE removes it.
                        intoHomePage(3000);
                        // A launch from a push also opens its detail page, using the url and id
                        // parsed in initAllMembers.
                        if (notificationID != 0) {
                            intoDetailPage();
                        }
                    }
                    break;

                case HIDE_GUIDE:
                    // setFlags keeps only those bits of the first value that lie in the mask.
                    // FORCE_NOT_FULLSCREEN shares no bit with FULLSCREEN, so the net effect is
                    // clearing FULLSCREEN and showing the status bar again.
                    HomePageActivity.this.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Hides the splash and guide layer, uncovering the columns.
                    relativeContent.setVisibility(View.GONE);
                    // The home tutorial overlay shows while "isNewHome" is unset or true.
                    if (ITVApplication.sharedPreferences.getBoolean("isNewHome",
                            true)) {
                        UtilNewGuide.showHomeGudie(context,
                                findViewById(R.id.view_view));
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Posted two seconds after the first back press to close the exit window.
     */
    private Runnable cancleExit = new Runnable() {

        @Override
        public void run() {
            waitExit = true;
        }
    };

    @Override
    public int getContentViewId() {
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);// 设置启动时发送
        Utility.initializationDisplayMetrics(getWindowManager());
        return com.baidu.navisdk.R.layout.nsdk_layout_rg_exitdialog_text;
    }

    /**
     * The action the breaking-news receiver listens for.
     */
    public static final String ACTION_NAME = "com.mivinex.news.gudao.breaknews";
    /**
     * Raw push extra JSON. url and id hold the fields parsed from it and are shared by
     * intoDetailPage and the popup.
     */
    private String content;
    private BreakingNewsPopupWindow mNewsPopupWindow;
    private String url;
    private String id;
    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        context = this;
        if (!FileHelper.isSdcardExist()) {
            Toast.makeText(context,
                    context.getResources().getString(com.baidu.navisdk.R.id.bnav_rg_btn_speed_set),
                    Toast.LENGTH_SHORT).show();
        }

        initView();
        // The message is only queued, so it runs after this method returns, by which point
        // notificationID, url and id below are already filled in.
        handler.sendEmptyMessage(INIT_GUIDE);
        launchRequest(getStoreRequest());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString(JPushInterface.EXTRA_TITLE);
            bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // getInt returns 0 when the extra is absent.
            notificationID = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            content = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // url and id are only overwritten when the JSON has those keys; otherwise they stay
            // null.
            if (content != null) {
                JsonObject jsonObject = ApiUtils.getInstance(HomePageActivity.this).parserJsonObjectByResult(content);
                if (jsonObject != null && jsonObject.has("url")) {
                    url = jsonObject.get("url").getAsString();
                }
                if (jsonObject != null && jsonObject.has("id")) {
                    id = jsonObject.get("id").getAsString();
                }
            }
        }

        appUpgrade = new APPUpgrade(context, true);
        appUpgrade.run();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, keeping the pair balanced, so
        // the popup can only appear while this screen is in the foreground.
        registerBoradcastReceiver();
        // Push tracking stays on unless "push_on" has been set to false.
        if (Utility.getBoolean("push_on", true)) {
            JPushInterface.onResume(context);
        }

        // Refreshes the slide menu header on each resume, so a login or logout done elsewhere
        // shows on return.
        if (Utility.getBoolean("user_is_login", false)) {
            mRelative_menu.updateHeadImg();
            mRelative_menu.loginTextView.setText(ITVApplication.sharedPreferences.getString(
                    "user_nick_name", ""));
        } else {
            mRelative_menu.hreadImage
                    .setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail_night);
            mRelative_menu.loginTextView
                    .setText(getString(com.baidu.navisdk.R.id.bnav_rg_assist_top0_progressbar));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Utility.getBoolean("push_on", true)) {
            JPushInterface.onPause(context);
        }
       // Must match the registration in onResume; unregistering a receiver that is not registered
       // throws IllegalArgumentException.
       unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * A single request for all sites; onRequestSucess picks Constant.CURRENT_SITE from its result.
     */
    public List<Request> getStoreRequest() {
        List<Request> requests = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_SITE);
        requests.add(request);
        return requests;
    }

    private void initView() {
        dragMenuLayout = (DragLayout) findViewById(R.id.dl);
        dragMenuLayout.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {

            }
        });
        mRelative_menu = (SlideMenuRelativeLayout) findViewById(R.id.relative_layout_slide_menu);
        relativeContent = (RelativeLayout) findViewById(R.id.relative_layout_content);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        guideViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        viewPagerIndicator = (CirclePageIndicator) findViewById(R.id.viewPagerIndicator);
        // Snap makes the indicator move only when a page settles rather than following the drag.
        viewPagerIndicator.setSnap(true);
        // 初始化引导图片列表
        GuidePageListAdapter slideViewInfoListAdapter = new GuidePageListAdapter(
                getSupportFragmentManager(), new int[]{
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_net_refresh_newbie,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_projection_card_selector,
                com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_gps_status});
        // Four guide pages; GuidePageListAdapter marks the last one.
        guideViewPager.setAdapter(slideViewInfoListAdapter);
        viewPagerIndicator.setViewPager(guideViewPager);

        // 首页fragment初始化
        homePageFragment = new HomePageFragment();
        // 设置首页更多button回调
        homePageFragment.setOnMoreListener(new HomePageFragment.OnMoreListener() {

            @Override
            public void onCallBack(String lmId) {
                // Catches a menuMap that has not loaded yet, or one too short for the index (for
                // "paike", two entries give -1).
                try {
                    if ("store".equals(lmId)) {
                        switchFragment(menuMap.size() - 1);
                    } else if ("paike".equals(lmId)) {
                        switchFragment(menuMap.size() - 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRelative_menu.setDragLayout(dragMenuLayout, this);

        findViewById(R.id.global_title_bar_back).setVisibility(View.GONE);
        findViewById(R.id.global_title_bar_menu).setVisibility(View.VISIBLE);

        // The menu button logs a statistics event, then opens the slide menu.
        findViewById(R.id.global_title_bar_menu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Utility.onBaiduEvent(context, "eventSliding");
                        dragMenuLayout.open();

                    }
                });
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requests = new ArrayList<Request>();
        Request requestLevel = new Request(ITvRequestFactory.REQUEST_TYPE_GET_COLUMN);
        requestLevel.put("lmId", "0");
        requests.add(requestLevel);
        return requests;
    }

    /**
     * Same root lmId but the menu request type, whose result only updates the slide menu and the
     * saved cache, not the pager.
     */
    public List<Request> getMenuRequest() {
        List<Request> requests = new ArrayList<Request>();
        Request requestLevel = new Request(ITvRequestFactory.REQUEST_TYPE_GET_COLUMN_MENU);
        requestLevel.put("lmId", "0");
        requests.add(requestLevel);
        return requests;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // Each result is read from the bundle under the request type as a string key, taking
        // element 0 of the parcelable list.
        if (request != null && resultData != null) {
            switch (request.getRequestType()) {
                case ITvRequestFactory.REQUEST_TYPE_GET_ALL_SITE:
                    List<SiteInfo> siteList = (List<SiteInfo>) resultData
                            .getParcelableArrayList(request.getRequestType()
                                    + "").get(0);
                    // With one site, that site becomes current. Otherwise the first with isdefault
                    // "1" wins, and if none has it, CURRENT_SITE is left as it was.
                    if (siteList.size() == 1) {
                        Constant.CURRENT_SITE = siteList.get(0);
                    } else {
                        for (SiteInfo siteInfo : siteList) {
                            if ("1".equals(siteInfo.getIsdefault())) {
                                Constant.CURRENT_SITE = siteInfo;
                                break;
                            }
                        }
                    }
                    break;
                case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN:
                    // A null or empty column list is ignored, keeping the current pager.
                    List<Map<String, String>> mapList = (List<Map<String, String>>) resultData
                            .getParcelableArrayList(request.getRequestType()
                                    + "").get(0);

                    if (mapList != null && mapList.size() != 0) {
                        refreshMapAdapter(mapList);
                    }
                    break;

                case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN_MENU:
                    List<Map<String, String>> menuList = (List<Map<String, String>>) resultData
                            .getParcelableArrayList(request.getRequestType()
                                    + "").get(0);
                    if (menuList != null && menuList.size() != 0) {
                        refreshMenuMapAdapter(menuList);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void refreshInfoCache(InfoCache infoCache) {
        List<Map<String, String>> map = infoCache.getListMap(fileFolder);
        if (map != null && map.size() != 0) {
            Log.d("xx", "==1=map==" + map);
            menuMap = map;
            // Only lists of more than seven entries drop their first entry whose lmId contains
            // "Recommand".
            if (menuMap.size() > 7) {
                for (int i = 0; i < menuMap.size(); i++) {
                    if (menuMap.get(i).get("lmId").contains("Recommand")) {
                        menuMap.remove(i);
                        break;
                    }
                }
            }
            mRelative_menu.refreshMapAdapter(map);
            refreshFragment();
        }
    }

           /**
            * Turns a breaking-news broadcast into a popup below the top bar.
            */
           private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_NAME)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        content = bundle.getString(JPushInterface.EXTRA_EXTRA);
                        String desc = "";
                        String poster = null;
                        String title = null;
                        if (content != null) {
                            JsonObject jsonObject = ApiUtils.getInstance(HomePageActivity.this).parserJsonObjectByResult(content);
                            // As at launch, url and id keep their previous values when a message
                            // lacks them, so such a message reuses the last push's target.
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
                        // desc defaults to an empty string, while poster and title stay null when
                        // missing.
                        Map<String, String> breakNew = new HashMap<String, String>();
                        breakNew.put("url", url);
                        breakNew.put("id", id);
                        breakNew.put("desc", desc);
                        breakNew.put("poster", poster);
                        breakNew.put("title", title);
                        // The popup is built once and reused for later messages.
                        if (mNewsPopupWindow == null) {
                            mNewsPopupWindow = new BreakingNewsPopupWindow(context);
                            mNewsPopupWindow.setBackgroundDrawable(
                                    new BitmapDrawable());
                        }
                        // A popup that is already showing is closed first, so it reopens with the
                        // new content.
                        if (mNewsPopupWindow.isShowing()) {
                            mNewsPopupWindow.dismiss();
                        }
                        mNewsPopupWindow.setNewMap(breakNew);
                        // Shown only when the first column is not selected and the slide menu is
                        // closed; otherwise the content is set but nothing appears.
                        if (viewPager.getCurrentItem() != 0 && !dragMenuLayout.isMenuOpen()) {
                            mNewsPopupWindow.showAsDropDown(findViewById(R.id.top_bar));
                        }
                    }
                }
            }

        };

    @Override
    protected void refreshMapAdapter(List<Map<String, String>> map) {
        // For example, nine entries including a Recommand entry become eight; a list of seven or
        // fewer is kept whole.
        if (map.size() > 7) {
            for (int i = 0; i < map.size(); i++) {
                if (map.get(i).get("lmId").contains("Recommand")) {
                    map.remove(i);
                    break;
                }
            }
        }
        menuMap = map;
        // A shallow copy goes into the save message, so it is written later, when the handler
        // processes it.
        List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        listMap.addAll(map);
        Message msg = handler.obtainMessage();
        msg.what = SAVE_DATA;
        msg.obj = listMap;
        handler.sendMessage(msg);

        mRelative_menu.refreshMapAdapter(map);
        refreshFragment();
    }

    /**
     * Applies the menu list to menuMap and the slide menu only; the pager is not rebuilt.
     */
    protected void refreshMenuMapAdapter(List<Map<String, String>> map) {
        // The copy is taken before trimming, so the saved cache still holds the Recommand entry.
        // menuMap and map are the same list, so the trim also reaches the slide menu.
        List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
        listMap.addAll(map);
        Message msg = handler.obtainMessage();
        msg.what = SAVE_DATA;
        msg.obj = listMap;
        handler.sendMessage(msg);
        menuMap = map;
        if (menuMap.size() > 7) {
            for (int i = 0; i < menuMap.size(); i++) {
                if (menuMap.get(i).get("lmId").contains("Recommand")) {
                    menuMap.remove(i);
                    break;
                }
            }
        }
        mRelative_menu.refreshMapAdapter(map);
    }

    /**
     * Rebuilds the pager from menuMap and selects the first column.
     */
    private void refreshFragment() {
        // Keeps every column page alive, so switching columns does not recreate fragments.
        viewPager.setOffscreenPageLimit(menuMap.size());
        titleAdapter = new TitlePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(titleAdapter);
        switchFragment(0);
    }

    @Override
    protected void refreshCategoryAdapter(List<CategoryInfo> channels) {

    }

    /**
     * Selects a column and, after half a second, posts its folder for the once-only refresh.
     */
    public void switchFragment(int position) {
        switchTitle(position);
        String fileFolder = menuMap.get(position).get("lmId");
        Message msg = handler.obtainMessage();
        // Only the exact lmId "Shop" maps to "roadStore" here, while TitlePagerAdapter maps any
        // lmId containing "Shop".
        if ("Shop".equals(fileFolder)) {
            msg.obj = "roadStore";
        } else {
            msg.obj = fileFolder;
        }
        msg.what = REFRESH_DATA;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * On first run, shows the guide pager and indicator in place of the splash image; no hide
     * timer is started here.
     */
    protected void intoGuidePage() {
        guideViewPager.setVisibility(View.VISIBLE);
        viewPagerIndicator.setVisibility(View.VISIBLE);
        findViewById(R.id.initImage).setVisibility(View.GONE);
    }

    /**
     * Hides the splash after delTime milliseconds via HIDE_GUIDE.
     */
    public void intoHomePage(int delTime) {
        handler.sendEmptyMessageDelayed(HIDE_GUIDE, delTime);
    }

    /**
     * Sets the title bar for the column at position and moves the pager there without animation.
     */
    public void switchTitle(int position) {
        String titleName = menuMap.get(position).get("lmName");
        // The entry whose name equals this literal shows the logo icon and an empty title.
        if ("首页".equals(titleName)) {
            findViewById(R.id.global_title_bar_icon).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.global_title_bar_name)).setText("");
        } else {
            // INVISIBLE keeps the icon's space, so the title does not shift.
            findViewById(R.id.global_title_bar_icon).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.global_title_bar_name))
                    .setText(titleName);
        }
        viewPager.setCurrentItem(position, false);

    }

    /**
     * Builds one fragment per menuMap entry, choosing its type from lmId and passing the folder as
     * the "folder" argument.
     */
    private class TitlePagerAdapter extends FragmentPagerAdapter {
        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String fileFolder = menuMap.get(position).get("lmId");
            // An lmId that matches no branch, or a null one, yields this plain Fragment with its
            // arguments.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();
            if (fileFolder != null && fileFolder.contains("Shop")) {
                bundle.putString("folder", "roadStore");
            } else {
                bundle.putString("folder", fileFolder);
            }
            if ("IndexPage".equals(fileFolder)) {
                // The home column reuses the single instance created in initView, which carries
                // the "more" callback.
                fragment = homePageFragment;
            } else if ("Pack".equals(fileFolder)) {
                fragment = new MakingTeaFragment();
            } else if ("CurAffairs".equals(fileFolder)) {
                fragment = new FocusFragment();
            } else if ("LiveYN".equals(fileFolder)) {
                fragment = new LiveFragment();
            } else if ("North23".equals(fileFolder)) {
                fragment = new NorthLatitudeFragment();
            } else if ("PuerTea".equals(fileFolder)) {
                fragment = new NorthLatitudeFragment();
            } else if (fileFolder != null && fileFolder.contains("Shop")) {
                fragment = new BStoreFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows menuMap, so the adapter must not be used before the list is
            // loaded.
            return menuMap.size();
        }

    }

    /**
     * Serves one guide fragment per drawable id.
     */
    private class GuidePageListAdapter extends FragmentPagerAdapter {
        private int[] resourceIds;

        public GuidePageListAdapter(FragmentManager fm, int[] resourceIds) {
            super(fm);
            this.resourceIds = resourceIds;
        }

        @Override
        public Fragment getItem(int position) {
            GuidePageFragment guidePageFragment = new GuidePageFragment();
            // The flag is true only on the last page; with four images, that is position 3.
            return guidePageFragment.newInstance(resourceIds.length - 1 == position,
                    resourceIds[position]);
        }

        @Override
        public int getCount() {
            return resourceIds.length;
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The first press shows a toast and arms a two-second window. A second press inside that
     * window cancels the toast and ends the process.
     */
    private void exit() {
        if (waitExit) {
            waitExit = false;
            toast = Toast.makeText(context, getString(R.string.press_to_exit),
                    Toast.LENGTH_SHORT);
            toast.show();
            new Handler().postDelayed(cancleExit, 2000);
        } else {
            toast.cancel();
            System.exit(0);
        }
    }

    /**
     * Opens the pushed url and id, then finishes this activity so it is not left behind the detail
     * page.
     */
    private void intoDetailPage() {
        Utility.intoDetailPage(this, url, id);
        finish();
    }

    /**
     * Listens only for ACTION_NAME and requires the sender to hold the given permission.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        // Only senders holding the app's own signature permission reach it, so no other app can.
        registerReceiver(mBroadcastReceiver, myIntentFilter, "com.mivinex.news.gudao.permission.JPUSH_MESSAGE", null);
    }
}
