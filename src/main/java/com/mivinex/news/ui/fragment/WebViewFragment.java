/*
 * Shows a web page whose URL arrives in the fragment arguments, with JavaScript on and a bridge
 * object exposed to the page. The bridge routes page calls to a detail screen, to the external
 * browser, or to the image callback set by the host. Network images stay blocked until the page
 * finishes; then the page's getAllWebViewImags script is run. VideoWebChromeClient moves HTML5
 * fullscreen video between the small and fullscreen containers and switches the activity between
 * landscape fullscreen and portrait. The order is newInstance, onCreate to read the URL,
 * onCreateView to build and load, reflective onResume/onPause forwarding, and onDestroy to tear
 * the WebView down.
 */
package com.mivinex.news.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mivinex.news.base.ITVApplication;
import com.mivinex.news.gudao.R;
import com.mivinex.news.javascript.JavaScriptInterface;
import com.mivinex.news.ui.activity.NewsDetailActivity;

import java.lang.reflect.InvocationTargetException;

public class WebViewFragment extends Fragment
{
	private WebView webView;
	private WebSettings webSettings;
	private String urlPath;
	private JavaScriptInterface mJavaScriptInterface;
	private Context context;
	private CallBackLinstenerShowImage callBack;
	private FrameLayout mFullScreenContainer;// 这个就是全屏播放视频的容器，当初初始化的时候，在布局中设置哦
	private FrameLayout mSmallScreenContainer;// 这个设置为小屏幕容器
	private View mHideView;// 标题栏，随视频播放全屏显示时，需要将标题栏隐藏
	/**
	 * Non-null exactly while a fullscreen video view is attached, so it doubles as the "already
	 * fullscreen" flag in onShowCustomView.
	 */
	private View mCustomView = null;// 自定义视频布局
	private ProgressBar mProgressBar;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;// 自定义视频布局回调
	private Activity mActivity;

	/**
	 * Implemented by the host to receive the image data the page reports and the index of an image
	 * the page asks to show; both calls are dropped while no listener is set.
	 */
	public interface CallBackLinstenerShowImage
	{
		void getAllWebViewImags(final String urlpaths);

		void showPicatureIndex(final int index);
	}

	/**
	 * Optional; while it is null, entering fullscreen hides nothing, so set it before a video can
	 * go fullscreen.
	 */
	public void setFullScreenHideView(View view)
	{
		mHideView = view;
	}

	public static WebViewFragment newInstance(String urlPath)
	{
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		// The key must match the one read back in onCreate, or urlPath stays null.
		args.putString("urlPath", urlPath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both fields hold the same host activity, captured once here and later used for
		// startActivity and for window and orientation changes.
		context = getActivity();
		mActivity = getActivity();
		Bundle args = getArguments();
		if (args != null)
		{
			urlPath = args.getString("urlPath");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout must provide all four ids below with these view types, since every later
		// method uses them without null checks.
		View rootView = inflater.inflate(R.layout.webview, container, false);
		mFullScreenContainer = (FrameLayout) rootView.findViewById(R.id.fullscreen_custom_content);
		mSmallScreenContainer = (FrameLayout) rootView.findViewById(R.id.main_content);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.web_progressbar);
		webView = (WebView) rootView.findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);

		// support视频播放
		webView.setWebChromeClient(new VideoWebChromeClient());
		// Runs after the chrome client is set and webView is assigned, because initWebView reads
		// both the field and the settings.
		initWebView();
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initWebView()
	{
		// Stored text zoom in percent, defaulting to 100 when nothing was saved; for example a
		// stored 120 renders text 20% larger.
		int webTextZoom = ITVApplication.sharedPreferences.getInt("web_text_zoom", 100);
		webSettings = webView.getSettings();
		webSettings.setTextZoom(webTextZoom);
		webSettings.setJavaScriptEnabled(true);
		// 设置网页没加载完时不显示图片，等加载完毕后再显示
		webSettings.setBlockNetworkImage(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//适应分辨率
		webSettings.setUseWideViewPort(true);
		// 开启 DOM storage API 功能  
		webSettings.setDomStorageEnabled(true);
		// 保持网页加载的优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.loadUrl(urlPath);// 加载的url
		webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// 网页加载完成后显示图片
				super.onPageFinished(view, url);
				// Images were blocked in initWebView, so they are only fetched from here on; the
				// script call below reaches the host only if the page defines that function and
				// calls back through the bridge.
				webSettings.setBlockNetworkImage(false);
				webView.loadUrl("javascript:getAllWebViewImags()");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// 网页开始加载
				super.onPageStarted(view, url, favicon);
			}
		});

		mJavaScriptInterface = new JavaScriptInterface();

