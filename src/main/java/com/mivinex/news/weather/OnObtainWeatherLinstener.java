/*
 * Reports the course of one weather request: it started, it returned the parsed days, or it
 * failed, with each callback carrying the request URL.
 */
package com.mivinex.news.weather;

import com.mivinex.news.data.model.WeatherInfo;

import java.util.List;

/**
 * Callbacks of one weather request: started, answered with the parsed days, or failed.
 */
public interface OnObtainWeatherLinstener {

    void onObtainWeathering(String url);

    void onObtainSuccess(String url, List<WeatherInfo> infoList);

    void onObtainError(String url);
}
