/*
 * Turns each datadroid Request into one server call and packs the reply into a Bundle for the
 * request service to return. A single switch on the request type does the work for each type. It
 * reads named string parameters from the Request and copies them into a HashMap, sometimes adding
 * fixed values, defaults or an MD5-hashed password. It then hands the map to one method of the
 * ApiUtils or ApiNewUtils singleton obtained for the current Context. The reply is stored under
 * the decimal string of the request type, and list replies are wrapped as element 0 of a small
 * ArrayList.
 */
package com.mivinex.news.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.mivinex.news.utils.ApiNewUtils;
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.mivinex.ott.util.ConstValue;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 实现http请求
 * 
 */
@SuppressWarnings({ "unchecked", "unused" })
public class DataPasterOperationNew implements RequestService.Operation {
	// 实现接口的方法
	@Override
	public Bundle execute(Context context, Request request)
	throws ConnectionException, DataException, CustomRequestException {

		// Shared by the cases whose reply is a plain string, such as logout, comment publish,
		// deletions and praise; every case that reads it assigns it first.
		String result = "";
		// Returned unchanged after the switch, so a request type with no matching case yields an
		// empty Bundle. The checked exceptions declared by execute are not caught anywhere here,
		// so any thrown by the API helpers pass straight to the request service instead of a
		// partially filled Bundle.
		Bundle resultData = new Bundle();
		// Raw list reused by every case that returns a list. The server's list is added as a
		// single element, so a reader takes element 0 and casts it, e.g. get(0) as List<SiteInfo>
		// for the all-site request. Only the search-with-total case adds a second element.
		ArrayList listData = new ArrayList();
		// 根据request的请求类型来告诉让哪个实现类来实现方法
		switch (request.getRequestType()) {
		// Takes nothing from the request; the full site list comes from ApiUtils alone.
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_SITE:
			List<SiteInfo> siteInfoList = ApiUtils.getInstance(context)
			.getAllSiteInfos();
			listData.add(siteInfoList);
			resultData.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY:
			// The category, news-list and detail requests all pass the endpoint path under the
			// "urlPath" key instead of separate ids.
			String urlPath = request.getString("urlPath");
			List<CategoryInfo> categoryInfos = ApiUtils.getInstance(context)
			.getAllCategoryInfos(urlPath);
			listData.add(categoryInfos);
			resultData.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
			String urlpath = request.getString("urlPath");
			InfoList inFoListObject = ApiUtils.getInstance(context)
			.getAllNewsListInfos(urlpath);
			// Single objects go in with putSerializable, so InfoList and the other model types
			// stored this way are Serializable and are read back with getSerializable on the same
			// key.
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					inFoListObject);
			break;
		case ITvRequestFactory.REQUEST_TYPE_DETAIL:
			// The detail reply is stored whole as one Info object rather than wrapped in listData.
			Info info = ApiUtils.getInstance(context).getNewsItemDataInfo(
					request.getString("urlPath"));
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info);
			break;
		case ITvRequestFactory.REQUEST_TYPE_SEARCH:
			HashMap<String, String> qMap = new HashMap<String, String>();
			// The site id comes from the shared static Constant.CURRENT_SITE, not from the
			// request. A site must therefore be set before a search is sent; if CURRENT_SITE is
			// null this line throws a NullPointerException.
			qMap.put("siteId", Constant.CURRENT_SITE.getId());
			qMap.put("key", request.getString("key"));
			qMap.put("page", request.getString("page"));
			// The whole Request is passed along with the map, so the helper can read anything else
			// it needs from it.
			InfoList searchList = ApiUtils.getInstance(context)
			.getSearchListDataInfo(request, qMap);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					searchList);
			break;
		case ITvRequestFactory.REQUEST_TYPE_REGISTER:
			HashMap<String, String> params = new HashMap<String, String>();
			String userName = request.getString("userName");
			String passWord = request.getString("passWord");
			String nickName = request.getString("nickName");
			// Each field is sent only when non-empty. TextUtils.isEmpty is true for both null and
			// "", so a missing nickname simply leaves its key out of the map.
			if (!TextUtils.isEmpty(userName)) {
				params.put("userName", userName);
			}
			if (!TextUtils.isEmpty(passWord)) {
				// The password is replaced by Utility.md5 before it goes into the map, so the
				// plain text is never sent. An empty password is neither hashed nor sent.
				passWord = Utility.md5(passWord);
				params.put("passWord", passWord);
			}

			if (!TextUtils.isEmpty(nickName)) {
				params.put("nickName", nickName);
			}
			// The helper turns the server reply into a UserInfo, which is stored whole for the
			// caller.
			UserInfo userInfo = ApiUtils.getInstance(context).startRegister(
					params);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					userInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_LOGINT:
			HashMap<String, String> qLoginMap = new HashMap<String, String>();
			String loginName = request.getString("userName");
			String pwd = request.getString("passWord");
			// Same rule as registration: a blank user name or password is omitted, and a present
			// password is sent only as its MD5 value, e.g. "secret" becomes Utility.md5("secret").
			if (!TextUtils.isEmpty(loginName)) {
				qLoginMap.put("userName", loginName);
			}
			if (!TextUtils.isEmpty(pwd)) {
				pwd = Utility.md5(pwd);
				qLoginMap.put("passWord", pwd);
			}
			// Login and registration both return UserInfo, so a caller can handle the two replies
			// the same way.
			UserInfo user = ApiUtils.getInstance(context).startLogin(qLoginMap);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					user);
			break;
		// 退出
		case ITvRequestFactory.REQUEST_TYPE_LOGOUT:
			// Logout sends nothing from the request; its string reply is stored with
			// putSerializable rather than putString.
			result = ApiUtils.getInstance(context).startLogout();
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					result);

			break;
		// 评论发布
		case ITvRequestFactory.REQUEST_TYPE_NEWS_PUBLISH_COMMENT:
			HashMap<String, String> commentPublishMap = new HashMap<String, String>();
			// All five keys are put unconditionally. A value the request lacks is still sent, as
			// whatever getString returns for it, and HashMap accepts a null value.
			commentPublishMap.put("currInfoid",
					request.getString("currInfoid"));
			commentPublishMap.put("content", request.getString("content"));
			commentPublishMap.put("memberId", request.getString("memberId"));
			commentPublishMap.put("replyCommentId",
					request.getString("replyCommentId"));
			commentPublishMap.put("replyMemberId",
					request.getString("replyMemberId"));
			result = ApiUtils.getInstance(context)
			.getNewsPublishCommentResult(commentPublishMap);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);

			break;
		// 获取评论列表
		case ITvRequestFactory.REQUEST_TYPE_NEWS_GET_COMMENTS:
			HashMap<String, String> commentMap = new HashMap<String, String>();
			// The page value is passed through unchecked; this file does no paging arithmetic.
			commentMap.put("currInfoid", request.getString("currInfoid"));
			commentMap.put("siteId", request.getString("siteId"));
			commentMap.put("page", request.getString("page"));
			CommentInfo commentInfo = ApiUtils.getInstance(context)
			.getCommentListData(commentMap);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					commentInfo);
			break;
		// 评论点赞
		case ITvRequestFactory.REQUEST_TYPE_NEWS_COMMENT_PRAISE_ADD:
			HashMap<String, String> commentPraiseAddMap = new HashMap<String, String>();
			// Only the praised object's id is sent; the reply is kept as a raw string.
			commentPraiseAddMap.put("objId", request.getString("objId"));
			result = ApiUtils.getInstance(context)
			.getNewsCommentPraiseAddResult(commentPraiseAddMap);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);
			break;
		// 意见反馈
		case ITvRequestFactory.REQUEST_TYPE_AQ_FEED_BACK:
			HashMap<String, String> feedBackMap = new HashMap<String, String>();
			// Every feedback field, including the client and system version entries, is copied
			// without an emptiness check, and the Request itself goes along as well.
			feedBackMap.put("siteId", request.getString("siteId"));
			feedBackMap.put("content", request.getString("content"));
			feedBackMap.put("userId", request.getString("userId"));
			feedBackMap.put("source", request.getString("source"));
			feedBackMap.put("clientV", request.getString("clientV"));
			feedBackMap.put("mobilePBrand", request.getString("mobilePBrand"));
			feedBackMap.put("systemType", request.getString("systemType"));
			feedBackMap.put("systemV", request.getString("systemV"));
			feedBackMap.put("did", request.getString("did"));
			result = ApiUtils.getInstance(context).getFeedBackResult(request,
					feedBackMap);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);
			break;
		// 获取评论总数
		case ITvRequestFactory.REQUEST_TYPE_NEWS_COMMENT_COUNT:
			HashMap<String, String> commentCountMap = new HashMap<String, String>();
			// infoIds is one string covering all the items asked about; the List of CommentCount
			// that comes back is wrapped in listData like the other list replies.
			commentCountMap.put("infoIds", request.getString("infoIds"));
			List<CommentCount> countList = ApiUtils.getInstance(context)
			.getCommentCounts(commentCountMap);
			listData.add(countList);
			resultData.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listData);
			break;
		// 评论管家-回复我的网友评论
		case ITvRequestFactory.REQUEST_TYPE_REPLY_ME:
			HashMap<String, String> replyMeMap = new HashMap<String, String>();
			// Both comment-manager lists take the site and member ids straight from the request.
			replyMeMap.put("siteId", request.getString("siteId"));
			replyMeMap.put("memberId", request.getString("memberId"));
			ReplyMeInfo replyMeInfo = ApiUtils.getInstance(context)
			.getReplyMeListData(replyMeMap);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					replyMeInfo);
			break;
		// 评论管家-我的网友评论
		case ITvRequestFactory.REQUEST_TYPE_MY_COMMENT_NEWS:
			HashMap<String, String> myCommentNewsMap = new HashMap<String, String>();
			myCommentNewsMap.put("siteId", request.getString("siteId"));
			myCommentNewsMap.put("memberId", request.getString("memberId"));
			MyCommentNewsInfo myCommentNewsInfo = ApiUtils.getInstance(context)
			.getMyCommnetNewsData(myCommentNewsMap);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					myCommentNewsInfo);
			break;
		// 删除评论
		case ITvRequestFactory.REQUEST_TYPE_REPLY_ME_DEL:
			HashMap<String, String> commentDelMap = new HashMap<String, String>();
			// commentIds is a single string passed on unchanged to the delete call.
			commentDelMap.put("commentIds", request.getString("commentIds"));
			result = ApiUtils.getInstance(context).getCommnetDelResult(
					commentDelMap);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);

			break;
		// 第三方登录
		case ITvRequestFactory.REQUEST_TYPE_THIRD_PARTY_LOGIN:
			HashMap<String, String> qqLoginMap = new HashMap<String, String>();
			// loginName, nickName, platformI and imgPath are copied as given. The reply is the
			// same UserInfo type as a normal login.
			qqLoginMap.put("loginName", request.getString("loginName"));
			qqLoginMap.put("nickName", request.getString("nickName"));
			qqLoginMap.put("platformI", request.getString("platformI"));
			qqLoginMap.put("imgPath", request.getString("imgPath"));
			UserInfo thirdPartyLogin = ApiUtils.getInstance(context)
			.thirdPartyLogin(qqLoginMap);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					thirdPartyLogin);
			break;
		// 获取点秀/热点
		case ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK:
			HashMap<String, String> makingTaskMap = new HashMap<String, String>();
			// Paging and filter keys are left out of the map whenever they are empty.
			if (!TextUtils.isEmpty(request.getString("pageSize"))) {
				makingTaskMap.put("pageSize", request.getString("pageSize"));
			}
			if (!TextUtils.isEmpty(request.getString("currPage"))) {
				makingTaskMap.put("currPage", request.getString("currPage"));
			}
			if (!TextUtils.isEmpty(request.getString("taskId"))) {
				makingTaskMap.put("taskId", request.getString("taskId"));
			}
			if (!TextUtils.isEmpty(request.getString("id"))) {
				makingTaskMap.put("id", request.getString("id"));
			}
			if (!TextUtils.isEmpty(request.getString("memberCode"))) {
				makingTaskMap.put("memberCode", request.getString("memberCode"));
			}
			List<MakingInfo> makingTaskList = ApiUtils.getInstance(context)
			.getMakingTaskList(request, makingTaskMap);
			listData.add(makingTaskList);
			resultData.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listData);
			break;
		// 直播
		case ITvRequestFactory.REQUEST_TYPE_CHANNEL_LIST:
			// The channel list needs no parameters.
			ChannelInfo info20 = ApiUtils.getInstance(context)
			.getChannelListInfo();
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info20);
			break;
		// 节目单
		case ITvRequestFactory.REQUEST_TYPE_LIVE_EPG:
			HashMap<String, String> map21 = new HashMap<String, String>();
			String uniqueId = request.getString("uniqueId");
			// An empty uniqueId is never sent: the literal "abc" is used instead, so the map
			// always has a uniqueId entry. channelId and programTime, by contrast, are dropped
			// when blank.
			if (!TextUtils.isEmpty(uniqueId)) {
				map21.put("uniqueId", uniqueId);
			} else {
				map21.put("uniqueId", "abc");
			}
			String channelId = request.getString("channelId");
			if (!TextUtils.isEmpty(channelId)) {
				map21.put("channelId", channelId);
			}
			String programTime = request.getString("programTime");
			if (!TextUtils.isEmpty(programTime)) {
				map21.put("programTime", programTime);
			}
			ChannelEPGInfo info21 = ApiUtils.getInstance(context).getEPGListInfo(map21);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info21);
			break;
		// 获取我的视频
		case ITvRequestFactory.REQUEST_TYPE_MY_VIDEO:
			HashMap<String, String> map22 = new HashMap<String, String>();
			String memberCode = request.getString("memberCode");
			// Without a memberCode the map is sent empty.
			if (!TextUtils.isEmpty(memberCode)) {
				map22.put("memberCode", memberCode);
			}
			MyVideoInfo info22 = ApiUtils.getInstance(context).getMyVideoListInfo(map22);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info22);
			break;
		// 删除我的视频
		case ITvRequestFactory.REQUEST_TYPE_DEL_MY_VIDEO:
			HashMap<String, String> map23 = new HashMap<String, String>();
			String ids = request.getString("ids");
			// ids is one string; a blank value leaves the map empty.
			if (!TextUtils.isEmpty(ids)) {
				map23.put("ids", ids);
			}
			result = ApiUtils.getInstance(context).getDelMyVideoResult(map23);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);
			break;
		// 视频点赞
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE:
			HashMap<String, String> map24 = new HashMap<String, String>();
			// Praise and cancel build the same memberCode, objId and objType keys. Only praise
			// also adds memberName and memberIcon when present.
			String memberCode24 = request.getString("memberCode");
			if (!TextUtils.isEmpty(memberCode24)) {
				map24.put("memberCode", memberCode24);
			}
			String objId24 = request.getString("objId");
			if (!TextUtils.isEmpty(objId24)) {
				map24.put("objId", objId24);
			}

			String objType24 = request.getString("objType");
			if (!TextUtils.isEmpty(objType24)) {
				map24.put("objType", objType24);
			}

			String memberName24 = request.getString("memberName");
			if (!TextUtils.isEmpty(memberName24)) {
				map24.put("memberName", memberName24);
			}

			String memberIcon24 = request.getString("memberIcon");
			if (!TextUtils.isEmpty(memberIcon24)) {
				map24.put("memberIcon", memberIcon24);
			}

			result = ApiUtils.getInstance(context).getVideoPraiseResult(map24);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);
			break;
		// 取消赞
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE_CANCEL:
			HashMap<String, String> map25 = new HashMap<String, String>();
			String memberCode25 = request.getString("memberCode");
			if (!TextUtils.isEmpty(memberCode25)) {
				map25.put("memberCode", memberCode25);
			}
			String objId25 = request.getString("objId");
			if (!TextUtils.isEmpty(objId25)) {
				map25.put("objId", objId25);
			}

			String objType25 = request.getString("objType");
			if (!TextUtils.isEmpty(objType25)) {
				map25.put("objType", objType25);
			}

			result = ApiUtils.getInstance(context).getVideoPraiseCancelResult(
					map25);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);
			break;
		// 我赞过的视频
		case ITvRequestFactory.REQUEST_TYPE_PRAISE_MY_VIDEO:
			HashMap<String, String> map26 = new HashMap<String, String>();
			String memberCode26 = request.getString("memberCode");
			if (!TextUtils.isEmpty(memberCode26)) {
				map26.put("memberCode", memberCode26);
			}

			// page is optional here, unlike the video comment list below, which always puts it.
			if (!TextUtils.isEmpty(request.getString("page"))) {
				map26.put("page", request.getString("page"));
			}
			PraiseMyVideoAllInfo info26 = ApiUtils.getInstance(context).getPraiseMyVideoInfo(map26);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info26);

			break;
		// 获取视频下方评论
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_GET_COMMENTS:
			HashMap<String, String> map27 = new HashMap<String, String>();
			if (!TextUtils.isEmpty(request.getString("objId"))) {
				map27.put("objId", request.getString("objId"));
			}
			// page is put even if null or empty, while objId is added only when non-empty.
			map27.put("page", request.getString("page"));
			CommentInfo info27 = ApiUtils.getInstance(context).getVideoCommentListInfo(map27);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info27);
			break;
		// 视频评论发布
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PUBLISH_COMMENT:
			HashMap<String, String> map28 = new HashMap<String, String>();
			if (!TextUtils.isEmpty(request.getString("content"))) {
				map28.put("content", request.getString("content"));
			}
			// The key is spelled "objTtyp" both when read from the request and in the map, so a
			// caller must use exactly that spelling for the value to be sent.
			if (!TextUtils.isEmpty(request.getString("objTtyp"))) {
				map28.put("objTtyp", request.getString("objTtyp"));
			}
			if (!TextUtils.isEmpty(request.getString("objId"))) {
				map28.put("objId", request.getString("objId"));
			}
			if (!TextUtils.isEmpty(request.getString("memberCode"))) {
				map28.put("memberCode", request.getString("memberCode"));
			}
			if (!TextUtils.isEmpty(request.getString("memberName"))) {
				map28.put("memberName", request.getString("memberName"));
			}
			if (!TextUtils.isEmpty(request.getString("memberIcon"))) {
				map28.put("memberIcon", request.getString("memberIcon"));
			}
			if (!TextUtils.isEmpty(request.getString("parentId"))) {
				map28.put("parentId", request.getString("parentId"));
			}
			result = ApiUtils.getInstance(context)
			.getVideoPublishCommentResult(map28);
			resultData.putString(String.valueOf(request.getRequestType()),
					result);
			break;
		// 回复我的视频评论
		case ITvRequestFactory.REQUEST_TYPE_REPLY_MY_VIDEO:
			HashMap<String, String> map29 = new HashMap<String, String>();
			// Reply-to-my-video and my-comments-on-video take the same two optional keys, and both
			// come back as ReplyMyVideoInfo.
			if (!TextUtils.isEmpty(request.getString("memberCode"))) {
				map29.put("memberCode", request.getString("memberCode"));
			}
			if (!TextUtils.isEmpty(request.getString("currPage"))) {
				map29.put("currPage", request.getString("currPage"));
			}
			ReplyMyVideoInfo info29 = ApiUtils.getInstance(context).getReplyMyVideoInfo(map29);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info29);
			break;

		case ITvRequestFactory.REQUEST_TYPE_MY_COMMENT_VIDEO:
			HashMap<String, String> map30 = new HashMap<String, String>();
			if (!TextUtils.isEmpty(request.getString("memberCode"))) {
				map30.put("memberCode", request.getString("memberCode"));
			}
			if (!TextUtils.isEmpty(request.getString("currPage"))) {
				map30.put("currPage", request.getString("currPage"));
			}

			ReplyMyVideoInfo info30 = ApiUtils.getInstance(context).getMyCommentVideoInfo(map30);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info30);
			break;

		case ITvRequestFactory.REQUEST_TYPE_DELETE_REPLY_MY_VIDEO:
			HashMap<String, String> map31 = new HashMap<String, String>();
			if (!TextUtils.isEmpty(request.getString("ids"))) {
				map31.put("ids", request.getString("ids"));
			}
			// This deletion reply is a String stored with putSerializable, while the other
			// deletions use putString.
			String info31 = ApiUtils.getInstance(context).getDeleteReplyMyVideoResult(map31);
			resultData.putSerializable(String.valueOf(request.getRequestType()),
					info31);
			break;
		//获取通道类型信息
		case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN:
			HashMap<String, String> map32 = new HashMap<String, String>();
			// siteId is fixed to "cmgd" whatever site the request came from; only lmId is taken
			// from the request.
			map32.put("siteId", "cmgd");
			map32.put("lmId", request.getString("lmId"));
			// The ApiNewUtils list calls return List<Map<String,String>>, wrapped at index 0 of
			// listData.
			List<Map<String, String>> listRes = ApiNewUtils.getInstance(context).getColumnInfo(map32);

			listData.add(listRes);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;
			//搜索
			//按照type类型搜索
		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH:
			HashMap<String, String> map33 = new HashMap<String, String>();
			// Each filter is sent only when non-empty, so unset filters never appear in the map.
			if(!TextUtils.isEmpty(request.getString("siteId"))){
				map33.put("siteId",request.getString("siteId"));
			}
			if(!TextUtils.isEmpty(request.getString("lmId"))){
				map33.put("lmId",request.getString("lmId"));
			}
			if(!TextUtils.isEmpty(request.getString("memberId"))){
				map33.put("memberId",request.getString("memberId"));
			}
			if(!TextUtils.isEmpty(request.getString("jobId"))){
				map33.put("jobId",request.getString("jobId"));
			}			
			if(!TextUtils.isEmpty(request.getString("showFields"))){
				map33.put("showFields",request.getString("showFields"));
			}	
			if(!TextUtils.isEmpty(request.getString("pageYema"))){
				map33.put("pageYema",request.getString("pageYema"));
			}
			// pageSize falls back to "10" when blank: a request with "20" sends 20, and one with
			// no pageSize sends 10.
			if(!TextUtils.isEmpty(request.getString("pageSize"))){
				map33.put("pageSize",request.getString("pageSize"));
			}else{
				map33.put("pageSize","10");
			}
			if(!TextUtils.isEmpty(request.getString("zbMzId"))){
				map33.put("zbMzId",request.getString("zbMzId"));
			}
			if(!TextUtils.isEmpty(request.getString("kwords"))){
				map33.put("kwords",request.getString("kwords"));
			}
			if(!TextUtils.isEmpty(request.getString("showType"))){
				map33.put("showType",request.getString("showType"));
			}
			if(!TextUtils.isEmpty(request.getString("equipType"))){
				map33.put("equipType",request.getString("equipType"));
			}
			if(!TextUtils.isEmpty(request.getString("mzType"))){
				map33.put("mzType",request.getString("mzType"));
			}
			if(!TextUtils.isEmpty(request.getString("status"))){
				map33.put("status",request.getString("status"));
			}
			if(!TextUtils.isEmpty(request.getString("date"))){
				map33.put("date",request.getString("date"));
			}			
			// searchType is always put, even when blank, unlike the optional filters above it.
			map33.put("searchType",request.getString("searchType"));
			List<Map<String,String>> listSearch=ApiNewUtils.getInstance(context).getSearchInfo(map33);
			listData.add(listSearch);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_AND_TOALNUM:
			HashMap<String, String> map34 = new HashMap<String, String>();
			if(!TextUtils.isEmpty(request.getString("siteId"))){
				map34.put("siteId",request.getString("siteId"));
			}
			if(!TextUtils.isEmpty(request.getString("lmId"))){
				map34.put("lmId",request.getString("lmId"));
			}
			// Only siteId and lmId are optional here; searchType is always sent.
			map34.put("searchType",request.getString("searchType"));
			Map<String,Object> mapSearchinfo=ApiNewUtils.getInstance(context).getSearchListAndToalNum(map34);
			// The helper returns the list under "list" and the total under "num". These casts
			// assume exactly those types, so any other value type would throw ClassCastException
			// here. listData ends up holding the list at index 0 and the Integer total at index 1.
			listData.add((List<Map<String,String>>)mapSearchinfo.get("list"));
			listData.add((Integer)mapSearchinfo.get("num"));
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);

			break;

			//获取单个信息
		case ITvRequestFactory.REQUEST_TYPE_GET_DETAIL:
			HashMap<String, String> map35 = new HashMap<String, String>();
			if(!TextUtils.isEmpty(request.getString("showFields"))){
				map35.put("showFields",request.getString("showFields"));
			}
			if(!TextUtils.isEmpty(request.getString("memberId"))){
				map35.put("memberId",request.getString("memberId"));
			}
			// id and searchType are always put. The single result map then goes into listData at
			// index 0.
			map35.put("id",request.getString("id"));
			map35.put("searchType",request.getString("searchType"));
			Map<String,String>resultMap=ApiNewUtils.getInstance(context).getMzDetail(map35);
			listData.add(resultMap);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;
			//推荐
		case ITvRequestFactory.REQUEST_TYPE_GET_RECOMMEND:
			HashMap<String, String> map36 = new HashMap<String, String>();
			// Recommendation copies siteId and lmId from the request with no emptiness check.
			map36.put("siteId",request.getString("siteId"));
			map36.put("lmId",request.getString("lmId"));
			List<Map<String,String>>listRMType=ApiNewUtils.getInstance(context).getRecomMz(map36);
			listData.add(listRMType);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;

			//在其他站点搜索
		case ITvRequestFactory.REQUEST_TYPE_GET_DEPEND:
			HashMap<String, String> map37 = new HashMap<String, String>();
			// The map passed here has no entries.
			List<Map<String,String>>listSimilar=ApiNewUtils.getInstance(context).getSimilarInfo(map37);
			listData.add(listSimilar);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;
			//互动等级划分接口
		case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN_MENU:
			HashMap<String, String> map38 = new HashMap<String, String>();
			// Same column lookup as REQUEST_TYPE_GET_COLUMN, with the same fixed siteId.
			map38.put("siteId", "cmgd");
			map38.put("lmId",request.getString("lmId"));
			List<Map<String,String>> listRes38 = ApiNewUtils.getInstance(context).getColumnInfo(map38);

			listData.add(listRes38);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;
			//互动等级划分接口
		case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN_PBA:
			HashMap<String, String> map39 = new HashMap<String, String>();
			// The same column lookup again, but with the fixed siteId "puertvPBA".
			map39.put("siteId", "puertvPBA");
			map39.put("lmId",request.getString("lmId"));
			List<Map<String,String>> listRes39 = ApiNewUtils.getInstance(context).getColumnInfo(map39);

			listData.add(listRes39);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_USER:
			HashMap<String, String> map50 = new HashMap<String, String>();
			map50.put("siteId", "cmgd");
			// userName and nickName are always put, and passwd is always passed through
			// Utility.md5. mob, email, userIcon and platformType are added only when non-empty.
			map50.put("userName", request.getString("userName"));
			map50.put("passwd", Utility.md5(request.getString("passwd")));
			map50.put("nickName", request.getString("nickName"));
			if(!TextUtils.isEmpty(request.getString("mob"))){
				map50.put("mob", request.getString("mob"));
			}			
			if(!TextUtils.isEmpty(request.getString("email"))){
				map50.put("email", request.getString("email"));
			}
			if(!TextUtils.isEmpty(request.getString("userIcon"))){
				map50.put("userIcon", request.getString("userIcon"));
			}
			if(!TextUtils.isEmpty(request.getString("platformType"))){
				map50.put("platformType", request.getString("platformType"));
			}
			// The fixed type "addUser" sends this through findUname, the same call the login case
			// below uses with a type taken from the request.
			map50.put("type","addUser" );
			result = ApiNewUtils.getInstance(context).findUname(map50);
			resultData.putString(String.valueOf(request.getRequestType()), result);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_UPDATE_USER:
			HashMap<String, String> map51 = new HashMap<String, String>();
			// ApiNewUtils.actionOperate picks its action from the commActionType entry. The key is
			// the CommonParams constant's name() and the value the CommonActionType name(), here
			// updateUser.
			map51.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.updateUser.name());
			map51.put("siteId", "cmgd");
			map51.put("userName", request.getString("userName"));
			map51.put("passwd",request.getString("passwd"));
			map51.put("nickName", request.getString("nickName"));
			map51.put("mob", request.getString("mob"));
			map51.put("email",request.getString("email"));
			map51.put("site", request.getString("site"));
			map51.put("userIcon", request.getString("userIcon"));

			ApiNewUtils.getInstance(context).actionOperate(map51);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_USER_LOGIN:
			HashMap<String, String> map52 = new HashMap<String, String>();

			map52.put("siteId", "cmgd");
			map52.put("userName", request.getString("userName"));
			// Login hashes passwd exactly as add-user does, so both requests send the password in
			// the same MD5 form.
			map52.put("passwd", Utility.md5(request.getString("passwd")));
			map52.put("type", request.getString("type"));
			 result = ApiNewUtils.getInstance(context).findUname(map52);
			resultData.putString(String.valueOf(request.getRequestType()), result);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_SUGGEST:
			HashMap<String, String> map53 = new HashMap<String, String>();
			map53.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.addSugget.name());
			map53.put("siteId", "cmgd");
			map53.put("userName",request.getString("userName") );
			map53.put("userId", request.getString("userId"));
			map53.put("content", request.getString("content"));
			map53.put("version", request.getString("version"));
			// actionOperate returns an int, stored with putInt, so a caller reads it with getInt
			// on the same key.
			int result53=ApiNewUtils.getInstance(context).actionOperate(map53);
			resultData.putInt(String.valueOf(request.getRequestType()), result53);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_COMMENT:
			HashMap<String, String> map54 = new HashMap<String, String>();
			map54.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.addComment.name());
			map54.put("siteId", "cmgd");
			map54.put("mzId",request.getString("mzId") );
			map54.put("userId", request.getString("userId"));
			map54.put("content", request.getString("content"));
			// commId is sent only when present; without it the map holds just the action, site,
			// mzId, userId and content.
			if(!TextUtils.isEmpty(request.getString("commId"))){
				map54.put("commId",request.getString("commId"));
			}
			int result54=ApiNewUtils.getInstance(context).actionOperate(map54);
			resultData.putInt(String.valueOf(request.getRequestType()), result54);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_DEL_COMMENT:
			HashMap<String, String> map55 = new HashMap<String, String>();
			map55.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.delComment.name());
			// Deleting a comment sends only the action and the comment id, with no siteId.
			map55.put("id", request.getString("id"));
			int result55=ApiNewUtils.getInstance(context).actionOperate(map55);
			resultData.putInt(String.valueOf(request.getRequestType()), result55);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_COLLECT:
			HashMap<String, String> map56 = new HashMap<String, String>();
			map56.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.addCollect.name());
			map56.put("siteId", "cmgd");
			map56.put("mzId",request.getString("mzId") );
			map56.put("userId", request.getString("userId"));
			int result56=ApiNewUtils.getInstance(context).actionOperate(map56);
			resultData.putInt(String.valueOf(request.getRequestType()), result56);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_DEL_COLLECT:
			HashMap<String, String> map57 = new HashMap<String, String>();
			map57.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.delCollect.name());
			map57.put("siteId", "cmgd");
			// id, mzId and userId are each sent only when non-empty, so any subset of them may
			// reach the call.
			if(!TextUtils.isEmpty(request.getString("id"))){
				map57.put("id", request.getString("id"));
			}
			if(!TextUtils.isEmpty(request.getString("mzId"))){
				map57.put("mzId",request.getString("mzId") );
			}
			if(!TextUtils.isEmpty(request.getString("userId"))){
				map57.put("userId", request.getString("userId"));
			}
			int result57=ApiNewUtils.getInstance(context).actionOperate(map57);
			resultData.putInt(String.valueOf(request.getRequestType()), result57);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ADD_PRAISE:
			HashMap<String, String> map58 = new HashMap<String, String>();
			map58.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.addPraise.name());
			// Adding and removing praise both send mzId and userId unconditionally, without a
			// siteId.
			map58.put("mzId",request.getString("mzId") );
			map58.put("userId", request.getString("userId"));
			int result58=ApiNewUtils.getInstance(context).actionOperate(map58);
			resultData.putInt(String.valueOf(request.getRequestType()), result58);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_DEL_PRAISE:
			HashMap<String, String> map59 = new HashMap<String, String>();
			map59.put(ConstValue.CommonParams.commActionType.name(), ConstValue.CommonActionType.delPraise.name());
			map59.put("mzId",request.getString("mzId") );
			map59.put("userId", request.getString("userId"));
			int result59=ApiNewUtils.getInstance(context).actionOperate(map59);
			resultData.putInt(String.valueOf(request.getRequestType()), result59);
			break;

		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_HOME_MAKING:
			HashMap<String, String> map60 = new HashMap<String, String>();
			// Same search call as REQUEST_TYPE_GET_SEARCH, but pageSize gets no default: it and
			// searchType are always put exactly as given.
			if(!TextUtils.isEmpty(request.getString("siteId"))){
				map60.put("siteId",request.getString("siteId"));
			}
			if(!TextUtils.isEmpty(request.getString("memberId"))){
				map60.put("memberId",request.getString("memberId"));
			}

			if(!TextUtils.isEmpty(request.getString("showFields"))){
				map60.put("showFields",request.getString("showFields"));
			}					
			if(!TextUtils.isEmpty(request.getString("pageYema"))){
				map60.put("pageYema",request.getString("pageYema"));
			}
			if(!TextUtils.isEmpty(request.getString("showType"))){
				map60.put("showType",request.getString("showType"));
			}
			if(!TextUtils.isEmpty(request.getString("equipType"))){
				map60.put("equipType",request.getString("equipType"));
			}

			if(!TextUtils.isEmpty(request.getString("status"))){
				map60.put("status",request.getString("status"));
			}
			map60.put("searchType",request.getString("searchType"));
			map60.put("pageSize",request.getString("pageSize"));
			List<Map<String,String>> listMySearch;
			listMySearch=ApiNewUtils.getInstance(context).getSearchInfo(map60);
			listData.add(listMySearch);
			resultData.putParcelableArrayList(String.valueOf(request.getRequestType()), listData);

			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_COMMENT_LIST:
			//评论
			HashMap<String, String> map61 = new HashMap<String, String>();
			// The comment list fixes siteId, the comments search type, the returned fields and
			// status "1". Only the member filter, mzId, pid and page come from the request.
			map61.put("siteId", "cmgd");
			map61.put("searchType",ConstValue.SearchType.comments.name());
			map61.put("showFields","createTime,memberIcon,mzName,mzType,mzId,id,content,haibao,memberId,memberName,detailHref,mzAuthor,pid");
			// memberId takes priority over toMemberId. With memberId "5" and toMemberId "7" only
			// memberId=5 is sent; toMemberId is used only when memberId is blank.
			if(!TextUtils.isEmpty(request.getString("memberId"))){
				map61.put("memberId", request.getString("memberId"));

			}else if(!TextUtils.isEmpty(request.getString("toMemberId"))){
				map61.put("toMemberId", request.getString("toMemberId"));
			}
			map61.put("status", "1");
			if(!TextUtils.isEmpty(request.getString("mzId"))){
				map61.put("mzId", request.getString("mzId"));
			}
			if(!TextUtils.isEmpty(request.getString("pid"))){
				map61.put("pid", request.getString("pid"));
			}
			if(!TextUtils.isEmpty(request.getString("pageYema"))){
				map61.put("pageYema",request.getString("pageYema"));
			}
			// The whole list-and-total HashMap is stored with putSerializable instead of being
			// split into listData as in REQUEST_TYPE_GET_SEARCH_AND_TOALNUM, so callers read its
			// "list" and "num" entries themselves.
			HashMap<String,Object> mapRes61=ApiNewUtils.getInstance(context).getSearchListAndToalNum(map61);
			resultData.putSerializable(String.valueOf(request.getRequestType()), mapRes61);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_PRAISE_LIST:
			HashMap<String, String> map62 = new HashMap<String, String>();
			// The praise list sets no siteId: only the praise search type, plus toMemberId and
			// page when present.
			map62.put("searchType",ConstValue.SearchType.praise.name());
			if(!TextUtils.isEmpty(request.getString("toMemberId"))){
				map62.put("toMemberId", request.getString("toMemberId"));

			}
			if(!TextUtils.isEmpty(request.getString("pageYema"))){
				map62.put("pageYema",request.getString("pageYema"));
			}
			HashMap<String,Object> mapRes62=ApiNewUtils.getInstance(context).getSearchListAndToalNum(map62);
			resultData.putSerializable(String.valueOf(request.getRequestType()), mapRes62);

			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_MY_VIDEO_LIST:
			HashMap<String, String> map63 = new HashMap<String, String>();
			//我发布的视频
			map63.put("siteId", "cmgd");
			map63.put("searchType",ConstValue.SearchType.paike.name());
			// ifSelectAll "0" and the fixed showFields list are always sent, along with the paike
			// search type.
			map63.put("ifSelectAll","0");
			map63.put("showFields","id,showUrl,updateTime,mzDesc,mzName,status");
			if(!TextUtils.isEmpty(request.getString("memberId"))){
				map63.put("memberId", request.getString("memberId"));

			}
			if(!TextUtils.isEmpty(request.getString("pageYema"))){
				map63.put("pageYema",request.getString("pageYema"));
			}
			HashMap<String,Object> mapRes63=ApiNewUtils.getInstance(context).getSearchListAndToalNum(map63);
			resultData.putSerializable(String.valueOf(request.getRequestType()), mapRes63);

			break;

		case ITvRequestFactory.REQUEST_TYPE_GET_SEARCH_DEL_VIDEO_LIST:
			HashMap<String, String> map64 = new HashMap<String, String>();
			//我发布的视频删除
			map64.put("siteId", "cmgd");
			map64.put("mzId", request.getString("mzId"));
			// The action name "deleteMaking" is written as a literal string here rather than taken
			// from a CommonActionType constant.
			map64.put(ConstValue.CommonParams.commActionType.name(), "deleteMaking");
			int res64=ApiNewUtils.getInstance(context).actionOperate(map64);
			resultData.putInt(String.valueOf(request.getRequestType()), res64);
			break;
		case ITvRequestFactory.REQUEST_TYPE_UPGRADE:
			HashMap<String,String>map65=new HashMap<String, String>();
			map65.put("siteId", "cmgd");
			// The app's own package name is what is sent for the version check, and the helper's
			// result map is stored whole.
			map65.put("appPackage", context.getPackageName());
			map65.put(ConstValue.CommonParams.commActionType.name(), "getSoftwareUpgrade");
			HashMap<String,String> mapUpgrade =ApiNewUtils.getInstance(context).getLastVersion(map65);
			resultData.putSerializable(String.valueOf(request.getRequestType()), mapUpgrade);

			break;
		}

		// Each case writes at most the one key for its own request type, so a Bundle never carries
		// results from more than one request.
		return resultData;
	}
}
