// Stand-in for the Baidu Map SDK (not served by any reachable registry): a map marker; keeps its position, icon and period (the app stores a vehicle id in it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private LatLng position;
	private final BitmapDescriptor icon;
	private final int period;

	Marker(LatLng position, BitmapDescriptor icon, int period) {
		this.position = position;
		this.icon = icon;
		this.period = period;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public int getPeriod() {
		return period;
	}
}
