package com.manager.etrans.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义路线上的一个点，列表以JSON(latitude, longitude)提交
 */
public class ZDYLonLatBean implements Parcelable {

	private double latitude;
	private double longitude;

	public ZDYLonLatBean() {
	}

	public ZDYLonLatBean(double latitude, double longitude) {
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
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Creator<ZDYLonLatBean> CREATOR = new Creator<ZDYLonLatBean>() {
		@Override
		public ZDYLonLatBean createFromParcel(Parcel source) {
			return new ZDYLonLatBean(source.readDouble(), source.readDouble());
		}

		@Override
		public ZDYLonLatBean[] newArray(int size) {
			return new ZDYLonLatBean[size];
		}
	};
}
