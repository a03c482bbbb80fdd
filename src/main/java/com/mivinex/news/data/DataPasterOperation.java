/*
 * Runs one queued request on the service side. The request type selects a case, which copies named
 * string extras from the Request into a parameter map and calls the matching method on the
 * ApiUtils singleton. The result goes into a new Bundle, keyed by the request type written as a
 * decimal string. List results are wrapped as the single element of an ArrayList, and other
 * objects are stored as Serializable or String. A type with no case returns an empty Bundle, and
 * nothing is kept between calls, so each execute is independent.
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
import com.mivinex.news.utils.ApiUtils;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.Utility;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DataDroid's RequestService.Operation, so a request service can pass it each Request;
 * it has no fields and no state of its own.
 */
public class DataPasterOperation implements RequestService.Operation {

	/**
	 * Builds and returns the result Bundle for one Request. Nothing here catches the checked
	 * exceptions, so any thrown while fetching leaves execute and reaches the service that called
	 * it. Callers read the result with the key String.valueOf(type), for example key "6" for a
	 * search.
	 */
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		Bundle resultBundle = new Bundle();

		// Raw ArrayList used by the list cases. The fetched List is added as one element, not
		// spread out, so the value at the key is an ArrayList of size one whose element 0 is the
		// whole list. For example, three SiteInfo items give an outer list of size 1 holding a
		// list of size 3.
		ArrayList listBundles;
		listBundles = new ArrayList();

