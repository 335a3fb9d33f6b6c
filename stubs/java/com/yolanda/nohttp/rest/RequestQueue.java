// Small working replacement of NoHttp 1.0.x (not served by any reachable registry): runs requests
// over HttpURLConnection on its own worker threads and calls the listener on the main looper.
package com.yolanda.nohttp.rest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public class RequestQueue {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Request<?>> requests = new ArrayList<Request<?>>();
	// Idle threads end after a minute, and being daemons they never keep the process alive.
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "NoHttp");
		t.setDaemon(true);
		return t;
	});

	public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
		synchronized (requests) {
			requests.add(request);
		}
		executor.execute(() -> {
			post(request, () -> listener.onStart(what));
			long start = System.currentTimeMillis();
			int code = 0;
			HttpURLConnection conn = null;
			try {
				String query = request.encodedParams();
				String url = request.url;
				if (request.method == RequestMethod.GET && query.length() > 0)
					url += (url.contains("?") ? "&" : "?") + query;
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(request.connectTimeout);
				conn.setReadTimeout(request.readTimeout);
				conn.setRequestMethod(request.method.name());
				if (request.method == RequestMethod.POST) {
					byte[] body = query.getBytes(StandardCharsets.UTF_8);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				code = conn.getResponseCode();
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;)
						bytes.write(buf, 0, n);
					in.close();
				}
				@SuppressWarnings("unchecked")
				T body = (T) new String(bytes.toByteArray(), StandardCharsets.UTF_8);
				final Response<T> response = new Response<T>(body, new Headers(code));
				post(request, () -> listener.onSucceed(what, response));
			} catch (final Exception e) {
				final int failedCode = code;
				final long millis = System.currentTimeMillis() - start;
				post(request, () -> listener.onFailed(what, request.url, null, e, failedCode, millis));
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			handler.post(() -> {
				if (!request.canceled)
					listener.onFinish(what);
				synchronized (requests) {
					requests.remove(request);
				}
			});
		});
	}

	/** Requests whose cancel sign equals sign get no further callbacks. */
	public void cancelBySign(Object sign) {
		synchronized (requests) {
			for (Request<?> r : requests)
				if (r.sign != null && r.sign.equals(sign))
					r.canceled = true;
		}
	}

	private void post(final Request<?> request, final Runnable callback) {
		handler.post(() -> {
			if (!request.canceled)
				callback.run();
		});
	}
}
