/*
 * Side menu panel that inflates its own layout, shows the user's head image and name from stored
 * login state, and lists menu entries whose clicks go to the host activity. Each constructor runs
 * init in a fixed order: request listener first, then views and listeners, then the head image and
 * name text. Before any list click, a caller must pass the drawer and activity through
 * setDragLayout and fill the list through refreshMapAdapter, since onItemClick reads both. Taps on
 * the name text and the search button open other screens, and the name text branches on the login
 * flag as it is stored at tap time.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.ReplyMeInfo;
import com.mivinex.news.data.model.UserCenterMenuListModel;
import com.mivinex.news.headimage.CircularImage;
import com.mivinex.news.ui.activity.HomePageActivity;
import com.mivinex.news.ui.activity.SearchActivity;
import com.mivinex.news.ui.activity.UserCenterActivity;
import com.mivinex.news.ui.adapter.SlidingMenuListViewAdapter;
import com.mivinex.news.ui.menu.view.DragLayout;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滑动侧边菜单
 */
public class SlideMenuRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private ITVRequestManager mRequestManager;
    private RequestManager.RequestListener mRequestListener;
    private ListView mListView;
    private SlidingMenuListViewAdapter adapter;
    private Context context;
    /**
     * Login flag read once in init; onClick reads the stored preference again instead of this
     * value.
     */
    private boolean isLogIn;
    public TextView loginTextView;
    
    
    public CircularImage hreadImage;
    private List<CategoryInfo> infos;
    private DragLayout dragLayout;
    private HomePageActivity homeActivity;
    /**
     * Set only by refreshMapAdapter; each entry is read by list position, "lmName" for the title
     * and "lmId" for click events.
     */
    private List<Map<String, String>> menuMap;
    private View headImageLayout;
    private ImageButton menuSearch;
    /**
     * Set only when the user is logged in during initView: the head image upload URL with the
     * stored user id appended.
     */
    private String uploadUrl;
    private final int UPLOAD_FAIL = 0;
    private final int UPLOAD_SUCCESS = 1;
    private Map<String, String> folderMap = new HashMap<>();
    

    public SlideMenuRelativeLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SlideMenuRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SlideMenuRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        isLogIn = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
        initRequest();
        initView();
        // Runs after initView, so the name text set here replaces the one initView set; an empty
        // stored nick name shows empty text.
        if (isLogIn) {
            updateHeadImg();
            loginTextView.setText(ITVApplication.sharedPreferences.getString("user_nick_name",""));
        } else {
            hreadImage.setImageResource(R.drawable.nsdk_drawable_rg_ic_route_plan);
            loginTextView.setText("登陆/注册");
        }
    }
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this panel as root, so the layout's views become its children.
        View view = inflater.inflate(com.mivinex.news.gudao.R.layout.slide_menu_layout, this);
        loginTextView  = (TextView) view.findViewById(com.mivinex.news.gudao.R.id.login_text);
        headImageLayout = view.findViewById(com.mivinex.news.gudao.R.id.head_image_layout);
        hreadImage = (CircularImage) view.findViewById(com.mivinex.news.gudao.R.id.cover_user_photo);
        hreadImage.setImageResource(R.drawable.nsdk_drawable_rg_ic_route_plan);
        menuSearch = (ImageButton) view.findViewById(com.mivinex.news.gudao.R.id.menu_search);
        mListView = (ListView) view.findViewById(com.mivinex.news.gudao.R.id.listView);
        hreadImage.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        headImageLayout.setOnClickListener(this);
        menuSearch.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dragLayout may be null until setDragLayout is called; homeActivity, used by
                // switchFragment, has no such check.
                if (dragLayout!=null) {
                    dragLayout.close();
                }
                switchFragment(position);
                // Looks up the entry at the same position in menuMap, so the list must have been
                // filled by refreshMapAdapter; only the lmId values LiveYN and Pack send an event.
                String lmId = menuMap.get(position).get("lmId");
                if ("LiveYN".equals(lmId)) {
                    Utility.onBaiduEvent(context, "eventLive");
                } else if ("Pack".equals(lmId)) {
                    Utility.onBaiduEvent(context, "eventMaking");
                }
            }
        });
        // Reads the login flag through Utility rather than from the isLogIn field.
        if (Utility.getBoolean("user_is_login", false)) {
            loginTextView.setText(Utility.getString("user_nick_name", getResources().getString(R.id.bnav_rg_assist_top0_progressbar)));
            uploadUrl = WSConfig.getHeadImageUploadUrl() + Utility.getString("user_id", "");
            updateHeadImg();
            getReplyMeNum();
        } else {
            hreadImage.setImageResource(R.drawable.nsdk_drawable_rg_ic_route_plan);
        }

    }

    protected void switchFragment(int position) {
        // Needs homeActivity, set through setDragLayout.
        homeActivity.switchFragment(position);
    }

    public void refreshMapAdapter(List<Map<String, String>> map) {
        menuMap = map;
        // One title per map entry, in list order; an entry without "lmName" gives a null title.
        String[] title = new String[menuMap.size()];
        for (int i = 0; i < menuMap.size(); i++) {
            title[i] = menuMap.get(i).get("lmName");
        }
        // The same icon array resource is used whatever the number of titles.
        TypedArray icons = getResources().obtainTypedArray(com.mivinex.news.gudao.R.array.sliding_menu_listview_icon);
        UserCenterMenuListModel mMenu = new UserCenterMenuListModel(icons, title);
        adapter = new SlidingMenuListViewAdapter(mMenu, context, com.mivinex.news.gudao.R.layout.sliding_menu_listview_item);
        mListView.setAdapter(adapter);
        
    }
    /**
     * Builds the adapter from category names the same way as refreshMapAdapter but leaves menuMap
     * unchanged, so item clicks still look up the map list by position.
     */
    public void refreshAdapter(List<CategoryInfo> infos) {
        this.infos = infos;
        String[] title = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            title[i] = infos.get(i).getName();
        }
        TypedArray icons = getResources().obtainTypedArray(com.mivinex.news.gudao.R.array.sliding_menu_listview_icon);
        UserCenterMenuListModel mMenu = new UserCenterMenuListModel(icons, title);
        adapter = new SlidingMenuListViewAdapter(mMenu, context, com.mivinex.news.gudao.R.layout.sliding_menu_listview_item);
        mListView.setAdapter(adapter);
    }

    /**
     * 初始化回复数量请求
     */
    private void initRequest() {
        mRequestManager = ITVRequestManager.from(context);
        mRequestListener = new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {

                if (request != null && resultData != null) {
                    // The result is read from the bundle under the request type turned into a
                    // string.
                    ReplyMeInfo replyMeInfo = (ReplyMeInfo) resultData.getSerializable(request.getRequestType() + "");
                    if (replyMeInfo != null) {
                        // Only a non-empty list updates the shared count, stored as text; an empty
                        // list or any error callback leaves the previous value. Example: three
                        // replies give "3".
                        if (replyMeInfo.getData().size() != 0) {
                            Constant.replyMeNum = replyMeInfo.getData().size() + "";
                        }
                    }
                }
            }

            @Override
            public void onRequestDataError(Request request) {

            }

            @Override
            public void onRequestCustomError(Request request, Bundle resultData) {

            }

            @Override
            public void onRequestConnectionError(Request request, int statusCode) {

            }
        };
    }

    private void getReplyMeNum() {
    }

    public void updateHeadImg() {
        // Both image loader caches are emptied first, so the head image is loaded again rather
        // than served from cache; every other cached image is dropped too.
        Utility.mImageLoader.clearMemoryCache();
        Utility.mImageLoader.clearDiscCache();
        String img = Utility.getString("mini_img", null);
        // A missing or empty stored image path falls back to the placeholder drawable.
        if (!TextUtils.isEmpty(img)) {
            Utility.displayHeadImage(img, hreadImage, null, R.drawable.nsdk_drawable_rg_ic_route_plan);
        } else {
            hreadImage.setImageResource(R.drawable.nsdk_drawable_rg_ic_route_plan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Taps on the photo do nothing, and the head image layout, though registered, has no case,
        // so its taps are ignored too.
        case com.mivinex.news.gudao.R.id.cover_user_photo:
            break;
        case com.mivinex.news.gudao.R.id.login_text:
            // Reads the stored flag at tap time rather than isLogIn.
            if (ITVApplication.sharedPreferences.getBoolean("user_is_login", false)) {
                Log.d("slidemenu", "您已经登录了！");
                Intent intent = new Intent(context, UserCenterActivity.class);
                context.startActivity(intent);

            } else {
                Intent intent = new Intent(context, UserCenterActivity.class);
                // Not logged in: started through homeActivity with request code 5, so the result
                // goes to that activity's onActivityResult; homeActivity must already be set.
                homeActivity.startActivityForResult(intent, 5);
            }
            break;
        case com.mivinex.news.gudao.R.id.menu_search:
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
            break;        }
    }
    /**
     * Must be called before any list item click or a logged-out tap on the name text, since both
     * use homeActivity.
     */
    public void setDragLayout(DragLayout dragLayout, HomePageActivity homeActivity){
        this.dragLayout = dragLayout;
        this.homeActivity = homeActivity;
    }

}
