/*
 * Each @JavascriptInterface method wraps its argument in a Runnable and posts it to a main-looper
 * Handler, where the matching JavaScriptCallBackListener method runs. post() drops a call when no
 * listener is set at the moment of the call, so a listener must be in place before the page starts
 * calling.
 */
package com.mivinex.news.javascript;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object the news pages reach as "itvision": each call is handed to the listener on the main
 * thread (the page calls in on the WebView's own thread).
 */
public class JavaScriptInterface {

	/**
	 * Bound to the main looper, so posted calls run on the UI thread whatever thread the page
	 * calls from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private JavaScriptCallBackListener listener;

	public void setJavaScriptCallBackListener(JavaScriptCallBackListener listener) {
		this.listener = listener;
	}

	/**
	 * Only methods carrying this annotation can be called from the page on API 17 and later, so it
	 * must stay on every bridge method.
	 */
	@JavascriptInterface
	public void playVideoOnAndroid(final String id) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.playVideoOnAndroid(id);
			}
		});
	}

	@JavascriptInterface
	public void openDetailOnAndroid(final String id) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.openDetailOnAndroid(id);
			}
		});
	}

	/** imgs: the addresses of all pictures of the page, separated by commas. */
	@JavascriptInterface
	public void getAllWebViewImags(final String imgs) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.getAllWebViewImags(imgs);
			}
		});
	}

	@JavascriptInterface
	public void playImageOnAndroid(final int index) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.playImageOnAndroid(index);
			}
		});
	}

	@JavascriptInterface
	public void openBrowserOnAndroid(final String url) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.openBrowserOnAndroid(url);
			}
		});
	}

	private void post(Runnable call) {
		// The check is made when the call is posted, not when it runs; calls made while no
		// listener is set are lost, not queued.
		if (listener != null) {
			handler.post(call);
		}
	}

	/**
	 * One method for each bridge call, receiving the page's argument unchanged on the main thread.
	 */
	public interface JavaScriptCallBackListener {

		void playVideoOnAndroid(String id);

		void openDetailOnAndroid(String id);

		void getAllWebViewImags(String imgs);

		void playImageOnAndroid(int index);

		void openBrowserOnAndroid(String url);
	}
}
