package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.baidu.navisdk.R;
import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.utils.Utility;

import java.util.Observable;
import java.util.Observer;

/**
 * Button that switches between two drawable backgrounds for the day and night themes, refreshed
 * when ITVApplication.mViewObservable notifies its observers.
 */
public class ThemeButton extends Button {

    private ViewObserver viewObserver = new ViewObserver();

    public ThemeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        // If the observable is null at construction, this button follows later theme changes only
        // once it is attached with the observable set.
        if (ITVApplication.mViewObservable != null) {
            ITVApplication.mViewObservable.addObserver(viewObserver);
        }
        changeBackground();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again after a detach (the observable keeps one entry per observer), and the
        // background catches up with a theme change made while detached.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The app-wide observable must not keep a detached button or its screen.
        if (ITVApplication.mViewObservable != null) {
            ITVApplication.mViewObservable.deleteObserver(viewObserver);
        }
    }

    public void changeBackground() {
        // Until the preferences exist, the background from the layout is kept.
        if (ITVApplication.sharedPreferences != null) {
            if (Utility.getThemeLight()) {
                setBackgroundResource(R.drawable.nsdk_drawable_tts_bg_progress_background);
            } else {
                setBackgroundResource(R.drawable.nsdk_drawable_tts_bg_progress_downloading);
            }
        }
    }
    
    public class ViewObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            changeBackground();
        }
    }
}
