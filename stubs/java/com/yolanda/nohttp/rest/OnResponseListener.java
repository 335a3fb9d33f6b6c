// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): the callbacks of a
// request, all called on the main thread.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

	void onStart(int what);

	/** Called for every HTTP answer, whatever its status code. */
	void onSucceed(int what, Response<T> response);

	/** Called when no HTTP answer came (no connection, timeout, I/O error). */
	void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

	/** Called last, after onSucceed or onFailed. */
	void onFinish(int what);
}
