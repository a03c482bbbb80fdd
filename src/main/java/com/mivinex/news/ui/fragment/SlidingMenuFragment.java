/*
 * Drives the side menu: it requests the column list, turns it into menu rows, and on a row tap
 * retitles the main page and asks the matching folder to refresh once. One handler carries menu
 * refresh notices, category caching and head-image upload results back to the thread that built
 * the fragment. The head image is changed through a chain of activity results: camera or gallery
 * (codes 2 and 1) feed the crop screen (code 3), whose bitmap is saved to storage and uploaded on
 * a worker thread. Login state and nickname come from shared preferences and are applied again on
 * resume and when the login screen (code 5) returns.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.data.ITVRequestManager;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.ReplyMeInfo;
import com.mivinex.news.data.model.UserCenterMenuListModel;
import com.mivinex.news.data.model.UserInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.headimage.CircularImage;
import com.mivinex.news.headimage.HeadImagePopupWindows;
import com.mivinex.news.ui.activity.MainPageActivity;
import com.mivinex.news.ui.activity.SearchActivity;
import com.mivinex.news.ui.activity.UserCenterActivity;
import com.mivinex.news.ui.adapter.SlidingMenuListViewAdapter;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.UploadUtil;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧滑菜单navList
 */
@SuppressLint("SimpleDateFormat")
public class SlidingMenuFragment extends AbstractFragmentCategory implements View.OnClickListener {

    /**
     * Timestamp name of the last saved cropped image, from which filename is built.
     */
    private String cutnameString;
    private ListView mListView;//侧滑内容listview
    private ImageButton menuSearch;//侧滑搜索按钮
    private SlidingMenuListViewAdapter adapter;
    /**
     * Timestamp name of the pending camera shot; it is set when the camera starts and read again
     * under result code 2 to find the same file.
     */
    private String timeString;
    private String filename;
    /**
     * Upload endpoint with the user id appended; set in initViews when logged in and set again on
     * the upload thread.
     */
    private String uploadUrl;
    private View headImageLayout;
    private TextView loginTextView;//用户名
    private CircularImage hreadImage;
    /**
     * Message codes for handler: the two upload codes come from the save and upload path, the
     * other two from menu building and row taps.
     */
    private final int UPLOAD_FAIL = 0;
    private final int UPLOAD_SUCCESS = 1;
    private final int REFRESH_DATA = 2;
    private final int SAVE_DATA = 3;
    private ITVRequestManager mRequestManager;
    private RequestManager.RequestListener mRequestListener;
    private HeadImagePopupWindows menuWindow; //头像选择的popwindow
    /**
     * Used only as a set of folders already announced through refreshObservable; every value is
     * null, and the map is never cleared here, so each folder is announced at most once per
     * fragment instance.
     */
    private Map<String, String> folderMap = new HashMap<String, String>();
    private List<Map<String, String>> menuMap;//菜单栏数据map泛型
    /**
     * One category per menu row, in the same order as the row titles, so a row position indexes
     * straight into it; replaced by whichever of refreshMapAdapter or refreshAdapter ran last.
     */
    private List<CategoryInfo> infos;


