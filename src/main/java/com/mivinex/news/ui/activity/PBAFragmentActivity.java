/*
 * Hosts a PBAListFragment for one category. The lmId and lmName extras from the launching intent
 * become the fragment's "folder" and "lmName" arguments, and the fragment is placed in the
 * layout's container.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.mivinex.news.base.RequestBaseActivity;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.PBAListFragment;
import com.mivinex.news.ui.pulltorefresh.PullToRefresh;

import java.util.List;

/**
 * 加载pba的fragment
 */
public class PBAFragmentActivity extends RequestBaseActivity{

    private String titleName;

    // pullToRefresh实例
    private PullToRefresh pullToRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.pba_fragment_layout;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        // 获取到文件目录名
        fileFolder = getIntent().getStringExtra("lmId");
        titleName = getIntent().getStringExtra("lmName");

        FragmentManager mFragmentManager = getSupportFragmentManager();
        PBAListFragment pbaListFragment = new PBAListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folder", fileFolder);
        bundle.putString("lmName", titleName);
        pbaListFragment.setArguments(bundle);
        // replace removes any fragment already in the container before adding this one, and the
        // fragment manager carries out the commit asynchronously.
        mFragmentManager.beginTransaction().replace(R.id.relative_layout_pba_fragment, pbaListFragment).commit();
    }

    @Override
    protected void refreshCategoryAdapter(List<CategoryInfo> categoryInfoList) {

    }
}
