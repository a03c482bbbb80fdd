/*
 * The constructor inflates the menu once, wires its three items and sets up a full-screen
 * focusable PopupWindow around it. Callers then place it with showAtLocation and close it with
 * dismiss; the cancel item and a tap above the menu use the same dismiss.
 */
package com.mivinex.news.headimage;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivinex.news.gudao.R;

/**
 * 头像选择弹框：拍照、从相册选择、取消。前两项的点击交给调用者（按 id 区分），取消和点击外部关闭弹框。
 * It holds its PopupWindow rather than extending it, so showAtLocation(findViewById(...), ...)
 * has one meaning against the full framework jar (which also has a hidden IBinder overload).
 */
public class HeadImagePopupWindows {

	private final View mMenuView;
	private final PopupWindow popupWindow;

	public HeadImagePopupWindows(Activity context, View.OnClickListener itemsOnClick) {
		popupWindow = new PopupWindow(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.head_image_popup_windows, null);
		mMenuView.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow.setContentView(mMenuView);
		// Matching the parent in both directions makes the window cover the screen, so taps
		// outside the menu land on mMenuView, where the touch listener below can see them.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the window takes key input while it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// A touch above the menu closes it.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.popupwindows_menu).getTop();
				// Only the lift of a finger dismisses: if the menu's top is at 800, a tap released
				// at y=300 closes the window and one at y=900 does not.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Every touch that reaches mMenuView itself is consumed, including presses and
				// moves that do not dismiss.
				return true;
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
