/*
 * Builds a centered, fixed-size dialog with a title and two text buttons taken from the
 * constructor's strings. Either button notifies the optional listener through its matching
 * callback and then dismisses the dialog; the setters change the texts afterwards.
 */
package com.mivinex.news.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

/**
 * 类名：NoActionBarDialog
 */
public class NoActionBarDialog extends Dialog{
	private Context mContext;
	private View mRootView;
	
	private TextView mTitle, mLeft,mRight;
	
	private OnClickDialogListener listener;
	public NoActionBarDialog(Context context ,String title, String leftShow, String rightShow) {
		super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		mContext = context;
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_noactionbar_layout, null);
		
		setContentView(mRootView);
		
		getWindow().setGravity(Gravity.CENTER);
		
		int dialogWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_show_width);
		int dialogHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_show_height);
		// Width and height come from dimension resources and are applied to the window after
		// setContentView.
		getWindow().setLayout(dialogWidth, dialogHeight);
		
		mTitle = (TextView) mRootView.findViewById(R.id.title_tv);
		mLeft = (TextView) mRootView.findViewById(R.id.left_tv);
		mRight = (TextView) mRootView.findViewById(R.id.right_tv);
		
		mTitle.setText(title);
		mLeft.setText(leftShow);
		mRight.setText(rightShow);
		
		mLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog dismisses whether or not a listener was set, so the listener cannot
				// keep it open.
				if (listener != null) 
					listener.onClickLeft();
				dismiss();
			}
		});
		
		mRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) 
					listener.onClickRight();
				dismiss();
			}
		});
	}
	
	/**
	 * This String overload sets the title text view from the layout, not the dialog window's own
	 * title.
	 */
	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	public void setLeftShow(String leftShow){
		mLeft.setText(leftShow);
	}
	
	public void setRightShow(String rightShow){
		mRight.setText(rightShow);
	}
	
	/**
	 * Exactly one of these fires per button click, before the dialog dismisses.
	 */
	public interface OnClickDialogListener{
		public void onClickLeft();
		public void onClickRight();
	}
	
	public void setOnClickDialogListener(OnClickDialogListener listener){
		this.listener = listener;
	}
}
