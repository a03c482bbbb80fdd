/*
 * Runs a paged keyword search and shows one of three panels: the results, the saved search history
 * or a no-result notice. Each edit of the input box resets to page one and, for non-empty text,
 * sends a request through startSearch and initRequest. onRequestSucess either appends a
 * footer-loaded page to infos or hands the response to refreshSearchResult, which replaces infos
 * and, after typing, puts an AutoCompleteAdapter on the result list. The keyboard's search action
 * passes the already loaded infos to HandSearch, which saves the keyword to history and shows the
 * rows with a SearchPartAdapter. isHaveResult is the shared flag that showLayout reads to pick the
 * visible panel, and history rows live in a local database under the SEARCH_TYPE tag.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.SearchHistoryListViewAdapter;
import com.mivinex.news.ui.adapter.SearchPartAdapter;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;
import com.mivinex.news.ui.pulltorefresh.RefreshListener;
import com.mivinex.news.utils.DBAdapter;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 *
 */
public class SearchFragment extends RequestFragment {

    private AutoCompleteTextView mSearchEditText;

    private PullToRefresh pullToRefresh;
    private SearchHistoryListViewAdapter mHistoryListViewAdapter;
    private DBAdapter db;
    private View mHistoryLayout, mSearchNoResultLayout, mSearchResultLayout;
    private ListView mListView, mHistoryListView, mResultListView;
    private TextView mResultCountView;
    private SearchPartAdapter mAdapter;

    /**
     * Every result path sets this before calling showLayout: true shows the result panel, false
     * the no-result panel.
     */
    private boolean isHaveResult = false;
    private String keyword;
    /**
     * Marks that the pending response came from typing, so refreshSearchResult builds the
     * AutoCompleteAdapter once for it and then clears the flag.
     */
    private boolean afterTextChanged = false;
    private AutoCompleteAdapter adapter = null;
    private InputMethodManager imm;
    /**
     * Gates the empty-keyword toast in startSearch; onHiddenChanged clears it before emptying the
     * box, and a history tap sets it again.
     */
    private boolean offset = true;
    private OnSearchResultListener listener;



