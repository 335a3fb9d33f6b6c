// Stand-in for the Baidu Map SDK (not served by any reachable registry): initialising the SDK; there is nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
