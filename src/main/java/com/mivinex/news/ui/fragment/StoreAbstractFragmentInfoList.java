/*
 * Loads a list screen either from a file cache or from the network, depending on the "folder"
 * argument. onCreate reads the arguments, and onCreateView builds the view and posts message 8,
 * whose handling runs launchData to choose between cache and network. Every cache read and write
 * goes through the one handler, so saveData and saveHomeMakingData only queue work that runs later
 * on the handler's thread. The "roadHome" folder needs two caches, its own and "roadHomeMaking",
 * and falls back to the network unless both exist and both read back as non-null. Network results
 * reach onRequestSucess and are passed to the subclass's refreshInfoList.
 */
package com.mivinex.news.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.base.ExceptionHandler;
import com.mivinex.news.base.RequestBaseFragment;
import com.mivinex.news.data.ITvRequestFactory;
import com.mivinex.news.data.model.InfoCache;
import com.mivinex.news.data.model.InfoList;
import com.mivinex.news.data.model.MakingInfo;
import com.mivinex.news.utils.FileHelper;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class StoreAbstractFragmentInfoList extends RequestBaseFragment{
	
	protected String folder;
	
	protected String showType;
	
	protected Activity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		this.inflater = inflater;
		mRootView = inflater.inflate(getContentViewId(), container, false);
		initAllMembers(savedInstanceState);
		// Posting rather than calling launchData directly defers the cache check until
		// onCreateView has returned the root view.
		Message msg = handler.obtainMessage();
		msg.what = 8;
		handler.sendMessageDelayed(msg, 0);
		return mRootView;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * every case below runs there, one message at a time.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0://加载缓存
				// Case 0 expects the File that launchData attaches; if reading it yields null, the
				// data is fetched from the network instead.
				File file = (File) msg.obj;
				InfoCache infoCache = (InfoCache) FileHelper.readObject(file);
				if(infoCache == null){
					gotoNetwork();
				}else{
					refreshInfoCache(infoCache);
				}
				break;
			case 1://保存缓存
				InfoList infoList = (InfoList) msg.obj;
				FileHelper.saveInfoListToInfoCache(infoList,folder);
				break;		
			case 2://保存MakingInfo列表缓存
				@SuppressWarnings("unchecked")
				List<MakingInfo> list = (List<MakingInfo>) msg.obj;
				FileHelper.saveMakingToInfoCache(list,folder);
				break;	
			case 3://拿道首页的一些信息
				File fileHome = FileHelper.isFileByUrlExists(folder);
				File fileHomeMaking = FileHelper.isFileByUrlExists("roadHomeMaking");
				InfoCache infoCache_Home = (InfoCache) FileHelper.readObject(fileHome);
				InfoCache infoCache_HomeMaking = (InfoCache) FileHelper.readObject(fileHomeMaking);
				// Both home caches must read back, or neither is shown and the network is used.
				if(infoCache_Home == null || infoCache_HomeMaking == null){
					gotoNetwork();
				}else{
					refreshInfoCache(infoCache_Home);
					refreshHomeMakingCache(infoCache_HomeMaking);
				}
				break;
			case 4://保存首页的自己的缓存
				@SuppressWarnings("unchecked")
				List<MakingInfo> lists = (List<MakingInfo>) msg.obj;
				FileHelper.saveMakingToInfoCache(lists,"roadHomeMaking");
				break;
			case 8:
				launchData();
				break;
			default:
				break;
			}
		};
	};
	
	protected void launchData(){
		// With no "folder" argument there is no cache key, so the data always comes from the
		// network.
		if(folder==null){
			gotoNetwork();
		}else{
			File file = FileHelper.isFileByUrlExists(folder);
			if("roadHome".equals(folder)){//首页
				if(FileHelper.fileCacheExists(folder) && FileHelper.fileCacheExists("roadHomeMaking")){
					Message msg = handler.obtainMessage();
					msg.what=3;
					handler.sendMessage(msg);
				}else{
					gotoNetwork();
				}
			}else{
				if(FileHelper.fileCacheExists(folder)){//其它首页的缓存
					Message msg = handler.obtainMessage();
					msg.what=0;
					msg.obj=file;
					handler.sendMessage(msg);
				}else{
					gotoNetwork();
				}
			}
		}
	}
	
	private void gotoNetwork() {
		// When offline, no request is made and a network exception is reported instead; the
		// loading indicator appears only if the subclass asks for it.
		if (Utility.isNetworkAvailable(context)) {
			if(needShowLoadingIndicator()){
				onLoadingIndicatorShow();
			}
			launchRequest(getInitialRequest());
		} else {
			handleException(ExceptionHandler.EXCEPTION_TYPE_NETWORK);
		}
	}
	
	public void saveHomeMakingData(List<MakingInfo> infoLists){
		Message msg = handler.obtainMessage();
		msg.what=4;
		msg.obj = infoLists;
		handler.sendMessage(msg);
	}
	
	public void saveData(List<MakingInfo> infoLists){
		Message msg = handler.obtainMessage();
		msg.what=2;
		msg.obj = infoLists;
		handler.sendMessage(msg);
	}
	
	protected void refreshHomeMakingCache(InfoCache infoCacheHomeMaking) {
	}

	public void saveData(InfoList infoList){
		Message msg = handler.obtainMessage();
		msg.what=1;
		msg.obj = infoList;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() must not be null here, so this fragment must be created with an arguments
		// bundle; showType falls back to "0".
		folder=getArguments().getString("folder");
		showType = getArguments().getString("showType", "0");
		activity = getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public List<Request> getInitialRequest() {
		List<Request> initialRequestList = new ArrayList<Request>();
		// Only these two folders use the making-task request, with a page size of 15, and
		// memberCode is added only when a user is logged in; every other folder fetches the news
		// list URL built from the folder.
		if("roadMakeSelect".equals(folder) || "roadTeaZero".equals(folder)){
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_MAKING_TASK);
			request.put("pageSize", "15");
			if(Utility.getBoolean("user_is_login", false)){
				request.put("memberCode", Utility.getString("user_id", ""));
			}
			if("roadMakeSelect".equals(folder)){
				
			}else{
			}
			initialRequestList.add(request);
		}else{
			Request request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST);
			request.put("urlPath",WSConfig.getAllNewsListInfoUrl(folder));
			initialRequestList.add(request);
		}
		return initialRequestList;
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		if (resultData != null) {
			// Results are stored under the request type written as a decimal string, the same key
			// used when reading them back.
			InfoList infoList = (InfoList) resultData.getSerializable(request.getRequestType()+"");
			if (infoList != null) {
				Log.d("wangdx","==onRequestSucess====folder==="+folder);
				refreshInfoList(infoList);
			}
		}
	}
	
	protected abstract void refreshInfoList(InfoList infoList);
	
	/**
	 * 启动请求
	 * @param urlPath - 请求地址
	 */
	protected void startInfoListRequest(String urlPath) {
		Request request;
		request = new Request(ITvRequestFactory.REQUEST_TYPE_GET_ALL_NEWS_LIST);
		List<Request> list = new ArrayList<Request>();
		request.put("urlPath", urlPath);
		list.add(request);
		launchRequest(list);
	}
	
	@Override
	public void refreshPager(String key) {
		try {
			// The reload runs when key is a substring of folder, so the key "road" matches the
			// folder "roadHome"; a null folder throws here and the exception is only printed.
			if(folder.contains(key)){
				Log.d("wangdx","==list==refreshPager====folder=="+folder);
				launchRequest(getInitialRequest());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
