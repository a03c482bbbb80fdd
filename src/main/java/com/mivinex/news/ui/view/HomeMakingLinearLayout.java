/*
 * Builds all its children in code: a padded title bar holding a weighted title and a "更多" text,
 * then a HomeMakingListView whose adapter starts empty. Rows arrive only through refreshAdapter.
 * Clicks on the more text go to the listener, which may be set at any time or never, in which case
 * they do nothing.
 */
package com.mivinex.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.news.ui.adapter.MakingTeaListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName HomeMakingLinearLayout
 * @Description 首页"拍客"布局 包含标题、更多、拍客列表
 */
public class HomeMakingLinearLayout extends LinearLayout {

	private HomeMakingListView listView;
	private TextView mTextMore;
	private MakingTeaListAdapter adapter;
	private OnMakingMoreListener listener;

	public HomeMakingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeMakingLinearLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The host must be an Activity: the rows open the making detail from it.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		// 10 dp converted to pixels, used on all four sides of the title bar.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText("拍客");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Width 0 with weight 1 lets the title take all spare width, which pushes the more text to
		// the right end.
		titleBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		mTextMore = new TextView(context);
		mTextMore.setText("更多");
		mTextMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag "paike" tells the listener which section asked for more.
				if (listener != null)
					listener.onCallBack("paike");
			}
		});
		titleBar.addView(mTextMore);
		addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new HomeMakingListView(context);
		// The cast throws ClassCastException when the layout is inflated with a context that is
		// not an Activity, such as an application context.
		adapter = new MakingTeaListAdapter((Activity) context, new ArrayList<Map<String, String>>());
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/****************
	 * 刷新拍客列表数据
	 ****************/
	public void refreshAdapter(List<Map<String, String>> mapList) {
		// Replaces the adapter's rows and redraws the list; since this touches views, call it on
		// the main thread.
		adapter.setData(mapList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 主页点击more局部页面更改
	 */
	public interface OnMakingMoreListener {
		void onCallBack(String lmId);
	}

	public void setOnMakingMoreListener(OnMakingMoreListener listener) {
		this.listener = listener;
	}
}
