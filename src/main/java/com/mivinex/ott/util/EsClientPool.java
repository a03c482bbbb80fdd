/*
 * Keeps two pools of reusable Thrift socket transports, one for a search service and one for a
 * common service, each configured by its setter before the first get. A get call reuses the oldest
 * pooled transport or opens a new socket with a ten-second timeout. Callers return a transport
 * with the matching free call, which appends it to the pool. Get and free are synchronized on the
 * pool instance, although the Vectors themselves are public.
 */
package com.mivinex.ott.util;

import java.util.Vector;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class EsClientPool {
	/**
	 * SEARCH服务IP
	 */
	private String searchServerIp;
	
	/**
	 * SEARCH服务端口
	 */
	private int searchServerPort;
	
	/**
	 * tranport重用池
	 */
	public Vector<TTransport> searchTransPortPool = new Vector<TTransport>();
	
	/**
	 * tranport重用池
	 */
	public Vector<TTransport> commonTransPortPool = new Vector<TTransport>();
	
	/**
	 * 通用服务ＩＰ
	 */
	private String commonServerIp;
	
	/**
	 * 通用服务端口
	 */
	private int commonServerPort;
	
	
	/**
	 * Must run before the first getSearchTransport, since createSearchTransport reads these
	 * fields.
	 */
	public void setSearchProperties(String searchServerIp,int searchServerPort){
		this.searchServerIp = searchServerIp;
		this.searchServerPort = searchServerPort;		
	}	
	
	public int getSearchTransportNum(){
		return this.searchTransPortPool.size();
	}
	
	private TTransport createSearchTransport(){
		TTransport transport = null;
		try {
			// The timeout is 1000*10 = 10000 milliseconds.
			transport = new TSocket(this.searchServerIp,this.searchServerPort,1000*10);
			transport.open();
		} catch (TTransportException e) {
			System.err.println("综合搜索服务网络故障");
			e.printStackTrace();
			// On failure this returns null, so callers of getSearchTransport must check for it.
			transport = null;
		}	
		return transport;
	}
	
	public synchronized TTransport getSearchTransport(){
		TTransport transport;
		if (this.searchTransPortPool.size()>0){
			// Removing index 0 reuses transports in the order they were freed.
			transport = searchTransPortPool.remove(0);	
			if (transport == null || !transport.isOpen()){
				// A null or closed entry is dropped and the method recurses to the next one; when
				// the pool runs dry it falls through to opening a new socket, and the reentrant
				// lock lets the recursive call proceed.
				transport = getSearchTransport();
			}else{
				try {
					// A failure here is only printed and the transport is still returned.
					transport.open();
				} catch (TTransportException e) {
					e.printStackTrace();
				}
			}
		}else{
			transport = createSearchTransport();
		}
		return transport;
	}
	
	/**
	 * Null or closed transports are accepted here and discarded later by getSearchTransport.
	 */
	public synchronized void freeSearchTransport(TTransport tPort){
		this.searchTransPortPool.addElement(tPort);
	}
	
	public synchronized void freeCommonTransport(TTransport tPort){
		this.commonTransPortPool.addElement(tPort);
	}
	
	public synchronized TTransport getCommonTransport(){
		TTransport transport;
		
		if (this.commonTransPortPool.size()>0){
			transport = this.commonTransPortPool.remove(0);	
			// Entries are not checked for null here, so anything passed to freeCommonTransport
			// must be non-null.
			if(!transport.isOpen()){
				transport = getCommonTransport();
			}else {
				try {
					transport.open();
				} catch (TTransportException e) {
					e.printStackTrace();
				}
			}
		}else{
			transport = createCommonTransport();
		}
		
		return transport;
		
	}
	
	private TTransport createCommonTransport(){
		TTransport transport = null;
		try {
			// Unlike the search path, a failed open still returns the unopened socket rather than
			// null.
			transport = new TSocket(this.commonServerIp,this.commonServerPort,1000*10);
			transport.open();
		} catch (TTransportException e) {
			System.err.println("通用Portal服务网络故障");
			e.printStackTrace();
		}
		return transport;
	}
	
	/**
	 * Must run before the first getCommonTransport.
	 */
	public void setCommonProperties(String commonServerIp,int commonServerPort){
		this.commonServerIp = commonServerIp;
		this.commonServerPort = commonServerPort;	
	}

}
