/*
 * Fills each row of the ContactListAdapter with the item's display text, which for a CityItem is
 * the Chinese name.
 */
package com.mivinex.news.weather;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

import java.util.List;

/**
 * The city list: rows are sectioned by pinyin and show the Chinese name.
 */
public class CityAdapter extends ContactListAdapter {

    public CityAdapter(Context context, int resource, List<ContactItemInterface> objects) {
        super(context, resource, objects);
    }

    @Override
    public void populateDataForRow(View parentView, ContactItemInterface listItem, int position) {
        // The name view is looked up inside the info container of the row layout given to the
        // constructor, so both ids must exist there.
        View layoutInfo = parentView.findViewById(R.id.relative_layout_info_row_container);
        TextView nameView = (TextView) layoutInfo.findViewById(R.id.tv_city_name);
        nameView.setText(listItem.getDisplayInfo());
    }
}
