/*
 * Hosts a list fragment for this fragment's own folder and fills a radio group with one button per
 * category returned by the all-category request. Each button carries the category's name as its
 * text and the category's folder as its tag. Checking a button opens InfoListActivity with those
 * two values as the title and folder extras. initAllMembers must run before
 * refreshCategoryAdapter, because the latter adds buttons to the radio group that the former looks
 * up.
 */
package com.mivinex.news.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.gudao.R;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.ui.activity.InfoListActivity;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class CategoryListTravelServiceFragment extends AbstractFragmentCategory {
	
	private RadioGroup radioGroup;
	/**
	 * Icons are taken by category position, so entry n is the icon of the n-th category. Four
	 * entries are defined; from the fifth category on they are used again in turn.
	 */
	private static final int[] ICONS = new int[] { com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress
			,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_space_search_catalog_prj_pressed_night
			,com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_circle
			,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_net_refresh_night};
	
	@Override
	public int getContentViewId() {
		return R.layout.category_infolist_travelservice;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		// The embedded list is set up right away from the folder field and does not wait for the
		// category request.
		Bundle bundle=new Bundle();
		bundle.putString("folder", folder);
		Fragment fragment = new InfoListFragment();
		fragment.setArguments(bundle);
		// This goes through getFragmentManager, not the child manager.
		getFragmentManager().beginTransaction()
				.replace(R.id.infolist , fragment)
				.commit();
		
		radioGroup = (RadioGroup) mRootView.findViewById(R.id.styleRadioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag set in refreshCategoryAdapter holds the folder, so the opened screen
				// lists that category.
				RadioButton radioButton = (RadioButton)group.findViewById(checkedId);
				String tag = (String)radioButton.getTag();
				String text = radioButton.getText().toString();
				Intent intent = new Intent(CategoryListTravelServiceFragment.this.getActivity(), InfoListActivity.class);
				intent.putExtra("title", text);
				intent.putExtra("folder", tag);
				startActivity(intent);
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
	protected void refreshCategoryAdapter(List<CategoryInfo> infos) {
		// Each button gets an equal share of the display width; for example, a 1080-pixel screen
		// with 4 categories gives 270 pixels each. An empty list skips the loop, so no division by
		// zero happens.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int index = 0;
		for (CategoryInfo categoryInfo : infos) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radiobutton, null);
			radioButton.setWidth(width/infos.size());
			Drawable icon = getResources().getDrawable(ICONS[index++ % ICONS.length]);
			radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
			// Converts 15 dp to pixels for the current density; for example, density 2 gives 30
			// px.
			radioButton.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					15, getResources().getDisplayMetrics()));
			radioButton.setText(categoryInfo.getName());
			radioButton.setTag(categoryInfo.getFolder());
			radioGroup.addView(radioButton);
		}
	}
}
