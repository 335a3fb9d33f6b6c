// Stand-in for the Baidu location SDK (not served by any reachable registry): start() reports once, on the main looper, the device's last known location from Android's LocationManager (no network).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = lastKnownLocation();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation lastKnownLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			for (String provider : lm.getProviders(false)) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null) {
						// Coordinates come straight from Android in WGS-84, whatever coorType the
						// option names; the real SDK returns them in the requested system, such as
						// bd09ll.
						return new BDLocation(161, l.getLatitude(), l.getLongitude());
					}
				} catch (SecurityException e) {
					// no location permission: same as no location
				}
			}
		}
		return new BDLocation(62, 0, 0);
	}
}
