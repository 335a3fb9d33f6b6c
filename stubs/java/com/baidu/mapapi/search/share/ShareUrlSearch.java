// Stand-in for the Baidu Map SDK (not served by any reachable registry): answers later on the main looper with a geo: link made from the position, name and snippet given (no network); destroy() drops answers not yet delivered.
package com.baidu.mapapi.search.share;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class ShareUrlSearch {

	private OnGetShareUrlResultListener listener;

	public static ShareUrlSearch newInstance() {
		return new ShareUrlSearch();
	}

	public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
		this.listener = listener;
	}

	public boolean requestLocationShareUrl(final LocationShareURLOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					ShareUrlResult result = new ShareUrlResult();
					double lat = option.location.latitude, lng = option.location.longitude;
					// For 34.2611, 108.9422 named A with snippet B the link is
					// geo:34.261100,108.942200?q=34.261100,108.942200(A%20B), not the short web
					// link the real service returns.
					result.url = String.format(Locale.US, "geo:%.6f,%.6f?q=%.6f,%.6f", lat, lng, lat, lng)
							+ Uri.encode("(" + option.name + " " + option.snippet + ")");
					listener.onGetLocationShareUrlResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
