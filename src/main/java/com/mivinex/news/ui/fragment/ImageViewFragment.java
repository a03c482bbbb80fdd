/*
 * Shows one Info as a page: newInstance stores it in the arguments bundle, onCreate reads it back,
 * and onCreateView fills the title and loads the image through Utility.displayImage. Passing it
 * through the arguments rather than a field set by the caller lets the system rebuild the fragment
 * with the same Info when it recreates it. A tap hands the detail address and target to
 * Utility.intoDetailPage.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

/**
 * One picture page: the info's image with its title; a tap opens its detail page.
 */
public class ImageViewFragment extends Fragment {
	private Info info;

	public static ImageViewFragment newInstance(Info info) {
		ImageViewFragment fragment = new ImageViewFragment();
		Bundle bundle = new Bundle();
		// Stored under the key "info", which onCreate reads back with the same key.
		bundle.putSerializable("info", info);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before onCreateView, so info is set by the time the views are filled.
		info = (Info) getArguments().getSerializable("info");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_view_fragment, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_view_fragment_image);
		((TextView) view.findViewById(R.id.image_view_fragment_title)).setText(info.getTitle());
		Utility.displayImage(info.getImg(), imageView, null,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.intoDetailPage(getActivity(), info.getDetailUrl(), info.getTarget());
			}
		});
		return view;
	}
}
