/*
 * Shows two full-screen guide overlays, each a PopupWindow held in a static field and rebuilt
 * whenever it is asked for from a different Context. A show call does not display anything itself:
 * it posts a message holding the anchor view to a shared Handler, which shows the popup 500 ms
 * later unless it is already visible. Tapping an overlay commits a false flag to
 * ITVApplication.sharedPreferences and then dismisses it; reading that flag is left to callers.
 */
package com.mivinex.news.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;

public class UtilNewGuide {

    private static PopupWindow homePopupWindow;
    private static PopupWindow makingPopupWindow;

    public static void showHomeGudie(Context context, final View view) {
        // Made again for each new screen, so that no screen keeps another's views.
        if (homePopupWindow == null || homePopupWindow.getContentView().getContext() != context) {
            initHomePopupWindow(context);
        }
        // The message's what value picks the popup in handleMessage: 0 for the home guide, 1 for
        // the making guide.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = view;
        // Two calls within 500 ms post two messages; the isShowing check in handleMessage keeps
        // the second one from showing the same popup again.
        handler.sendMessageDelayed(message, 500);
    }

    public static void showMakingGudie(Context context, final View view) {
        // Made again for each new screen, so that no screen keeps another's views.
        if (makingPopupWindow == null || makingPopupWindow.getContentView().getContext() != context) {
            initMakingPopupWindow(context);
        }
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = view;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Built with no Looper argument, so messages are handled on the thread that first loads this
     * class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    View homeView = (View) msg.obj;
                    if (!homePopupWindow.isShowing()) {
                        // The home guide hangs below its anchor, whereas the making guide is
                        // placed at the window's top-left using only the anchor's window token.
                        homePopupWindow.showAsDropDown(homeView);
                    }
                    break;
                case 1:
                    View makingView = (View) msg.obj;
                    if (!makingPopupWindow.isShowing()) {
                        makingPopupWindow.showAtLocation(makingView, Gravity.NO_GRAVITY, 0, 0);
                    }
                    break;
            }
        }
    };

    private static void initHomePopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_guide_home_layout, null);
        // Fills the window and takes focus, so touches go to the overlay until it is dismissed.
        homePopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        homePopupWindow.setFocusable(true);
        homePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, and the popup closes only after the flag is saved.
                ITVApplication.sharedPreferences
                        .edit()
                        .putBoolean("isNewHome", false)
                        .commit();
                homePopupWindow.dismiss();
            }
        });
    }

    private static void initMakingPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_guide_making_layout, null);
        makingPopupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        makingPopupWindow.setFocusable(true);
        makingPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ITVApplication.sharedPreferences
                        .edit()
                        .putBoolean("isNewMaking", false)
                        .commit();
                makingPopupWindow.dismiss();
            }
        });
    }
}