    @Override
    public int getContentViewId() {
        return R.layout.news_search_keyword;
    }


    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);


        pullToRefresh = new PullToRefresh(mRootView, "");
        // Only the footer callback below does any work; the header callback is empty.
        pullToRefresh.initPullToRefresh(false, true);
        pullToRefresh.addRefreshListener(new RefreshListener() {

            @Override
            public void onHeaderRefresh() {
            }

            @Override
            public void onFooterRefresh() {
                // The isDoMore flag tells onRequestSucess to append the next page rather than
                // replace the list, and pageNumber is raised first, so after pages 1 and 2 a pull
                // asks for page 3.
                pullToRefresh.setIsDoMore(true);
                pageNumber++;
                startSearch(mSearchEditText.getText().toString().trim(), pageNumber + "");
                // Completion is signalled as soon as the request is sent; the new rows arrive
                // later in onRequestSucess.
                pullToRefresh.onFooterRefreshComplete();
            }
        });
        db = new DBAdapter(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        /**
         *获取保存在数据库中的搜索记录
         */
        getSearchHistory();
        /*init view*/
        mHistoryLayout = mRootView.findViewById(R.id.history_layout);
        mSearchNoResultLayout = mRootView.findViewById(R.id.search_no_result_layout);
        mSearchResultLayout = mRootView.findViewById(R.id.search_result_layout);
        mHistoryListView = (ListView) mRootView.findViewById(R.id.history_listView);
        View clearHistory = inflater.inflate(R.layout.clear_history_footer_view, mListView, false);
        mHistoryListView.addFooterView(clearHistory);
        // Each getSearchHistory call opens the database, reads every SEARCH_TYPE row and closes it
        // again, so the adapter, the emptiness check below and the item click handler each get a
        // fresh list.
        mHistoryListViewAdapter = new SearchHistoryListViewAdapter(getSearchHistory(), context);
        mHistoryListView.setAdapter(mHistoryListViewAdapter);

        if (getSearchHistory().size() <= 0) {
            mHistoryLayout.setVisibility(View.GONE);
        }
        /*clear search history*/
        clearHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing passes null to Utility.savePoiHistory, deletes every database row
                // tagged SEARCH_TYPE and reloads the now empty list into the adapter.
                Utility.savePoiHistory(null);
                db.open();
                db.deleteAllContact(SEARCH_TYPE);
                db.close();
                refreshHistoryListView();
                mHistoryLayout.setVisibility(View.GONE);
            }
        });

        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in a newly read history list, which relies on the
                // database order matching the rows the adapter shows.
                keyword = getSearchHistory().get(position);
                /*更新历史记录的时间*/
                insertHistory(keyword);
                // Setting the text fires afterTextChanged, which starts the search for this
                // keyword.
                mSearchEditText.setText(keyword);
                offset = true;
            }
        });

        mSearchEditText = (AutoCompleteTextView) mRootView.findViewById(R.id.keyword_search_input_bar_edittext);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts over with page one, an empty result list, no adapter on the
                // result list and a blank count, then requests page one for the new text.
                pageNumber = 1;
                SearchFragment.this.infos.clear();
                afterTextChanged = true;
                adapter = null;
                mResultListView.setAdapter(adapter);
                mResultCountView.setText("");//清空搜索结果显示框
                startSearch(s.toString(), "1");

            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ischange = false;
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false and keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
                    // 搜索功能
                    keyword = mSearchEditText.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        Utility.showToastInfo(context, getString(R.string.news_search_keword_input_hint));
                    } else {
                        mHistoryLayout.setVisibility(View.GONE);
                        // No new request is sent here; HandSearch shows the rows that the last
                        // typed-text request already loaded.
                        HandSearch(infos);
                    }
                    ischange = true;
                }
                return ischange;
            }

        });

        mResultCountView = (TextView) mRootView.findViewById(R.id.video_search_keyword_result_count);

        mResultListView = (ListView) mRootView.findViewById(R.id.listView);

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are found in infos by position, and that row's outLink value opens the
                // detail page.
                Utility.intoDetailPage(context,infos.get(position).get("outLink"),"");
            }
        });

    }


    @Override
    public void onRequestSucess(Request request, Bundle data) {

        // The response bundle holds a parcelable list keyed by the request type as a string, and
        // its first element is the page of result maps.
        List<Map<String,String>> mListMaps = (List<Map<String, String>>) data.getParcelableArrayList(
                request.getRequestType() + "").get(0);

        Log.d("malong", "" + mListMaps);

        if (mListMaps != null) {
            // The isDoMore flag is set by a footer pull: that page is appended, and the flag is
            // cleared again. Otherwise the response replaces the current results.
            if (pullToRefresh.isDoMore()) {
                // A non-empty extra page is appended and the count shows the new total: 20 rows
                // plus a page of 10 shows 30.
                if (mListMaps.size() > 0) {//接口有返回的话
                    isHaveResult = true;
                    infos.addAll(mListMaps);
                    mResultCountView.setText(infos.size() + context.getResources().getString(com.baidu.navisdk.R.id.bnav_rg_remain_total_time));
                    ((BaseAdapter) mResultListView.getAdapter()).notifyDataSetChanged();
                    pullToRefresh.setIsDoMore(false);
                } else {//已全部加载
                    isHaveResult = false;
                    pullToRefresh.isLoadAll(true);
                    pullToRefresh.setIsDoMore(false);
                    Utility.showToastInfo(context, "已全部加载！");
                    return;
                }
            } else {
                isHaveResult = true;
                refreshSearchResult(mListMaps);
            }
        } else {
            Log.d("SearchFragment", "服务器数据返回为空！");
            isHaveResult = false;
        }
        showLayout();
    }


    /**
     * Shows the result panel only for non-empty text and always hides history. It then URL-encodes
     * the trimmed keyword as UTF-8 and requests the given page, so "a b" is sent as "a+b".
     */
    public void startSearch(String keword, String pageNumber) {

        if (TextUtils.isEmpty(keword.toString())) {
            mSearchResultLayout.setVisibility(View.GONE);
        } else {
            mSearchResultLayout.setVisibility(View.VISIBLE);
        }
        mHistoryLayout.setVisibility(View.GONE);

        // Empty text sends no request, and the hint toast appears only while offset is true.
        if (TextUtils.isEmpty(keword)) {
            if (offset) {
                Utility.showToastInfo(context, getString(R.string.news_search_keword_input_hint));
            }
        } else {
            try {
                keword = URLEncoder.encode(keword.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            initRequest(keword, pageNumber);
        }
    }

    /**
     * Builds one search request from the encoded keyword, the paike search type and the page
     * number as text, and launches it as a one-element list; the answer returns through
     * onRequestSucess.
     */
    private void initRequest(String keyword, String pageNumber) {
        List<Request> requestlList = new ArrayList<Request>();
        Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_SEARCH);
        request.put("kwords", keyword);
        request.put("searchType", ConstValue.SearchType.paike.name());
        request.put("pageYema", pageNumber);
        requestlList.add(request);
        launchRequest(requestlList);
    }

    /**
     * 刷新搜索列表
     *
     * @param infoList
     */
    public void refreshSearchResult(List<Map<String, String>> infoList) {
        keyword = mSearchEditText.getText().toString();
        // A null or empty list only switches to the no-result panel and leaves infos untouched.
        if (infoList == null || infoList.size() <= 0) {
            isHaveResult = false;
            showLayout();
        } else {    //有搜索结果
            if (infoList != null && infoList.size() > 0) {
                isHaveResult = true;
                mResultListView.setVisibility(View.VISIBLE);
                mResultCountView.setText(infoList.size() + context.getResources().getString(com.baidu.navisdk.R.id.bnav_rg_remain_total_time));
                // infos becomes this same list object, so later footer pages are appended to it.
                infos = infoList;
                // Only a response that follows typing gets a new AutoCompleteAdapter; otherwise
                // the adapter already on the list stays.
                if (afterTextChanged) {
                    AutoSearch(infoList);
                    afterTextChanged = false;
                }
            }

            showLayout();

        }

    }


    /**
     * An empty list keeps the previous adapter and shows the no-result panel; otherwise the list
     * shows each row's mzName.
     */
    private void AutoSearch(List<Map<String, String>> infos) {
        adapter = new AutoCompleteAdapter(context, infos);
        if (adapter.isEmpty()) {
            isHaveResult = false;
            showLayout();
        } else {
            isHaveResult = true;
            mResultListView.setAdapter(adapter);
        }
        afterTextChanged = false;
        showLayout();
    }

    /**
     * The keyword goes into history only when there are rows to show; a null or empty list shows
     * the no-result panel instead.
     */
    private void HandSearch(List<Map<String, String>> infos) {
        if (infos == null || (infos != null && infos.size() <= 0)) {
            isHaveResult = false;
            showLayout();
        } else {
            isHaveResult = true;
            insertHistory(keyword);
            mAdapter = new SearchPartAdapter(getActivity(), infos, "0");
            mResultListView.setAdapter(mAdapter);
        }
        showLayout();

    }

    /**
     * Runs on both hide and show. offset is cleared first so that setText("") below, which fires
     * afterTextChanged, shows no hint toast; then both result panels are hidden and history
     * appears only if rows exist.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        offset = false;
        mSearchEditText.setText("");
        mSearchResultLayout.setVisibility(View.GONE);
        mSearchNoResultLayout.setVisibility(View.GONE);
        if (getSearchHistory().size() <= 0) {
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mHistoryLayout.setVisibility(View.VISIBLE);
            refreshHistoryListView();
        }

    }


    /**
     * The context passed in must be an Activity, because the constructor casts it to get the
     * layout inflater.
     */
    class AutoCompleteAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, String>> result;
        LayoutInflater mLayoutInflater = null;


        public AutoCompleteAdapter(Context context, List<Map<String, String>> result) {
            this.context = context;
            this.result = result;
            mLayoutInflater = ((Activity) context).getLayoutInflater();

        }

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int location) {
            return result.get(location);
        }

        @Override
        public long getItemId(int location) {
            return location;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View appView = mLayoutInflater.inflate(R.layout.search_auto_list_item, null, false);
            TextView view = (TextView) appView.findViewById(R.id.search_auto_item_tetxview);
            view.setText(result.get(position).get("mzName"));

            return appView;
        }
    }


    /**
     * History is hidden in both branches; only the result and no-result panels swap.
     */
    private void showLayout() {
        if (isHaveResult) {
            mSearchNoResultLayout.setVisibility(View.GONE);
            mSearchResultLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
        } else {
            mSearchNoResultLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getNowTime() {
        // This text is stored as the row's last-use time: date with Chinese markers, two spaces,
        // HH:mm:ss and a trailing space.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 获取记录
     *
     * @return
     */
    private List<String> getSearchHistory() {
        db.open();
        List<String> list = new ArrayList<String>();
        Cursor mCursor = db.getAllContacts(SEARCH_TYPE);
        while (mCursor.moveToNext()) {
            // Column index 1 of each row holds the keyword.
            list.add(mCursor.getString(1));
        }
        db.close();
        return list;
    }

    /**
     * 保存记录
     *
     * @param key
     */
    public void insertHistory(String key) {
        // Empty keys are ignored. A key that already exists only has its time updated, so a
        // keyword searched twice keeps one row; a new key is inserted with the current time.
        if (!TextUtils.isEmpty(key)) {
            boolean b = false;
            db.open();
            b = db.isExistContact(key, SEARCH_TYPE);
            db.close();
            if (b) {
                db.open();
                db.updateContactBykey(key, SEARCH_TYPE, getNowTime());
                db.close();


            } else {
                db.open();
                db.insertContact(key, SEARCH_TYPE, getNowTime());
                db.close();
            }
        }
    }

    //刷新历史记录列表
    private void refreshHistoryListView() {
        // Rereads the database and pushes the new list into the adapter before redrawing.
        mHistoryListViewAdapter.setData(getSearchHistory());
        mHistoryListViewAdapter.notifyDataSetChanged();
    }

    public void setOnSearchResultListener(OnSearchResultListener _listener) {
        listener = _listener;
    }

    public interface OnSearchResultListener {
        public void onResult(List<Info> infos);
    }

    /**
     * Shared result rows: refreshSearchResult replaces them, footer pages add to them, and the row
     * click handler and HandSearch read them.
     */
    private List<Map<String, String>> infos = new ArrayList<Map<String, String>>();
    /**
     * Reset to 1 on every edit and raised by one on each footer pull.
     */
    private int pageNumber = 1;  //加载第几页
    /**
     * Tag under which this screen's keywords are stored, read and deleted in the history database.
     */
    private final String SEARCH_TYPE = "news";
}
