/*
 * Builds weather request URLs from a city name or city key, fetches today's weather through
 * VolleyUtil, and drives a RelativeLayoutWeather into either its success or its error state. Both
 * setWeather overloads follow the same path: they choose a URL, hand VolleyUtil a new anonymous
 * OnObtainWeatherLinstener, and let that listener's three callbacks update the view.
 * getWeatherImage maps a weather text to a drawable by exact string match. getWeatherTemperture
 * and getLocation strip marker characters out of text from the service. All state is static, and
 * the two host prefixes are public mutable fields that are read each time a URL is built.
 */
package com.mivinex.news.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.baidu.navisdk.R;
import com.mivinex.news.data.model.WeatherInfo;
import com.mivinex.news.ui.view.RelativeLayoutWeather;
import com.mivinex.news.utils.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Holds only static members and no instance state, so every method can be called without creating
 * an object.
 */
public class WeatherHelper {

    protected static final String TAG = "WeatherHelper";

    /**
     * The constants below are the exact weather texts that getWeatherImage compares with equals.
     * Text with surrounding spaces, or any combined description not listed here, matches no branch
     * and yields no image.
     */
    public static final String WEATHER_TYPE_QING = "晴";

    public static final String WEATHER_TYPE_YIN = "阴";

    public static final String WEATHER_TYPE_DUOYUN = "多云";

    public static final String WEATHER_TYPE_DUOYUN_TURN_YIN = "多云转阴";

    public static final String WEATHER_TYPE_DUOYUN_TURN_QING = "多云转晴";

    public static final String WEATHER_TYPE_ZHONGYU = "中雨";

    public static final String WEATHER_TYPE_ZHONG_TURN_DAYU = "中到大雨";

    public static final String WEATHER_TYPE_LEIYU = "雷阵雨";

    public static final String WEATHER_TYPE_ZHENYU = "阵雨";

    public static final String WEATHER_TYPE_ZHENYU_TURN_DUOYUN = "阵雨转多云";

    public static final String WEATHER_TYPE_BAOYU = "暴雨";

    public static final String WEATHER_TYPE_BAOXUE = "暴雪";

    public static final String WEATHER_TYPE_DABAOYU = "大暴雨";

    public static final String WEATHER_TYPE_DAXUE = "大雪";

    public static final String WEATHER_TYPE_DAYU = "大雨";

    public static final String WEATHER_TYPE_DAYU_TURN_ZHONGYU = "大雨转中雨";

    public static final String WEATHER_TYPE_LEI_TURN_BINGBAO = "雷阵雨冰雹";

    public static final String WEATHER_TYPE_SHACHENBAO = "沙尘暴";

    public static final String WEATHER_TYPE_TEDABAOYU = "特大暴雨";

    public static final String WEATHER_TYPE_WU = "雾";

    public static final String WEATHER_TYPE_WUMAI = "雾霾";

    public static final String WEATHER_TYPE_MAI = "霾";

    public static final String WEATHER_TYPE_XIAOXUE = "小雪";

    public static final String WEATHER_TYPE_XIAOYU = "小雨";

    public static final String WEATHER_TYPE_YUJIAXUE = "雨夹雪";

    public static final String WEATHER_TYPE_ZHENXUE = "阵雪";

    public static final String WEATHER_TYPE_ZHONGXUE = "中雪";

    /**
     * DIWEN and GAOWEN are prefixes that getWeatherTemperture removes, SIGN is the unit mark it
     * strips from the low value, and SHI is the character that getLocation removes.
     */
    public static final String WEATHER_TYPE_DIWEN = "低温";

    public static final String WEATHER_TYPE_GAOWEN = "高温";

    public static final String WEATHER_TYPE_SIGN = "℃";
    
    public static final String WEATHER_TYPE_SHI = "市";


    /** Defaults; ITVApplication replaces them with the settings WEATHER_HOST_CITY and WEATHER_HOST_CITYKEY. */
    public static String WEATHER_HOST_CITY = "http://wthrcdn.etouch.cn/weather_mini?city=";

