// Stand-in for the Baidu location SDK (not served by any reachable registry): receives location fixes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
