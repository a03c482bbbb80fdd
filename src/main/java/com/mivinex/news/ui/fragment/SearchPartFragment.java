/*
 * Shows one tab of search results for the searchType held by its base class and opens a detail
 * view when a row is tapped. refreshMapAdapter, after the base class handling, puts a non-empty
 * list into a SearchPartAdapter, or hides the list and shows the no-result panel. A tap on a news
 * row opens the article page from its detailHref and id. Any other type starts
 * LiveTelecastActivity with a media type, the content id and the poster URL.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.LiveTelecastActivity;
import com.mivinex.news.ui.adapter.SearchPartAdapter;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果处理子页面
 */
@SuppressLint("ValidFragment")
public class SearchPartFragment extends AbstractSearchFragment {

	private ListView mListView;

	private View mSearchNoResultLayout;

	@Override
	public int getContentViewId() {
		return R.layout.search_part;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
	      super.initAllMembers(savedInstanceState);
	        this.initView();
	}

	private void initView() {
		mListView = (ListView) mRootView.findViewById(R.id.listview_search_part);
		mSearchNoResultLayout = mRootView.findViewById(R.id.search_no_result_layout);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is one of the result maps held by the SearchPartAdapter.
				Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				
				if(ConstValue.SearchType.news.name().equals(searchType)){ //新闻启动文章详情
					Utility.intoDetailPage(getActivity(), map.get("detailHref"),map.get("id"));
						
				} else { //点播/直播启动专辑/直播内容详情
					Intent intent=new Intent(context,LiveTelecastActivity.class);
					// vods sends mediaType 1; any other non-news type, paike included, sends 2.
					if(ConstValue.SearchType.vods.name().equals(searchType)) { //点播内容
							intent.putExtra("mediaType", 1);
					} else {
							intent.putExtra("mediaType", 2);		//直播内容
					}
						intent.putExtra("contentId", map.get("id"));
						intent.putExtra("posterUrl", map.get("showUrl"));
						context.startActivity(intent);
					} 
				}
			});
	}
	
	@Override
	public void refreshMapAdapter(List<Map<String, String>> map) {
		super.refreshMapAdapter(map);
		
		// The condition comes down to a non-null, non-empty list.
		if(map!=null && (map==null || map.size()!=0)) {
			SearchPartAdapter searchPartAdapter = new SearchPartAdapter(getActivity(), map, searchType);
			mListView.setAdapter(searchPartAdapter);
			
		} else {
			mListView.setVisibility(View.GONE);
			mSearchNoResultLayout.setVisibility(View.VISIBLE);
		}
		
	}
	

}
