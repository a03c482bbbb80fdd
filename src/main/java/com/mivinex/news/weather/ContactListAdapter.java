/*
 * Adapter for a sectioned city list. The constructor sorts the given list in place and builds a
 * ContactsSectionIndexer over it, so positions seen by getView line up with the indexer's. getView
 * reuses or inflates a row, then fills in the item's name. It also shows a section header above
 * the first item of each section, hidden entirely in search mode.
 */
package com.mivinex.news.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivinex.news.gudao.R;

import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactItemInterface> {

    /**
     * Row layout id, inflated inside a LinearLayout wrapper for each new row.
     */
    private final int resource;
    /**
     * Set by callers after construction, and it only affects the section header.
     */
    private boolean inSearchMode = false;
    private ContactsSectionIndexer indexer = null;

    public ContactListAdapter(Context context, int resource, List<ContactItemInterface> objects) {
        super(context, resource, objects);
        this.resource = resource;

        // Sorts the caller's list itself, the same list passed to super, before the indexer is
        // built from that order. Sorting afterwards would misplace the headers.
        Collections.sort(objects, new ContactItemComparator());
        setIndexer(new ContactsSectionIndexer(objects));
    }

    public TextView getSectionTextView(View rowView) {
        return (TextView) rowView.findViewById(R.id.tv_city_section);
    }

    public void showSectionViewIfFirstItem(View rowView, ContactItemInterface rowItem, int position) {
        TextView sectionTextView = getSectionTextView(rowView);
        LinearLayout layoutSection = getLinearLayoutSection(rowView);
        LinearLayout lineViewHead = getLineViewHead(rowView);
        LinearLayout lineViewTail = getLineViewTail(rowView);

        if (inSearchMode) {
            layoutSection.setVisibility(View.GONE);
        } else {
            // The first row of a section shows the indexer's title and the tail line, with an
            // unindented head line. Other rows hide both and indent the head line by 40 px.
            if (indexer.isFirstItemInSection(position)) {
                String sectionTitle = indexer.getSectionTitle(rowItem.getItemForIndex());
                sectionTextView.setText(sectionTitle);
                layoutSection.setVisibility(View.VISIBLE);
                lineViewTail.setVisibility(View.VISIBLE);
                lineViewHead.setPadding(0, 0, 0, 0);
            } else {
                layoutSection.setVisibility(View.GONE);
                lineViewTail.setVisibility(View.GONE);
                lineViewHead.setPadding(40, 0, 0, 0);
            }
        }
    }

    private LinearLayout getLinearLayoutSection(View rowView) {
        return (LinearLayout) rowView.findViewById(R.id.linear_layout_city_section);
    }
    private LinearLayout getLineViewHead(View rowView) {
        return (LinearLayout) rowView.findViewById(R.id.view_city_line_first);
    }
    private LinearLayout getLineViewTail(View rowView) {
        return (LinearLayout) rowView.findViewById(R.id.view_city_line_second);
    }

    public void populateDataForRow(View parentView, ContactItemInterface listItem, int position) {
        View layoutInfo = parentView.findViewById(R.id.relative_layout_info_row_container);
        TextView nameView = (TextView) layoutInfo.findViewById(R.id.tv_city_name);
        // Displays getItemForIndex, the same string the indexer uses for the section title.
        nameView.setText(listItem.getItemForIndex());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactItemInterface rowItem = getItem(position);
        LinearLayout rowView;

        // A recycled row is cast to LinearLayout, so convertView must be a row this adapter built.
        if (convertView == null) {
            rowView = new LinearLayout(getContext());
            String inflater_service = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater_service);
            vi.inflate(resource, rowView, true);

        } else {
            rowView = (LinearLayout) convertView;
        }
        // Both steps run for every row, recycled ones included, since a reused row keeps its last
        // visibility and text.
        showSectionViewIfFirstItem(rowView, rowItem, position);
        populateDataForRow(rowView, rowItem, position);

        return rowView;
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    public ContactsSectionIndexer getIndexer() {
        return indexer;
    }

    public void setIndexer(ContactsSectionIndexer indexer) {
        this.indexer = indexer;
    }
}
