/*
 * Shows a titled grid of store items and a "more" link inside this linear layout. init inflates
 * the layout into the view, wires the "more" text to the listener and attaches a grid adapter that
 * starts on an empty list; refreshAdapter later swaps in the first four items.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.ui.adapter.StoreGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HomeStoreLinearLayout
 * @Description "store"布局 包含标题、gridview
 */
public class HomeStoreLinearLayout extends LinearLayout {
    private GridView gridView;

    private TextView mTextMore;
    private List<Info> mInfos = new ArrayList<>();// 每页显示的数据信息
    private LayoutInflater inflater;
    private StoreGridViewAdapter adapter;
    /**
     * Count of items the grid shows; refreshAdapter ignores lists shorter than this.
     */
    private int STORE_SIZE = 4;

    public HomeStoreLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HomeStoreLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeStoreLinearLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this layout and the lookups below search inside it.
        View view = inflater.inflate(R.layout.home_store_layout, this);
        mTextMore = (TextView) view.findViewById(R.id.text_home_store_more);
        mTextMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional and may be set after init; clicks before it is set do
                // nothing.
                if (listener != null)
                    listener.onCallBack("store");
            }
        });
        gridView = (GridView) view.findViewById(R.id.gridView);
        adapter = new StoreGridViewAdapter(context, mInfos, R.layout.home_store_gridview_item, null);
        gridView.setAdapter(adapter);

    }

    /****************
     * 刷新每页适配器页面数据
     ****************/
    public void refreshAdapter(List<Info> infos) {
        try {
            // A null list or one with fewer than four items leaves the grid on its previous data;
            // three items are dropped, while five show only the first four.
            if (infos == null || infos.size() < STORE_SIZE)
                return;
            // Per the List contract, subList gives a view over the caller's list rather than a
            // copy.
            mInfos = infos.subList(0, STORE_SIZE);
            if (adapter != null) {
                adapter.setData(mInfos);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnStoreMoreListener listener;

    /**
     * 主页点击more局部页面更改
     */
    public interface OnStoreMoreListener {
        /**
         * Receives the fixed tag "store" from this layout's "more" click.
         */
        void onCallBack(String mediaType);
    }

    public void setOnStoreMoreListener(OnStoreMoreListener listener) {
        this.listener = listener;
    }

}