		// There is no default branch. Types 32 to 65, or any other value, match nothing and leave
		// the Bundle empty.
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_SITE:
			List<SiteInfo> allInfos = ApiUtils.getInstance(context)
					.getAllSiteInfos();
			listBundles.add(allInfos);
			resultBundle.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listBundles);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY:
			// The urlPath extra is passed through to ApiUtils unchanged; the same key is used by
			// the news list and detail cases below.
			String url = request.getString("urlPath");
			List<CategoryInfo> categoryInfos = ApiUtils
					.getInstance(context).getAllCategoryInfos(url);
			listBundles.add(categoryInfos);
			resultBundle.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listBundles);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
			String urlPath = request.getString("urlPath");
			InfoList allInfoListInfos = ApiUtils.getInstance(context)
					.getAllNewsListInfos(urlPath);
			// InfoList results are stored as one Serializable object rather than wrapped in
			// listBundles like the List results.
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), allInfoListInfos);
			break;
		case ITvRequestFactory.REQUEST_TYPE_DETAIL:
			Info newsItemDataInfo = ApiUtils.getInstance(context)
					.getNewsItemDataInfo(request.getString("urlPath"));
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), newsItemDataInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_SEARCH:
			HashMap<String, String> searchMap = new HashMap<String, String>();
			// The site id comes from the shared static Constant.CURRENT_SITE, not from the
			// request, so it must be set before a search is queued; if it is null, getId() throws
			// a NullPointerException here.
			searchMap.put("siteId", Constant.CURRENT_SITE.getId());
			searchMap.put("key", request.getString("key"));
			searchMap.put("page", request.getString("page"));
			// The Request itself is passed along with the map, as in the feedback and making-task
			// cases.
			InfoList searchListDataInfo = ApiUtils.getInstance(context)
					.getSearchListDataInfo(request, searchMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), searchListDataInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_REGISTER:
			HashMap<String, String> params = new HashMap<String, String>();
			String userName = request.getString("userName");
			String passWord = request.getString("passWord");
			String nickName = request.getString("nickName");
			// Blank fields are left out of the map rather than sent empty, and TextUtils.isEmpty
			// treats null and "" alike. If all three are blank, an empty map is still sent.
			if (!TextUtils.isEmpty(userName)) {
				params.put("userName", userName);
			}
			if (!TextUtils.isEmpty(passWord)) {
				// Only the Utility.md5 result of the password is put into the map; the text as
				// entered is never added.
				params.put("passWord", Utility.md5(passWord));
			}
			if (!TextUtils.isEmpty(nickName)) {
				params.put("nickName", nickName);
			}
			UserInfo startRegister = ApiUtils.getInstance(context)
					.startRegister(params);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), startRegister);
			break;
		case ITvRequestFactory.REQUEST_TYPE_LOGINT:
			HashMap<String, String> loginMap = new HashMap<String, String>();
			// userName and passWord were declared in the register case. A switch body is one
			// scope, so this case assigns them instead of declaring them again, which would not
			// compile.
			userName = request.getString("userName");
			passWord = request.getString("passWord");
			if (!TextUtils.isEmpty(userName)) {
				loginMap.put("userName", userName);
			}
			if (!TextUtils.isEmpty(passWord)) {
				loginMap.put("passWord", Utility.md5(passWord));
			}
			UserInfo startLogin = ApiUtils.getInstance(context).startLogin(
					loginMap);
			resultBundle.putSerializable(String.valueOf(request
					.getRequestType()), startLogin);
			break;
		case ITvRequestFactory.REQUEST_TYPE_LOGOUT:
			// Logout takes no parameters. Its String result is stored with putSerializable, while
			// most other String results use putString.
			String logoutResult = ApiUtils.getInstance(context).startLogout();
			resultBundle.putSerializable(String.valueOf(request
					.getRequestType()), logoutResult);
			break;
		case ITvRequestFactory.REQUEST_TYPE_NEWS_PUBLISH_COMMENT:
			HashMap<String, String> publishMap = new HashMap<String, String>();
			// Every field is put even when the request lacks it, so the map can hold keys with
			// null values, which HashMap accepts. The third-party login case below works the same
			// way.
			publishMap.put("currInfoid", request.getString("currInfoid"));
			publishMap.put("content", request.getString("content"));
			publishMap.put("memberId", request.getString("memberId"));
			publishMap.put("replyCommentId",
					request.getString("replyCommentId"));
			publishMap.put("replyMemberId", request.getString("replyMemberId"));
			String reNewsCommentInfo = ApiUtils.getInstance(context)
					.getNewsPublishCommentResult(publishMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),
					reNewsCommentInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_NEWS_GET_COMMENTS:
			HashMap<String, String> commentMap = new HashMap<String, String>();
			commentMap.put("currInfoid", request.getString("currInfoid"));
			// Unlike the search case, siteId here is taken from the request, not from
			// Constant.CURRENT_SITE.
			commentMap.put("siteId", request.getString("siteId"));
			commentMap.put("page", request.getString("page"));
			CommentInfo records = ApiUtils.getInstance(context)
					.getCommentListData(commentMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), records);
			break;
		case ITvRequestFactory.REQUEST_TYPE_NEWS_COMMENT_PRAISE_ADD:
			HashMap<String, String> praiseAddMap = new HashMap<String, String>();
			praiseAddMap.put("objId", request.getString("objId"));
			String newsCommentPraiseAddResult = ApiUtils.getInstance(context)
					.getNewsCommentPraiseAddResult(praiseAddMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),
					newsCommentPraiseAddResult);
			break;
		case ITvRequestFactory.REQUEST_TYPE_AQ_FEED_BACK:
			HashMap<String, String> feedMap = new HashMap<String, String>();
			feedMap.put("siteId", request.getString("siteId"));
			feedMap.put("content", request.getString("content"));
			feedMap.put("userId", request.getString("userId"));
			feedMap.put("source", request.getString("source"));
			feedMap.put("clientV", request.getString("clientV"));
			feedMap.put("mobilePBrand", request.getString("mobilePBrand"));
			feedMap.put("systemType", request.getString("systemType"));
			feedMap.put("systemV", request.getString("systemV"));
			feedMap.put("did", request.getString("did"));
			// The nine feedback fields are all copied without any emptiness check, so absent ones
			// become null entries.
			String reFeedBack = ApiUtils.getInstance(context).getFeedBackResult(request,feedMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),reFeedBack);
			break;
		case ITvRequestFactory.REQUEST_TYPE_NEWS_COMMENT_COUNT:
			HashMap<String, String> countMap = new HashMap<String, String>();
			countMap.put("infoIds", request.getString("infoIds"));
			List<CommentCount> commentCounts = ApiUtils.getInstance(context)
					.getCommentCounts(countMap);
			// The CommentCount list is nested as one element, the same way as the site and
			// category lists.
			listBundles.add(commentCounts);
			resultBundle.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listBundles);
			break;
		case ITvRequestFactory.REQUEST_TYPE_REPLY_ME:
			HashMap<String, String> replyMap = new HashMap<String, String>();
			replyMap.put("siteId", request.getString("siteId"));
			replyMap.put("memberId", request.getString("memberId"));
			ReplyMeInfo replayMeListData = ApiUtils.getInstance(context)
					.getReplyMeListData(replyMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), replayMeListData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_MY_COMMENT_NEWS:
			HashMap<String, String> myCommentNewsMap = new HashMap<String, String>();
			myCommentNewsMap.put("siteId", request.getString("siteId"));
			myCommentNewsMap.put("memberId", request.getString("memberId"));
			MyCommentNewsInfo CommentNewsInfo = ApiUtils.getInstance(context)
					.getMyCommnetNewsData(myCommentNewsMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), CommentNewsInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_REPLY_ME_DEL:
			HashMap<String, String> replyMeDelMap = new HashMap<String, String>();
			replyMeDelMap.put("commentIds", request.getString("commentIds"));
			// commentIds is forwarded as a single string, exactly as the caller built it.
			String resData = ApiUtils.getInstance(context)
					.getCommnetDelResult(replyMeDelMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),
					resData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_THIRD_PARTY_LOGIN:
			HashMap<String, String> thirdLoginMap = new HashMap<String, String>();
			thirdLoginMap.put("loginName", request.getString("loginName"));
			thirdLoginMap.put("nickName", request.getString("nickName"));
			thirdLoginMap.put("platformI", request.getString("platformI"));
			thirdLoginMap.put("imgPath", request.getString("imgPath"));
			UserInfo thirdPartyInfo = ApiUtils.getInstance(context)
					.thirdPartyLogin(thirdLoginMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), thirdPartyInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK:
			HashMap<String, String> makingTaskMap = new HashMap<String, String>();
			// Each paging or filter key is added only when it is non-empty. getString is called
			// twice per key, once for the check and once for the value.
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
			listBundles.add(makingTaskList);
			resultBundle.putParcelableArrayList(
					String.valueOf(request.getRequestType()), listBundles);
			break;
		case ITvRequestFactory.REQUEST_TYPE_CHANNEL_LIST:
			ChannelInfo channelListInfo = ApiUtils.getInstance(context)
					.getChannelListInfo();
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), channelListInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_LIVE_EPG:
			HashMap<String, String> epgListMap = new HashMap<String, String>();
			String uniqueId = request.getString("uniqueId");
			if (!TextUtils.isEmpty(uniqueId)) {
				epgListMap.put("uniqueId", uniqueId);
			} else {
				// An empty or absent uniqueId is replaced by a fixed literal, so this key is
				// always sent. channelId and programTime are simply left out when empty.
				epgListMap.put("uniqueId", "abc");
			}
			String channelId = request.getString("channelId");
			if (!TextUtils.isEmpty(channelId)) {
				epgListMap.put("channelId", channelId);
			}
			String programTime = request.getString("programTime");
			if (!TextUtils.isEmpty(programTime)) {
				epgListMap.put("programTime", programTime);
			}
			ChannelEPGInfo infoList = ApiUtils.getInstance(context)
					.getEPGListInfo(epgListMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), infoList);
			break;
		case ITvRequestFactory.REQUEST_TYPE_MY_VIDEO:
			HashMap<String, String> myVideoMap = new HashMap<String, String>();
			String memberCode = request.getString("memberCode");

			// With no memberCode, an empty map is still sent to getMyVideoListInfo.
			if (!TextUtils.isEmpty(memberCode)) {
				myVideoMap.put("memberCode", memberCode);
			}

			MyVideoInfo videoListInfo = ApiUtils.getInstance(context)
					.getMyVideoListInfo(myVideoMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), videoListInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_DEL_MY_VIDEO:
			HashMap<String, String> myVideoDeltMap = new HashMap<String, String>();
			String ids = request.getString("ids");
			if (!TextUtils.isEmpty(ids)) {
				myVideoDeltMap.put("ids", ids);
			}

			String delData = ApiUtils.getInstance(context).getDelMyVideoResult(
					myVideoDeltMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),
					delData);
			break;
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE:
			HashMap<String, String> praisMap = new HashMap<String, String>();

			// Praise sends up to five optional keys. The cancel case below sends only memberCode,
			// objId and objType.
			String memberCodeParise = request.getString("memberCode");
			if (!TextUtils.isEmpty(memberCodeParise)) {
				praisMap.put("memberCode", memberCodeParise);
			}
			
			String objIdParise = request.getString("objId");
			if (!TextUtils.isEmpty(objIdParise)) {
				praisMap.put("objId", objIdParise);
			}
			
			String objTypeParise = request.getString("objType");
			if (!TextUtils.isEmpty(objTypeParise)) {
				praisMap.put("objType", objTypeParise);
			}
			
			String memberNameParise = request.getString("memberName");
			if (!TextUtils.isEmpty(memberNameParise)) {
				praisMap.put("memberName", memberNameParise);
			}
			
			String memberIconParise = request.getString("memberIcon");
			if (!TextUtils.isEmpty(memberIconParise)) {
				praisMap.put("memberIcon", memberIconParise);
			}
			
			String videoPraiseResult = ApiUtils.getInstance(context).getVideoPraiseResult(
					praisMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),
					videoPraiseResult);
			break;
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PRAISE_CANCEL:
			HashMap<String, String> praisCancelMap = new HashMap<String, String>();

			String memberCodePariseCancel = request.getString("memberCode");
			if (!TextUtils.isEmpty(memberCodePariseCancel)) {
				praisCancelMap.put("memberCode", memberCodePariseCancel);
			}
			
			String objIdPariseCancel = request.getString("objId");
			if (!TextUtils.isEmpty(objIdPariseCancel)) {
				praisCancelMap.put("objId", objIdPariseCancel);
			}
			
			String objTypePariseCancel = request.getString("objType");
			if (!TextUtils.isEmpty(objTypePariseCancel)) {
				praisCancelMap.put("objType", objTypePariseCancel);
			}
			
			
			String videoPraiseCancelResult = ApiUtils.getInstance(context).getVideoPraiseCancelResult(
					praisCancelMap);
			resultBundle.putString(String.valueOf(request.getRequestType()),
					videoPraiseCancelResult);
			break;
		case ITvRequestFactory.REQUEST_TYPE_PRAISE_MY_VIDEO:
			HashMap<String, String> praisMyVideoMap = new HashMap<String, String>();

			String memberCodePraiseMyVideo = request.getString("memberCode");
			if (!TextUtils.isEmpty(memberCodePraiseMyVideo)) {
				praisMyVideoMap.put("memberCode", memberCodePraiseMyVideo);
			}
			
			// page is optional here, unlike the video comment case, where it is always put.
			if (!TextUtils.isEmpty(request.getString("page"))) {
				praisMyVideoMap.put("page", request.getString("page"));
			}
			
			PraiseMyVideoAllInfo praiseMyVideoInfos = ApiUtils.getInstance(context)
					.getPraiseMyVideoInfo(praisMyVideoMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), praiseMyVideoInfos);
			break;
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_GET_COMMENTS:
			HashMap<String, String> videoGetCommentMap = new HashMap<String, String>();
			
			
			// objId is added only when non-empty, but page below is put unconditionally and can be
			// null.
			if(!TextUtils.isEmpty(request.getString("objId"))){
				videoGetCommentMap.put("objId", request.getString("objId"));
			}
		
			videoGetCommentMap.put("page", request.getString("page"));
			
			
			CommentInfo commentInfo = ApiUtils.getInstance(context).getVideoCommentListInfo(videoGetCommentMap);
			resultBundle.putSerializable(
					String.valueOf(request.getRequestType()), commentInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_VIDEO_PUBLISH_COMMENT:
			HashMap<String, String> videoPublishMap = new HashMap<String, String>();

			if(!TextUtils.isEmpty(request.getString("content"))){
				videoPublishMap.put("content", request.getString("content"));
			}
			
			// The key "objTtyp" is read and written with this exact spelling, so the caller must
			// store the value under the same name.
			if(!TextUtils.isEmpty(request.getString("objTtyp"))){
				videoPublishMap.put("objTtyp", request.getString("objTtyp"));
			}
			
			if(!TextUtils.isEmpty(request.getString("objId"))){
				videoPublishMap.put("objId", request.getString("objId"));
			}
			
			if(!TextUtils.isEmpty(request.getString("memberCode"))){
				videoPublishMap.put("memberCode", request.getString("memberCode"));
			}
			
			if(!TextUtils.isEmpty(request.getString("memberName"))){
				videoPublishMap.put("memberName", request.getString("memberName"));
			}
			
			if(!TextUtils.isEmpty(request.getString("memberIcon"))){
				videoPublishMap.put("memberIcon", request.getString("memberIcon"));
			}
			
			if(!TextUtils.isEmpty(request.getString("parentId"))){
				videoPublishMap.put("parentId", request.getString("parentId"));
			}
			
			String ViedoPublishCommentResult = ApiUtils.getInstance(context).getVideoPublishCommentResult(videoPublishMap);
			resultBundle.putString(String.valueOf(request.getRequestType()), ViedoPublishCommentResult);
			break;
		case ITvRequestFactory.REQUEST_TYPE_REPLY_MY_VIDEO:
			HashMap<String, String> replyMyVideoMap = new HashMap<String, String>();

			if(!TextUtils.isEmpty(request.getString("memberCode"))){
				replyMyVideoMap.put("memberCode", request.getString("memberCode"));
			}
			
			if(!TextUtils.isEmpty(request.getString("currPage"))){
				replyMyVideoMap.put("currPage", request.getString("currPage"));
			}
			
			// The reply-my-video and my-comment-video cases build the same memberCode/currPage map
			// and both return ReplyMyVideoInfo. They differ only in the ApiUtils method they call.
			ReplyMyVideoInfo replyMyVideoInfo = ApiUtils.getInstance(context).getReplyMyVideoInfo(replyMyVideoMap);
			resultBundle.putSerializable(String.valueOf(request.getRequestType()), replyMyVideoInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_MY_COMMENT_VIDEO:
			HashMap<String, String> myCommentVideoMap = new HashMap<String, String>();

			if(!TextUtils.isEmpty(request.getString("memberCode"))){
				myCommentVideoMap.put("memberCode", request.getString("memberCode"));
			}
			
			if(!TextUtils.isEmpty(request.getString("currPage"))){
				myCommentVideoMap.put("currPage", request.getString("currPage"));
			}
			
			ReplyMyVideoInfo myCommentVideoInfo = ApiUtils.getInstance(context).getMyCommentVideoInfo(myCommentVideoMap);
			resultBundle.putSerializable(String.valueOf(request.getRequestType()), myCommentVideoInfo);
			break;
		case ITvRequestFactory.REQUEST_TYPE_DELETE_REPLY_MY_VIDEO:
			HashMap<String, String> deletelRMVMap = new HashMap<String, String>();
			if(!TextUtils.isEmpty(request.getString("ids"))){
				deletelRMVMap.put("ids", request.getString("ids"));
			}
			
			String deletelRMVResult = ApiUtils.getInstance(context).getDeleteReplyMyVideoResult(deletelRMVMap);
			// This String result is stored with putSerializable, as in the logout case.
			resultBundle.putSerializable(String.valueOf(request.getRequestType()), deletelRMVResult);
			break;
		}


		// Returned even when no case matched, in which case it holds no entries.
		return resultBundle;
	}
}
