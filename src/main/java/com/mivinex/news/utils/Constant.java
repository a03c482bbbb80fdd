/*
 * Gathers the app's shared constants and a few mutable globals in one static holder. The final
 * values are fixed keys and codes: intent extra names, activity request codes, section keys,
 * paging parameter names, text zoom levels and weather field names. Each must match exactly what
 * its reader expects. The non-final fields are plain shared state with no locking: the server
 * addresses and ports, CURRENT_SITE, CURRENT_TASK, replyMeNum and hadLogIn. Any class may
 * overwrite them, and each reader sees whatever was last assigned.
 */
package com.mivinex.news.utils;

import com.mivinex.news.data.model.SiteInfo;

public class Constant {

	public static final String STRING_CHARSET = "UTF-8";

	/**
	 * Video display modes take the distinct values 0 to 3, so a mode stored as an int maps back to
	 * exactly one constant.
	 */
	public static final int VIDEO_ORIGIN = 0;// 默认值0
	public static final int VIDEO_FOUR_THREE = 1;// 1
	public static final int VIDEO_SIXTEEN_NINE = 2;// 2
	public static final int VIDEO_FULL = 3;// 3
	
	/**
	 * Across this class the request codes are all distinct: PHOTO 1, CAMERA 2, CUT_PHOTO 3, LOGIN
	 * 5, REGISTER 6, MAKE_PUBLISH 7 and CITY 100. A result handler can therefore tell them apart,
	 * and a new code should avoid these values.
	 */
	public static final int REQUEST_CODE_PHOTO = 1;
	public static final int REQUEST_CODE_CAMERA = 2;
	public static final int REQUEST_CODE_CUT_PHOTO = 3;
	public static final int REQUEST_CODE_MAKE_PUBLISH = 7;

	//配置服务器路径
	public static String SERVER_URL;
	/**
	 * These addresses start as null and the two ports as 0 until something assigns them at
	 * runtime; concatenating an unset address into a request string yields the text null.
	 */
	public static String AUTH_URL;
	public static String COMM_SERVER_URL;
	public static int COMM_SERVER_PORTAL = 0;
	public static String COMM_SERVER_SEARCH_URL;
	public static int COMM_SERVER_SEARCH_PORTAL = 0;
	public static String MM_SERVER_URL;
	
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_URL = "url";
	public static final String PARAM_ID = "id";
	public static final String PARAM_TASK_ID = "taskId";
	public static final String PARAM_INFO = "info";
	
	/*
	 * 字号
	 * */
	public static final int WEB_TEXT_ZOOM_LARGE = 150;
	/**
	 * Zoom levels are in percent with MIDDLE at 100 as the base, so SMALL is three quarters of it
	 * and XLARGE is double.
	 */
	public static final int WEB_TEXT_ZOOM_XLARGE = 200;
	public static final int WEB_TEXT_ZOOM_MIDDLE = 100;
	public static final int WEB_TEXT_ZOOM_SMALL = 75;
	
	/**
	 * CURRENT_SITE starts as an empty SiteInfo rather than null, and CURRENT_TASK below starts as
	 * an empty string.
	 */
	public static SiteInfo CURRENT_SITE = new SiteInfo();
	
	public static String CURRENT_TASK = "";
	
	//我的
	public static final String PARAM_SHOW_TYPE = "showType";
	public static final String PARAM_ADAPTER = "adapter";
	public static final String PARAM_URL_PATH = "urlPath";
	public static final String PARAM_FOLDER = "folder";
	public static final String PARAM_URL_PATH_DETAIL = "detailUrlPath";//前往评论的url
	
	public static String replyMeNum = "";//回复我的数目
	public static boolean hadLogIn = false;//是否登录过，用来在退出评论后进入登录不
	public static final int REFRESH_DATA = 0;
	public static final int SAVE_DATA = 1;
	public static final int SAVE_MAKING_TEA_DATA = 2;// 做茶
	public static final int REFRESH_HOME_MAKING_STORE_DATA = 3;// 首页做茶、行者、商城
	public static final int SAVE_HOME_STORE_DATA = 4;// 首页做茶、行者、商
	public static final int SAVE_HOME_MAKING_DATA = 5; // 首页做茶、
	
	/**
	 * Show types are strings, not ints, so they must be compared with equals against "0", "1" or
	 * "slide".
	 */
	public static final String SHOW_TYPE_VERTICAL = "0";
	public static final String SHOW_TYPE_HORIZONTAL = "1";
	public static final String SHOW_TYPE__SLIDE = "slide";
	public static final String CATEGORY_CHINAAFFAIRS = "ChinaAffairs";
	public static final String CATEGORY_CONINFORMATION = "conInformation";
	public static final String CATEGORY_TRAVEL_SERVICE = "travelService";
	
