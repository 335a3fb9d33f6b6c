/*
 * Each call to sendRequest starts its own thread, which builds the query, prefixes the address
 * with HttpUtil.serverUrl and reads the whole body as UTF-8 text. The text is posted to the
 * success listener through a main-looper Handler. Any exception, including a non-200 status, is
 * posted to the error listener instead, so each request ends in one of the two callbacks.
 */
package com.galravio.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.manager.etrans.util.HttpUtil;

/**
 * 以GET方式请求url(参数拼在查询串里), 在主线程回调结果文本或错误原因
 */
public class CommonRequest {

	public interface SuccessResponseListener {
		void onResponse(String result);
	}

	public interface ErrorResponseListener {
		void onErrorResponse(String reason);
	}

	public static void sendRequest(Context context, final String url, final Map<String, String> params,
			final SuccessResponseListener listener, final ErrorResponseListener errorListener) {
		// The Handler is bound to the main looper so both callbacks reach the UI thread even
		// though the network work runs on the new thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet()) {
						// The first pair gets ?, later pairs get &, and keys and values are
						// URL-encoded, so {q=a b} becomes ?q=a+b. Order follows the map's
						// iteration order, and a null map ends in the error listener.
						query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.serverUrl(url) + query).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Any other status becomes an exception so it takes the error path, with a
					// message like HTTP 404. Connect and read each time out after 10 s.
					if (conn.getResponseCode() != 200) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					final String result = out.toString("UTF-8");
					handler.post(new Runnable() {
						public void run() {
							listener.onResponse(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							// A null exception message arrives as the text null through
							// String.valueOf.
							errorListener.onErrorResponse(String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}.start();
	}
}
