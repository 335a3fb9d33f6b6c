// Stand-in for the Baidu Map SDK (not served by any reachable registry): answers a reverse geocode later on the main looper, with an address made from the coordinates given (no network); destroy() drops answers not yet delivered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The listener is read when the answer is delivered, so it may be set after this call. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng p = option.location;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					ReverseGeoCodeResult result = new ReverseGeoCodeResult();
					// For 34.2611, 108.9422 the address is "34.261100,108.942200", not the street
					// address the real SDK returns.
					result.address = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
