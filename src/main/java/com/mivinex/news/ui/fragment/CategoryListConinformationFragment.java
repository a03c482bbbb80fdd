/*
 * A search screen that shows category hot keys in a four-column grid and recent searches in a
 * list. The category request from getInitialRequest arrives in refreshCategoryAdapter, which binds
 * both adapters. Typing a term, tapping a category or tapping a history entry sets key and calls
 * startSearch. startSearch puts the term at the front of the history and opens LocationAndPoi with
 * it. The history is stored as a single "#"-joined string through Utility.savePoiHistory and
 * getPoiHistory.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mivinex.news.baidumap.poi.LocationAndPoi;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.HotKeyGridViewAdapter;
import com.mivinex.news.ui.adapter.SearchHistoryListViewAdapter;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class CategoryListConinformationFragment extends AbstractFragmentCategory {
    private GridView mGridView;
    private ListView mListView;
    private AutoCompleteTextView keyWorldsView = null;
    private ImageButton search;
    /**
     * The same list object is given to the history adapter, so it is only changed in place, by
     * clear, remove or subList, and never reassigned.
     */
    private List<String> historyList = new ArrayList<String>();
    private SearchHistoryListViewAdapter mlistViewAdapter;
    /**
     * Stays null until the category reply arrives, which is also when the grid gets its adapter.
     */
    private List<CategoryInfo> titlesList;
    /**
     * The term of the current search, read by startSearch.
     */
    private String key;

    public int getContentViewId() {
        return R.layout.category_infolist_coninformation; // 设置对应的布局视图
    }

    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        // The history is loaded first, so the adapter built later in refreshCategoryAdapter shows
        // it.
        gethistoryList();
        search = (ImageButton) mRootView.findViewById(R.id.search);
        keyWorldsView = (AutoCompleteTextView) mRootView.findViewById(R.id.keyword_search_input_bar_edittext);
        mGridView = (GridView) mRootView.findViewById(R.id.gridView);
        mGridView.setNumColumns(4);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        // Inflated with the list as parent but not attached, then added as a footer; its own click
        // listener clears the history.
        View clearHistory = inflater.inflate(R.layout.clear_history_footer_view, mListView, false);
        mListView.addFooterView(clearHistory);

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and starts no search.
                key = keyWorldsView.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    startSearch();
                } else {
                    Toast.makeText(getActivity(), "请输入搜索关键词！", Toast.LENGTH_LONG).show();
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                key = titlesList.get(position).getName().toString();
                if (!TextUtils.isEmpty(key)) {
                    startSearch();
                }

            }
        });

        clearHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // null is stored as the saved history, and the shared list is emptied in place so
                // the adapter shows no rows.
                Utility.savePoiHistory(null);
                historyList.clear();
                // 更新历史列表
                mlistViewAdapter.notifyDataSetChanged();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history entry is searched as it is, without the empty check the other two
                // paths make.
                key = historyList.get(position);
                startSearch();
            }
        });
    }

    @Override
    public List<Request> getInitialRequest() {
        List<Request> rs = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY);
        request.put("urlPath", urlPath);
        rs.add(request);
        return rs;
    }

    @Override
    protected void refreshCategoryAdapter(List<CategoryInfo> channels) {
        // Each category reply builds new grid and history adapters, and the history adapter wraps
        // the shared historyList.
        titlesList = channels;
        mGridView.setAdapter(new HotKeyGridViewAdapter(context, titlesList));
        // 绑定历史列表
        mlistViewAdapter = new SearchHistoryListViewAdapter(historyList, context);
        mListView.setAdapter(mlistViewAdapter);

    }

    private void historyDo(String historyKey) {
        // 插入历史数据，最新的放在最前
        historyList.remove(historyKey);
        historyList.add(0, historyKey);
        Log.d("searchDebug", "ddd==" + historyList.size());
        // Five entries are allowed, and a sixth trims the list back to four; for example, five
        // entries plus a new term gives six, which is cut to the newest four.
        if (historyList.size() > 5) {
            // 只保留前4条，原地裁剪以保持适配器引用的列表
            historyList.subList(4, historyList.size()).clear();
        }
        Log.d("searchDebug", "ddd==" + historyList.size() + "d===" + historyList);
        historySave();
        // The history adapter is made when the categories arrive; it then shows this historyList.
        if (mlistViewAdapter != null) {
            mlistViewAdapter.notifyDataSetChanged();
        }
    }

    // 保存
    private void historySave() {
        // Any "#" is removed from each entry so splitting on "#" gives back the same entries; for
        // example, ["a#b", "c"] is saved as "ab#c".
        StringBuilder sb = new StringBuilder();
        int size = historyList.size();
        for (int i = 0; i < size; i++) {
            sb.append(historyList.get(i).replace("#", ""));
            if (i < size - 1) {
                sb.append("#");
            }
        }

        Utility.savePoiHistory(sb.toString());
    }

    // 历史数据获得
    private void gethistoryList() {
        // A null stored value leaves the history empty.
        String str = Utility.getPoiHistory();
        Log.d("searchDebug", "ddd==" + str);
        if (str != null) {
            String[] s = str.split("#");
            for (int i = 0; i < s.length; i++) {
                historyList.add(s[i]);
            }
        }
        return;
    }

    // 启动搜索
    private void startSearch() {
        // The term goes into the history before the activity opens.
        historyDo(key);
        // 启动搜索块
        Intent intent = new Intent(getActivity(), LocationAndPoi.class);
        intent.putExtra("key", key);
        startActivity(intent);
    }

}
