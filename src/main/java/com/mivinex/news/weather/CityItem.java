/*
 * Holds one city row and carries it through a Parcel; the two names are written and read in the
 * same order.
 */
package com.mivinex.news.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city: its Chinese name (nickName) and its pinyin (fullName), which sorts and indexes the list.
 */
public class CityItem implements ContactItemInterface {

    private String nickName;
    private String fullName;

    public CityItem(String nickName, String fullName) {
        this.nickName = nickName;
        this.fullName = fullName;
    }

    @Override
    public String getItemForIndex() {
        // Pinyin drives sorting and sectioning, so Beijing files under B.
        return fullName;
    }

    @Override
    public String getDisplayInfo() {
        return nickName;
    }

    /**
     * The list carries no weather city key, so the weather is asked for by name.
     */
    @Override
    public String getId() {
        return null;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's argument order in createFromParcel:
        // nickName first, then fullName.
        dest.writeString(nickName);
        dest.writeString(fullName);
    }

    public static final Parcelable.Creator<CityItem> CREATOR = new Parcelable.Creator<CityItem>() {
        @Override
        public CityItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first string read becomes nickName,
            // as it was written.
            return new CityItem(source.readString(), source.readString());
        }

        @Override
        public CityItem[] newArray(int size) {
            return new CityItem[size];
        }
    };
}
