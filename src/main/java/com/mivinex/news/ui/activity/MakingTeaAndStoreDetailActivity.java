/*
 * Shows a store item's detail in relative_layout_content and wires the bottom bar's back, collect,
 * comment and share buttons. initAllMembers reads the "url" extra, builds a StoreDetailFragment
 * with it and keeps that fragment in a field. onClick forwards each button to that field.
 * getExtras also reads values from the first map in the "list" extra.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.MakingTeaDetailFragment;
import com.mivinex.news.ui.fragment.StoreDetailFragment;

import java.util.List;
import java.util.Map;

public class MakingTeaAndStoreDetailActivity extends RequestActivity implements View.OnClickListener {

	/**
	 * Set once in initAllMembers to a StoreDetailFragment. onClick casts it to that type for
	 * collect, comment and share.
	 */
	private Fragment fragment = null;

	private Map<String, String> map;
	private String jobId;
	private String position;

	private ImageView buttonCollected, buttonPraise, buttonComment, buttonShare;
	private TextView mText_praise_num, mText_comment_num;
	private String detailUrl;

	@Override
	public int getContentViewId() {
		return R.layout.making_tea_detail_activity;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		Bundle params = this.getIntent().getExtras();
		// Without extras, detailUrl stays null and the fragment is still created, with a null
		// "url".
		if (params != null) {
			getExtras(params);
			detailUrl=params.getString("url");
		}
		
		this.findViewById(R.id.buttom_bar_back).setOnClickListener(this);
		buttonCollected = (ImageView) this.findViewById(R.id.buttom_bar_collected);
		buttonPraise = (ImageView) this.findViewById(R.id.buttom_bar_praise);
		
		buttonComment = (ImageView) this.findViewById(R.id.buttom_bar_comment);
		buttonShare = (ImageView) this.findViewById(R.id.buttom_bar_share);
		
		mText_praise_num = (TextView) findViewById(R.id.news_praise_num);
		mText_comment_num = (TextView) findViewById(R.id.news_commnet_num);
		
		buttonCollected.setVisibility(View.VISIBLE);
		this.findViewById(R.id.buttom_bar_comment_layout).setVisibility(View.VISIBLE);

		buttonCollected.setOnClickListener(this);
		buttonPraise.setOnClickListener(this);
		buttonComment.setOnClickListener(this);
		buttonShare.setOnClickListener(this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		
		// The praise layout is hidden, while the collect button and the comment layout are made
		// visible above.
		this.findViewById(R.id.buttom_bar_praise_layout).setVisibility(View.GONE);

		fragment = new StoreDetailFragment();
		bundle.putString("url", detailUrl);
		fragment.setArguments(bundle);

		transaction.replace(R.id.relative_layout_content, fragment).commit();
	}

	private void getExtras(Bundle bundle) {
		String updateTime = null;
		String bfUrl = null;
		String showUrl = null;
		String memberName = null;
		String mzDesc = null;
		try {
			// Only the first entry of "list" is used, cast to a string map. Any failure, such as a
			// missing list, an empty list or a wrong type, is caught and printed, and any field
			// not yet read stays null.
			List<Parcelable> list = bundle.getParcelableArrayList("list");

			map = (Map<String, String>) list.get(0);

			jobId = map.get("jobId");
			memberName = map.get("memberName");
			mzDesc = map.get("mzDesc");

			bfUrl = map.get("bfUrl");
			showUrl = map.get("showUrl");
			updateTime = map.get("updateTime");

			position = map.get("position");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The clicked ImageView itself is passed on to onClickCollection
		// and onClickPraise.
		switch (v.getId()) {
		case R.id.buttom_bar_back:
			finish();
			break;
		case R.id.buttom_bar_collected:
			if (fragment != null)
				((StoreDetailFragment) fragment).onClickCollection((ImageView) v);
			break;
		case R.id.buttom_bar_praise:
			if (fragment instanceof MakingTeaDetailFragment)
				((MakingTeaDetailFragment) fragment).onClickPraise((ImageView) v);
			break;
		case R.id.buttom_bar_comment:
			if (fragment != null) {
				((StoreDetailFragment) fragment).onClickComment();
			}
			break;
		case R.id.buttom_bar_share:
			if (fragment != null)
				((StoreDetailFragment) fragment).onClickShare();
			break;
		}
	}
}