    /**
     * Handles the two choices in the head-image popup; the popup is dismissed first whatever was
     * tapped.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.item_popupwindows_camera://点击相机
                    Date date = new Date(System.currentTimeMillis());
                    // The quoted IMG and the underscore are literal text, so the name is IMG_
                    // followed by a 14-digit year-to-second stamp.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
                    timeString = dateFormat.format(date);
                    // The camera writes into DCIM/Camera, so that folder is created first when
                    // storage is mounted.
                    createSDCardDir();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full photo to this file and may
                    // return no data, which is why code 2 rebuilds the path from timeString
                    // instead of reading the intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", timeString + ".jpg")));
                    startActivityForResult(intent, 2);
                    break;

                case R.id.item_popupwindows_Photo://点击相册
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Code 1 brings back the picked image's URI, which goes to the crop step.
                    startActivityForResult(pickIntent, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.user_center;//侧滑菜单的布局
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);

        initRequest();
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        // A row tap switches to the category at the same position in infos.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchFragment(position);
            }
        });
        loginTextView = (TextView) mRootView.findViewById(R.id.login_text);
        headImageLayout = mRootView.findViewById(R.id.head_image_layout);
        hreadImage = (CircularImage) mRootView.findViewById(R.id.cover_user_photo);
        // Placeholder shown until a stored head image is loaded.
        hreadImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
        menuSearch = (ImageButton) mRootView.findViewById(R.id.menu_search);

        hreadImage.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        headImageLayout.setOnClickListener(this);
        menuSearch.setOnClickListener(this);

        // When logged in, the upload URL is prepared here and the stored head image shown;
        // otherwise the placeholder stays.
        if (Utility.getBoolean("user_is_login", false)) {//判断是否登录
            loginTextView.setText(Utility.getString("user_nick_name", getString(com.baidu.navisdk.R.id.bnav_rg_assist_top0_progressbar)));
            uploadUrl = WSConfig.getHeadImageUploadUrl() + Utility.getString("user_id", "");
            //更新头像
            updateHeadImg();
        } else {
            hreadImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
        }
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requests = new ArrayList<Request>();
        // Only the column list request is issued at start; its reply is handled under
        // REQUEST_TYPE_GET_COLUMN in onRequestSucess.
        Request requestLevel = new Request(ITvRequestFactory.REQUEST_TYPE_GET_COLUMN);
        requestLevel.put("lmId", "0");
        requests.add(requestLevel);
        return requests;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // Results are read from resultData under the request type written as a string, so both
        // values are needed.
        if (request == null || resultData == null) {
            return;
        }
        switch (request.getRequestType()) {
            case ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY:
                @SuppressWarnings("unchecked")
                List<CategoryInfo> cateInfos = (List<CategoryInfo>) resultData.getParcelableArrayList(String.valueOf(request.getRequestType())).get(0);
                // Empty lists are skipped because rebuilding the menu ends in switchFragment(0),
                // which needs at least one entry in infos.
                if (cateInfos != null && !(cateInfos != null && cateInfos.size() == 0)) {
                    refreshCategoryAdapter(cateInfos);
                }
                break;
            case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
                Serializable resultSerialize = null;
                InfoList infos = null;

                if (null != resultData) {
                    resultSerialize = resultData.getSerializable(String.valueOf(request.getRequestType()));
                    if (null != resultSerialize) {
                        // The news list is handed to refreshInfoList for display.
                        infos = (InfoList) resultSerialize;
                        refreshInfoList(infos);
                    }
                }
                break;
            case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN:
                @SuppressWarnings("unchecked")
                List<Map<String, String>> mapMenuNameInfos = (List<Map<String, String>>) resultData.getParcelableArrayList(String.valueOf(request.getRequestType())).get(0);
                // An empty reply is skipped for the same reason: refreshMapAdapter ends in
                // switchFragment(0).
                if (mapMenuNameInfos != null && !(mapMenuNameInfos != null && mapMenuNameInfos.size() == 0)) {
                    refreshMapAdapter(mapMenuNameInfos);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshMapAdapter(List<Map<String, String>> menuList) {
        // Titles and infos, which clicks index into, both come from this map.
        menuMap = menuList;
        // infos is rebuilt in row order so position i in the list view maps to menuList entry i.
        infos = new ArrayList<CategoryInfo>();
        String[] title = new String[menuList.size()];
        for (int i = 0; i < menuList.size(); i++) {
            // Each map supplies lmName as the row title and lmId as the folder; a missing key
            // leaves that title or folder null.
            title[i] = menuList.get(i).get("lmName");
            CategoryInfo categoryInfo = new CategoryInfo();
            categoryInfo.setName(title[i]);
            categoryInfo.setFolder(menuList.get(i).get("lmId"));
            infos.add(categoryInfo);
        }
        // Icons are read from a fixed resource array and paired with the server titles by
        // UserCenterMenuListModel.
        TypedArray icons = getResources().obtainTypedArray(R.array.sliding_menu_listview_icon);

        //listView适配器
        UserCenterMenuListModel mMenu = new UserCenterMenuListModel(icons, title);
        adapter = new SlidingMenuListViewAdapter(mMenu, getActivity(), R.layout.sliding_menu_listview_item);
        mListView.setAdapter(adapter);//给Listview绑定Adpater
        // Selecting row 0 at once makes the main page show the first column without a tap.
        refreshFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is read again on every resume, so the header shows whatever the preferences
        // hold now; the nickname falls back to an empty string here.
        if (Utility.getBoolean("user_is_login", false)) {//判断用户是否登录
            loginTextView.setText(ITVApplication.sharedPreferences.getString(
                    "user_nick_name", ""));
            updateHeadImg();
        } else {
            hreadImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
            loginTextView.setText("登陆/注册");
        }
    }

    @Override
    protected void refreshCategoryAdapter(List<CategoryInfo> categoryInfos) {
        // The list is queued for saving under roadSliging through SAVE_DATA, so the save runs
        // after this call returns while the menu is rebuilt at once; a null list is still queued.
        Message msg = handler.obtainMessage();
        msg.what = SAVE_DATA;
        msg.obj = categoryInfos;
        handler.sendMessage(msg);
        if (categoryInfos != null) {
            refreshAdapter(categoryInfos);
        }
    }

    @Override
    public void refreshInfoCache(InfoCache infoCache) {
        // Cached categories under roadSliging take precedence, and the map list under the same
        // name is used only when they are absent.
        List<CategoryInfo> categoryInfos = infoCache.getCategory("roadSliging");
        if (categoryInfos != null) {
            refreshAdapter(categoryInfos);
        } else if (infoCache.getListMap("roadSliging") != null) {
            // HomePageActivity caches the Req 32/38 columns under the same name as a map list.
            refreshMapAdapter(infoCache.getListMap("roadSliging"));
        }
    }

    private void refreshAdapter(List<CategoryInfo> categoryInfos) {
        // Categories are used as given: their names become the row titles and their folders drive
        // switchFragment.
        infos = categoryInfos;
        String[] title = new String[categoryInfos.size()];
        for (int i = 0; i < categoryInfos.size(); i++) {
            title[i] = categoryInfos.get(i).getName();
        }
        TypedArray icons = getResources().obtainTypedArray(R.array.sliding_menu_listview_icon);
        //listView适配器
        UserCenterMenuListModel mMenu = new UserCenterMenuListModel(icons, title);
        adapter = new SlidingMenuListViewAdapter(mMenu, getActivity(), R.layout.sliding_menu_listview_item);
        mListView.setAdapter(adapter);//给Listview绑定Adpater
        refreshFragment();
    }

    private void refreshFragment() {
        switchFragment(0);
    }

    private void switchFragment(int index) {
        // index must lie within infos; rows are built from the same list that fills infos, so list
        // taps stay in range.
        CategoryInfo categoryInfo = infos.get(index);
        // The store column "Shop" has its pages under "roadStore", as on the home screen.
        String folder = "Shop".equals(categoryInfo.getFolder()) ? "roadStore" : categoryInfo.getFolder();
        MainPageActivity mainPage = (MainPageActivity) getActivity();
        // The main page gets the row name as title and the mapped folder, so a Shop row is shown
        // with folder roadStore.
        mainPage.switchTitle(categoryInfo.getName(), folder);
        // The refresh notice goes through the handler, which announces each folder only the first
        // time; tapping Shop twice sends a single notice for roadStore.
        Message msg = handler.obtainMessage();
        msg.what = REFRESH_DATA;
        msg.obj = folder;
        handler.sendMessage(msg);
    }

    @SuppressLint("Recycle")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("sliding_menu", "requestCode" + requestCode + "data===" + data);
        // Any result other than cancel is processed: codes 1, 2 and 3 form the head-image chain
        // and code 5 is the login screen.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {

                case 1:
                    if (data != null) {
                        if (data.getData() != null) {
                            startPhotoZoom(data.getData());
                        }
                    }
                    break;

                case 2:
                    // The camera result carries no image, so the file is found again from the
                    // timeString set when the camera started.
                    File temp = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + timeString + ".jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                    break;

                case 3:
                    // The cropped bitmap comes back in the intent extras.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;

                case 5:
                    if (data != null) {
                        // The nickname from the login screen is shown and stored, and the head
                        // image is loaded again.
                        String nickName = data.getStringExtra("nickName");
                        Log.d("sliding_menu", "nickname==" + nickName);
                        loginTextView.setText(nickName);
                        ITVApplication.sharedPreferences.edit().putString(
                                "user_nick_name", nickName).commit();
                        //更新头像
                        updateHeadImg();
                        // After a registration the sliding menu closes to show the main content.
                        if (data.getBooleanExtra("isRegister", false)) {
                            ((MainPageActivity) getActivity()).getSlidingMenu().showContent();
                        }
                    }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_text://进入个人中心
                // Logged-in users just open the user center; others open it for a result under
                // code 5 so the nickname can be applied on return.
                if (ITVApplication.sharedPreferences.getBoolean(
                        "user_is_login", false)) {
                    Log.d("sliding_menu", "您已经登录了！");
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.menu_search://进入搜索页面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void createSDCardDir() {//创建SD卡目录
        // When storage is not mounted nothing is created, and the camera is still launched.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String path = sdcardDir.getPath() + "/DCIM/Camera";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    public void startPhotoZoom(Uri uri) {//相册操作
        Log.d("sliding_menu", "" + uri);
        // The crop action is resolved by another installed app; its result comes back under code
        // 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data makes the crop screen put the bitmap in the result extras under data instead
        // of writing a file; setPicToView reads it from there.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void setPicToView(Intent picdata) {
        // Without extras nothing is saved or uploaded and no message is shown.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            savaBitmap(photo);
        }
    }

    public void savaBitmap(Bitmap bitmap) {//保存bitmap位图
        final File file;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
        // A fresh timestamp name, IMG_ plus the 14-digit stamp, so each crop becomes a new file in
        // the storage root.
        cutnameString = dateFormat.format(date);
        filename = Environment.getExternalStorageDirectory().getPath() + "/" + cutnameString + ".jpg";
        file = new File(filename);
        FileOutputStream fOut = null;

        try {
            // Creating or opening the file may throw, and the catch below reports failure through
            // the handler.
            file.createNewFile();
            fOut = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Without the file there is nothing to upload.
            handler.sendEmptyMessage(UPLOAD_FAIL);
            return;
        }
        // Quality 100 is the top of the 0 to 100 range the JPEG compressor accepts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 采用线程来执行文件上传操作
        new Thread() {
            @Override
            public void run() {
                // The URL is rebuilt from the current user id; when not logged in, the last value
                // set stays.
                if (Utility.getBoolean("user_is_login", false)) {//判断用户是否登录
                    uploadUrl = WSConfig.getHeadImageUploadUrl() + Utility.getString("user_id", "");
                }
                // A blocking network call, hence the separate thread; the reply text is parsed
                // into a UserInfo below.
                String backInfo = UploadUtil.uploadFile(file, uploadUrl);
                Log.d("uploadImg", "backInfo==" + backInfo);
                UserInfo info = null;
                try {
                    // A ConnectionException here leaves info null, which is reported as a failure.
                    info = ApiUtils.getInstance(getActivity()).headImageUploadBackInfo(backInfo);
                } catch (ConnectionException e) {
                    e.printStackTrace();
                }
                // Success needs a mini icon URL, stored as mini_img for updateHeadImg to read;
                // results go through the handler because this thread must not touch views.
                if (info != null && info.getMiniIcon() != null) {
                    Utility.saveString("mini_img", info.getMiniIcon());
                    handler.sendEmptyMessage(UPLOAD_SUCCESS);
                } else {
                    handler.sendEmptyMessage(UPLOAD_FAIL);
                }
            }
        }.start();
    }


    /**
     * Bound to the looper of the thread that constructs the fragment, so worker-thread results are
     * handled there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_FAIL:
                    Utility.showToastInfo(getActivity(), "上传失败");
                    break;
                case UPLOAD_SUCCESS:
                    updateHeadImg();
                    Utility.showToastInfo(getActivity(), "上传成功！");
                    break;
                case REFRESH_DATA:
                    String folder = (String) msg.obj;
                    // Each folder is announced to refreshObservable once; later taps on it only
                    // retitle the page.
                    if (!folderMap.containsKey(folder)) {
                        ITVApplication.refreshObservable.notifyRefreshChange(folder);
                        folderMap.put(folder, null);
                    }
                    break;
                case SAVE_DATA:
                    // Saves the list under roadSliging, the same name refreshInfoCache reads back.
                    FileHelper.saveCategoryToInfoCache((List<CategoryInfo>) msg.obj, "roadSliging");
                    break;
            }
            // Every message counts as handled; unknown codes are ignored.
            return true;
        }
    });

    private void updateHeadImg() {
        // Clearing both image caches forces the head image to be fetched again rather than served
        // from cache, at the cost of every other cached image.
        Utility.mImageLoader.clearMemoryCache();
        Utility.mImageLoader.clearDiscCache();
        String img = Utility.getString("mini_img", null);
        // A missing or empty mini_img shows the placeholder.
        if (!TextUtils.isEmpty(img)) {
            Utility.displayHeadImage(img, hreadImage, null, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
        } else {
            hreadImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_plan);
        }
    }

    private void initRequest() {
        mRequestManager = ITVRequestManager.from(getActivity());
        // Stores the number of reply entries in Constant.replyMeNum and redraws the menu; a
        // missing or empty list changes nothing.
        mRequestListener = new RequestManager.RequestListener() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (null != resultData && null != request) {
                    ReplyMeInfo info = null;
                    Serializable serializable = null;
                    serializable = resultData.getSerializable(String.valueOf(request.getRequestType()));
                    if (serializable != null) {
                        info = (ReplyMeInfo) serializable;
                        if (info != null && info.getData().size() != 0) {
                            // The count is kept as text, so three replies give "3".
                            Constant.replyMeNum = info.getData().size() + "";
                            refreshList();
                        }
                    }
                }
            }

            // Errors are ignored, so the stored count stays as it was.
            @Override
            public void onRequestConnectionError(Request request, int statusCode) {
            }

            @Override
            public void onRequestDataError(Request request) {
            }

            @Override
            public void onRequestCustomError(Request request, Bundle resultData) {
            }
        };
    }

    private void getReplyMeNum() {
    }

    public void refreshList() {
        // Before the menu is first built there is no adapter and nothing to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
