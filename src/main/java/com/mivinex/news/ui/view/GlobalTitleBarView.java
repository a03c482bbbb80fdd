/*
 * A title bar whose back button finishes the host Activity and whose live button logs an analytics
 * event and asks a LiveTelecastDialog to load live information. Only the XML-inflation constructor
 * exists.
 */
package com.mivinex.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

/**
 * 全局的标题栏
 */
public class GlobalTitleBarView extends RelativeLayout{

	/**返回按钮*/
	private ImageView mBackButton;

	/**点击直播*/
	private ImageView mLiveButton;

	/**当前上下文对象*/
	Activity mActivity = (Activity) getContext();
	
	private LiveTelecastDialog dialog;

	public GlobalTitleBarView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated without a parent and attached by addView at the end, so the
		// root's layout_ attributes from the XML are not applied.
		View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.global_title_bar_phone, null);


		mBackButton = (ImageView) mRootView.findViewById(R.id.global_title_bar_back);	
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mActivity != null){
					mActivity.finish();
				}
			}
		});	

		// One dialog is created per bar and reused for every tap on the live button.
		dialog=new LiveTelecastDialog(context);

		
		mLiveButton = (ImageView) mRootView.findViewById(R.id.live);
		mLiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.onBaiduEvent(context, "eventQuickLive");
				dialog.getLiveTelecastInfo();
			}
		});

		addView(mRootView);
	}

	
}
