/*
 * Command-line upload test that starts 101 concurrent UploadPost threads, as i runs from 0 to 100
 * inclusive. Each thread sends one multipart POST built with HttpClient's MultipartEntity. main
 * does not join the threads and returns once all are started.
 */
package com.mivinex.ott.mmserver.post;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class HttpClientPostMethod {

	/**
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static void main(String[] args) throws ClientProtocolException, IOException {
		// The address and files are settings (system properties); the given values stay the defaults.
		String url = System.getProperty("upload.url", "http://10.10.6.119:8080//mmserver/upload/makingUpload.do");
		String videoPath = System.getProperty("upload.video", "E:\\测试影片\\视频包\\视频包\\diyiji_360p.mp4");
		String imgPath = System.getProperty("upload.image", "E:\\测试影片\\视频包\\视频包\\140812113211802.jpg");
		for(int i=0;i<=100;i++){
			// A random UUID without its hyphens is 32 hex characters; the same value fills title,
			// remark and memberCode, so each upload carries its own tag.
			String uuid = UUID.randomUUID().toString().replaceAll("-", "");
			// FileBody opens the file only when the entity is written inside the thread, so a bad
			// path surfaces there as an IOException.
			FileBody video = new FileBody(new File(videoPath));
			FileBody imgFile = new FileBody(new File(imgPath));
			StringBody sb = new StringBody(uuid);
			MultipartEntity me = new MultipartEntity();
			me.addPart("title", sb);
			me.addPart("remark", sb);
			me.addPart("memberCode", sb);
			me.addPart("videoFile", video);
			me.addPart("imgFile", imgFile);
			// This constructor selects the HttpClient path in UploadPost.
			UploadPost up = new UploadPost(me,url);
			up.start();	
			System.err.println(i+"HttpClientPostMethod");
		}
	}
}
