/*
 * Base screen for one content folder. It loads the folder's cached InfoCache when a cache exists,
 * and otherwise requests data over the network. Each request result is then sent by its type to a
 * refresh hook that subclasses can override. onCreate reads the folder and picks urlPath,
 * onCreateView inflates the layout and calls launchData, and a Handler carries both the cache read
 * and the cache write as messages.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.base.ExceptionHandler;
import com.mivinex.news.base.RequestBaseFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractFragmentCategory extends RequestBaseFragment{

	protected String folder;

	protected String urlPath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// folder comes from the arguments. A folder of roadSliging, or an empty or missing folder,
		// switches urlPath to the all-channel URL; any other folder keeps the category URL built
		// from it.
		folder = getArguments().getString("folder");
		urlPath = getArguments().getString("urlPath");
		urlPath = WSConfig.getAllCategoryInfoUrl(folder);
		if("roadSliging".equals(folder)){
			urlPath = WSConfig.getAllChannelInfoUrl();
		}
		if(TextUtils.isEmpty(folder)){
			urlPath = WSConfig.getAllChannelInfoUrl();
		}
		super.onCreate(savedInstanceState);
		Log.d("tag","===onCreate===category=="+folder);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if("Pack".equals(folder)){
			Log.d("xx","======onCreateView===");
		}
		// context must be set before launchData, because gotoNetwork checks the network through
		// it.
		context = getActivity();
		this.inflater = inflater;
		mRootView = inflater.inflate(getContentViewId(), container, false);
		initAllMembers(savedInstanceState);
		launchData();
		Log.d("tag","===onCreateView===category=="+folder);
		return mRootView;
	}

	protected void launchData() {
		// A null folder gives no cache key, so it goes straight to the network. Otherwise the
		// cache file is handed to the handler only when fileCacheExists reports it.
		if(folder==null){
			gotoNetwork();
		}else{
			File file = FileHelper.isFileByUrlExists(folder);
			if (FileHelper.fileCacheExists(folder)) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = file;
				handler.sendMessage(msg);
			} else {
				gotoNetwork();
			} 
		}
	}

	private void gotoNetwork() {
		// Without a network the request is not sent, and the network exception type is handled
		// instead. The loading indicator shows only when needShowLoadingIndicator returns true.
		if (Utility.isNetworkAvailable(context))
		{
			if (needShowLoadingIndicator()) {
				onLoadingIndicatorShow();
			}
			launchRequest(getInitialRequest());
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		}
	}
	/**
	 * Built with no Looper argument, so messages run on the thread that created the fragment. Case
	 * 0 reads the cache file and falls back to the network when the file yields no InfoCache; case
	 * 1 writes a result list into the folder's cache.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				File file = (File) msg.obj;
				InfoCache infoCache = (InfoCache) FileHelper.readObject(file);
				if (infoCache != null) {
					refreshInfoCache(infoCache);
				} else {
					gotoNetwork();
				}
				break;
			case 1:
				@SuppressWarnings("unchecked")
				List<Map<String, String>> map = (List<Map<String, String>>) msg.obj;
				FileHelper.saveListMapToInfoCache(map, folder);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Null or empty lists are dropped, so this path never writes an empty cache; any other list is
	 * queued as message 1.
	 */
	public void saveData(List<Map<String, String>> map) {
		if (map == null || map.size() == 0) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = map;
		handler.sendMessage(msg);
	}


	@Override
	public List<Request> getInitialRequest() {
		List<Request> rs = new ArrayList<Request>();
		// Type 32 fetches the list for lmId = folder. Its result is handled by the 32 case in
		// onRequestSucess. The category screens override this with a type 3 request.
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_COLUMN);
		request.put("lmId", folder);
		rs.add(request);
		return rs;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

		if (request == null || resultData == null) {
			return;
		}
		switch (request.getRequestType()) {
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY:
			// The result is stored under the request type as a string key, and the list to use is
			// the first element of that parcelable list. A null or empty list leaves the screen as
			// it is.
			List<CategoryInfo> channels = (List<CategoryInfo>) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
			if (channels == null || (channels != null && channels.size() == 0)) {
				return;
			}
			refreshCategoryAdapter(channels);
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST:
			if(resultData!=null){
				// A type 4 result carries a serialized InfoList under its type key.
				InfoList infoList = (InfoList) resultData.getSerializable(request.getRequestType() + "");
				if(infoList==null){
					return;
				}
				refreshInfoList(infoList);
			}
			break;
		case ITvRequestFactory.REQUEST_TYPE_GET_COLUMN:
			List<Map<String, String>> infos = (List<Map<String, String>>) resultData.getParcelableArrayList(request.getRequestType() + "").get(0);
			if (infos == null || (infos != null && infos.size() == 0)) {
				return;
			}
			refreshMapAdapter(infos);
			break;
		}
	}

	protected void refreshInfoList(InfoList infoList) {
		
	}

	protected void startCategoryRequest(String folder) {
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_CATEGORY);
		List<Request> rs = new ArrayList<Request>();
		request.put("urlPath", WSConfig.getAllCategoryInfoUrl(folder));
		rs.add(request);
		launchRequest(rs);
	}
	
	protected void startInfoListRequest(String folder) {
		Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST);
		List<Request> rs = new ArrayList<Request>();
		request.put("urlPath", WSConfig.getAllNewsListInfoUrl(folder));
		rs.add(request);
		launchRequest(rs);
	}

	protected void refreshCategoryAdapter(List<CategoryInfo> channels) {
	}
	
	/**
	 * Sends the initial request again when key occurs inside folder; for example, key Pack matches
	 * folder Pack. Any exception, including one from a null folder, is printed and no request is
	 * sent.
	 */
	@Override
	public void refreshPager(String key) {
		try {
			if(folder.contains(key)){
				Log.d("refresh","=category===refreshPager===="+"folder="+folder);
				launchRequest(getInitialRequest());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
