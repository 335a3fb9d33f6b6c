// Stand-in for the Baidu Map SDK (not served by any reachable registry): a line on the map; keeps its points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {

	private List<LatLng> points;

	Polyline(List<LatLng> points) {
		setPoints(points);
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
