package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.Observable;
import java.util.Observer;

/**
 * LinearLayout whose background follows the day or night theme and updates whenever
 * ITVApplication.mViewObservable notifies its observers.
 */
public class ThemeBackgroundLinearLayout extends LinearLayout {

    private ViewObserver viewObserver = new ViewObserver();

    private Context context;

    public ThemeBackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThemeBackgroundLinearLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // If the observable is null at construction, this view follows later theme changes only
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
        // The app-wide observable must not keep a detached view or its screen.
        if (ITVApplication.mViewObservable != null) {
            ITVApplication.mViewObservable.deleteObserver(viewObserver);
        }
    }

    public void changeBackground() {
        if (ITVApplication.sharedPreferences != null) {
            if (Utility.getThemeLight()) {
                setBackgroundColor(getResources().getColor(R.color.theme_background_color_day));
                setAlpha(1f);
            } else {
                setBackgroundColor(getResources().getColor(R.color.theme_background_color_night));
                // Alpha applies to the whole view, children included. It is reset to 1 in day
                // mode.
                setAlpha(0.5f);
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
