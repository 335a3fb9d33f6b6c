// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): a request with
// its url, method, form fields, connect timeout and cancel sign.
package com.yolanda.nohttp.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.yolanda.nohttp.RequestMethod;

public class Request<T> {

	final String url;
	final RequestMethod method;
	final List<String[]> params = new ArrayList<String[]>();
	int connectTimeout = 10 * 1000;
	int readTimeout = 10 * 1000;
	Object sign;
	volatile boolean canceled;

	public Request(String url, RequestMethod method) {
		this.url = url;
		this.method = method;
	}

	/** Form field: the POST body (x-www-form-urlencoded) or, for GET, the query string. */
	public void add(String key, String value) {
		params.add(new String[] { key, value });
	}

	public void setConnectTimeout(int millis) {
		connectTimeout = millis;
	}

	String encodedParams() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
