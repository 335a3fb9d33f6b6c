/*
 * A LonLatBean subtype for custom route points. It adds no fields and reuses the parent's
 * writeToParcel.
 */
package com.manager.etrans.bean;

import android.os.Parcel;

/**
 * 自定义路线上的一个点，列表以JSON(latitude, longitude)提交
 */
public class ZDYLonLatBean extends LonLatBean {

	public ZDYLonLatBean() {
	}

	public ZDYLonLatBean(double latitude, double longitude) {
		super(latitude, longitude);
	}

	/**
	 * Having its own CREATOR means unparcelling rebuilds a ZDYLonLatBean, reading latitude then
	 * longitude in the parent's write order.
	 */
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