    /**
     * Unlike the name prefix, this one has the key appended without URL encoding, so the key must
     * already be valid as a query value.
     */
    public static String WEATHER_HOST_CITYKEY = "http://wthrcdn.etouch.cn/weather_mini?citykey=";
    //生成链接
    public static String getWeatherUrlByName(String CityName) {
        // Stays null only if encoding throws. Java guarantees UTF-8 support, so in practice an
        // encoded URL is always returned.
        String weatherUrl = null;
        try {
            // Encoding makes non-ASCII characters and spaces valid in the query; a space, for
            // example, becomes "+".
            weatherUrl = WEATHER_HOST_CITY + URLEncoder.encode(CityName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return weatherUrl;
    }

    public static String getWeatherUrlById(String CityId) {
        String weatherUrl = null;
        try {
            // Plain concatenation, so a null id produces the prefix followed by the text "null".
            weatherUrl = WEATHER_HOST_CITYKEY + CityId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherUrl;
    }


    /**
     * 获取天气hud
     * @return
     */
    public static Drawable getWeatherImage(Context mContext, String weather) {
        // Returns null when no branch matches, which includes empty or unknown text. A null
        // weather throws NullPointerException at the first equals. Several texts share one
        // resource; BAOYU and DABAOYU, for example, give the same drawable.
        Drawable oDrawable = null;
        Resources oR = mContext.getResources();
        // Branch order does not affect the result, because every test is exact equality against a
        // different string.
        if (weather.equals(WEATHER_TYPE_DUOYUN) || weather.equals(WEATHER_TYPE_DUOYUN_TURN_YIN)
                || weather.equals(WEATHER_TYPE_DUOYUN_TURN_QING)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_back);
        } else if (weather.equals(WEATHER_TYPE_ZHONGYU) || weather.equals(WEATHER_TYPE_ZHONG_TURN_DAYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_right_front);
        } else if (weather.equals(WEATHER_TYPE_LEIYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_front);
        } else if (weather.equals(WEATHER_TYPE_ZHENYU) || weather.equals(WEATHER_TYPE_ZHENYU_TURN_DUOYUN)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_right);
        } else if (weather.equals(WEATHER_TYPE_BAOYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_back);
        } else if (weather.equals(WEATHER_TYPE_BAOXUE)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_card_enter);
        } else if (weather.equals(WEATHER_TYPE_DABAOYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_back);
        } else if (weather.equals(WEATHER_TYPE_DAXUE)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_card_enter);
        } else if (weather.equals(WEATHER_TYPE_DAYU) || weather.equals(WEATHER_TYPE_DAYU_TURN_ZHONGYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_back);
        } else if (weather.equals(WEATHER_TYPE_LEI_TURN_BINGBAO)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_branch_right);
        } else if (weather.equals(WEATHER_TYPE_QING)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_dest);
        } else if (weather.equals(WEATHER_TYPE_SHACHENBAO)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_branch_left_straight);
        } else if (weather.equals(WEATHER_TYPE_TEDABAOYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_front);
        } else if (weather.equals(WEATHER_TYPE_WU) || weather.equals(WEATHER_TYPE_WUMAI)
                || weather.equals(WEATHER_TYPE_MAI)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_left);
        } else if (weather.equals(WEATHER_TYPE_XIAOXUE)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_left_back);
        } else if (weather.equals(WEATHER_TYPE_XIAOYU)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_left_side);
        } else if (weather.equals(WEATHER_TYPE_YIN)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_left_side_ic);
        } else if (weather.equals(WEATHER_TYPE_YUJIAXUE)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_left_side_main);
        } else if (weather.equals(WEATHER_TYPE_ZHENXUE)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_right);
        } else if (weather.equals(WEATHER_TYPE_ZHONGXUE)) {
            oDrawable = oR.getDrawable(R.drawable.nsdk_drawable_rg_hud_turn_right_back);
        }

        return oDrawable;
    }

    /**
     * 根据地区名称设置天气界面
     *
     * @param context
     * @param layoutWeather
     * @param city
     */
    public static void setWeather(final Context context, final RelativeLayoutWeather layoutWeather,
                                  final String city) {
        // With no city, the error state is shown at once and no request is made.
        if (city == null) {
            // Use default
            layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_indicator));
        } else {
            String url = getWeatherUrlByName(city);
            // Each call creates its own listener, so its isSuccess flag tracks only this one
            // request.
            VolleyUtil.getToadyWeatherInfo(context, url, new OnObtainWeatherLinstener() {
                private boolean isSuccess = false;


                @Override
                public void onObtainWeathering(String url) {
                    Log.i(TAG, "====onObtainWeathering=====");
                    // The in-progress callback reuses the error view with a different string
                    // resource, and that view stays until success or error replaces it.
                    isSuccess = false;
                    layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_title));
                }

                @Override
                public void onObtainSuccess(String url, List<WeatherInfo> infoList) {


                    Log.i(TAG, "====onObtainSuccess=====" + (infoList == null ? 0 : infoList.size()));

                    // A null or empty list is handled like a failure: the error view is shown and
                    // isSuccess stays false.
                    if (infoList == null || infoList.size() == 0) {
                        layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_indicator));
                        return;
                    }
                    isSuccess = true;
                    // Only the first entry is shown; any later entries are ignored.
                    WeatherInfo info = infoList.get(0);
                    layoutWeather.setViewsUIsuccess(info, city,
                            context.getResources().getString(R.id.bnav_rg_scale_indicator));
                }

                @Override
                public void onObtainError(String url) {
                    // An error that arrives after a success leaves the success view in place.
                    // Before any success, it switches the view to the error state.
                    if (!isSuccess) {
                        isSuccess = false;
                        layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_indicator));
                        Log.i(TAG, "====onObtainError=====");
                    }
                }
            });
        }
    }


    /**
     * 根据用户名称设置天气界面
     *
     * @param context
     * @param layoutWeather
     * @param info
     */
    public static void setWeather(final Context context, final RelativeLayoutWeather layoutWeather,
                                  final ContactItemInterface info) {
        // With no contact item, the error state is shown and no request is made.
        if (info == null) {
            // Use default
            layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_indicator));
        } else {


            // The name is computed even when a key exists, because it is also passed to
            // setViewsUIsuccess as the label.
            final String city = getCityName(info);
            String id = getCityCode(info);
            String url = "";
            // The key takes precedence, and a null or empty key falls back to the name. For
            // example, an id of "" builds the URL from the name.
            if (id == null || "".equals(id)) {
                url = getWeatherUrlByName(city);
            } else {
                url = getWeatherUrlById(id);
            }


            // The callbacks behave exactly as in the city overload above.
            VolleyUtil.getToadyWeatherInfo(context, url, new OnObtainWeatherLinstener() {
                private boolean isSuccess = false;

                @Override
                public void onObtainWeathering(String url) {
                    Log.i(TAG, "====onObtainWeathering=====");
                    isSuccess = false;
                    layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_title));
                }

                @Override
                public void onObtainSuccess(String url, List<WeatherInfo> infoList) {


                    Log.i(TAG, "====onObtainSuccess=====" + (infoList == null ? 0 : infoList.size()));

                    if (infoList == null || infoList.size() == 0) {
                        layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_indicator));
                        return;
                    }
                    isSuccess = true;
                    // This local shadows the info parameter, so from here on info means the
                    // WeatherInfo.
                    WeatherInfo info = infoList.get(0);
                    layoutWeather.setViewsUIsuccess(info, city,
                            context.getResources().getString(R.id.bnav_rg_scale_indicator));
                }

                @Override
                public void onObtainError(String url) {
                    if (!isSuccess) {
                        isSuccess = false;

                        layoutWeather.setViewsUIerror(context.getResources().getString(R.id.bnav_rg_scale_indicator));
                        Log.i(TAG, "====onObtainError=====");
                    }
                }
            });
        }
    }


    public static String getCityCode(ContactItemInterface info) {

        // The item's id is used directly as the city key for getWeatherUrlById.
        return info.getId();
    }


    public static String getCityName(ContactItemInterface info) {

        // Strips the SHI character from the display text. A null display text throws
        // NullPointerException.
        return getLocation(info.getDisplayInfo());
    }


    /**
     * 获取温度
     *
     * @param temperatureHight
     * @param temperatureLow
     * @return
     */
    public static String getWeatherTemperture(String temperatureHight, String temperatureLow) {
        // Produces "low/high". The low value loses its DIWEN prefix and SIGN mark, while the high
        // value loses only its GAOWEN prefix and keeps the unit. For example, high "高温20℃" and low
        // "低温12℃" give "12/20℃". Only outer whitespace is trimmed, and a null argument throws.
        return
                temperatureLow.trim().replace(WeatherHelper.WEATHER_TYPE_DIWEN, "")
                        .replace(WEATHER_TYPE_SIGN, "") + "/"
                        + temperatureHight.trim().replace(WeatherHelper.WEATHER_TYPE_GAOWEN, "");
    }


    public static String getLocation(String str) {
        // Removes every occurrence of the character, not only a trailing one, so "X市" becomes "X".
        return str.replace(WEATHER_TYPE_SHI, "");
    }

}
