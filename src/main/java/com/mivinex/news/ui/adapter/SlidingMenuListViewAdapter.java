/*
 * Drives a menu list from a UserCenterMenuListModel, taking the row count from its title array and
 * each row's icon from the same position in its icon set. The row layout id comes from the
 * constructor, but that layout must contain the sliding_menu_item_icon and sliding_menu_item_text
 * views, since the holder looks them up by those ids. Rows are recycled through a ViewHolder in
 * the view tag.
 */
package com.mivinex.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.news.data.model.UserCenterMenuListModel;
import com.mivinex.news.gudao.R;

/**
 * 侧滑菜单列表适配器: row n shows title n with icon n of the model; a title without an icon
 * entry shows no icon.
 */
public class SlidingMenuListViewAdapter extends BaseAdapter {
	private UserCenterMenuListModel mMenu;
	private LayoutInflater mLayoutInflater;
	private int layoutResource;

	public SlidingMenuListViewAdapter(UserCenterMenuListModel menu, Context context, int resource) {
		this.mMenu = menu;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.layoutResource = resource;
	}

	@Override
	public int getCount() {
		// A null title array gives an empty menu; the model itself must not be null.
		return mMenu.getTitle() == null ? 0 : mMenu.getTitle().length;
	}

	@Override
	public Object getItem(int position) {
		return mMenu.getTitle()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(layoutResource, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.sliding_menu_item_icon);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.sliding_menu_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(mMenu.getTitle()[position]);
		// The else branch clears the image, which matters because a recycled row may still show
		// the icon of the row it last held.
		if (mMenu.getIcons() != null && position < mMenu.getIcons().length()) {
			viewHolder.imageView.setImageDrawable(mMenu.getIcons().getDrawable(position));
		} else {
			viewHolder.imageView.setImageDrawable(null);
		}
		return convertView;
	}
}
