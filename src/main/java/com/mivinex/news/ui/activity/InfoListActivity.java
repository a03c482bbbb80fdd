/*
 * Shows one folder's list in an InfoListFragment under a titled bar, taking both values from the
 * launch intent's "folder" and "title" extras.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.InfoListFragment;

public class InfoListActivity extends RequestActivity {
	private String folder;
	private TextView mTitleName;
	private String title;
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Read before super.onCreate, so they are already set whatever the base onCreate calls.
		folder = getIntent().getStringExtra("folder");
		title = getIntent().getStringExtra("title");
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
	}
	
	@Override
	public int getContentViewId() {
		return R.layout.content;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mTitleName = (TextView) findViewById(R.id.global_title_bar_name);
		mTitleName.setText(title);
		
		Bundle bundle = new Bundle();
		bundle.putString("folder", folder);
		Fragment fragment = new InfoListFragment();
		fragment.setArguments(bundle);
		// replace swaps out any fragment already in R.id.content, so a recreated activity does not
		// stack a second list.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
				.commit();
	}
	
}
