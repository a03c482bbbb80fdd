/*
 * Supplies the user center settings layout to its base class, and its click handler is empty, so
 * clicks sent here have no effect.
 */
package com.mivinex.news.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.mivinex.news.base.RequestFragment;
import com.mivinex.news.gudao.R;

public class SettingFragment extends RequestFragment implements View.OnClickListener {

    private View mLogout, mClear, mVersionUpdate, mShare, mFeedback;

    private TextView currentVersion, clearMemory;

    private boolean isUpText = false;

    @Override
    public int getContentViewId() {
        return R.layout.user_center_setting;
    }

    @Override
    public void onClick(View v) {
    }
}
