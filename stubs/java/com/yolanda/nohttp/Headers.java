// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): the response
// headers, of which only the status code is kept.
package com.yolanda.nohttp;

public class Headers {

	private final int responseCode;

	public Headers(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
