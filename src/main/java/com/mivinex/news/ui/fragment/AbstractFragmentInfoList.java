/*
 * Loads a list screen's data either from a cache file or from the network, then hands it to hooks
 * that subclasses override. onCreate builds the cache name fileFolder from the "parent" and
 * "folder" arguments. onCreateView inflates the layout, runs initAllMembers, then launchData,
 * which either posts a cache read to the handler or falls back to gotoNetwork. The handler does
 * every cache read and write by message code, on the thread whose Looper it was created with.
 * Network replies come back through onRequestSucess to the refresh hooks, and the save methods
 * post their writes to the same handler.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.base.ExceptionHandler;
import com.mivinex.news.base.RequestBaseFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.MakingInfo;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 配置信息列表界面<br>
 */
public abstract class AbstractFragmentInfoList extends RequestBaseFragment {
    protected Activity activity;
    /**
     * Sent as the lmId of ordinary list requests and used as the part of fileFolder that follows
     * the parent name.
     */
    protected String folder; // 文件夹名称
    /**
     * Name of this list's cache file, which is parent plus folder, or only folder when no parent
     * is given.
     */
    public String fileFolder; // 缓存文件名称
    /**
     * Defaults to "0" when the argument is absent.
     */
    protected String showType; // 标签类型
    /**
     * Message codes: 0 reads the cache file in obj; 1 and 2 write a list of maps or a MakingInfo
     * list under fileFolder; 3 reads the three home caches; 4 writes an InfoList under
     * "roadStore"; 5 writes a list of maps under "HomePack".
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:// ================= 从缓存文件中读取 InfoCache============
                    File file = (File) msg.obj;
                    InfoCache infoCache = (InfoCache) FileHelper.readObject(file);
                    // A null result, from a missing or unreadable file, sends the request over the
                    // network instead.
                    if (infoCache == null) {
                        gotoNetwork();
                    } else {
                        refreshInfoCache(infoCache);
                    }
                    break;
                case 1:// ===============保存 List<Map<String, String>>到缓存文件中
                    List<Map<String, String>> map = (List<Map<String, String>>) msg.obj;
                    FileHelper.saveListMapToInfoCache(map, fileFolder);
                    break;
                case 2:// ===============保存 List<MakingInfo> 对象到缓存文件中
                    List<MakingInfo> infos = (List<MakingInfo>) msg.obj;
                    FileHelper.saveMakingToInfoCache(infos, fileFolder);
                    break;
                case 3:// ================= 从缓存文件中读取首页 InfoCache ============
                    File fileHome = FileHelper.isFileByUrlExists(fileFolder);
                    File fileHomeStore = FileHelper.isFileByUrlExists("roadStore");
                    File fileHomeMaking = FileHelper.isFileByUrlExists("HomePack");
                    InfoCache infoCacheHome = (InfoCache) FileHelper.readObject(fileHome);
                    InfoCache infoCacheHomeMaking = (InfoCache) FileHelper.readObject(fileHomeMaking);
                    InfoCache infoCacheHomeStore = (InfoCache) FileHelper.readObject(fileHomeStore);
                    // The home screen is shown from cache only when all three files can be read,
                    // so a single missing one sends the whole screen to the network.
                    if (infoCacheHome == null || infoCacheHomeStore == null || infoCacheHomeMaking == null) {
                        gotoNetwork();
                    } else {
                        // The main list is refreshed first, then the making and store hooks, which
                        // do nothing unless a subclass overrides them.
                        refreshInfoCache(infoCacheHome);
                        refreshHomeMakingCache(infoCacheHomeMaking);
                        refreshHomeStoreCache(infoCacheHomeStore);
                    }
                    break;
                case 4: // ===============保存 InfoList 对象到缓存文件中
                    // The name is fixed rather than taken from fileFolder, so every instance reads
                    // and writes the same store file.
                    FileHelper.saveInfoListToInfoCache((InfoList) msg.obj, "roadStore");
                    break;
                case 5:// ===============保存 List<Map<String, String>>到缓存文件中
                    FileHelper.saveListMapToInfoCache((List<Map<String, String>>) msg.obj, "HomePack");
                    break;

                default:
                    break;
            }
        };
    };

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment has no arguments, the exception is caught and the fields stay null, so
        // launchData later goes straight to the network.
        try {
            folder = getArguments().getString("folder");
            String parent = getArguments().getString("parent");
            // Example: parent "home" and folder "News" give "homeNews", and with no parent the
            // name is just "News".
            fileFolder = (parent == null ? folder : parent + folder);
            showType = getArguments().getString("showType", "0");
            activity = getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("tag", "===onCreate===List==" + fileFolder);
    }

    /**
     * context and inflater are set before initAllMembers so subclasses can use them there, and
     * launchData runs last so the views the refresh hooks touch already exist.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        mRootView = inflater.inflate(getContentViewId(), container, false); // 设置对应的布局视图
        initAllMembers(savedInstanceState);
        launchData();
        Log.d("tag", "===onCreateView===List==" + fileFolder);
        return mRootView;
    }

    /**
     * 解析接口返回来的数据。<br>
     */
    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        if (request == null || resultData == null) {
            return;
        }
        switch (request.getRequestType()) {
            case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
                // Results are stored under the request type written as a string, so a type of 5
                // would be read from key "5".
                InfoList infoList = (InfoList) resultData.getSerializable("" + request.getRequestType());
                if (infoList != null) {
                    refreshInfoList(infoList);
                }
                break;
            case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH:
                // The payload list of maps is itself the first element of the returned parcelable
                // list.
                List<Map<String, String>> data = (List<Map<String, String>>) resultData.getParcelableArrayList(
                        "" + request.getRequestType()).get(0);
                if (data != null) {
                    refreshMapAdapter(data);
                }
                break;
            // Here the first element is a single map, which goes to the one-map refreshMapAdapter
            // overload.
            case ITvRequestFactory.REQUEST_TYPE_GET_DETAIL:
                Map<String, String> map = (Map<String, String>) resultData.getParcelableArrayList(
                        "" + request.getRequestType()).get(0);
                if (map != null) {
                    refreshMapAdapter(map);
                }
                break;
            case ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK:
                List<MakingInfo> listMakingInfos = null;
                // A failed lookup or cast is only logged, so listMakingInfos stays null and
                // nothing is saved.
                try {
                    listMakingInfos = (List<MakingInfo>) resultData.getParcelableArrayList(
                            "" + request.getRequestType()).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listMakingInfos != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    msg.obj = listMakingInfos;
                    // The reply is not shown here; it is only written to the cache under
                    // fileFolder through code 2, half a second later.
                    handler.sendMessageDelayed(msg, 500);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> requests = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
        request.put("siteId", "cmgd");
        if ("BestPacks".equals(folder)) {
            request.put("searchType", "paike");
            request.put("memberId", Utility.getString("user_id", ""));
            request.put("status", "6");
            request.put("showFields",
                    "jobId,updateTime,bfUrl,mzDesc,mzName,showUrl,collectNum,collectUids,commentNum,commentUids,praiseUids,praiseNum,source,memberId,memberName,memberIcon");
        } else if ("PackTasks".equals(folder)) {
            request.put("searchType", "pkJob");
        } else if ("LiveStreams".equals(folder)) {
            request.put("lmId", folder);
            request.put("searchType", "zhibo");
        }

        else {// 正常列表
            request.put("lmId", folder);
            request.put("searchType", "news");
        }
        requests.add(request);
        return requests;
    }

    /**
     * Same requests as the no-argument version plus a "pageYema" page number, except that the
     * "LiveStreams" branch sends no page number.
     */
    public List<Request> getInitialRequest(String number) {
        List<Request> requests = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
        request.put("siteId", "cmgd");
        if ("BestPacks".equals(folder)) {
            request.put("searchType", "paike");
            request.put("memberId", Utility.getString("user_id", ""));
            request.put("status", "6");
            request.put("pageYema", number);
            request.put("showFields",
                    "jobId,updateTime,bfUrl,mzDesc,mzName,showUrl,collectNum,collectUids,commentNum,commentUids,praiseUids,praiseNum,source,memberId,memberName,memberIcon");
        } else if ("PackTasks".equals(folder)) {
            request.put("pageYema", number);
            request.put("searchType", "pkJob");
        } else if ("LiveStreams".equals(folder)) {
            request.put("lmId", folder);
            request.put("searchType", "zhibo");
        }

        else {// 正常列表
            request.put("lmId", folder);
            request.put("pageYema", number);
            request.put("searchType", "news");
        }
        requests.add(request);
        return requests;
    }

    /**
     * Decides between cache and network; the cache itself is read later, when the handler
     * processes the message, not inside this call.
     */
    protected void launchData() {
        if (fileFolder == null) {
            gotoNetwork();
            return;
        }
        // Only the non-"IndexPage" branch uses this file.
        File file = FileHelper.isFileByUrlExists(fileFolder);
        // The "IndexPage" list needs its own file plus "roadStore" and "HomePack" before it posts
        // code 3.
        if ("IndexPage".equals(fileFolder)) {
            if (FileHelper.fileCacheExists(fileFolder) && FileHelper.fileCacheExists("roadStore")
                           && FileHelper.fileCacheExists("HomePack")) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            } else {
                gotoNetwork();
            }
        } else {
            if (FileHelper.fileCacheExists(fileFolder)) {// 如果缓存文件已存在，读取InfoCache类
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = file;
                handler.sendMessage(msg);
            } else {
                gotoNetwork();
            }
        }
    }

