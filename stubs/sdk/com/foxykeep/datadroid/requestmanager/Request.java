// Stands in for DataDroid's Request: a request type and its string parameters, equal by content.
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class Request implements Parcelable {

	private int mRequestType = -1;
	private final Bundle mParams = new Bundle();

	public Request(int requestType) {
		mRequestType = requestType;
	}

	private Request(Parcel in) {
		mRequestType = in.readInt();
		mParams.putAll(in.readBundle(Request.class.getClassLoader()));
	}

	public int getRequestType() {
		return mRequestType;
	}

	/**
	 * This stub accepts only string values; DataDroid's Request also takes int, long, boolean and
	 * other values.
	 */
	public Request put(String name, String value) {
		mParams.putString(name, value);
		return this;
	}

	/** The value put under name, or null. */
	public String getString(String name) {
		return mParams.getString(name);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Request)) {
			return false;
		}
		Request other = (Request) o;
		if (mRequestType != other.mRequestType || !mParams.keySet().equals(other.mParams.keySet())) {
			return false;
		}
		for (String key : mParams.keySet()) {
			String value = mParams.getString(key);
			if (value == null ? other.mParams.getString(key) != null : !value.equals(other.mParams.getString(key))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = mRequestType;
		for (String key : mParams.keySet()) {
			String value = mParams.getString(key);
			result += key.hashCode() ^ (value == null ? 0 : value.hashCode());
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mRequestType);
		dest.writeBundle(mParams);
	}

	public static final Creator<Request> CREATOR = new Creator<Request>() {
		public Request createFromParcel(Parcel in) {
			return new Request(in);
		}

		public Request[] newArray(int size) {
			return new Request[size];
		}
	};
}