	//系统消息注册处理后的处理标识
	public static final int REQUEST_CODE_REGISTER = 6;//注册
	public static final int REQUEST_CODE_LOGIN = 5;//登录
	public static final String REGISTER_PARM_IS_REGISTER = "isRegister";//注册页进入，需要登陆
	public static final String REGISTER_PARM_USER_NAME = "userName";
	public static final String REGISTER_PARM_PASSWORD = "passWord";
	public static final String REGISTER_PARM_NICK_NAME = "nickName";
	public static final int REQUEST_CODE_CITY = 100;
	
	public static final String SLIDING_MENU = "mMenu";
	public static final String SLIDING_CONTENT = "mContent";
	
	
	public static final String ROAD_HOME = "roadHome";
	public static final String ROAD_FOCUS = "roadFocus";
	public static final String ROAD_SLIDING = "roadSliging";
	public static final String ROAD_LIVE = "roadLive";
	public static final String ROAD_MAKE = "roadMake";
	public static final String ROAD_STORE = "roadStore";
	/**
	 * 关注
	 */
	//中国事务，常有信息
	public static final String ROAD_FOCUS_CULTURE = "roadFocusCulture";
	//市场行情
	public static final String ROAD_FOCUS_MARKET = "roadFocusMarket";
	public static final String ROAD_FOCUS_LIFE = "roadFocusLife";//生活资讯
	
	/**
	 * 直播
	 */
	public static final String ROAD_LIVE_SENCE = "roadLiveScene";//云南现场--系列
	public static final String ROAD_LIVE_LINE = "roadLiveLine";//在线直播
	
	/**
	 * 做茶
	 */
	public static final String ROAD_MAKE_SELECT = "roadMakeSelect";//做茶号
	public static final String ROAD_MAKE_TASK = "roadMakeTask";//做茶号任务
	
	/**
	 * 行者
	 */
	public static final String ROAD_NORTH = "roadNorth";//拙见北纬
	public static final String ROAD_NORTH_OLD = "roadNorthOld";//古老地区
	public static final String ROAD_NORTH_YUNNAN = "roadNorthYunnan";//云南极品
	public static final String ROAD_NORTH_HUMAN = "roadNorthHuman";//茶界人物
	
	/**
	 * 商城
	 */
	public static final String ROAD_FOCUS_OF = "roadFocusOf";//选号
	public static final String ROAD_TEA = "roadTea";//威远普洱
	public static final String ROAD_TEA_ZERO = "roadTeaZero";//中小普洱和其普洱
	public static final String ROAD_TEA_KNOWN = "roadTeaKnown";// 云南名普洱
	
	/**
	 * This value is used as a cache key. FileHelper names each cache file after the MD5 of its key
	 * and takes the setThreddMakingInfo branch when the key equals this string. Changing the value
	 * therefore leaves files cached under the old key unreachable until the cache root is deleted.
	 */
	public static final String ROAD_HOME_MAKING = "roadHomeMaking";//首页做茶
	public final static String ROAD_FILE = "gudao";
	/**
	 * Page parameters are held as strings, so ROAD_PAGESIZE_3 and ROAD_PAGESIZE_15 are the texts
	 * "3" and "15", not numbers.
	 */
	public final static String ROAD_CURRPAGE = "currPage";//当前页
	public final static String ROAD_PAGESIZE = "pageSize";//当前也起始
	public final static String ROAD_PAGESIZE_3 = "3";
	public final static String ROAD_PAGESIZE_15 = "15";
	public final static String ROAD_MEMBERCODE = "memberCode";
	public final static String ROAD_TYPE_LMID = "lmId";
	public final static String ROAD_TYPE_SITEID = "siteId";
	
	public final static String USER_CENTER_HOME = "首页";
	public final static String USER_CENTER_PAIKE = "拍客";
	public final static String USER_CENTER_PUER = "品茶普洱";
	public final static String USER_CENTER_ZHIBO = "直播";
	public final static String USER_CENTER_SHANGCHENG = "商城";
	public final static String USER_CENTER_SHISHI = "时事";
	public final static String USER_CENTER_BEIWEI = "北纬23";
	
	
	
	//天气图标
	public final static String WEATHER_DATA = "data";
	/**
	 * Weather field names come in pairs for wind: WIND_LEVEL_ and WIND_DIRECT_ hold the short
	 * spellings fl and fx beside fengli and fengxiang.
	 */
	public final static String WEATHER_YESTERDAY = "yesterday";
	public final static String WEATHER_FORECAST = "forecast";
	public final static String WEATHER_TYPE = "type";
	public final static String WEATHER_DATE = "date";
	public final static String WEATHER_WIND_LEVEL = "fengli";
	public final static String WEATHER_WIND_LEVEL_ = "fl";
	public final static String WEATHER_WIND_DIRECT = "fengxiang";
	public final static String WEATHER_WIND_DIRECT_ = "fx";
	public final static String WEATHER_TEMPERATURE_LOW = "low";
	public final static String WEATHER_TEMPERATURE_HIGHT = "high";
	
}
