/*
 * Shows one featured news item. setViews stores the map and fills the banner image and the title,
 * description, source, editor and time texts from the keys titleImg, mzName, mzDesc, source,
 * editPerson and updateTime. The stored map then serves getDetailUrl and getNewsId, which return
 * null until setViews has run.
 */
package com.mivinex.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;

import java.util.Map;

public class HomeFocusInfoLinearLayout extends LinearLayout {
	private ImageView mImage_banner;
	private TextView mText_title,mText_src,mText_author,mText_time,mText_conent;
	private Map<String, String> map;
	private Context context;

	public HomeFocusInfoLinearLayout(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	public HomeFocusInfoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	private void initView(){
		// Inflates into this layout, so the returned view is this one and the lookups search its
		// children.
		View view = View.inflate(context, R.layout.category_banner_layout, this);
		mImage_banner=(ImageView) view.findViewById(R.id.iamge_banner);
		mText_title=(TextView) view.findViewById(R.id.text_title);
		mText_src=(TextView) view.findViewById(R.id.text_src);
		mText_author=(TextView) view.findViewById(R.id.text_author);
		mText_time=(TextView) view.findViewById(R.id.text_time);
		mText_conent=(TextView) view.findViewById(R.id.text_content);
	}
	/**得到详情链接地址*/
	public String getDetailUrl(){
		return map==null?null:map.get("detailHref");
	}
	/**得到新闻ID*/
	public String getNewsId(){
		return map==null?null:map.get("id");
	}
	/**
	 * The map must not be null. A missing key leaves its text empty, and updateTime goes through
	 * Utility.getDimTime before display.
	 */
	public void setViews(Map<String, String> map){
		this.map=map;
		Utility.resizeImageViewForGridViewDependentOnScreenSize(mImage_banner,1,0,11);
		Utility.displayImage(map.get("titleImg"), mImage_banner,null,R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed_night);
		mText_title.setText(map.get("mzName"));
		mText_conent.setText(map.get("mzDesc"));
		mText_src.setText(map.get("source"));
		mText_author.setText(map.get("editPerson"));
		mText_time.setText(Utility.getDimTime(map.get("updateTime")));
	}
}
