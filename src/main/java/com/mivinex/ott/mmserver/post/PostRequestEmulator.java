/*
 * Same 101-thread upload test as the HttpClient one, but it passes plain field and file lists, so
 * each UploadPost thread sends through HttpPostEmulator instead.
 */
package com.mivinex.ott.mmserver.post;

import com.mivinex.ott.util.FileItem;
import com.mivinex.ott.util.FormFieldKeyValuePair;

import java.util.ArrayList;
import java.util.UUID;

public class PostRequestEmulator {

	public static void main(String[] args) {
		// The address and files are settings (system properties); the given values stay the defaults.
		String url = System.getProperty("upload.url", "http://10.10.6.119:8080//mmserver/upload/makingUpload.do");
		String videoPath = System.getProperty("upload.video", "E:\\测试影片\\视频包\\视频包\\diyiji_360p.mp4");
		String imgPath = System.getProperty("upload.image", "E:\\测试影片\\视频包\\视频包\\140812113211802.jpg");
		for(int i=0;i<=100;i++){
			String uuid = UUID.randomUUID().toString().replaceAll("-", "");
			// Built fresh per iteration because each list belongs to the thread started below.
			ArrayList<FormFieldKeyValuePair> ffkvp = new ArrayList<FormFieldKeyValuePair>();
			ffkvp.add(new FormFieldKeyValuePair("title",uuid));
			ffkvp.add(new FormFieldKeyValuePair("remark", uuid));
			ffkvp.add(new FormFieldKeyValuePair("memberCode",uuid));
			ArrayList<FileItem> ufi = new ArrayList<FileItem>();
			ufi.add(new FileItem("imgfile",imgPath));
			ufi.add(new FileItem("videoFile",videoPath));
			// The list constructor sets makingUploadBool, which lets run() send through
			// makingUpload.
			UploadPost up = new UploadPost(ffkvp,ufi,url);
			up.start();	
			System.err.println(i+"PostRequestEmulator");
		}
	}
	
	
}
