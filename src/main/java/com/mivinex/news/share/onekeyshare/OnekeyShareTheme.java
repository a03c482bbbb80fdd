/*
 * Lists the two visual themes available for the one-key share screen.
 */
package com.mivinex.news.share.onekeyshare;

/** 一键分享主题 */
public enum OnekeyShareTheme {

	CLASSIC,  
	
	 SKYBLUE, 
	 
	
	
}
