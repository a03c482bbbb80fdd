/*
 * Defines the integer request-type codes shared by whoever builds a Request and by
 * DataPasterOperation, which switches on them. Because the result Bundle key is String.valueOf of
 * the code, changing a value changes the key too, and both sides must change together. Codes are
 * unique but not contiguous: 2 and 40 to 49 are not assigned, and the values run 1, 3 to 39, then
 * 50 to 65. Only 1 and 3 to 31 have a case in DataPasterOperation, so executing any other code
 * returns an empty Bundle. Adding a new type needs a new unused value here and a matching case
 * there.
 */
package com.mivinex.news.data;

/**
 * Final class holding only static int constants, with no instance state. The constants are
 * compile-time constants, which is what lets them be used as case labels in the switch.
 */
public final class ITvRequestFactory {

	/**
	 * 获取站点信息
	 */
	public static final int REQUEST_TYPE_GET_ALL_SITE = 1;

	/**
	 * 获取分类栏目信息
	 */
	public static final int REQUEST_TYPE_GET_ALL_CATEGORY = 3;

	/**
	 * 获取分类栏目列表内容
	 */
	public static final int REQUEST_TYPE_GET_ALL_NEWS_LIST = 4;

	
	/**
	 * 获取资讯详情
	 */
	public static final int REQUEST_TYPE_DETAIL = 5;
	
	/**
	 * 搜索
	 */
	public static final int REQUEST_TYPE_SEARCH = 6;
	
	/**
	 * 注册
	 */
	public static final int REQUEST_TYPE_REGISTER = 7;
	
	/**
	 * 登录
	 */
	public static final int REQUEST_TYPE_LOGINT = 8;
	
	/**
	 * 注销
	 */
	public static final int REQUEST_TYPE_LOGOUT = 9;
	
	/**
	 * 评论
	 */
	public static final int REQUEST_TYPE_NEWS_PUBLISH_COMMENT = 10;
	
	/**
	 * 获取评论列表
	 */
	public static final int REQUEST_TYPE_NEWS_GET_COMMENTS = 11;
	
	/**
	 * 评论点赞
	 */
	public static final int REQUEST_TYPE_NEWS_COMMENT_PRAISE_ADD = 12;
	
	/**
	 * 意见反馈
	 */
	public static final int REQUEST_TYPE_AQ_FEED_BACK = 13;
	
	/**
	 * 评论数量条数
	 */
	public static final int REQUEST_TYPE_NEWS_COMMENT_COUNT = 14;
	
	/**
	 * 回复我的列表
	 */
	public static final int REQUEST_TYPE_REPLY_ME = 15;
	
	/**
	 * 我评论的资讯
	 */
	public static final int REQUEST_TYPE_MY_COMMENT_NEWS = 16;
	
	/**
	 * 删除评论
	 */
	public static final int REQUEST_TYPE_REPLY_ME_DEL = 17;
	
	/**
	 * 第三方登录
	 */
	public static final int REQUEST_TYPE_THIRD_PARTY_LOGIN = 18;
	
	/**
	 * 创客列表信息数据
	 */
	public static final int REQUEST_TYPE_GET_MAKING_TASK = 19;
	
	/**
	 * 直播列表(频道列表)
	 */
	public static final int REQUEST_TYPE_CHANNEL_LIST = 20;
	
	/**
	 * 直播EPG列表
	 */
	public static final int REQUEST_TYPE_LIVE_EPG = 21;
	
	/**
	 * 我的上传
	 */
	public static final int REQUEST_TYPE_MY_VIDEO = 22;
	
	/**
	 * 删除我的上传
	 */
	public static final int REQUEST_TYPE_DEL_MY_VIDEO = 23;
	
	/**
	 * 视频点赞
	 */
	public static final int REQUEST_TYPE_VIDEO_PRAISE = 24;
	
	/**
	 * 视频点赞取消
	 */
	public static final int REQUEST_TYPE_VIDEO_PRAISE_CANCEL = 25;
	
	/**
	 * 点赞我的视频列表
	 */
	public static final int REQUEST_TYPE_PRAISE_MY_VIDEO = 26;
	
	/**
	 * 视频获取评论列表
	 */
	public static final int REQUEST_TYPE_VIDEO_GET_COMMENTS = 27;
	
