/*
 * Holds a latitude and longitude as doubles and can be written to, and rebuilt from, an Android
 * Parcel, so points can be put in an Intent or Bundle.
 */
package com.manager.etrans.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线上的一个点
 */
public class LonLatBean implements Parcelable {

	private double latitude;
	private double longitude;

	/**
	 * This empty constructor is for callers that create the point first and set its coordinates
	 * afterwards.
	 */
	public LonLatBean() {
	}

	public LonLatBean(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Latitude is written first, and CREATOR reads the two doubles back in this same order.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Creator<LonLatBean> CREATOR = new Creator<LonLatBean>() {
		@Override
		public LonLatBean createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readDouble becomes latitude and
			// the second becomes longitude, matching writeToParcel.
			return new LonLatBean(source.readDouble(), source.readDouble());
		}

		@Override
		public LonLatBean[] newArray(int size) {
			return new LonLatBean[size];
		}
	};
}
