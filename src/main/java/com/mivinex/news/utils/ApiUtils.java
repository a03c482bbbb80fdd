/*
 * Wraps the app's HTTP API: each public method takes an endpoint URL from WSConfig, from its
 * argument or from MAKING_TASK_URL, sends it with an optional parameter map through DataDroid's
 * NetworkConnection, and turns the response body into a model with Gson. One shared instance,
 * created by getInstance, holds the Gson, the JsonParser and a precomputed reflective Type per
 * model, so all instance calls go through getInstance first. Action endpoints return the raw body
 * string. Fetch endpoints parse it: list methods expect a top-level JSON array, object methods a
 * top-level object. Object parsing swallows errors and yields null, while the list methods let
 * parse exceptions reach the caller.
 */
package com.mivinex.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.mivinex.news.base.MyCustomRequestException;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.ChannelEPGInfo;
import com.mivinex.news.data.model.ChannelInfo;
import com.mivinex.news.data.model.CommentCount;
import com.mivinex.news.data.model.CommentInfo;
import com.mivinex.news.data.model.Info;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.MakingInfo;
import com.mivinex.news.data.model.MyCommentNewsInfo;
import com.mivinex.news.data.model.MyVideoInfo;
import com.mivinex.news.data.model.PraiseMyVideoAllInfo;
import com.mivinex.news.data.model.ReplyMeInfo;
import com.mivinex.news.data.model.ReplyMyVideoInfo;
import com.mivinex.news.data.model.SiteInfo;
import com.mivinex.news.data.model.UserInfo;
import com.mivinex.news.download.Downloader;
import com.mivinex.news.service.upgrade.UpgradeInfo;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 获取网络信息工具类
 */
public class ApiUtils {

	/**
	 * Used for the connectivity service lookup and for every NetworkConnection; it is the context
	 * passed to the first getInstance call.
	 */
	private android.content.Context context;

	/**
	 * Created lazily by getInstance and reused for the life of the process.
	 */
	private static ApiUtils uniqueInstance = null;

	/**
	 * Shared by every parse in this class; the parser turns the body into a tree and Gson maps
	 * that tree onto a model.
	 */
	private JsonParser jsonParser;
	private Gson gson;

	/**
	 * Filled once by initReflectType; each parse method passes one of these Types to Gson so it
	 * knows the target class.
	 */
	private Type infoType;
	private Type siteListInfoType;
	private Type categoryListInfoType;
	private Type infoListInfoType;
	private Type commentInfo;
	private Type commentCounts;
	private Type userInfo;
	private Type upgradeInfoType;

	private Type replyMeInfo;
	private Type myCommnetNewsInfo;

	private Type makingInfoType;

	private Type channelInfo;

	private Type channelEPGInfo;

	private Type myVideoInfo;

	private Type praiseMyVideoInfos;

	private Type replyMyVideoInfo;
	
	
	/**
	 * Gson and the parser are created before the Types are built, so the instance is complete
	 * before any request method can run.
	 */
	private ApiUtils(Context context) {
		this.context = context;
		gson = new Gson();
		jsonParser = new JsonParser();
		initReflectType();
	}

	/**
	 * Each anonymous TypeToken subclass keeps its full generic type despite erasure, so
	 * List<SiteInfo> deserializes into SiteInfo elements instead of generic maps.
	 */
	private void initReflectType() {
		infoType = new TypeToken<Info>() {}.getType();
		siteListInfoType = new TypeToken<List<SiteInfo>>() {}.getType();
		categoryListInfoType = new TypeToken<List<CategoryInfo>>() {}.getType();
		infoListInfoType = new TypeToken<InfoList>() {}.getType();
		commentInfo = new TypeToken<CommentInfo>() {}.getType();
		commentCounts = new TypeToken<List<CommentCount>>() {}.getType();
		userInfo = new TypeToken<UserInfo>() {}.getType();
		upgradeInfoType = new TypeToken<UpgradeInfo>() {}.getType();
		replyMeInfo = new TypeToken<ReplyMeInfo>() {}.getType();
		myCommnetNewsInfo = new TypeToken<MyCommentNewsInfo>() {}.getType();
		makingInfoType = new TypeToken<MakingInfo>() {}.getType();
		channelInfo = new TypeToken<ChannelInfo>() {}.getType();
		channelEPGInfo = new TypeToken<ChannelEPGInfo>(){}.getType();
		myVideoInfo = new TypeToken<MyVideoInfo>() {}.getType();
		praiseMyVideoInfos = new TypeToken<PraiseMyVideoAllInfo>(){}.getType();
		replyMyVideoInfo = new TypeToken<ReplyMyVideoInfo>(){}.getType();
	}
	
