/*
 * Holds the string keys that settings and user details are saved and read under, so every caller
 * uses the same key; the class has no state or behaviour.
 */
package com.mivinex.news.utils;

/**
 * SharedPrefs配置类
 *
 */
public class SharedPrefsConfig {

    /**
     * 当前SharedPrefs中的Servers中地址
     */
    public static final String SHARED_PREFS_SERVER_URL = "server_url";

    /**
     * 当前SharedPrefs中的OTA升级APP地址
     */
    public static final String SHARED_PREFS_OTA_APP_URL = "ota_app_url";

    /**
     * 当前SharedPrefs中的认证地址
     */
    public static final String SHARED_PREFS_AUTH_URL = "auth_url";

    /**
     * The saved key is the string value, not the constant name, so changing "theme_night" means
     * values saved under the old string are no longer found.
     */
    public static final String SHARED_PREFS_NEWS_DETAIL_NIGHT = "theme_night";
    /**
     * The string differs from the constant name, and only the string is stored; keep it unchanged
     * so earlier saved values stay readable.
     */
    public static final String SHARED_PREFS_NEWS_NO_IMAGE = "theme_image";

    /**
     * Wi-Fi开关
     */
    public static final String WIFI_ON = "wifi_on";
    /**
     * 屏幕亮度
     */
    public static final String SCREEN_BRIGHTNESS = "screen_brightness";
    /**
     * APP 消息推送开关
     */
    public static final String PUSH_ON = "push_on";
    /**
     * 保存新闻搜索历史
     */
    public static final String SAVE_NEWS_SEARCH_HISTORY = "save_news_search_history";
    /**
     * 保存地图搜索历史
     */
    public static final String SAVE_POI_SEARCH_HISTORY = "save_poi_search_history";

    public static final String APP_ICON_URL = "app_icon_url";
    public static final String APP_SHARE_INFO = "app_share_info";
    public static final String APP_SHARE_URL = "app_share_url";
    /**
     * 字体大小
     */
    public static final String WEB_TEXT_ZOOM = "web_text_zoom";
    /**
     * 用户是否登录
     */
    public static final String USER_IS_LOGIN = "user_is_login";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_NICK_NAME = "user_nick_name";
    /**
     * This key is "mini_img", without the user_ prefix that the other user keys carry.
     */
    public static final String USER_MINI_IMG = "mini_img";
}
