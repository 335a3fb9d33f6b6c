// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): the entry point
// that makes request queues and string requests.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

	/** Nothing needs setting up: each request opens its own HttpURLConnection. */
	public static void initialize(Context context) {
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}

	/** The response body is read as a UTF-8 string. */
	public static Request<String> createStringRequest(String url, RequestMethod method) {
		return new Request<String>(url, method);
	}
}
