/*
 * Shows the signed-in user's uploaded videos in a paged, pull-to-refresh list and lets the user
 * tick and delete entries. getInitialRequest builds the list request from the stored login state
 * and the current pageNumber. onRequestSucess either replaces makingInfos (page 1) or appends to
 * it, and refreshData then drops status-0 rows and tags the rest with SHOWSTATUS and IFSELECT. The
 * adapter, the delete dialog and the click handlers all work on the same makingInfos list, so rows
 * removed on delete leave the screen after notifyDataSetChanged. Edit mode is toggled by the
 * title-bar text, and deletion happens locally first and is then sent to the server as a
 * comma-joined id string.
 */
package com.mivinex.news.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.AlertDialogInfo;
import com.mivinex.news.ui.adapter.MyVideoListViewAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的视频列表页
 */
public class MyVideoActivity extends RequestActivity {

    /**
     * Row key that holds "1" when a row is ticked and "0" otherwise. refreshData adds it only to
     * editable rows, so rows without it are never collected for deletion.
     */
    public static final String IFSELECT = "ifSelect";
    /**
     * Row key that refreshData fills with AUDIT, REJECT or ONLINE, based on the row's numeric
     * status.
     */
    public static final String SHOWSTATUS = "showStatus";

    /** 待审核 */
    public static final String AUDIT = "100";

    /** 审核驳回 */
    public static final String REJECT = "200";

    /** 直播上线 */
    public static final String ONLINE = "300";

    /**
     * Right-hand title-bar text. Its current text (edit or complete) is the edit-mode flag that
     * its own click handler reads back.
     */
    private TextView mTitleText;

    private ListView mShowListView;

    private View mCenterInfoView;
    private TextView mCenterInfoText;
    /**
     * Bottom bar holding select-all and delete; it is visible only in edit mode.
     */
    private View mButtom;

    private TextView mSelectAll;
    private TextView mDelete;
    private AlertDialog deleteDialog;

    /**
     * Name handed to PullToRefresh together with the list layout.
     */
    private final String folder = "myVideolist";

    /**
     * Backing rows for the adapter, shared by reference. Each map is one video with server keys
     * such as id, status and showUrl, plus the IFSELECT and SHOWSTATUS keys added locally. Every
     * change must be followed by notifyDataSetChanged.
     */
    private List<Map<String,String>> makingInfos = new ArrayList<>();

    private MyVideoListViewAdapter myVideoListViewAdapter;
    private PullToRefresh pullToRefresh;
    /**
     * 1-based page to request. It is incremented before a footer load and rolled back by one when
     * that page comes back empty or fails, so a retry asks for the same page.
     */
    private int pageNumber = 1;

    private String userId;
    private boolean isLogin;

    /**
     * Set by refreshData when at least one row has status 3, 6 or 7; it decides whether the edit
     * button is shown.
     */
    private boolean ifShowEdit = false;

    @Override
    public int getContentViewId() {
        return com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        // Views must be looked up before initAction, because the listeners and the adapter set up
        // there use these fields.
        mFindViewById();

        initAction();

        // Sends a broadcast with this action and no extras every time the screen is set up.
        Intent intent = new Intent("com.mivinex.itvision");
        sendBroadcast(intent);
    }

    private void mFindViewById() {

        mShowListView = (ListView) findViewById(R.id.show_list);
        mCenterInfoView = findViewById(R.id.center_info_view);
        mCenterInfoText = (TextView) findViewById(R.id.center_info_text);

        mButtom = findViewById(R.id.edit_buttom_layout);
        mSelectAll = (TextView) findViewById(R.id.edit_selete_all);
        mDelete = (TextView) findViewById(R.id.edit_delete);
        mTitleText = (TextView) findViewById(R.id.right_tv);
    }

