/*
 * Orders rows case-insensitively by index text; Baoshan precedes beijing, since 'a' < 'e'.
 */
package com.mivinex.news.weather;

import java.util.Comparator;

/**
 * Orders rows by their index text, ignoring case, so each section's rows stand together.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
        // A null index text throws NullPointerException.
        return lhs.getItemForIndex().compareToIgnoreCase(rhs.getItemForIndex());
    }
}
