/*
 * One page of the first-run guide, showing a single image. newInstance stores the image resource
 * and whether this is the page that shows the enter text. The enter and skip texts both lead to
 * intoHomePage.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.activity.HomePageActivity;
import com.mivinex.news.ui.activity.InitActivity;

public class GuidePageFragment extends Fragment {
	/**
	 * Drawable resource shown by this page, read from the "ids" argument.
	 */
	private int resourceIds;
	private boolean index;
	
	public static GuidePageFragment newInstance(boolean index, int ids) {
		GuidePageFragment fragment = new GuidePageFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("index", index);
		bundle.putInt("ids", ids);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the arguments are missing, the exception is swallowed, leaving the image id 0 and
			// the flag false.
			resourceIds = getArguments().getInt("ids");
			index = getArguments().getBoolean("index");
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.imageview_guidepage, container, false);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView);
		iv.setImageResource(resourceIds);
		TextView textView = (TextView) view.findViewById(R.id.textView_into);
		TextView textSkip = (TextView) view.findViewById(R.id.textView_skip);
		
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intoHomePage();
			}
		});
		textSkip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intoHomePage();
			}
		});
		// On the flagged page, skip is hidden and enter is shown; other pages keep the layout's
		// own visibility.
		if (index) {
			textSkip.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private void intoHomePage(){
		// The "isFirst" flag is committed synchronously before switching. InitActivity hosts the
		// guide too and opens its own home page.
		ITVApplication.sharedPreferences.edit().putBoolean("isFirst", false).commit();
		if (getActivity() instanceof InitActivity) {
			((InitActivity) getActivity()).intoHomePage();
			return;
		}
		// Any host other than InitActivity must be a HomePageActivity, or this cast throws
		// ClassCastException.
		HomePageActivity activity = (HomePageActivity)getActivity();
		activity.intoHomePage(0);
	}

}
