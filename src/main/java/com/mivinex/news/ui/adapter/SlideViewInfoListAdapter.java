/*
 * Pages through a list of Info items, building an ImageViewFragment from the item at each
 * position; a null list gives zero pages.
 */
package com.mivinex.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.ui.fragment.ImageViewFragment;

import java.util.List;

public class SlideViewInfoListAdapter extends FragmentPagerAdapter {
	private List<Info> infos;

	public SlideViewInfoListAdapter(FragmentManager fm, List<Info> infos) {
		super(fm);
		this.infos = infos;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
		return ImageViewFragment.newInstance(infos.get(position));
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

}