    /**
     * Without a connection, no request is sent and a network exception is reported through
     * handleException. It always asks with getInitialRequest(), which has no page number.
     */
    private void gotoNetwork() {
        if (Utility.isNetworkAvailable(context)) {// 网络可以连上
            if (needShowLoadingIndicator())
                onLoadingIndicatorShow();
            launchRequest(getInitialRequest());
        } else {
            handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
        }
    }

    /**
     * A null list is ignored; anything else is written under "roadStore" through code 4.
     */
    public void saveHomeStoreData(InfoList infoList) {
        if (infoList != null) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = infoList;
            handler.sendMessage(msg);
        }
    }

    /**
     * A null or empty list is ignored, so an existing "HomePack" cache is never overwritten with
     * nothing.
     */
    public void saveHomeMakingData(List<Map<String, String>> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 5;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * Wraps the single map in a one-element, unmodifiable list and writes it under fileFolder
     * through code 1; there is no null check here.
     */
    @Deprecated
    public void saveData(Map<String, String> map) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = Collections.singletonList(map);
        handler.sendMessage(msg);
    }

    /**
     * Called only by the "IndexPage" cache path.
     */
    protected void refreshHomeStoreCache(InfoCache infoCacheHomeStore) {
    }

    protected void refreshHomeMakingCache(InfoCache infoCacheHomeMaking) {
    }

    /**
     * A null or empty list is skipped, so the earlier cache is kept.
     */
    public void saveData(List<Map<String, String>> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 获取某个url列表<br>
     */
    protected void startInfoListRequest(String urlPath) {
        // The reply arrives in onRequestSucess as REQUEST_TYPE_GET_ALL_NEWS_LIST and is passed to
        // refreshInfoList.
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST);
        List<Request> requests = new ArrayList<Request>();
        request.put("urlPath", urlPath);
        requests.add(request);
        launchRequest(requests);
    }

    /**
     * 刷新列表数据，界面处理逻辑<br>
     */
    protected void refreshInfoList(InfoList infoList) {
    }

    /**
     * Asks again for the first page when key is a substring of fileFolder; for example, key "News"
     * matches "homeNews". It checks neither the connection nor the loading indicator, and a null
     * fileFolder throws inside the try, so only a stack trace is logged.
     */
    public void refreshPager(String key) {
        try {
            if (fileFolder.contains(key)) {
                Log.d("listPager", "==list==refreshPager====fileFolder==" + fileFolder);
                launchRequest(getInitialRequest());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
