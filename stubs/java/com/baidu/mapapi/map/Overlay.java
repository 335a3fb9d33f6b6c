// Stand-in for the Baidu Map SDK (not served by any reachable registry): something drawn on a BaiduMap; remove() takes it off the map (harmless when repeated).
package com.baidu.mapapi.map;

public abstract class Overlay {

	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
