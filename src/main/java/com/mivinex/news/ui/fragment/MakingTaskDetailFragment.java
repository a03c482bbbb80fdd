/*
 * Shows one making task: onCreate reads the "id" and "detailHref" arguments. initAllMembers loads
 * detailHref into a child WebViewFragment placed in linear_layout_html, and makes the task image
 * start the making flow for this job.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;

public class MakingTaskDetailFragment extends AbstractFragmentInfoList {


	private String detailHref;
	private String jobId;

	public MakingTaskDetailFragment() {

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		jobId = bundle.getString("id");
		detailHref=bundle.getString("detailHref");
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		WebViewFragment webViewFragment = WebViewFragment.newInstance(detailHref);
		getChildFragmentManager().beginTransaction().replace(R.id.linear_layout_html, webViewFragment).commit();
		mRootView.findViewById(R.id.image_making_task_detail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The job id goes into the shared static Constant.CURRENT_TASK before the making
				// function is entered, and it stays set afterwards.
				Constant.CURRENT_TASK=jobId;
				Utility.intoMakingFunction(getActivity());
				
			}
		});
	}
	
	

	@Override
	public int getContentViewId() {
		return R.layout.making_task_detail;
	}

}
