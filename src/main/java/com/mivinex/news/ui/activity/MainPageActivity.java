/*
 * Hosts the main screen: a sliding side menu (a SlidingMenuFragment loaded with the channel-list
 * URL) and a content area where switchTitle swaps in one fragment per channel title. onCreate
 * starts UpgradeService with an Intent kept in a field, so that a confirmed exit can stop the same
 * service. Tapping the weather view opens ChoseCityActivity with request code 100, and
 * onActivityResult applies the chosen city to that view. Back presses go through exit, which needs
 * two presses within two seconds; the waitExit flag and the cancleExit runnable track that window.
 */
package com.mivinex.news.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mivinex.news.data.model.CategoryInfo;
import com.mivinex.news.gudao.R;
import com.mivinex.news.service.upgrade.UpgradeService;
import com.mivinex.news.ui.fragment.FocusFragment;
import com.mivinex.news.ui.fragment.HomePageFragment;
import com.mivinex.news.ui.fragment.LiveFragment;
import com.mivinex.news.ui.fragment.MakingTeaFragment;
import com.mivinex.news.ui.fragment.NorthLatitudeFragment;
import com.mivinex.news.ui.fragment.SlidingMenuFragment;
import com.mivinex.news.ui.fragment.StoreConstructFragment;
import com.mivinex.news.ui.view.RelativeLayoutWeather;
import com.mivinex.news.utils.Utility;
import com.mivinex.news.utils.WSConfig;
import com.mivinex.news.weather.ChoseCityActivity;
import com.mivinex.news.weather.ContactItemInterface;
import com.mivinex.news.weather.WeatherHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * 主界面，控制整个项目的交互。
 * 该类主要设置了SlidingMenu的形态，SlidingMenuFragment是侧栏的内容，
 * 主体内容根据侧栏所选标题切换对应的fragment。
 *
 */
public class MainPageActivity extends SlidingFragmentActivity {
	
	private Fragment slidingMenuFragment;
	/**
	 * The fragment now shown in content_frame. switchTitle hides it before showing the next
	 * fragment, then points this field at the new one.
	 */
	private Fragment currentFragment;
	
	/**
	 * When true, the next back press only shows a warning. exit sets it to false, and cancleExit
	 * sets it back to true two seconds later.
	 */
	private boolean waitExit = true;
	private Toast toast;
	private Context context;       
	private RelativeLayoutWeather mRelative_layout_weather;
	/**
	 * The same Intent that started UpgradeService in onCreate, reused in exit so that stopService
	 * targets that service.
	 */
	private Intent intent;
	private List<CategoryInfo> infos;
	
