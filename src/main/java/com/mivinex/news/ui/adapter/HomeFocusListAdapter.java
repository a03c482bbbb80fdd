/*
 * Binds a list of string maps to rows of a news list, choosing between two layouts inside one
 * inflated item. Most rows show a single title image with title, source, editor and a relative
 * time, plus a video marker when the "video" value is non-empty. The row at position 2, when it
 * has a "newsImgs" value, switches to a three-image layout. Its URLs come from parsing that value
 * as a JSON array with Gson into NewsImage objects. Both branches set the visibility of both
 * layout groups, because a recycled row may come from either branch.
 */
package com.mivinex.news.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.data.model.Info;
import com.mivinex.news.gudao.R;
import com.mivinex.news.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 焦点图新闻列表
 *
 */
public class HomeFocusListAdapter extends BaseAdapter {
	private static final String TAG = "HomeFocusListAdapter";
	private LayoutInflater mLayoutInflater;
	private List<Map<String, String>> allMap;
	private List<Info> infos;
	/**
	 * The Gson instance and the parser are built once in the constructor and reused for every row
	 * that needs its images parsed.
	 */
	private Gson gson;
	private JsonParser jsonParser;

	public HomeFocusListAdapter(Activity pContext, List<Map<String, String>> allMap) {
		this.allMap = allMap;
		this.mLayoutInflater = LayoutInflater.from(pContext);
		jsonParser = new JsonParser();
		gson = new Gson();
	}

	/**
	 * Only the list reference is replaced; the list redraws after notifyDataSetChanged is called.
	 */
	public void setData(List<Map<String, String>> allMap){
		this.allMap = allMap;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before data is set.
		return allMap == null? 0:allMap.size();
	}

	@Override
	public Object getItem(int position) {
		return allMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not follow its item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Child views are looked up once per inflated row and cached in the holder stored as the
		// tag; recycled rows reuse that holder instead of searching again.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.home_focus_list_item, null);
			viewHolder.posterImageView=(ImageView)convertView.findViewById(R.id.image_icon);
			viewHolder.contentIcon=(ImageView)convertView.findViewById(R.id.image_icon_left);
			viewHolder.contentIconSecond=(ImageView)convertView.findViewById(R.id.image_icon_center);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.image_icon_right);

			viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.text_title);
			viewHolder.srcTextView=(TextView)convertView.findViewById(R.id.text_src);
			viewHolder.authorTextView=(TextView)convertView.findViewById(R.id.text_author);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.text_time);

			viewHolder.contentTextView=(TextView)convertView.findViewById(R.id.text_title_bottom);
			viewHolder.content=(TextView)convertView.findViewById(R.id.text_src_bottom);
			viewHolder.commentCount=(TextView)convertView.findViewById(R.id.text_author_bottom);
			viewHolder.comment=(TextView)convertView.findViewById(R.id.text_time_bottom);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}

		Map<String, String> map = allMap.get(position);
		String newsImageUrl0,newsImageUrl1,newsImageUrl2;
		String newsImageStr = map.get("newsImgs");
		// Only position 2 with a non-null newsImgs value uses the three-image layout. Every other
		// row, and position 2 without that value, uses the single-image layout.
		if(position == 2 && newsImageStr != null){
			convertView.findViewById(R.id.image_align_top_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.image_align_left_layout).setVisibility(View.GONE);

			viewHolder.contentTextView.setText(map.get("mzName"));
			viewHolder.content.setText(map.get("source"));
			viewHolder.commentCount.setText(map.get("editPerson"));
			viewHolder.comment.setText(Utility.getDimTime(map.get("updateTime")));
//解析标题图片
		   	JsonElement newsImagesJson = jsonParser.parse(newsImageStr);
	    	// newsImgs must hold a JSON array of objects, since getAsJsonArray and getAsJsonObject
	    	// throw on anything else. Gson fills each NewsImage by field name and leaves absent
	    	// keys null.
	    	JsonArray picImgs = newsImagesJson.getAsJsonArray();
			List<NewsImage> newsImages = new ArrayList<>();
	    	for (JsonElement jsonElement : picImgs) {
	    		JsonObject jsonObject = jsonElement.getAsJsonObject();
				newsImages.add(gson.fromJson(jsonObject,NewsImage.class));
			}
			// The URLs are reset before the try so any index that is not reached stays null. With
			// two images, get(2) throws, url0 and url1 keep their values and url2 stays null; with
			// none, all three stay null.
			newsImageUrl0 = null;
			newsImageUrl1 = null;
			newsImageUrl2 = null;
	        try {
				newsImageUrl0 = newsImages.get(0).imgUrl;
				newsImageUrl1 = newsImages.get(1).imgUrl;
				newsImageUrl2 = newsImages.get(2).imgUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // All three cells are sized through Utility with the same arguments and loaded the
	        // same way, so the strip stays uniform even when some URLs are null.
	        Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIcon, 3, 0, 11);
			Utility.displayImage(newsImageUrl0, viewHolder.contentIcon, null, 
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
			Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.contentIconSecond, 3, 0, 11);
			Utility.displayImage(newsImageUrl1, viewHolder.contentIconSecond, null, 
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
			Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.imageView, 3, 0, 11);
			Utility.displayImage(newsImageUrl2, viewHolder.imageView, null, 
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
		}else {
			convertView.findViewById(R.id.image_align_top_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.image_align_left_layout).setVisibility(View.VISIBLE);

			newsImageUrl0 = map.get("titleImg");
			viewHolder.titleTextView.setText(map.get("mzName"));
			viewHolder.srcTextView.setText(map.get("source"));
			viewHolder.authorTextView.setText(map.get("editPerson"));
			viewHolder.timeTextView.setText(Utility.getDimTime(map.get("updateTime")));
			// A null or empty video value hides the marker with INVISIBLE, which keeps its space
			// in the row.
			if(map.get("video") != null && !"".equals(map.get("video"))){
				convertView.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.image_video).setVisibility(View.INVISIBLE);
			}
			Utility.resizeImageViewForGridViewDependentOnScreenSize(viewHolder.posterImageView, 3, 0, 11);
			Utility.displayImage(newsImageUrl0, viewHolder.posterImageView, null, 
					com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
		}
		return convertView;
	}
	
	/**
	 * Gson maps each element of the newsImgs array onto this class; only imgUrl is read in this
	 * adapter.
	 */
	public class NewsImage{
		public String imgUrl;
		public String imgTitle;
		public String imgDesc;
	}


}
