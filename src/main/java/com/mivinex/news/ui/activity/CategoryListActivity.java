/*
 * Reads the folder and title extras, shows the title in the shared title bar, and fills the
 * content container with one list fragment that receives the folder through its arguments. The
 * fragment class is chosen only by comparing the folder string with fixed literals.
 */
package com.mivinex.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.fragment.CategoryListConinformationFragment;
import com.mivinex.news.ui.fragment.CategoryListFragment;
import com.mivinex.news.ui.fragment.CategoryListTravelServiceFragment;

/**
 * 分类列表的容器页面,根据传入的渠道夹folder字段选择对应的列表Fragment并把folder传给它,
 * ChinaAffairs 不加载列表
 * travelService 使用 CategoryListTravelServiceFragment
 * conInformation 使用 CategoryListConinformationFragment
 * 其余使用 CategoryListFragment
 */
public class CategoryListActivity extends RequestActivity {
    private String folder;
    private String title;
    private TextView mTitleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set if the base class
        // builds the views during that call. A missing folder extra leaves folder null; every
        // equals check below is called on a literal, so null matches none of them and ends up in
        // CategoryListFragment with a null "folder" argument.
        folder = getIntent().getStringExtra("folder");
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.content;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        mTitleName = (TextView) findViewById(R.id.global_title_bar_name);
        mTitleName.setText(title);
        // One bundle is built up front and handed to whichever fragment is chosen, so every list
        // fragment reads the same "folder" key.
        Bundle bundle = new Bundle();
        bundle.putString("folder", folder);
        // For the ChinaAffairs folder, no transaction runs and the content container keeps only
        // what the layout itself provides.
        if (!"ChinaAffairs".equals(folder)) {
            if ("travelService".equals(folder)) {
                CategoryListTravelServiceFragment travelServiceFragment = new CategoryListTravelServiceFragment();
                travelServiceFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace removes any fragment already held in R.id.content, so at most one of the
                // three list fragments sits in the container at a time.
                fragmentTransaction.replace(R.id.content, travelServiceFragment).commit();
            } else if ("conInformation".equals(folder)) {
                CategoryListConinformationFragment fragmentConinformationFragment = new CategoryListConinformationFragment();
                fragmentConinformationFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content, fragmentConinformationFragment).commit();
            } else {
                CategoryListFragment categoryListFragment = new CategoryListFragment();
                categoryListFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content, categoryListFragment).commit();
            }
        }
    }

}
