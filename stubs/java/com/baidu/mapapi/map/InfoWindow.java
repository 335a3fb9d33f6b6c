// Stand-in for the Baidu Map SDK (not served by any reachable registry): the type of a marker's pop-up window; never shown here.
package com.baidu.mapapi.map;

public class InfoWindow {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