	/**
	 * 视频发表评论
	 */
	public static final int REQUEST_TYPE_VIDEO_PUBLISH_COMMENT = 28;
	
	/**
	 * 有人回复了我的视频
	 */
	public static final int REQUEST_TYPE_REPLY_MY_VIDEO = 29;
	
	/**
	 * 我评论了的视频
	 */
	public static final int REQUEST_TYPE_MY_COMMENT_VIDEO = 30;
	
	/**
	 * 删除有人对我视频的评论
	 */
	public static final int REQUEST_TYPE_DELETE_REPLY_MY_VIDEO = 31;
	
	
	
	/**
	 * 获取栏目列表
	 */
	public static final int REQUEST_TYPE_GET_COLUMN = 32;
	/**
	 * 搜索栏目
	 */
	public static final int REQUEST_TYPE_GET_SEARCH = 33;
	/**
	 * 搜索栏目分页
	 */
	public static final int REQUEST_TYPE_GET_SEARCH_AND_TOALNUM = 34;
	
	/**
	 * 获取详情页面
	 */
	public static final int REQUEST_TYPE_GET_DETAIL = 35;
	
	/**
	 * 推荐
	 */
	public static final int REQUEST_TYPE_GET_RECOMMEND = 36;
	
	/**
	 * 依赖
	 */
	public static final int REQUEST_TYPE_GET_DEPEND = 37;
	
	/**
	 * 栏目列表(二级菜单)
	 */
	public static final int REQUEST_TYPE_GET_COLUMN_MENU = 38;
	
	/**
	 * 首页栏目(PBA)
	 */
	public static final int REQUEST_TYPE_GET_COLUMN_PBA = 39;

	/************************************* 以下为创客动画作品--相关功能 ****************************************************************/
	/********************************************************************************************************************************/
	/**
	 * 添加用户信息
	 */
	public static final int REQUEST_TYPE_GET_ADD_USER = 50;
	
	/**
	 * 修改用户信息
	 */
	public static final int REQUEST_TYPE_GET_UPDATE_USER = 51;
	
	/**
	 * 通过用户信息获取用户动画作品及动画作品解析列表
	 */
	public static final int REQUEST_TYPE_GET_USER_LOGIN = 52;
	
	/**
	 * 发表建议
	 */
	public static final int REQUEST_TYPE_GET_ADD_SUGGEST = 53;
	
	/**
	 * 发表评论
	 */
	public static final int REQUEST_TYPE_GET_ADD_COMMENT = 54;
	
	/**
	 * 删除评论
	 */
	public static final int REQUEST_TYPE_GET_DEL_COMMENT = 55;
	
	/**
	 * 创建收藏
	 */
	public static final int REQUEST_TYPE_GET_ADD_COLLECT = 56;
	
	/**
	 * 删除收藏
	 */
	public static final int REQUEST_TYPE_GET_DEL_COLLECT = 57;
	
	/**
	 * 新增点赞
	 */
	public static final int REQUEST_TYPE_GET_ADD_PRAISE = 58;
	
	/**
	 * 删除点赞
	 */
	public static final int REQUEST_TYPE_GET_DEL_PRAISE = 59;
	
	/**
	 * 首页创客数据
	 */
	public static final int REQUEST_TYPE_GET_SEARCH_HOME_MAKING = 60;
	
	/**
	 * 动画作品详情评论列表
	 */
	public static final int REQUEST_TYPE_GET_SEARCH_COMMENT_LIST = 61;
	/**
	 * 获取推荐最赞的动画作品表
	 */
	public static final int REQUEST_TYPE_GET_SEARCH_PRAISE_LIST = 62;
	/**
	 * 动画作品列表
	 */
	public static final int REQUEST_TYPE_GET_SEARCH_MY_VIDEO_LIST = 63;
	
	/**
	 * Code 64 has no Javadoc of its own. Like the rest of 32 to 65, it has no case in
	 * DataPasterOperation.
	 */
	public static final int REQUEST_TYPE_GET_SEARCH_DEL_VIDEO_LIST = 64;
	
	/************************************* 以上为创客动画作品--相关功能 ****************************************************************/
     /********************************************************************************************************************************/
	/**
	 * 检测应用版本信息
	 */
	public static final int REQUEST_TYPE_UPGRADE = 65;
}
