/*
 * Shows an about screen: a back button that finishes the activity, the app name with its current
 * version name, the site description when a current site is set, and a QR code image built from
 * the stored share URL with an icon bitmap.
 */
package com.mivinex.news.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.mivinex.news.base.RequestActivity;
import com.mivinex.news.utils.Constant;
import com.mivinex.news.utils.EncodingHandler;
import com.mivinex.news.utils.Utility;
import com.google.zxing.WriterException;

public class AboutUsActivity extends RequestActivity {

	@Override
	public int getContentViewId() {
		return R.layout.nsdk_layout_common_dialog;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {

		// Runs the base class setup before any views here are looked up.
		super.initAllMembers(savedInstanceState);
		
		TextView titleTv = (TextView) findViewById(com.mivinex.news.gudao.R.id.title_tv);
		titleTv.setText(R.id.bnav_rg_enlargeroadmap_progress);
		
		findViewById(com.mivinex.news.gudao.R.id.back_ib).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		/** 应用名字 */
		String appName = getResources().getString(com.yixia.camera.R.string.app_name);
		((TextView)findViewById(com.mivinex.news.gudao.R.id.about_us_version)).setText(appName +" "+ Utility.getCurrentVersionName(this));
		
		// Guards against no current site; the description view then keeps its layout text.
		if (Constant.CURRENT_SITE != null) {
			((TextView)findViewById(com.mivinex.news.gudao.R.id.about_us_info)).setText(Constant.CURRENT_SITE.getDescription());
		}
		
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
	    		R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_normal_night );
		/** 生成二维码 */
	    ImageView mEnconding = ( ImageView)findViewById(com.mivinex.news.gudao.R.id.encoding_img);
	    EncodingHandler  handler =new EncodingHandler();
	    try {
	    	// Falls back to a fixed address when no "app_share_url" is stored; if encoding throws
	    	// WriterException the image view is left unset.
	    	Bitmap  qrCode = handler.createQRCode(Utility.getString("app_share_url", "www.app-share.example"),icon);//地址
	    	mEnconding.setImageBitmap(qrCode);
		} catch ( WriterException e) {
			e.printStackTrace();
		}
	}
}
