// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): the result of a
// request, its body and its status code.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {

	private final T body;
	private final Headers headers;

	Response(T body, Headers headers) {
		this.body = body;
		this.headers = headers;
	}

	public T get() {
		return body;
	}

	public Headers getHeaders() {
		return headers;
	}
}