	/**
	 * The context is only used on the first call; later calls return the existing instance and
	 * ignore the context they pass.
	 */
	public static ApiUtils getInstance(Context context) {
		if (uniqueInstance == null) {
			uniqueInstance = new ApiUtils(context);
		}
		return uniqueInstance;
	}
	
	/**
	 * Returns false when there is no active network (null info) and true while one is connected or
	 * still connecting.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	/**
	 * 获取全部媒体列表
	 * */
	@SuppressWarnings("unchecked")
	public <T> T getAllSiteInfos() throws ConnectionException {
		// T is chosen by the caller's assignment and is not checked; the body is deserialized as
		// List<SiteInfo>, so the caller must expect that type.
		T siteInfoList = null;
		String urlPath = WSConfig.getAllSiteInfoUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, null);
		// An empty body, a JSON null, or an object root all leave the result null; a body of "[]"
		// gives an empty list.
		if(!"".equals(jsonResult)){
			JsonElement rootJsonElement = jsonParser.parse(jsonResult);
			if (!rootJsonElement.isJsonNull()) {
				if (rootJsonElement.isJsonObject()) {
					// 预留 现在接口不存在
				} else if (rootJsonElement.isJsonArray()) {
					siteInfoList = gson.fromJson(rootJsonElement, siteListInfoType);
				}
			}
		}
		return siteInfoList;
	}
	
	/**
	 * 获取站点的分类列表
	 * */
	public List<CategoryInfo> getAllCategoryInfos(String urlPath) throws ConnectionException {
		// Same flow as getAllSiteInfos: only an array root fills the list, and anything else
		// returns null.
		List<CategoryInfo> categoryInfoList = null;
		String jsonResult = getJsonResultByUrlPath(urlPath, null);
		if(!"".equals(jsonResult)){
			JsonElement rootJsonElement = jsonParser.parse(jsonResult);
			if (!rootJsonElement.isJsonNull()) {
				if (rootJsonElement.isJsonObject()) {
					// 预留 现在接口不存在
				} else if (rootJsonElement.isJsonArray()) {
					categoryInfoList = gson.fromJson(rootJsonElement, categoryListInfoType);
				}
			}
		}
		return categoryInfoList;
	}
	
	/**
	 * The reverse of the list methods: only an object root is mapped to InfoList, and an array
	 * root returns null.
	 */
	public InfoList getAllNewsListInfos(String urlPath) throws ConnectionException {
		InfoList infolList = null;
		String jsonResult = getJsonResultByUrlPath(urlPath, null);
		if(!"".equals(jsonResult)){
			JsonElement rootJsonElement = jsonParser.parse(jsonResult);
			if (!rootJsonElement.isJsonNull()) {
				if (rootJsonElement.isJsonObject()) {
					infolList = gson.fromJson(rootJsonElement, infoListInfoType);
				} else if (rootJsonElement.isJsonArray()) {
					// 预留 现在接口不存在
				}
			}
		}
		return infolList;
	}
	
	/**
	 * <strong>获取新闻数据内容</strong><br>
	 * */
	public Info getNewsItemDataInfo(String urlPath) throws ConnectionException{
		// Returns null for an empty body, a non-object root or malformed JSON, because
		// parserJsonObjectByResult catches the error.
		String jsonResult = getJsonResultByUrlPath(urlPath, null);
		
			return parserJsonObjectByResult(jsonResult, infoType);
	}
	
	/**
	 * <strong> 发表新闻评论</strong><br>
	 * */
	public String getNewsPublishCommentResult(HashMap<String, String> params) throws ConnectionException {
		// Action endpoints return the server's body unparsed, and the caller reads the outcome
		// from it.
		String urlPath=WSConfig.getNewsCommentAddUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	/**
	 * <strong> 获取评论列表</strong><br>
	 * */
	public CommentInfo getCommentListData(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getNewsCommentUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, commentInfo);
	}

	/**
	 * <strong> 实时查询一组信息评论数</strong><br>
	 * */
	public List<CommentCount> getCommentCounts(HashMap<String, String> params)
			throws ConnectionException {
		// Stays null unless the body's root is a JSON array of count entries.
		List<CommentCount> commentCountList=null;
		String urlPath=WSConfig.getNewsCommentCountUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		if(!"".equals(jsonResult)){
			JsonElement rootJsonElement = jsonParser.parse(jsonResult);
			if (!rootJsonElement.isJsonNull()) {
				if (rootJsonElement.isJsonObject()) {
					// 预留 现在接口不存在
				} else if (rootJsonElement.isJsonArray()) {
					commentCountList = gson.fromJson(rootJsonElement, commentCounts);
				}
			}
		}
		return commentCountList;
	}
	
	/**
	 * 新闻1）【评论赞】功能
	 * */
	public String getNewsCommentPraiseAddResult(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getNewsCommentPraiseAddUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}

	/**
	 * 用户注册
	 * */
	public UserInfo startRegister(HashMap<String, String> params)throws ConnectionException{
		String urlPath=WSConfig.getRegisterUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, userInfo);
	}
	
	/**
	 * 用户登陆
	 * */
	public UserInfo startLogin(HashMap<String, String> params)throws ConnectionException{
		String urlPath=WSConfig.getLoginUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		// Logged after the request has finished, so it appears only when the request did not
		// throw.
		Log.d("malong","url="+urlPath);
		return parserJsonObjectByResult(jsonResult, userInfo);
	}

	/**
	 * 用户退出登陆
	 * */
	public String startLogout()throws ConnectionException{
		String urlPath=WSConfig.getLogoutUrl();
		return getJsonResultByUrlPath(urlPath, null);
	}
	
	/**
	 * 回复我的列表
	 * */
	public ReplyMeInfo getReplyMeListData(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getReplyMeUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, replyMeInfo);
	}
	
	/**
	 * 我的评论的新闻列表
	 * */
	public MyCommentNewsInfo getMyCommnetNewsData(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getMyCommnetNewsUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, myCommnetNewsInfo);
	}
	
	/**
	 * 删除自己写的评论
	 * */
	public String getCommnetDelResult(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getCommentDelUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	/**
	 * <strong>图像上传后返回结果的解析</strong><br>
	 * */
	public UserInfo headImageUploadBackInfo(String result) throws ConnectionException {
		// Makes no request; it only parses an upload response body that the caller already has.
		return	parserJsonObjectByResult(result, userInfo);
	}
	
	/**
	 * 反馈结果
	 * */
	public String getFeedBackResult(Request request, HashMap<String, String> params) throws MyCustomRequestException, ConnectionException {
		// Goes through the NotCache request helper rather than getJsonResultByUrlPath.
		String urlPath=WSConfig.getFeedBackUrl();
		return getJsonResultByUrlPathNotCache(urlPath, params);
	}
	
	/**
	 * 第三方登陆
	 * */
	public UserInfo thirdPartyLogin(HashMap<String, String> params)throws ConnectionException{
		String urlPath=WSConfig.getThirdPartyUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, userInfo);
	}
	
	/**
	 * 获取频道列表
	 * */
	public ChannelInfo getChannelListInfo() throws ConnectionException{
		String urlPath=WSConfig.getChannelListUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, null);
		return parserJsonObjectByResult(jsonResult, channelInfo);
	}
	
	/**
	 * 获取EPG列表信息
	 * */
	public ChannelEPGInfo getEPGListInfo(HashMap<String, String> params) throws ConnectionException{
		String urlPath=WSConfig.getEPGListUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, channelEPGInfo);
	}
	
	
	/**
	 *  我的视频列表信息
	 * */
	public MyVideoInfo getMyVideoListInfo(HashMap<String, String> params)throws ConnectionException{
		String urlPath=WSConfig.getMyVideoListUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, myVideoInfo);
	}
	
	/**
	 * 我的视频删除 接口
	 * */
	public String getDelMyVideoResult(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getDelMyVideoUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	/**
	 * 视频点赞
	 * */
	public String getVideoPraiseResult(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getVideoPraiseUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	/**
	 * 视频点赞取消
	 * */
	public String getVideoPraiseCancelResult(HashMap<String, String> params) throws ConnectionException {
		String urlPath=WSConfig.getVideoPraiseCancelUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	/**
	 * 我的视频赞列表
	 * */
	public PraiseMyVideoAllInfo getPraiseMyVideoInfo(HashMap<String, String> params) throws ConnectionException{
		String urlPath=WSConfig.getPraiseMyVideoUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, praiseMyVideoInfos);
	}
	
	/**
	 *  某个视频的评论列表接口
	 * */
	public CommentInfo getVideoCommentListInfo(HashMap<String, String> params) throws ConnectionException{
		String urlPath=WSConfig.getVideoCommentListUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, commentInfo);
	}
	
	
	/**
	 *视频 发表评论
	 * */
	public String getVideoPublishCommentResult(HashMap<String, String> params)
			throws ConnectionException {		
		String urlPath=WSConfig.getVideoPublishCommentUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	/**
	 *  回复我的视频的评论列表接口
	 * */
	public ReplyMyVideoInfo getReplyMyVideoInfo (HashMap<String, String> params) throws ConnectionException{
		String urlPath=WSConfig.getReplyMyVideoUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, replyMyVideoInfo);
	}
	/**
	 *  我参与视频的评论列表接口
	 * */
	public ReplyMyVideoInfo getMyCommentVideoInfo (HashMap<String, String> params) throws ConnectionException{
		String urlPath=WSConfig.getMyCommentVideoUrl();
		String jsonResult = getJsonResultByUrlPath(urlPath, params);
		return parserJsonObjectByResult(jsonResult, replyMyVideoInfo);
	}
	
	/**
	 * 视频 评论的删除接口
	 * */
	public String getDeleteReplyMyVideoResult(HashMap<String, String> params)
			throws ConnectionException {
		String urlPath=WSConfig.getDeleteReplyMyVideoUrl();
		return getJsonResultByUrlPath(urlPath, params);
	}
	
	
	
	
	/**
	 * <strong>根据Url获取到节目数据</strong><br>
	 * */
	private String getJsonResultByUrlPathNotCache(String urlPath,
			HashMap<String, String> params) throws ConnectionException {
		// Parameters are set only when the map is non-null; the executed connection's body string
		// is returned without any checks.
		NetworkConnection networkConnection = new NetworkConnection(context, urlPath);
		if (params != null) {
			networkConnection.setParameters(params);
		}
		String jsonResult = networkConnection.execute().body;
		Log.i("malong", "urlPath " + urlPath);
		return jsonResult;
	}
		
	
	/**
	 * <strong>根据Url获取到节目数据</strong><br>
	 * */
	private String getJsonResultByUrlPath(String urlPath,
			HashMap<String, String> params) throws ConnectionException {
			// Used by most endpoints; a null params map sends the request with no parameters.
			NetworkConnection networkConnection = new NetworkConnection(context, urlPath);
			if(params != null){
				networkConnection.setParameters(params);
			}
			String jsonResult = networkConnection.execute().body;
			Log.i("itvision", "urlPath "+urlPath);
		return jsonResult;
	}
	
	/**
	 * <strong>解析所有系列</strong><br>
	 */
	@SuppressWarnings("unused")
	public JsonObject parserJsonObjectByResult(String jsonString) {
		// Public untyped variant. Gson's getAsJsonObject throws IllegalStateException when the
		// root is an array (for example "[1]"), and this method does not catch it.
		JsonObject jsonObject = null;
		if (!"".equals(jsonString)) {

			JsonElement rootJsonElement = jsonParser.parse(jsonString);
			if (!rootJsonElement.isJsonNull()) {
				jsonObject = rootJsonElement.getAsJsonObject();
			}
		}
		return jsonObject;
	}

	/**
	 * <strong>解析所有系列</strong><br>
	 */
	private <T> T parserJsonObjectByResult(String jsonString,
			Type modelTypeInfoModel) {
		// T is inferred from the caller's return type and Type picks the model class. Any
		// exception, such as an array root or malformed JSON, is printed and the method returns
		// null.
		T infoModel = null;
		if (!"".equals(jsonString)) {
			try {
				JsonElement rootJsonElement = jsonParser.parse(jsonString);
				if (!rootJsonElement.isJsonNull()) {
					JsonObject jsonObject = rootJsonElement.getAsJsonObject();
					infoModel = gson.fromJson(jsonObject, modelTypeInfoModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoModel;
	}
	/**
	 * <strong>检测url可用性</strong><br>
	 */
	public static synchronized boolean checkUrlAvailable(String urlPath) {
		// A null or empty URL returns false without any connection attempt.
		boolean flag = false;
		if (!TextUtils.isEmpty(urlPath)) {
			int counts = 0;
			// Up to 3 attempts, each bounded by 1000 ms connect and read timeouts. A success breaks
			// out at once; each exception bumps the counter and retries.
			while (counts < 3) {
				try {
					// A malformed URL throws here and is counted as a failed attempt like a
					// network error, so it is tried three times before returning false.
					URL url = new URL(urlPath);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setConnectTimeout(1000);
					con.setReadTimeout(1000);
					// Reading any status code counts as available, so a 404 or 500 response still
					// returns true; only an exception marks an attempt as failed.
					con.getResponseCode();
					flag = true;
				} catch (Exception e) {
					counts++;
					continue;
				}
				break;
			}
		}
		return flag;
	}
	
	/**
	 * <strong>获得版本信息</strong><br>
	 */
	public UpgradeInfo getVersionInfoByUrlPath(String urlPath) throws ConnectionException {
		// An empty or null URL returns null without a request, and an unparseable body also
		// returns null.
		UpgradeInfo upgradeInfo=null;
		if (!TextUtils.isEmpty(urlPath)) {
			String jsonResult = getJsonResultByUrlPath(urlPath, null);
			upgradeInfo= parserJsonObjectByResult(jsonResult, upgradeInfoType);
			
		}
		
		return upgradeInfo;
	}
	
	/**
	 * <strong>获得下载实体类为了下载文件所用</strong><br>
	 */
	public Downloader getDownLoaderByUrlPath(Context context,String urlPath) {
		String fileName=urlPath.substring(urlPath.lastIndexOf("/"));
		String localfile = WSConfig.DIR_CACHE + fileName;
        /** 设置线程数 */   
        int threadcount = 1;
        // Uses the context argument instead of the stored field, and only constructs the
        // Downloader.
        return new Downloader(context, urlPath, localfile, threadcount);
	}
	
	/**
	 * 查询数据列表结果
	 * */
	public InfoList getSearchListDataInfo(Request request, HashMap<String, String> params)
			throws ConnectionException,MyCustomRequestException {
		// Uses the NotCache request helper and expects an object root to map onto InfoList, the
		// same model as the news list.
		String urlPath=WSConfig.getSearchUrl();
		String jsonResult = getJsonResultByUrlPathNotCache(urlPath, params);
		return parserJsonObjectByResult(jsonResult, infoListInfoType);
	}


	/**
	 * Unlike the other calls, this endpoint is set here (from the config file by ITVApplication)
	 * rather than taken from WSConfig.
	 */
	public static String MAKING_TASK_URL = "http://203.0.113.10:8082/allmedia/making/makingAll.do";

	/**
	 * The static field is read on each call, so a value assigned at startup applies to all later
	 * calls.
	 */
	public List<MakingInfo> getMakingTaskList(Request request, HashMap<String, String> params) throws ConnectionException, MyCustomRequestException {
		String urlPath = MAKING_TASK_URL;
		String jsonResult = getJsonResultByUrlPathNotCache(urlPath, params);
		return parserMakingInfoByResult(jsonResult, makingInfoType);
	}

	/**
	 * <strong>解析所有系列</strong><br>
	 */
	private List<MakingInfo> parserMakingInfoByResult(
			String jsonString, Type modelTypeInfoModel) {
		// Never returns null: an empty body, a parse error or an object without "data" all produce
		// an empty list.
		List<MakingInfo> infoModels = new ArrayList<MakingInfo>();
		if (!"".equals(jsonString)) {
			try {
				JsonElement rootJsonElement = jsonParser.parse(jsonString);
				if (!rootJsonElement.isJsonNull()) {
					if (rootJsonElement.isJsonObject()) {
						JsonObject jsonObject = rootJsonElement.getAsJsonObject();
						// Accepts either {"data":[...]} or a bare array. If "data" is not an
						// array, getAsJsonArray throws, the catch runs and the list stays empty.
						if (jsonObject.has("data")){
							JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
							Iterator iterator = jsonArray.iterator();
							while (iterator.hasNext()) {
								// Elements are deserialized one at a time, so a failure partway
								// leaves the earlier items in the list. For example, in [ok, ok,
								// bad] the first two are kept.
								infoModels.add((MakingInfo) gson.fromJson((JsonElement) iterator.next(), modelTypeInfoModel));
							}
						}
					}else if (rootJsonElement.isJsonArray()) {
						JsonArray jsonArray = rootJsonElement.getAsJsonArray();
						Iterator iterator = jsonArray.iterator();
						while (iterator.hasNext()) {
							// Same per-element mapping as the "data" branch, applied to a
							// top-level array.
							infoModels.add((MakingInfo) gson.fromJson((JsonElement) iterator.next(), modelTypeInfoModel));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return infoModels;
	}
}
