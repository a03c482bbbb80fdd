/*
 * A single shared object wraps two Thrift clients, one for portal actions and one for search. Each
 * public call copies the caller's params without null values and invokes the matching service. It
 * then either turns a null answer into a ConnectionException (lists, search results, detail) or
 * passes the failure value on (user lookup, actions, version).
 */
package com.mivinex.news.utils;

import android.content.Context;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.mivinex.ott.common.service.OttCommActionService;
import com.mivinex.ott.common.service.OttSearchService;
import com.mivinex.ott.common.thrift.TSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用portal(栏目、用户、行为)与综合搜索服务的调用工具类
 */
public class ApiNewUtils {

	/**
	 * Created on the first getInstance call and kept for the life of the process; the Context
	 * argument is never read.
	 */
	private static ApiNewUtils uniqueInstance = null;

	private OttCommActionService commService;

	private OttSearchService searchService;

	private ApiNewUtils() {
		commService = new OttCommActionService(Constant.COMM_SERVER_URL, Constant.COMM_SERVER_PORTAL);
		searchService = new OttSearchService(Constant.COMM_SERVER_SEARCH_URL, Constant.COMM_SERVER_SEARCH_PORTAL);
	}

	/**
	 * synchronized so two first callers cannot each build their own pair of clients.
	 */
	public static synchronized ApiNewUtils getInstance(Context context) {
		if (uniqueInstance == null) {
			uniqueInstance = new ApiNewUtils();
		}
		return uniqueInstance;
	}

	/** 栏目列表 (siteId, lmId) */
	public List<Map<String, String>> getColumnInfo(Map<String, String> params) throws ConnectionException {
		return notNull(commService.getSubLm(withoutNullValues(params)));
	}

	/** 一页搜索结果 */
	public List<Map<String, String>> getSearchInfo(Map<String, String> params) throws ConnectionException {
		// Makes the same search call as getSimilarInfo; only the params tell them apart.
		return notNull(searchService.search(withoutNullValues(params))).getItems();
	}

	/** 一页搜索结果("list")与总条数("num") */
	public HashMap<String, Object> getSearchListAndToalNum(Map<String, String> params) throws ConnectionException {
		TSearchResult result = notNull(searchService.search(withoutNullValues(params)));
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Items are copied into a new ArrayList, so the map does not share the result's list.
		map.put("list", new ArrayList<Map<String, String>>(result.getItems()));
		map.put("num", result.getNum());
		return map;
	}

	/** 单条资产 (id, searchType) */
	public Map<String, String> getMzDetail(Map<String, String> params) throws ConnectionException {
		return notNull(searchService.getMzDetail(withoutNullValues(params)));
	}

	/** 栏目推荐资产 (siteId, lmId) */
	public List<Map<String, String>> getRecomMz(Map<String, String> params) throws ConnectionException {
		return notNull(commService.getRecomMz(withoutNullValues(params)));
	}

	/** 在其他站点搜索 */
	public List<Map<String, String>> getSimilarInfo(Map<String, String> params) throws ConnectionException {
		return notNull(searchService.search(withoutNullValues(params))).getItems();
	}

	/** 查找用户、注册、登录: the server's JSON answer, null when the call failed */
	public String findUname(Map<String, String> params) {
		// Unlike the list calls, failure comes back as null instead of an exception, so callers
		// must check for it.
		return commService.findUserOrLogin(withoutNullValues(params));
	}

	/** 用户行为操作: the server's answer, -1 when the call failed */
	public int actionOperate(Map<String, String> params) {
		return commService.actionOperate(withoutNullValues(params));
	}

	/** 最近一次APP版本, null when the call failed */
	public HashMap<String, String> getLastVersion(Map<String, String> params) {
		Map<String, String> result = commService.getLastVersion(withoutNullValues(params));
		// The result is copied into a HashMap to match the declared return type.
		return result == null ? null : new HashMap<String, String>(result);
	}

	/** Thrift carries no null value: a key whose value is null is left out. */
	private static Map<String, String> withoutNullValues(Map<String, String> params) {
		// Builds a fresh map, so the caller's map keeps its null entries. For example, {siteId=3,
		// lmId=null} goes out as {siteId=3}. A null params map throws NullPointerException at
		// entrySet.
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null) {
				map.put(e.getKey(), e.getValue());
			}
		}
		return map;
	}

	/** A failed Thrift call (null) reaches the screen as a connection error. */
	private static <T> T notNull(T result) throws ConnectionException {
		if (result == null) {
			throw new ConnectionException("通用portal或综合搜索服务无应答", -1);
		}
		return result;
	}
}
