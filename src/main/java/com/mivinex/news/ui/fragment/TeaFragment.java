/*
 * Supplies the tea_layout layout to RequestFragment and adds no behaviour of its own.
 */
package com.mivinex.news.ui.fragment;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.gudao.R;

public class TeaFragment extends RequestFragment {


	@Override
	public int getContentViewId() {
		return R.layout.tea_layout;
	}
}
