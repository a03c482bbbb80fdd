/*
 * Shows a search box with hot-word suggestions and a history list stored through DBAdapter under
 * the type news. A keyword submitted from the keyboard's search action or picked from a history
 * row goes through doSearch. doSearch records the keyword with a timestamp and replaces the result
 * container with a fresh SearchResultFragment that receives the keyword. Typing hides the history
 * list and toggles the clear icon.
 */
package com.mivinex.news.ui.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.ui.adapter.SearchHistoryListViewAdapter;
import com.mivinex.news.ui.fragment.SearchResultFragment;
import com.mivinex.news.utils.DBAdapter;
import com.mivinex.news.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends FragmentActivity
{

	private AutoCompleteTextView mSearchEditText;

	private ImageView mImageCancle;

	private ListView mHistoryListView;

	private SearchHistoryListViewAdapter mHistoryListViewAdapter;

	private DBAdapter db;
	private String keyWord;

	private final String SEARCH_TYPE = "news";

	private InputMethodManager imm;
	
	private SearchResultFragment searchResultFragment;
	private FragmentManager fragmentManager;
	
	private long startTime;
	private long endTime;
	private long currentTime;
	
	/**
	 * Runs doSearch for any message it receives, using whatever keyWord holds at that moment.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			doSearch();
		};
	};
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.nsdk_layout_rg_space_search);
		super.onCreate(savedInstanceState);
		initView();
		
	}
	
	private void initView()
	{
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		db = new DBAdapter(this);

		fragmentManager = getSupportFragmentManager();
		mSearchEditText = (AutoCompleteTextView) findViewById(com.mivinex.news.gudao.R.id.keyword_search_input_bar_edittext);
		mImageCancle = (ImageView) findViewById(com.mivinex.news.gudao.R.id.image_view_search_cancle);
		mHistoryListView = (ListView) findViewById(com.mivinex.news.gudao.R.id.history_listView);

		View clearHistory = LayoutInflater.from(this).inflate(com.mivinex.news.gudao.R.layout.clear_history_footer_view, mHistoryListView, false);
		mHistoryListView.addFooterView(clearHistory);

		mHistoryListViewAdapter = new SearchHistoryListViewAdapter(getSearchHistory(), this);
		mHistoryListView.setAdapter(mHistoryListViewAdapter);
		
		// With no stored history, the list and its clear footer are hidden.
		if (getSearchHistory().size() > 0)
		{
		}
		else
		{
			mHistoryListView.setVisibility(View.GONE);
		}

		clearHistory.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clears the saved poi history as well as every news-type row, then reloads the
				// now empty adapter and hides the list.
				Utility.savePoiHistory(null);
				db.open();
				db.deleteAllContact(SEARCH_TYPE);
				db.close();
				refreshHistoryListView();
				mHistoryListView.setVisibility(View.GONE);
			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the search action is consumed; other IME actions return false so default
				// handling continues. Empty input shows the hint toast instead of searching.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
					keyWord = mSearchEditText.getText().toString();
					if (TextUtils.isEmpty(keyWord))
					{
						Utility.showToastInfo(SearchActivity.this, getString(com.mivinex.news.gudao.R.string.news_search_keword_input_hint));
					}
					else
					{
						doSearch();
					}
					return true;
				}
				return false;
			}
		});

		mImageCancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mSearchEditText.setText("");
			}
		});

		findViewById(com.mivinex.news.gudao.R.id.cancel_textview).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		String[] hotKeyWords = getResources().getStringArray(com.mivinex.news.gudao.R.array.search_key_words);
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this, com.mivinex.news.gudao.R.layout.auto_edit_drop_down_listview_item,
		        hotKeyWords);
		mSearchEditText.setAdapter(mArrayAdapter);
		mSearchEditText.setDropDownBackgroundResource(com.mivinex.news.gudao.R.color.black);
		mSearchEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{			
			}
			@Override
			public void afterTextChanged(Editable s)
			{
				if (TextUtils.isEmpty(s.toString()))
				{
					mImageCancle.setVisibility(View.INVISIBLE);
				}
				else
				{
					mImageCancle.setVisibility(View.VISIBLE);
				}
				// Any edit hides the history list, and nothing in this class makes it visible
				// again.
				mHistoryListView.setVisibility(View.GONE);
				
				//两次文字变化间隔小于0.5秒时，移除尚未处理的搜索消息
				startTime = endTime;
				endTime = System.currentTimeMillis();
				if(endTime - startTime < 500 && handler.hasMessages(0)){
					handler.removeMessages(0);
				}
			}});

		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position is used as an index into a fresh history query, so it relies on the
				// adapter holding rows in the order getSearchHistory returns. setText here also
				// runs the watcher, which hides the list.
				keyWord = getSearchHistory().get(position);
				mSearchEditText.setText(keyWord);
				doSearch();
			}
		});
    }

	/**
	 * Each call saves the keyword to history first, then builds a new fragment with the keyword as
	 * its kwords argument and swaps it in place of the previous one in the container.
	 */
	protected void doSearch()
    {
		insertHistory(keyWord); 
		mHistoryListView.setVisibility(View.GONE);
		
		FragmentTransaction transactionFragment = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("kwords", keyWord);
		searchResultFragment = new SearchResultFragment();
		searchResultFragment.setArguments(bundle);
		transactionFragment.replace(com.mivinex.news.gudao.R.id.activity_search_linear, searchResultFragment);
		transactionFragment.commit();
    }
	
	/**
	 * 访问数据库，获取搜索记录
	 */
	private List<String> getSearchHistory()
	{
		// Column 1 of each row holds the keyword, and rows come back in the order DBAdapter's
		// query returns them.
		db.open();
		List<String> list = new ArrayList<String>();
		Cursor mCursor = db.getAllContacts(SEARCH_TYPE);
		while (mCursor.moveToNext())
		{
			list.add(mCursor.getString(1)); // 0位数据库顺序 1为搜索内容
		}
		db.close();
		return list;
	}

	/**
	 * 将搜索关键字插入到数据列表中
	 */
	public void insertHistory(String key)
	{
		// Null or empty keys are ignored. An existing keyword only gets its timestamp updated, so
		// the history holds each keyword once. The database is opened and closed around each call.
		if (!TextUtils.isEmpty(key))
		{
			db.open();
			boolean exists = db.isExistContact(key, SEARCH_TYPE);
			db.close();
			if (exists)
			{
				db.open();
				db.updateContactBykey(key, SEARCH_TYPE, getNowTime());
				db.close();
			}
			else
			{
				db.open();
				db.insertContact(key, SEARCH_TYPE, getNowTime());
				db.close();
			}

		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshHistoryListView()
	{
		mHistoryListViewAdapter.setData(getSearchHistory());
		mHistoryListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String getNowTime()
	{
		// Uses the default time zone: a four-digit year, two-digit month and day, and 24-hour
		// time, ending in a trailing space.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

}
