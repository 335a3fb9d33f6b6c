// Stand-in for the Baidu Map SDK (not served by any reachable registry): a map marker; keeps its position and period (the app stores a vehicle id in it).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private LatLng position;
	private final int period;

	Marker(LatLng position, int period) {
		this.position = position;
		this.period = period;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public int getPeriod() {
		return period;
	}
}
