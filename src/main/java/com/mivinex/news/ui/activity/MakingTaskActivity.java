/*
 * Shows one task as two swipeable tabs: the task detail and the videos joined to it.
 * initAllMembers reads title, id and detailHref from the launching Intent and sets the header.
 * initViewPager then installs the adapter, whose getItem hands those values to each page's
 * fragment, and links the tab strip to the pager.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.MakingTaskDetailFragment;
import com.mivinex.news.ui.fragment.MakingTaskJionFragment;
import com.mivinex.news.ui.view.PagerSlidingTabStrip;

/**
 * 拍客任务详情：
 * 包含两个Fragment
 *
 */
public class MakingTaskActivity extends RequestActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip pagerTab;
	/**
	 * The tab labels. Their count also sets the adapter's page count and the pager's offscreen
	 * limit.
	 */
	private String[] titles = new String[]{"拍客任务","参与视频"};
	private TextView mText_title;
	private String title,taskId,detailHref;


	@Override
	public int getContentViewId() {
		return R.layout.making_task_layout;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		//获取任务名和任务id
		Bundle bundle=getIntent().getExtras();
		title=bundle.getString("title");
		taskId=bundle.getString("id");
		detailHref=bundle.getString("detailHref");
		//返回
		findViewById(R.id.image_making_task_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//任务标题
		mText_title=(TextView) findViewById(R.id.text_making_task_title);
		mText_title.setText(title);
		pagerTab=(PagerSlidingTabStrip) findViewById(R.id.viewIndicator);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		initViewPager();
	}
	private void initViewPager(){
		MakingTaskAdapter adapter=new MakingTaskAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// The limit equals the page count (2), so both pages stay created while the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		pagerTab.setViewPager(viewPager);
	}
	private class MakingTaskAdapter extends FragmentPagerAdapter{

		public MakingTaskAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			Bundle bundle=new Bundle();
			// Page 0 gets id and detailHref. Every other position gets id and the "jion" folder
			// key.
			if(position==0){
				bundle.putString("id", taskId);
				bundle.putString("detailHref", detailHref);
				fragment=new MakingTaskDetailFragment();
				fragment.setArguments(bundle);
			}else{
				bundle.putString("folder", "jion");
				bundle.putString("id", taskId);
				fragment=new MakingTaskJionFragment();
				fragment.setArguments(bundle);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return titles.length;
		}
		/**
		 * 标题标签设置
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}
}
