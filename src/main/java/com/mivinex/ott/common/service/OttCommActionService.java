/*
 * Wraps calls to a Thrift TCommonService portal behind plain Java methods. Each method borrows a
 * transport from the instance's EsClientPool, builds a binary-protocol client on it, makes one
 * remote call and returns the answer, or -1 or null on failure. The pool gets the server host and
 * port once, in the constructor, and every call on the instance shares it. The four lookup methods
 * also clear the pool on a Thrift error and use an "ifFree" entry in the caller's params map to
 * decide whether to retry.
 */
package com.mivinex.ott.common.service;

import com.mivinex.ott.common.thrift.TCommonService;
import com.mivinex.ott.util.EsClientPool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * OTT通用客户端portal提供的服务 
 */

public class OttCommActionService {
	
	/**
	 * One pool per service instance; every method takes its transport from here, and the lookup
	 * methods empty its commonTransPortPool after a Thrift error.
	 */
	private EsClientPool esTransportPool = new EsClientPool();
	
	/**
	 * Passes the host and port to the pool before any transport is requested from it.
	 */
	public OttCommActionService(String serverIp,int serverPort){
		//init transport
		this.esTransportPool.setCommonProperties(serverIp, serverPort);
	}
	
	/**
	 * @return 当前时间的字符串
	 */
	public static String getCurDateTime(){
		// A new formatter per call because SimpleDateFormat is not thread-safe; the pattern yields
		// 19 characters, a four-digit year first and a 24-hour time last, in the JVM's default
		// time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}
	
	/**
	 * 用户行为操作
	 * @param params
	 * @return 服务端返回结果，失败时为-1
	 */
	public int actionOperate(Map<String, String> params){
		// -1 doubles as the failure value, so a server that itself answers -1 looks like a failure
		// to the caller, and its transport is not handed back to the pool.
		int num = -1;
		// A null or closed transport falls to the else branch, which makes no remote call and
		// returns -1.
		TTransport transport = this.esTransportPool.getCommonTransport();
		int ifFree = -1;
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TCommonService.Client tClient = new TCommonService.Client(protocol);
			try {
				num = tClient.actionOperate(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT用户行为操作异常!");
			}finally{
				// ifFree is not reassigned in this method, so the test reduces to returning the
				// transport to the pool only after a successful answer.
				if(ifFree==-1&&num!=-1){
					this.esTransportPool.freeCommonTransport(transport);
				}
				// Closed on every path, including after it was handed to the pool.
				if(transport!=null){
					transport.close();
				}
			}
		}else{
			System.err.println("网络故障OTT通用Portal客户端连接失败!");
		}
		return num;
	}
	
	/**
	 * 获取栏目信息
	 * @param params
	 * @return 栏目信息，失败时为null
	 */
	public List<Map<String, String>> getSubLm(Map<String, String> params){
		// null means failure: no usable transport, or a Thrift error with no successful retry.
		List<Map<String, String>> result = null;
		TTransport transport = this.esTransportPool.getCommonTransport();
		int ifFree = -1;
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TCommonService.Client tClient = new TCommonService.Client(protocol);
			try {
				result = tClient.getSubLm(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT获取栏目信息操作异常!");
				// Empties the pool's commonTransPortPool before any retry is tried.
				this.esTransportPool.commonTransPortPool.clear();
				//再次尝试
				String ifFreeStr = params.remove("ifFree");
				// With no ifFree entry, the first failure stores "-1" and returns null. If the
				// caller calls again with that same map and it fails again, "-1" is removed, one
				// recursive call runs with a newly borrowed transport, and "no" is stored
				// afterwards. A failure after that removes "no", and neither branch runs.
				if(ifFreeStr!=null&&ifFreeStr.equals("-1")){
					result = getSubLm(params);
					params.put("ifFree", "no");
				}else if(ifFreeStr==null){
					params.put("ifFree", ""+ifFree);
				}
			}finally{
				if(ifFree==-1&&result!=null){
					this.esTransportPool.freeCommonTransport(transport);
				}
				if(transport!=null){
					transport.close();
				}
			}
			
		}else{
			System.err.println("网络故障OTT通用Portal客户端连接失败!");
		}
		return result;
	}
	
	/**
	 * 获取栏目资产推荐信息
	 * @param params
	 * @return 推荐资产信息，失败时为null
	 */
	public List<Map<String, String>> getRecomMz(Map<String, String> params){
		// Same borrow, call, retry and release steps as getSubLm, against the service's
		// getRecomMz.
		List<Map<String, String>> result = null;
		TTransport transport = this.esTransportPool.getCommonTransport();
		int ifFree = -1;
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TCommonService.Client tClient = new TCommonService.Client(protocol);
			try {
				result = tClient.getRecomMz(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT获取推荐栏目资产操作异常!");
				this.esTransportPool.commonTransPortPool.clear();
				//再次尝试
				String ifFreeStr = params.remove("ifFree");
				if(ifFreeStr!=null&&ifFreeStr.equals("-1")){
					result = getRecomMz(params);
					params.put("ifFree", "no");
				}else if(ifFreeStr==null){
					params.put("ifFree", ""+ifFree);
				}
			}finally{
				if(ifFree==-1&&result!=null){
					this.esTransportPool.freeCommonTransport(transport);
				}
				if(transport!=null){
					transport.close();
				}
			}
		}else{
			System.err.println("网络故障OTT通用Portal客户端连接失败!");
		}
		return result;
	}
	
	/**
	 * 查找用户和用户登录
	 * @param params
	 * @return 服务端返回结果，失败时为null
	 */
	public String findUserOrLogin(Map<String, String> params){
		String result = null;
		TTransport transport = this.esTransportPool.getCommonTransport();
		int ifFree = -1;
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TCommonService.Client tClient = new TCommonService.Client(protocol);
			try {
				// The remote method is findUname; its answer is returned as is, and null only
				// after a failure.
				result = tClient.findUname(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT查找用户名和用户登录操作异常!");
				this.esTransportPool.commonTransPortPool.clear();
				//再次尝试
				String ifFreeStr = params.remove("ifFree");
				if(ifFreeStr!=null&&ifFreeStr.equals("-1")){
					// The retry calls this method, not findUname directly, so it borrows another
					// transport and goes through the same ifFree checks.
					result = findUserOrLogin(params);
					params.put("ifFree", "no");
				}else if(ifFreeStr==null){
					params.put("ifFree", ""+ifFree);
				}
			}finally{
				if(ifFree==-1&&result!=null){
					this.esTransportPool.freeCommonTransport(transport);
				}
				if(transport!=null){
					transport.close();
				}
			}		
		}else{
			System.err.println("网络故障OTT通用Portal客户端连接失败!");
		}
		return result;
	}
	
	/**
	 * 返回最近一次APP版本
	 * @param params
	 * @return 版本信息，失败时为null
	 */
	public Map<String, String> getLastVersion(Map<String, String> params){
		Map<String, String> result = null;
		TTransport transport = this.esTransportPool.getCommonTransport();
		int ifFree = -1;
		if(transport!=null&&transport.isOpen()){
			TProtocol protocol = new TBinaryProtocol(transport);
			TCommonService.Client tClient = new TCommonService.Client(protocol);
			try {
				// Fetches through the service's getInfoDetail with the caller's params; the map it
				// returns goes back to the caller as is.
				result = tClient.getInfoDetail(params);
			} catch (TException e) {
				e.printStackTrace();
				System.err.println("OTT返回最近一次APP版本操作异常!");
				this.esTransportPool.commonTransPortPool.clear();
				//再次尝试
				String ifFreeStr = params.remove("ifFree");
				if(ifFreeStr!=null&&ifFreeStr.equals("-1")){
					result = getLastVersion(params);
					params.put("ifFree", "no");
				}else if(ifFreeStr==null){
					params.put("ifFree", ""+ifFree);
				}
			}finally{
				if(ifFree==-1&&result!=null){
					this.esTransportPool.freeCommonTransport(transport);
				}
				if(transport!=null){
					transport.close();
				}
			}	
		}else{
			System.err.println("网络故障OTT通用Portal客户端连接失败!");
		}
		return result;
	}
	
}
