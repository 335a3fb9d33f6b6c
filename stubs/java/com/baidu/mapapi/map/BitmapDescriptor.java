// Stand-in for the Baidu Map SDK (not served by any reachable registry): a marker icon; holds no bitmap here.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