		mJavaScriptInterface.setJavaScriptCallBackListener(new JavaScriptInterface.JavaScriptCallBackListener()
		{

			@Override
			public void playVideoOnAndroid(String id)
			{
			}

			@Override
			public void openDetailOnAndroid(String id)
			{
				// A null id is ignored; otherwise it becomes the "detailHref" extra of
				// NewsDetailActivity.
				if (null != id)
				{
					Intent intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("detailHref", id);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}

			@Override
			public void getAllWebViewImags(String imgs)
			{
				// With no listener registered, the page's image list is discarded.
				if (null != callBack)
				{
					callBack.getAllWebViewImags(imgs);
				}
			}

			@Override
			public void playImageOnAndroid(int index)
			{
				if (null != callBack)
				{
					callBack.showPicatureIndex(index);
				}
			}

			@Override
			public void openBrowserOnAndroid(String url)
			{
				// A value with no scheme, such as a relative path, yields a null scheme, which
				// fails both checks below, so nothing opens.
				Uri content_url = Uri.parse(url);
				// Only web addresses go to the browser, so a page can start no other app.
				if ("http".equalsIgnoreCase(content_url.getScheme()) || "https".equalsIgnoreCase(content_url.getScheme()))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
					context.startActivity(intent);
				}
			}
		});
		// Page scripts reach the listener methods above through the global name "itvision".
		webView.addJavascriptInterface(mJavaScriptInterface, "itvision");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		try
		{
			// Looks up and calls the WebView's public no-argument onResume; every failure is only
			// printed, so the fragment resumes even if the WebView does not.
			webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// Mirror of onResume; if the reflective call fails, the WebView keeps running while
			// the fragment is paused.
			webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		// Loading stops and child views are removed before destroy(); webView must not be touched
		// after this method.
		webView.stopLoading();
		webView.destroyDrawingCache();
		webView.removeAllViews();
		webView.setVisibility(View.GONE);
		webView.destroy();
		super.onDestroy();
	}

	public void setCallBackLinstenerShowImage(CallBackLinstenerShowImage callBack)
	{
		this.callBack = callBack;
	}

	/**
	 * Only this client, set in onCreateView, handles fullscreen video and drives the progress bar.
	 */
	class VideoWebChromeClient extends WebChromeClient
	{
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback)
		{
			// 如果一个视图已经存在，那么立刻终止
			if (mCustomView != null)
			{
				// A second fullscreen request while one is showing is refused at once by reporting
				// it hidden.
				callback.onCustomViewHidden();
				return;
			}
			if (null != mHideView)
			{
				mHideView.setVisibility(View.INVISIBLE);
			}
			// Below API 14 the title view is still hidden, but the video is never attached and no
			// state is stored, so onHideCustomView only restores visibility.
			if (getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				mFullScreenContainer.addView(view);
				mCustomView = view;
				// Kept so onHideCustomView can detach this view and notify the same callback.
				mCustomViewCallback = callback;
				mSmallScreenContainer.setVisibility(View.INVISIBLE);
				mFullScreenContainer.setVisibility(View.VISIBLE);
				mFullScreenContainer.bringToFront();
				onChangeFull(mActivity);
			}
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView()
		{
			// The small container and title view are restored even when no custom view is stored.
			mSmallScreenContainer.setVisibility(View.VISIBLE);
			if (null != mHideView)
			{
				mHideView.setVisibility(View.VISIBLE);
			}
			if (mCustomView != null)
			{
				mCustomView.setVisibility(View.GONE);
				mFullScreenContainer.removeView(mCustomView);
				mCustomView = null;
				mFullScreenContainer.setVisibility(View.GONE);
				try
				{
					// Any exception from the callback is ignored so that onChangeSmall below still
					// runs.
					mCustomViewCallback.onCustomViewHidden();
				} catch (Exception e)
				{
				}
				onChangeSmall(mActivity);
			}
		}

		/**
		 * Returns the running platform's API level, compared above with ICE_CREAM_SANDWICH.
		 */
		private int getPhoneAndroidSDK()
		{
			int version = 0;
			try
			{
				version = Build.VERSION.SDK_INT;
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			return version;
		}

		/**
		 * 全屏
		 */
		private void onChangeFull(Activity activity)
		{
			// Orientation goes through mActivity while window flags go through the parameter;
			// callers pass mActivity, so both act on the same activity.
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横向显示模式
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		/**
		 * 小屏
		 */
		private void onChangeSmall(Activity activity)
		{
			// Forces portrait rather than restoring the earlier orientation, then clears the three
			// flags set in onChangeFull.
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖向显示模式
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			mProgressBar.setProgress(newProgress);
			// Progress runs 0 to 100 and the bar hides only at exactly 100; for example 99 keeps
			// it visible.
			if (newProgress != 100)
			{
				mProgressBar.setVisibility(View.VISIBLE);
			} else
			{
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}
}
