/*
 * A thread that performs one multipart upload in one of two ways, fixed by which constructor built
 * it: field and file lists sent through HttpPostEmulator, or a ready MultipartEntity sent with
 * HttpClient. run() calls both upload methods in turn. Each checks its own flag and inputs and
 * does nothing unless its constructor set them, so at most one of them sends.
 */
package com.mivinex.ott.mmserver.post;

import com.mivinex.ott.util.FileItem;
import com.mivinex.ott.util.FormFieldKeyValuePair;
import com.mivinex.ott.util.HttpPostEmulator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadPost extends Thread{

	/**
	 * Set only by the MultipartEntity constructor; gates makingUploadHttpClient.
	 */
	private boolean makingUploadHttpClient = false;
	private String httpPostUrl = null;
	private String httpURLConnectionUrl = null;
	/**
	 * Set only by the list constructor; being public, code holding the thread can also clear it
	 * before start.
	 */
	public boolean makingUploadBool = false;
	private ArrayList<FormFieldKeyValuePair> pairList;
	private ArrayList<FileItem> fileItemList;
	private MultipartEntity entity;
	
	public UploadPost(ArrayList<FormFieldKeyValuePair> pairList,ArrayList<FileItem> fileItemList,String httpURLConnectionUrl){
		this.pairList = pairList;
		this.fileItemList = fileItemList;
		this.makingUploadBool = true;
		this.httpURLConnectionUrl = httpURLConnectionUrl;
	} 
	
	public UploadPost(MultipartEntity entity,String httpPostUrl){
		this.entity = entity;
		this.httpPostUrl = httpPostUrl;
		this.makingUploadHttpClient = true;
	}
    
	@Override
	public void run() {
		// makingUpload catches its own exceptions, so only the HttpClient path can end up in these
		// handlers.
		try {
			makingUpload();
			makingUploadHttpClient();			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 测试上传func
	 */
	public void makingUpload(){
		// Needs a URL and at least one file item; the field list is passed on as is and is not
		// checked for null.
		if(fileItemList!=null&&makingUploadBool&&fileItemList.size()>0&&httpURLConnectionUrl!=null){
			HttpPostEmulator hpe = new HttpPostEmulator();
			try {
				String response = hpe.sendHttpPostRequest(this.httpURLConnectionUrl,pairList,fileItemList);
				System.out.println("Responsefrom server is: "+response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Posts a fixed id field and one image to a fixed member-icon endpoint; run() does not call
	 * it, so it sends only when called directly.
	 */
	public void memberUploadIcon(){
		String serverUrl = "http://10.10.6.119:8080//mmserver/upload/memberUploadIcon.do";
		ArrayList<FormFieldKeyValuePair> ffkvp = new ArrayList<FormFieldKeyValuePair>();
		ffkvp.add(new FormFieldKeyValuePair("id","30"));
		ArrayList<FileItem> ufi = new ArrayList<FileItem>();
		ufi.add(new FileItem("imgfile","E:\\测试影片\\视频包\\视频包\\140812113211802.jpg"));
		HttpPostEmulator hpe = new HttpPostEmulator();
		try {
			String response = hpe.sendHttpPostRequest(serverUrl,ffkvp,ufi);
			System.out.println("Responsefrom server is: "+response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 测试上传func
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public void makingUploadHttpClient() throws ClientProtocolException, IOException{
		if(this.makingUploadHttpClient&&this.httpPostUrl!=null&&this.entity!=null){
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(this.httpPostUrl);
			httppost.setEntity(entity);  
			HttpResponse response = httpclient.execute(httppost);  
			// Any status other than 200 is ignored without output; on 200 it prints the length of
			// the entity that was sent, then the response body.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {  
				HttpEntity resEntity = response .getEntity();  
				if (resEntity != null) {  
					System.out.println(entity.getContentLength()); 
					System.out.println(EntityUtils.toString(resEntity)); 
				}   
			}   
			// Shuts down this client's connection manager, which releases its connections; each
			// call creates a new client.
			httpclient.getConnectionManager().shutdown();   
		}	
	}
	
}
