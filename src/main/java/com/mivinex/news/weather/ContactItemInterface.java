/*
 * Sets the contract each indexed-list row fulfils for sorting, display and return.
 */
package com.mivinex.news.weather;

import android.os.Parcelable;

/**
 * One row of the indexed list. It is Parcelable because the picked row goes back in the result
 * intent under "city".
 */
public interface ContactItemInterface extends Parcelable {

    /**
     * The text the list is sorted and sectioned by (its first letter names the section).
     */
    String getItemForIndex();

    String getDisplayInfo();

    /**
     * May be null; CityItem always returns null.
     */
    String getId();
}
