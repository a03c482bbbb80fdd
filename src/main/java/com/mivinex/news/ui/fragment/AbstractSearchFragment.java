/*
 * Sends a keyword search as soon as its view is created and passes the returned list of maps to
 * refreshMapAdapter. onCreate reads the "kwords" and "searchType" arguments, and onCreateView
 * inflates the layout, runs initAllMembers, then asks for page 1.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.base.RequestBaseFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractSearchFragment extends RequestBaseFragment {
    protected String searchType; // 搜索类型
    private String keyWord; // 关键字

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, the exception is only logged and both fields stay null.
        try {
            keyWord = getArguments().getString("kwords");
            searchType = getArguments().getString("searchType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        mRootView = inflater.inflate(getContentViewId(), container, false); // 设置对应的布局视图
        initAllMembers(savedInstanceState);
        startSearch(1);
        return mRootView;
    }

    /**
     * The page is sent as text, so page 1 becomes "1".
     */
    private void startSearch(int page) {
        List<Request> requestlList = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
        request.put("siteId", "cmgd");
        request.put("kwords", keyWord);
        request.put("searchType", searchType);

        // Only the "vods" search type, matched by enum constant name, adds showType "0", equipType
        // "terminal" and a fixed field list.
        if (ConstValue.SearchType.vods.name().equals(searchType)) {
            request.put("showType", "0");
            request.put("equipType", "terminal");
            request.put("showFields", "mzName,haibao,updateTime,source");
        }
        request.put("pageYema", "" + page);
        requestlList.add(request);
        launchRequest(requestlList);
    }

    /**
     * 解析接口返回来的数据。<br>
     */

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // The list of maps is the first element of the parcelable list stored under the request
        // type, and it is passed on without a null check.
        List<Map<String, String>> mListMaps = (List<Map<String, String>>) resultData
                        .getParcelableArrayList("" + request.getRequestType()).get(0);
        Log.d("searchDebug", searchType + "===" + mListMaps);
        refreshMapAdapter(mListMaps);
    }

}
