// Stand-in for the Baidu Map SDK (not served by any reachable registry): the values a Marker is made from (fluent setters).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private int period = 20;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * These settings are dropped here; the real options pass them on to the marker.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Marker(position, period);
	}
}