	Runnable cancleExit = new Runnable() {
		
		@Override
		public void run() {
			waitExit = true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		intent = new Intent(context, UpgradeService.class);
		intent.putExtra("auto", false);
		startService(intent);
		
		// 设置展示主页面
		this.setContentView(R.layout.content_frame);
		// 设置侧栏页面
		this.setBehindContentView(R.layout.menu_frame);
		// 隐藏后退键
		this.findViewById(R.id.global_title_bar_back).setVisibility(View.GONE);
		this.findViewById(R.id.global_title_bar_menu).setVisibility(View.VISIBLE);
		mRelative_layout_weather = (RelativeLayoutWeather) this.findViewById(R.id.layout_weather);
		// 点击天气选择城市，结果在onActivityResult(100)中显示
		mRelative_layout_weather.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 must match the case in onActivityResult that reads the chosen
				// city.
				startActivityForResult(new Intent(context, ChoseCityActivity.class), 100);
			}
		});
		
		// 添加事件响应
		this.findViewById(R.id.global_title_bar_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSlidingMenu().showMenu();
			}
		});

		FragmentManager fragmentManager = this.getSupportFragmentManager();

		// 初始化左侧栏目录
		slidingMenuFragment = new SlidingMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putString("folder", "roadSliging");
		bundle.putString("urlPath", WSConfig.getAllChannelInfoUrl());
		slidingMenuFragment.setArguments(bundle);
		// replace, rather than add, keeps a single menu fragment in menu_frame.
		fragmentManager.beginTransaction().replace(R.id.menu_frame, slidingMenuFragment).commit();

		// SlidingMenu 参数的设定
		SlidingMenu sm = this.getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal_night);
		// When the menu is open, one fifth of the screen width of content stays in view. For
		// example, a 1080 px wide display keeps 216 px.
		sm.setBehindOffset(this.getResources().getDisplayMetrics().widthPixels / 5);
		sm.setFadeDegree(0.35f);
		// In margin mode a swipe opens the menu only from the screen edge, so swipes inside the
		// content are left to the content.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setBehindScrollScale(1.0f);
	}

    @Override 
    protected void onResume() { 
    	super.onResume(); 
    	// JPush is told about resume only when the "push_on" setting (default true) is on. onPause
    	// checks the same key, so the calls stay paired unless the setting changes between them.
    	if(Utility.getBoolean("push_on", true)){
    		JPushInterface.onResume(context);
    	}
    } 
    
    @Override 
    protected void onPause() { 
    	super.onPause();
    	if(Utility.getBoolean("push_on", true)){
    		JPushInterface.onPause(context);
    	}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("trace", "requestCode+++full"+requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// The result is read only for RESULT_OK. The "city" parcelable is cast to
			// ContactItemInterface and passed to WeatherHelper to update the weather view.
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle = data.getExtras();
				ContactItemInterface info = (ContactItemInterface) bundle.getParcelable("city");
				WeatherHelper.setWeather(this, mRelative_layout_weather, info);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		// First press: show a toast and arm a 2 × 1000 ms window. A second press inside that
		// window stops UpgradeService, cancels the toast and ends the process with System.exit(0).
		// toast is always assigned before waitExit turns false, so the else branch has a toast to
		// cancel.
		if (waitExit) {
			waitExit = false;
			toast = Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT);
			toast.show();
			new Handler().postDelayed(cancleExit, DateUtils.SECOND_IN_MILLIS * 2);
		} else {
			stopService(intent);
			toast.cancel();
			System.exit(0);
		}
	}

	/**
	 * 切换title，显示主页内容，并根据title切换对应的fragment
	 */
	public void switchTitle(String title, String folder) {
		// 设置当前页的标题
		try {
			// The home title shows the bar icon and clears the name. Any other title hides the
			// icon while keeping its space (INVISIBLE) and shows the title text.
			if("首页".equals(title)){
				this.findViewById(R.id.global_title_bar_icon).setVisibility(View.VISIBLE);
				((TextView)this.findViewById(R.id.global_title_bar_name)).setText("");
			}else{
				this.findViewById(R.id.global_title_bar_icon).setVisibility(View.INVISIBLE);
				((TextView)this.findViewById(R.id.global_title_bar_name)).setText(title);
			}
			// 显示主页内容
			this.getSlidingMenu().showContent();
			// 根据data的title，寻找对应的fragment
			Fragment newFragment = getSupportFragmentManager().findFragmentByTag(title);
			// Fragments are added with their title as the tag. A title seen before finds its
			// existing fragment and keeps its state instead of being rebuilt.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(newFragment == null){
				Bundle bundle = new Bundle();
				bundle.putString("folder", folder);
				if("首页".equals(title)){
					newFragment = new HomePageFragment();
				}else{
					// A title that matches no branch below gets an empty plain Fragment. The home
					// title keeps its HomePageFragment, because none of the following branches
					// match it.
					newFragment = new Fragment();
				}
				// 拍客 and 品茶普洱 both map to MakingTeaFragment, each as its own instance under its
				// own tag.
				if("拍客".equals(title)){
					newFragment = new MakingTeaFragment();
				}else if ("时事".equals(title)){
					newFragment = new FocusFragment();
				}else if ("直播".equals(title)){
					newFragment = new LiveFragment();
				}else if ("北纬23".equals(title)){
					newFragment = new NorthLatitudeFragment();
				}else if ("品茶普洱".equals(title)){
					newFragment = new MakingTeaFragment();
				}else if ("商城".equals(title)){
					newFragment = new StoreConstructFragment();
				}
				newFragment.setArguments(bundle);
			}
			
			// 隐藏当前页
			if(currentFragment != null)
				transaction.hide(currentFragment);
			// 设置布局
			if(!newFragment.isAdded()){
				// commitAllowingStateLoss lets the switch go through even after the activity's
				// state was saved, at the cost that the change may not be restored. Any exception
				// goes to the catch below, which only prints it and leaves currentFragment
				// unchanged.
				transaction.add(R.id.content_frame, newFragment, title).show(newFragment).commitAllowingStateLoss();
			}else{
				transaction.show(newFragment).commitAllowingStateLoss();
			}
			
			// 设置标记符
			currentFragment = newFragment;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 这个方法主要是控制加载页面
	 * @param title
	 * @param folder
	 */
	protected void loadPage(String title, String folder) {
		// Builds a new fragment for the title on every call without looking up an existing tag. It
		// adds the fragment to content_frame without hiding anything and without updating
		// currentFragment.
		Fragment fg = null;
		// 设置标题title以及数据内容
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		
		bundle.putString("folder", folder);
		if("首页".equals(title)){
			fg = new HomePageFragment();
		}else if ("拍客".equals(title)){
			fg = new MakingTeaFragment();
		}else if ("时事".equals(title)){
			fg = new FocusFragment();
		}else if ("直播".equals(title)){
			fg = new LiveFragment();
		}else if ("北纬23".equals(title)){
			fg = new NorthLatitudeFragment();
		}else if ("品茶普洱".equals(title)){
			fg = new MakingTeaFragment();
		}else if ("商城".equals(title)){
			fg = new StoreConstructFragment();
		}
		
		fg.setArguments(bundle);		

		// 主布局为 R.id.content_frame,同时控制添加的fragment	
		transaction.add(R.id.content_frame, fg, title).show(fg).commit();
	}
}
