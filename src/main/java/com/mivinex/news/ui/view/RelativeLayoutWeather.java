/*
 * Drives a weather area in a title bar with two panels: one shows the icon, city and temperature,
 * and a tip panel shows loading or error text. Loading, success and error states are posted to a
 * handler on the main looper, so the setters can be called from any thread while the views are
 * changed only on the main thread. Success data is kept in fields and read when its message is
 * handled, so what appears is whatever data was set last.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivinex.news.data.model.WeatherInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.weather.WeatherHelper;

/**
 * 备注说明：天气相关的操作
 */
public class RelativeLayoutWeather extends RelativeLayout {
    private ImageView mImage_type;
    private TextView mText_city_name;
    private TextView mText_temperture;
    private TextView mText_tip;
    private Context context;
    /**
     * Written by setViewsUIsuccess and read later by the handler. A second success call made
     * before the first is handled overwrites it, and both messages then show the newer data.
     */
    private WeatherInfo info;
    private String name;

    private static final int MSG_VIEW_UI_ING = 0;
    private static final int MSG_VIEW_UI_SUCCESS = 1;
    private static final int MSG_VIEW_UI_ERROR = 2;

    private RelativeLayout mRelative_weather;
    private RelativeLayout mRelative_weather_tip;

    public RelativeLayoutWeather(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public RelativeLayoutWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.home_title_bar_weather, this);
        mRelative_weather = (RelativeLayout) view.findViewById(R.id.relative_layout_weather);
        mRelative_weather_tip = (RelativeLayout) view.findViewById(R.id.relative_layout_weather_tip);
        mImage_type = (ImageView) view.findViewById(R.id.iv_weather_type);
        mText_tip = (TextView) view.findViewById(R.id.tv_weather_tip);
        mText_temperture = (TextView) view.findViewById(R.id.tv_weather_temperture);
        mText_city_name = (TextView) view.findViewById(R.id.tv_weather_city_name);
    }

    /**
     * A null info or name counts as a failure, and msg is shown in the tip panel instead.
     */
    public void setViewsUIsuccess(WeatherInfo info, String name, String msg) {
        if (info == null || name == null) {
            setViewsUIerror(msg);
            return;
        }
        this.info = info;
        this.name = name;
        handler.sendEmptyMessage(MSG_VIEW_UI_SUCCESS);
    }

    /**
     * Drops every queued state first, so an older success or error cannot replace the loading text
     * after it appears; the other two setters queue without clearing.
     */
    public void setViewsUIing(String message) {
        clearMessage();
        Message msg = handler.obtainMessage();
        msg.what = MSG_VIEW_UI_ING;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void setViewsUIerror(String message) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_VIEW_UI_ERROR;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void setViewVisibility(int visibilityWeather, int visibilityWeatherTip) {
        mRelative_weather.setVisibility(visibilityWeather);
        mRelative_weather_tip.setVisibility(visibilityWeatherTip);
    }

    private void clearMessage() {
        if (handler.hasMessages(MSG_VIEW_UI_ING)) {
            handler.removeMessages(MSG_VIEW_UI_ING);
        }
        if (handler.hasMessages(MSG_VIEW_UI_SUCCESS)) {
            handler.removeMessages(MSG_VIEW_UI_SUCCESS);
        }
        if (handler.hasMessages(MSG_VIEW_UI_ERROR)) {
            handler.removeMessages(MSG_VIEW_UI_ERROR);
        }
    }

    /**
     * Bound to the main looper whatever thread builds the view. Field initializers run before the
     * constructor body, so the handler exists before initViews.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Loading and error both hide the weather panel and put the message object, which
                // must be a String, in the tip panel.
                case MSG_VIEW_UI_ING:
                    setViewVisibility(View.GONE, View.VISIBLE);
                    String message = (String) msg.obj;
                    mText_tip.setText(message);
                    break;
                case MSG_VIEW_UI_SUCCESS:
                    setViewVisibility(View.VISIBLE, View.GONE);
                    Drawable imageDrawable;
                    // Any exception from WeatherHelper or the info getters is printed and
                    // swallowed. The weather panel is already visible at that point, so it keeps
                    // its previous icon and text.
                    try {
                        imageDrawable = WeatherHelper.getWeatherImage(context, info.getType());
                        String str = WeatherHelper.getWeatherTemperture(info.getTemperatureHight(), info
                                .getTemperatureLow());
                        mImage_type.setImageDrawable(imageDrawable);
                        mText_city_name.setText(name);
                        mText_temperture.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_VIEW_UI_ERROR:
                    setViewVisibility(View.GONE, View.VISIBLE);
                    String error = (String) msg.obj;
                    mText_tip.setText(error);
                    break;

                default:
                    break;
            }
        }
    };
}
