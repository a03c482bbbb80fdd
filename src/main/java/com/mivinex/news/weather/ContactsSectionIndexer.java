/*
 * Maps each row of a contact list to one of 27 sections and back, for a fast-scroll index bar.
 * getSectionTitle reduces a row's index text to one capital letter or "#", and getSectionIndex
 * turns that title into its slot in SECTIONS. Both position lookups scan the list linearly and
 * rely on rows already being in section order. The list is kept by reference, so later changes to
 * it show in the next lookup.
 */
package com.mivinex.news.weather;

import android.widget.SectionIndexer;

import java.util.List;

/**
 * Sections "#" and "A" to "Z" over a list sorted by ContactItemComparator. A row belongs to the
 * section of the first letter of its index text, or to "#" when that is not a letter.
 */
public class ContactsSectionIndexer implements SectionIndexer {

    private static final String[] SECTIONS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final List<ContactItemInterface> items;

    public ContactsSectionIndexer(List<ContactItemInterface> items) {
        this.items = items;
    }

    public String getSectionTitle(String indexableItem) {
        if (indexableItem == null || indexableItem.length() == 0) {
            return SECTIONS[0];
        }
        char c = Character.toUpperCase(indexableItem.charAt(0));
        // The text is upper-cased first, so "b" gives "B"; digits, punctuation and letters outside
        // A to Z all fall to "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : SECTIONS[0];
    }

    private int getSectionIndex(int position) {
        String title = getSectionTitle(items.get(position).getItemForIndex());
        // "#" is slot 0 and the letters follow in order, for example "C" gives 'C' - 'A' + 1 = 3,
        // which is where "C" sits in SECTIONS.
        return title.equals(SECTIONS[0]) ? 0 : title.charAt(0) - 'A' + 1;
    }

    public boolean isFirstItemInSection(int position) {
        return position == 0 || getSectionIndex(position) != getSectionIndex(position - 1);
    }

    @Override
    public Object[] getSections() {
        return SECTIONS;
    }

    /**
     * The first row of the section, or of the next section that has rows; the last row when none
     * follows.
     */
    @Override
    public int getPositionForSection(int section) {
        // The first row whose slot is at least the requested one is returned; with rows in slots
        // 0, 1 and 3, asking for slot 2 ("B") lands on the first "C" row.
        for (int i = 0; i < items.size(); i++) {
            if (getSectionIndex(i) >= section) {
                return i;
            }
        }
        // An empty list gives 0.
        return Math.max(items.size() - 1, 0);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Only an empty list is guarded; any other position must be a valid index into items.
        return items.isEmpty() ? 0 : getSectionIndex(position);
    }
}
