/*
 * Calls a Thrift search service. Each call takes a transport from EsClientPool, wraps it in a
 * binary protocol and a TSearchService client, makes one remote call and then always closes that
 * transport. A TException clears the pool's searchTransPortPool and prints the cause to stderr, so
 * the caller only sees a null result. Both methods follow the same steps and differ only in the
 * remote method they call.
 */
package com.mivinex.ott.common.service;

import com.mivinex.ott.common.thrift.TSearchResult;
import com.mivinex.ott.common.thrift.TSearchService;
import com.mivinex.ott.util.EsClientPool;

import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * OTT综合搜索服务客户端
 */

public class OttSearchService {

	/**
	 * One pool per service; the constructor sets its server address once.
	 */
	private EsClientPool esTransportPool = new EsClientPool();

	public OttSearchService(String serverIp,int serverPort){
		//init transport
		this.esTransportPool.setSearchProperties(serverIp, serverPort);
	}

	/**
	 * 搜索
	 * @param params
	 * @return 一页结果与总条数，失败时为null
	 */
	public TSearchResult search(Map<String, String> params){
		TSearchResult result = null;
		TTransport transport = this.esTransportPool.getSearchTransport();
		// A null or closed transport skips the remote call, and null is returned.
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TSearchService.Client tClient = new TSearchService.Client(protocol);
			try {
				result = tClient.search(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT综合搜索操作异常!");
				// Only TException is caught; any other exception still propagates, after finally
				// has closed the transport.
				this.esTransportPool.searchTransPortPool.clear();
			}finally{
				// Not handed back to the pool: a pooled transport that is closed here could be
				// taken by a concurrent call in between (the result tabs search at once).
				transport.close();
			}
		}else{
			System.err.println("网络故障OTT综合搜索客户端连接失败!");
		}
		return result;
	}

	/**
	 * 获取单条资产详情
	 * @param params
	 * @return 资产信息，失败时为null
	 */
	public Map<String, String> getMzDetail(Map<String, String> params){
		Map<String, String> result = null;
		TTransport transport = this.esTransportPool.getSearchTransport();
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TSearchService.Client tClient = new TSearchService.Client(protocol);
			try {
				// Like search: null on a missing or closed transport or on a TException.
				result = tClient.getMzDetail(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT获取资产详情操作异常!");
				this.esTransportPool.searchTransPortPool.clear();
			}finally{
				// Not handed back to the pool: a pooled transport that is closed here could be
				// taken by a concurrent call in between (the result tabs search at once).
				transport.close();
			}
		}else{
			System.err.println("网络故障OTT综合搜索客户端连接失败!");
		}
		return result;
	}
}
