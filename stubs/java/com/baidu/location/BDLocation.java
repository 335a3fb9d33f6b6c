// Stand-in for the Baidu location SDK (not served by any reachable registry): a location fix; type 161 when the device had a last known location, 62 when it had none.
package com.baidu.location;

public class BDLocation {

	private final int locType;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
