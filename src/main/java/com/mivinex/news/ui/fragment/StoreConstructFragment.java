/*
 * Inflates store_construct_layout and puts a new BStoreFragment into store_construct_content
 * through the child fragment manager. The folder string read in onCreate is copied into the
 * child's arguments.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.gudao.R;

/**
 * The store tab: hosts a BStoreFragment in store_construct_content and passes on this fragment's
 * "folder" argument.
 */
public class StoreConstructFragment extends Fragment {
	private String folder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null when the fragment was created without a Bundle, so whoever
		// creates it must always set one; a missing folder key only gives null.
		folder = getArguments().getString("folder");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.store_construct_layout, container, false);
		BStoreFragment storeFragment = new BStoreFragment();
		Bundle bundle = new Bundle();
		bundle.putString("folder", folder);
		storeFragment.setArguments(bundle);
		getChildFragmentManager().beginTransaction().replace(R.id.store_construct_content, storeFragment).commit();
		return mRootView;
	}
}
