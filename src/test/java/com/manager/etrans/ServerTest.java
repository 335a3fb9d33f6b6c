/*
 * Gives every screen test a fresh back end and shared helpers. Before each test it starts
 * VehicleLocationServer and writes its base URL to SERVER_URL in the "server" preferences, so
 * every request the app builds goes there; after each test it stops it. The answering helper
 * points the app at a one-reply host for a while and back again. The other helpers poll the main
 * looper while worker threads deliver answers, hand on started screens, and read views, stored
 * requests and map overlays.
 */
package com.manager.etrans;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.manager.etrans.service.MyPushIntentService;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import vehiclelocation.VehicleLocationServer;

/** Starts the back-end replacement and points the app at it through SERVER_URL, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/**
	 * Replaced before each test, so stored data never carries over between tests.
	 */
	protected VehicleLocationServer server;
	protected Context app;

	@Before
	public void startServer() {
		server = VehicleLocationServer.start(0);
		app = MyApplication.getInstance();
		pointAt(server.baseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Points the app at this address through the SERVER_URL setting. */
	protected void pointAt(String url) {
		// Written with commit, not apply, so the next request already reads the new address.
		SharedPreferencesUtils.getSharedPreferences(app, "server").edit().putString("SERVER_URL", url).commit();
	}

	/** Points the app at a host that answers every request with this status and body; stopping it points back. */
	protected AutoCloseable answering(int status, String body) throws Exception {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system choose a free port on the loopback address; backlog 0 means the
		// system default.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", ex -> {
			// A length of -1 tells the server to send no body, which is used for an empty body;
			// otherwise the exact byte count is sent.
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		host.start();
		pointAt("http://127.0.0.1:" + host.getAddress().getPort());
		// Closing stops the host at once and points the app back at the test server; used with
		// try-with-resources so later steps never keep the replacement.
		return () -> {
			host.stop(0);
			pointAt(server.baseUrl());
		};
	}

	/** Saves what a login stores (user 1 "admin" of company 101). */
	protected void loggedIn() {
		SharedPreferencesUtils.saveUserPrameter(app, "USER_ID", "1");
		SharedPreferencesUtils.saveUserPrameter(app, "COMPANY_ID", "101");
		SharedPreferencesUtils.saveUserPrameter(app, "USER_NAME", "admin");
		SharedPreferencesUtils.saveUserPrameter(app, "COMPANY_NAME", "西安顺达运输有限公司");
	}

	/** Runs the main looper until the condition holds (answers arrive from worker threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s of real time, checking every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Runs the looper once more after the condition holds, so work posted in the same step has
		// run before asserting.
		ShadowLooper.idleMainLooper();
	}

	/** Keeps running the main looper for this many milliseconds of real time. */
	protected static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Real time is used because the answers and timers being waited on run on other threads.
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** The screen that the app started next (waiting for it), created as Android would create it. */
	protected static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
		// Fails if the screen started is of another type, then builds it through setup from the
		// same intent.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The requests the server got whose path ends with name (an action such as getLogin.action), oldest first. */
	protected List<Map<String, Object>> requests(String name) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : server.stored("requests")) {
			// String.valueOf turns a missing path into "null", so such a request is skipped rather
			// than throwing.
			if (String.valueOf(r.get("path")).endsWith(name)) {
				l.add(r);
			}
		}
		return l;
	}

	/** A push as the push host delivers it: the push service started with this message JSON. */
	protected ServiceController<MyPushIntentService> push(String body) {
		Intent i = new Intent(app, MyPushIntentService.class).putExtra("body", body);
		// Creates the service and delivers one start with flags 0 and start id 1.
		return Robolectric.buildService(MyPushIntentService.class, i).create().startCommand(0, 1);
	}

	/** The value of the parameter called name in a stored request or command, as text. */
	@SuppressWarnings("unchecked")
	protected static String param(Map<String, Object> stored, String name) {
		// A missing parameter comes back as the text "null".
		return String.valueOf(((Map<String, Object>) stored.get("params")).get(name));
	}

	/** The list of the popup the screen showed last. */
	protected static ListView popupList() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.poup_listview);
	}

	/** The text of the TextView with this id inside root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the screen. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The map of the screen's MapView with this id. */
	protected static BaiduMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/** The overlays of this type on the map. */
	protected static <T> List<T> overlays(BaiduMap map, Class<T> type) {
		List<T> l = new ArrayList<>();
		// Keeps the map's order, so callers can take the last one as the one drawn last.
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				l.add(type.cast(o));
			}
		}
		return l;
	}
}
