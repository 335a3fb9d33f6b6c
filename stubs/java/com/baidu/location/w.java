// Stand-in for the Baidu location SDK's scan controller (not served by any reachable registry):
// BatteryState tells it whether the device charges (b4) or not (b6); it accepts both.
package com.baidu.location;

public class w {
	private static final w instance = new w();

	public static w b5() {
		return instance;
	}

	public void b4() {
	}

	public void b6() {
	}
}