    /**
     * Wires every listener, creates the adapter over makingInfos and builds the delete dialog. The
     * dialog must exist before the delete button can be pressed, because that handler calls
     * deleteDialog.show() directly.
     */
    private void initAction() {

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.my_vodeo);
        findViewById(R.id.back_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleText.setText(R.string.edit);
        mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares against the localized string, so the toggle depends on this
                // view only ever showing the edit or complete text.
                if(mTitleText.getText().equals(getString(R.string.edit))){
                    mTitleText.setText(R.string.complete);
                    myVideoListViewAdapter.setChecking(true);
                    mButtom.setVisibility(View.VISIBLE);
                }else{
                    mTitleText.setText(R.string.edit);
                    myVideoListViewAdapter.setChecking(false);
                    mButtom.setVisibility(View.GONE);
                }
            }
        });

        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggles on its own label in the same way as the edit button.
                if(mSelectAll.getText().equals(getString(R.string.selected_all))){
                    myVideoListViewAdapter.selectAll(true);
                    mSelectAll.setText(com.baidu.navisdk.R.id.text_view);
                }else{
                    myVideoListViewAdapter.selectAll(false);
                    mSelectAll.setText(R.string.selected_all);
                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation only if at least one row has IFSELECT "1"; with nothing
                // ticked, the tap does nothing.
                for(int i=0; i<makingInfos.size(); i++){
                    if(makingInfos.get(i).containsKey(IFSELECT) && "1".equals(makingInfos.get(i).get(IFSELECT))){
                        deleteDialog.show();
                        break;
                    }
                }
            }
        });
        myVideoListViewAdapter = new MyVideoListViewAdapter(context,makingInfos);
        mShowListView.setAdapter(myVideoListViewAdapter);
        mShowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose raw status is "6" open the live playback screen, passing
                // mediaType 2 and the row's id and showUrl; taps on other rows are ignored.
                if("6".equals(makingInfos.get(position).get("status"))){
                    Intent intent = new Intent(context, LiveTelecastActivity.class);
                    intent.putExtra("mediaType", 2);
                    intent.putExtra("contentId", makingInfos.get(position).get("id"));
                    intent.putExtra("posterUrl", makingInfos.get(position).get("showUrl"));
                    context.startActivity(intent);
                }
            }
        });

        pullToRefresh = new PullToRefresh(findViewById(R.id.my_video_layout),folder);
        pullToRefresh.initPullToRefresh(true, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A header pull restarts at page 1, so onRequestSucess replaces the list instead
                // of appending to it.
                pageNumber = 1;
                launchRequest(getInitialRequest());
                pullToRefresh.onHeaderRefreshComplete();
            }

            @Override
            public void onFooterRefresh() {
                // The page is bumped before the request so getInitialRequest sends the next one,
                // e.g. 1 becomes 2. onRequestSucess or onRequestError moves it back to 1 if page 2
                // yields nothing.
                pageNumber++;
                launchRequest(getInitialRequest());
                pullToRefresh.onFooterRefreshComplete();
            }
        });

        //删除提示框
        AlertDialogInfo alertDialogInfo = new AlertDialogInfo();
        alertDialogInfo.setTitile(getString(R.string.confirm_delete));
        alertDialogInfo.setContent(getString(R.string.are_you_sure_delete_now));
        alertDialogInfo.setPositiveText(getString(R.string.confirm));
        alertDialogInfo.setNegativeText(getString(com.baidu.navisdk.R.id.text_view));
        deleteDialog = Utility.createAlertDialog(context,alertDialogInfo);
        // Setting a listener directly on the dialog's button replaces AlertDialog's default click
        // handling, which would otherwise dismiss the dialog; each handler below closes it itself
        // with cancel().
        deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes ticked rows in place. i advances only when the current row stays,
                // because remove(i) shifts the next row into slot i. Example: rows with ids A, B,
                // C ticked 1, 0, 1 build ids ",A,C" and leave only B.
                String ids = "";
                for(int i=0; i<makingInfos.size();){
                    if(makingInfos.get(i).containsKey(IFSELECT)) {
                        if("1".equals(makingInfos.get(i).get(IFSELECT))){
                            ids += ","+makingInfos.get(i).get("id");
                            makingInfos.remove(i);
                        }else {
                            i++;
                        }
                    }else {
                        i++;
                    }
                }
                myVideoListViewAdapter.notifyDataSetChanged();
                //删除后无数据
                if(makingInfos.size()==0){
                    mTitleText.setVisibility(View.GONE);
                    mButtom.setVisibility(View.GONE);
                    mCenterInfoText.setText(R.string.you_have_not_upload_video);
                    mShowListView.setVisibility(View.GONE);
                    mCenterInfoView.setVisibility(View.VISIBLE);
                }

                // Each removed row adds a leading comma, so the first character is dropped, e.g.
                // ",12,15" becomes "12,15". If nothing was removed, no request is sent.
                if(!TextUtils.isEmpty(ids)){
                    ids = ids.substring(1,ids.length());
                    ITVRequestManager mRequestManager = ITVRequestManager.from(context);
                    // The delete call uses its own listener, so its result never reaches
                    // onRequestSucess. A result other than 1 under the request type's key, or any
                    // error callback, only shows a toast; the locally removed rows are not put
                    // back.
                    RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {
                        @Override
                        public void onRequestFinished(Request request, Bundle resultData) {
                            if (request != null && resultData != null) {
                                int result = resultData.getInt(String.valueOf(request.getRequestType()));
                                Log.d("devtag","del paike result:"+result);
                                if(result != 1){
                                    Utility.showToast(context, getString(R.string.server_delete_error));
                                }
                            }
                        }

                        @Override
                        public void onRequestDataError(Request request) {
                            Utility.showToast(context,getString(R.string.server_delete_error));
                        }

                        @Override
                        public void onRequestCustomError(Request request, Bundle resultData) {
                            Utility.showToast(context,getString(R.string.server_delete_error));
                        }

                        @Override
                        public void onRequestConnectionError(Request request, int statusCode) {
                            Utility.showToast(context,getString(R.string.server_delete_error));
                        }
                    };

                    Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_DEL_VIDEO_LIST);
                    // All selected ids go in a single request under mzId.
                    request.put("mzId",ids);
                    mRequestManager.execute(request, requestListener);
                }

                deleteDialog.cancel();
            }
        });
        deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        });
        // The dialog is left closed after setup and is shown only from the delete button.
        deleteDialog.dismiss();
    }

    @Override
    public List<Request> getInitialRequest() {
        // Login state is read fresh on every call, so a later refresh picks up a login that
        // happened elsewhere. When logged out, this returns null instead of an empty list and
        // shows the login prompt in the centre info view.
        List<Request> requests = new ArrayList<>();
        userId = ITVApplication.sharedPreferences.getString("user_id", "");
        isLogin = ITVApplication.sharedPreferences.getBoolean("user_is_login", false);
        if(isLogin){
            getErrorIndicatorLayout().setVisibility(View.GONE);
            mShowListView.setVisibility(View.VISIBLE);
            Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_MY_VIDEO_LIST);
            request.put("memberId", userId);
            // The page number is sent as a string under pageYema.
            request.put("pageYema", pageNumber + "");
            requests.add(request);
        }else{
            mShowListView.setVisibility(View.GONE);
            getLoadingIndicatorView().setVisibility(View.GONE);
            getErrorIndicatorLayout().setVisibility(View.VISIBLE);
            getErrorMsgTextView().setText(R.string.login_first);
            requests = null;
        }
        return requests;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request != null && resultData != null) {
            // The result is a serialized map stored under the request type's key; its "list" entry
            // holds this page's rows.
            HashMap<String,Object> resultMap = (HashMap<String, Object>) resultData.getSerializable(String.valueOf(request.getRequestType()));
            if(pageNumber == 1){
                if (resultMap != null && resultMap.size() != 0) {
                    List<Map<String, String>> makingInfosCurrentPage = (List<Map<String, String>>) resultMap.get("list");
                    if (makingInfosCurrentPage != null && makingInfosCurrentPage.size() != 0) {
                        // The old rows are cleared only once a non-empty first page arrives, so an
                        // empty refresh keeps them on screen.
                        makingInfos.clear();
                        makingInfos.addAll(makingInfosCurrentPage);
                        refreshData();
                        // Edit mode is left after a reload, because every row gets a fresh
                        // IFSELECT "0" and refreshData has already hidden the bottom bar.
                        myVideoListViewAdapter.setChecking(false);
                        myVideoListViewAdapter.notifyDataSetChanged();
                    } else {
                        // For an empty first page, the no-uploads message is shown if nothing is
                        // listed yet; otherwise the existing rows stay and only a toast appears.
                        if (myVideoListViewAdapter.getCount() == 0) {
                            mShowListView.setVisibility(View.GONE);
                            getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                            getErrorMsgTextView().setText(R.string.you_have_not_upload_video);
                        } else {
                            Utility.showToast(context, getString(R.string.get_empty_result));
                        }
                    }
                }else{
                    if (myVideoListViewAdapter.getCount() == 0) {
                        mShowListView.setVisibility(View.GONE);
                        getErrorIndicatorLayout().setVisibility(View.VISIBLE);
                        getErrorMsgTextView().setText(R.string.you_have_not_upload_video);
                    } else {
                        Utility.showToast(context, getString(R.string.get_empty_result));
                    }
                }
            }else{
                if (resultMap != null && resultMap.size() != 0) {
                    List<Map<String, String>> makingInfosCurrentPage = (List<Map<String, String>>) resultMap.get("list");
                    if (makingInfosCurrentPage != null && makingInfosCurrentPage.size() != 0) {
                        makingInfos.addAll(makingInfosCurrentPage);
                        refreshData();
                        myVideoListViewAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page means the end has been reached. The page is stepped
                        // back so the next footer pull asks for it again: at 3 it drops to 2, and
                        // the next pull sends 3.
                        pageNumber = pageNumber > 1 ? pageNumber - 1 : 1;
                        Utility.showToast(context, getString(R.string.load_complete));
                    }
                }else{
                    pageNumber = pageNumber > 1 ? pageNumber - 1 : 1;
                    Utility.showToast(context, getString(R.string.get_empty_result));
                }
            }
        }
    }

    /** 数据处理 */
    private void refreshData(){
        ifShowEdit = false;
        // The loop runs over the whole list, including rows from earlier pages when a page is
        // appended, so existing ticks are reset to "0". The index advances only when a row stays,
        // because remove(i) shifts the next row down.
        for(int i=0;i < makingInfos.size(); ) {
            // Integer.parseInt throws if a row's status is missing or not numeric.
            int status =  Integer.parseInt(makingInfos.get(i).get("status"));
            switch (status){
                case 0:
                    makingInfos.remove(i);
                    break;
                case 3:
                case 7:
                    ifShowEdit = true;
                    makingInfos.get(i).put(IFSELECT,"0");
                    makingInfos.get(i).put(SHOWSTATUS, REJECT);
                    i++;
                    break;
                case 6:
                    ifShowEdit = true;
                    makingInfos.get(i).put(IFSELECT,"0");
                    makingInfos.get(i).put(SHOWSTATUS, ONLINE);
                    i++;
                    break;
                // Any other status is marked AUDIT and gets no IFSELECT key, so such rows can
                // never be ticked or deleted.
                default:
                    makingInfos.get(i).put(SHOWSTATUS, AUDIT);
                    i++;
                    break;
            }
        }
        if(ifShowEdit){
            mTitleText.setText(R.string.edit);
            mTitleText.setVisibility(View.VISIBLE);
        }else{
            mTitleText.setVisibility(View.GONE);
        }
        mButtom.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(int errorCode) {
        // The list is hidden before the base class shows its error state, then shown again if rows
        // are already loaded, so a failed later page keeps earlier pages visible. The page counter
        // is rolled back so the next pull retries the same page.
        mShowListView.setVisibility(View.GONE);
        super.onRequestError(errorCode);
        if (pageNumber > 1) pageNumber--;

        if(myVideoListViewAdapter.getCount() != 0){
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
        return findViewById(R.id.info_loading);
    }
}
