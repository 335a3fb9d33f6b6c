/*
 * Drives the route screens end to end against the local back end: planning a route between two
 * named places, drawing a custom route by map taps, the deviation view that lays a chosen route
 * over a vehicle's position, and the mileage report from vehicle pick down to one day's track.
 * Each test logs in first, starts a screen with Robolectric, then clicks views, taps the map or
 * hands results back by calling receiveResult, because Robolectric does not run a started screen
 * on its own. Server answers come in on worker threads, so steps that follow a request wait
 * through answered, waitFor or waitForToast before asserting. Map checks read overlays in the
 * order they were added, so "last" means drawn last.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.manager.etrans.activity.home.TrackActivity;
import com.manager.etrans.activity.home.PlanActivity.PYActivity;
import com.manager.etrans.activity.home.PlanActivity.PYlistActivity;
import com.manager.etrans.activity.home.PlanActivity.RoutePlanActivity;
import com.manager.etrans.activity.home.PlanActivity.ZDYActivity;
import com.manager.etrans.activity.home.PlanActivity.ZDYsaveActivity;
import com.manager.etrans.activity.home.baobiao.CarslistActivity;
import com.manager.etrans.activity.home.baobiao.LCActivity;
import com.manager.etrans.activity.home.baobiao.LCBean;
import com.manager.etrans.activity.home.baobiao.LCXQActivity;
import com.manager.etrans.activity.home.baobiao.LCstatisticsActivity;
import com.manager.etrans.bean.ZDYLXBean;
import com.manager.etrans.bean.ZDYLonLatBean;
import com.manager.etrans.util.HttpUtil;

/** Route planning, custom routes, deviation monitoring and the mileage report, through their screens. */
public class RoutesTest extends ServerTest {

	/**
	 * Builds the screen through setup, which takes it from create to resume and visible, so its
	 * views and first request exist when this returns.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the screen's request has been answered (its loading dialog is gone). */
	private static void answered() throws Exception {
		// Polls through waitFor, so it fails after 10 s if the dialog never closes.
		waitFor(() -> !HttpUtil.loadingDialog.isShowing());
	}

	/**
	 * Compares coordinates to within 1e-9 degrees, so only points copied unchanged from the server
	 * or from the taps pass.
	 */
	private static void assertAt(double lat, double lon, LatLng p) {
		assertEquals(lat, p.latitude, 1e-9);
		assertEquals(lon, p.longitude, 1e-9);
	}

	@Test
	public void routePlanDrawsRouteBetweenChosenStartAndEnd() throws Exception {
		loggedIn();
		RoutePlanActivity a = start(RoutePlanActivity.class, new Intent(app, RoutePlanActivity.class));
		answered();
		// Item 0 of the start list and item 1 of the end list are the two places named in the next
		// assertions; the line is drawn once both are set.
		a.findViewById(R.id.start).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		a.findViewById(R.id.end).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("顺达车队停车场", text(a, R.id.start));
		assertEquals("港务区物流中心", text(a, R.id.end));
		BaiduMap map = map(a, R.id.bmapView);
		List<LatLng> line = overlays(map, Polyline.class).get(0).getPoints();
		assertAt(34.339, 108.944, line.get(0));
		assertAt(34.386, 109.064, line.get(1));
		// One marker at each end of the line.
		assertEquals(2, overlays(map, Marker.class).size());
		a.findViewById(R.id.next).performClick();
		// The next button moves the camera to the end point, which is the second point of the
		// line.
		assertAt(34.386, 109.064, map.getMapStatus().target);
		assertEquals("终点：港务区物流中心", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.save_btn).performClick();
		Intent save = shadowOf(a).getNextStartedActivity();
		assertEquals(ZDYsaveActivity.class.getName(), save.getComponent().getClassName());
		ArrayList<ZDYLonLatBean> pts = save.getParcelableArrayListExtra("list");
		assertEquals(2, pts.size());
		// The places give two points, so both the parcelable list and the JSON text carry two
		// entries.
		assertEquals(2, new JSONArray(save.getStringExtra("zidingyiluxian")).length()); // what the local route table keeps
		// The two ends are about 5.2 km apart in latitude and 11 km in longitude, so about 12 km
		// in a straight line; the check only needs more than 10000.
		assertTrue(save.getIntExtra("distance", 0) > 10000);
	}

	@Test
	public void routePlanNeedsStartAndEndAndClearWipesTheRoute() throws Exception {
		loggedIn();
		RoutePlanActivity a = start(RoutePlanActivity.class, new Intent(app, RoutePlanActivity.class));
		answered();
		// With neither end chosen the save is refused with a toast.
		a.findViewById(R.id.save_btn).performClick();
		assertEquals("请选择起点和终点", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.start).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// With only the start chosen, the same toast shows, so both ends are required.
		a.findViewById(R.id.save_btn).performClick();
		assertEquals("请选择起点和终点", ShadowToast.getTextOfLatestToast());
		// Clearing empties the start field and removes every overlay, markers and line alike.
		a.findViewById(R.id.del_btn).performClick();
		assertEquals("", text(a, R.id.start));
		assertTrue(map(a, R.id.bmapView).getOverlays().isEmpty());
	}

	@Test
	public void customRouteDrawnByTapsIsNamedAndSaved() throws Exception {
		loggedIn();
		ZDYActivity a = start(ZDYActivity.class, new Intent(app, ZDYActivity.class));
		BaiduMap map = map(a, R.id.bmapView);
		// The fourth point lies far to the north-east, so if the undo below failed to drop it, the
		// distance check would fail.
		for (LatLng p : new LatLng[] { new LatLng(34.30, 108.90), new LatLng(34.31, 108.90), new LatLng(34.31, 108.92),
				new LatLng(34.50, 109.00) }) {
			map.getOnMapClickListener().onMapClick(p);
		}
		a.findViewById(R.id.button2).performClick(); // undo the last tap
		// Four taps minus one undo leaves three points on the line.
		assertEquals(3, overlays(map, Polyline.class).get(0).getPoints().size());
		a.findViewById(R.id.stop_btn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		int distance = next.getIntExtra("distance", 0);
		// Three points remain: 0.01 degrees of latitude is about 1112 m, and 0.02 degrees of
		// longitude at 34.31 degrees is about 1839 m, about 2951 m in all, so the distance is in
		// metres and falls between 2900 and 3000.
		assertTrue(distance > 2900 && distance < 3000);
		assertEquals("距离：" + next.getStringExtra("mileage"), text(a, R.id.distance_tv));

		ZDYsaveActivity s = start(ZDYsaveActivity.class, next);
		// The save screen fills its end point only once an answer arrives, so the test waits until
		// the field is not empty.
		waitFor(() -> text(s, R.id.endPoint).length() > 0);
		assertEquals(next.getStringExtra("mileage"), text(s, R.id.mileage));
		((EditText) s.findViewById(R.id.name)).setText("厂区环线");
		s.findViewById(R.id.save_btn).performClick();
		waitForToast("保存成功！");
		// The back end stores the route with the company id from loggedIn, the distance as text
		// and the three points as a JSON list.
		Map<String, Object> route = server.stored("routes").get(0);
		assertEquals("厂区环线", route.get("name"));
		assertEquals(String.valueOf(distance), route.get("mileage"));
		assertEquals("101", route.get("workUnitID"));
		assertEquals(text(s, R.id.startPoint), route.get("startPoint"));
		assertEquals(3, new JSONArray((String) route.get("lineList")).length());
		// A saved route is also written to the local table, one row holding the same three points.
		List<ZDYLXBean> local = MyApplication.getInstance().liteOrm.query(ZDYLXBean.class);
		assertEquals(1, local.size());
		assertEquals(3, new JSONArray(local.get(0).getZidingyi()).length());
	}

	@Test
	public void customRouteNeedsTwoPointsAndAName() throws Exception {
		loggedIn();
		ZDYActivity a = start(ZDYActivity.class, new Intent(app, ZDYActivity.class));
		map(a, R.id.bmapView).getOnMapClickListener().onMapClick(new LatLng(34.30, 108.90));
		// One tap is too few, so stopping shows a toast and starts no screen.
		a.findViewById(R.id.stop_btn).performClick();
		assertEquals("请在地图上至少点选两个点", ShadowToast.getTextOfLatestToast());
		map(a, R.id.bmapView).getOnMapClickListener().onMapClick(new LatLng(34.31, 108.90));
		a.findViewById(R.id.stop_btn).performClick();
		// With two points, stopping starts the save screen; saving without a name is refused, and
		// nothing reaches the server.
		ZDYsaveActivity s = start(ZDYsaveActivity.class, shadowOf(a).getNextStartedActivity());
		s.findViewById(R.id.save_btn).performClick();
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		assertTrue(server.stored("routes").isEmpty());
	}

	@Test
	public void deviationShowsVehicleAgainstChosenRoute() throws Exception {
		loggedIn();
		// as the vehicle list's "偏移" button starts it
		Intent i = new Intent(app, PYActivity.class).putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345").putExtra("state", 1);
		PYActivity a = start(PYActivity.class, i);
		// The finally block presses back so the screen is closed even when an assertion fails.
		try {
			BaiduMap map = map(a, R.id.location_map);
			// Time and address come from separate answers, so both must be filled before the
			// screen is checked.
			waitFor(() -> text(a, R.id.location_time).length() > 0 && text(a, R.id.location_address).length() > 0);
			// The time is shown as yyyy-MM-dd HH:mm:ss.
			assertTrue(text(a, R.id.location_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			assertEquals("陕A12345", text(a, R.id.title));
			a.findViewById(R.id.planbtn).performClick();
			// The route list runs twice: the first choice is drawn, then planbtn is pressed again
			// and the same route is chosen, so the second drawing must replace the first.
			for (int round = 0; round < 2; round++) { // choosing a route again replaces it
				Intent pick = shadowOf(a).getNextStartedActivity();
				assertEquals(PYlistActivity.class.getName(), pick.getComponent().getClassName());
				PYlistActivity l = start(PYlistActivity.class, pick);
				ListView lv = l.findViewById(R.id.lvlist);
				// The list fills from a server answer, so it is read only after it has rows.
				waitFor(() -> lv.getAdapter().getCount() > 0);
				assertEquals(1, lv.getAdapter().getCount());
				assertEquals("路线名称:北站-港务区配送线", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.name)).getText().toString());
				lv.performItemClick(null, 0, 0);
				waitFor(l::isFinishing);
				// The list screen ends with a result, and it is handed back here by hand, as
				// Android would when the screen closes.
				shadowOf(a).receiveResult(pick, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
				if (round == 0) {
					a.findViewById(R.id.planbtn).performClick();
				}
			}
			// drawn last: the route (start and end markers, its line), then the vehicle's marker and trail
			List<Polyline> lines = overlays(map, Polyline.class);
			// Overlays keep the order they were added in, so the route line is second to last and
			// the vehicle trail is last.
			Polyline route = lines.get(lines.size() - 2), trail = lines.get(lines.size() - 1);
			assertEquals(4, route.getPoints().size());
			assertAt(34.377, 108.939, route.getPoints().get(0));
			assertAt(34.386, 109.064, route.getPoints().get(3));
			List<Marker> markers = overlays(map, Marker.class);
			Marker vehicle = markers.get(markers.size() - 1);
			LatLng last = trail.getPoints().get(trail.getPoints().size() - 1);
			// The vehicle marker sits on the trail's last point.
			assertAt(last.latitude, last.longitude, vehicle.getPosition());
		} finally {
			a.findViewById(R.id.back).performClick();
		}
	}

	@Test
	public void deviationRouteBeforeAnyPositionAndTimerEndsWithTheScreen() throws Exception {
		loggedIn();
		// the server has no position for 99999, so no vehicle marker is drawn before the route is chosen
		Intent i = new Intent(app, PYActivity.class).putExtra("vehicleId", 99999).putExtra("carNum", "陕A00000").putExtra("state", 0);
		// The controller is kept so the screen can later be taken through pause, stop and destroy,
		// as the system would end it.
		ActivityController<PYActivity> c = Robolectric.buildActivity(PYActivity.class, i).setup();
		PYActivity a = c.get();
		// Waits for at least two requests, the screen's opening queries, before choosing a route.
		waitFor(() -> server.stored("requests").size() >= 2);
		answered();
		a.findViewById(R.id.planbtn).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		PYlistActivity l = start(PYlistActivity.class, pick);
		ListView lv = l.findViewById(R.id.lvlist);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		lv.performItemClick(null, 0, 0);
		waitFor(l::isFinishing);
		shadowOf(a).receiveResult(pick, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
		// No trail is drawn for a vehicle with no position, so the first line on the map is the
		// route, with its four points.
		assertEquals(4, overlays(map(a, R.id.location_map), Polyline.class).get(0).getPoints().size());
		// the system ends the screen: its refresh timer ends with it
		c.pause().stop().destroy();
		// Counts requests after destroy; if a timer still ran, 10.5 s of looping would raise the
		// count.
		int sent = server.stored("requests").size();
		idleFor(10500);
		assertEquals(sent, server.stored("requests").size());
	}

	@Test
	public void mileageQueryNeedsVehicleKeepsDaysInRangeAndSaysWhenNoData() throws Exception {
		loggedIn();
		LCstatisticsActivity a = start(LCstatisticsActivity.class, new Intent(app, LCstatisticsActivity.class));
		// The day count starts at 7.
		assertEquals("7", text(a, R.id.tv_value));
		a.findViewById(R.id.start_btn).performClick();
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		assertTrue(server.stored("requests").isEmpty());
		for (int n = 0; n < 7; n++) {
			// Seven presses from 7 reach 1 after six, and the seventh leaves it at 1, so 1 is the
			// lower bound.
			a.findViewById(R.id.dowm_btn).performClick();
		}
		assertEquals("1", text(a, R.id.tv_value));
		// Changing the day count moves the period spinner to its custom entry.
		assertEquals("自定义", ((Spinner) a.findViewById(R.id.spinner1)).getSelectedItem());
		a.findViewById(R.id.carnum_ll).performClick();
		Intent picked = new Intent().putExtra("carsnum", "陕A12345").putExtra("carsID", "10001");
		// Hands back a pick as the vehicle list would return it, without starting that screen.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
		// a day still to come has no mileage
		a.findViewById(R.id.ll_startime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// January 15 of next year, a day that has not come yet.
		date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date dialog reports the choice through the main looper, so it is run before
		// querying.
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.start_btn).performClick();
		waitForToast("暂无数据");
		assertNull(shadowOf(a).getNextStartedActivity());
		Map<String, Object> sent = server.stored("requests").get(server.stored("requests").size() - 1);
		assertEquals("10001", ((Map<?, ?>) sent.get("params")).get("vehicleId"));
		// The end time is the chosen day at 23:59:59, so the query covers the whole last day.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-15 23:59:59", ((Map<?, ?>) sent.get("params")).get("endTime"));
	}

	@Test
	public void mileageReportFromVehiclePickToOneDaysTrack() throws Exception {
		loggedIn();
		LCstatisticsActivity a = start(LCstatisticsActivity.class, new Intent(app, LCstatisticsActivity.class));
		a.findViewById(R.id.carnum_ll).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		CarslistActivity c = start(CarslistActivity.class, pick);
		answered();
		ListView cars = c.findViewById(R.id.vehicle_monitoring_list);
		// Five vehicles at first; searching for "A23" keeps the one whose number contains it.
		assertEquals(5, cars.getAdapter().getCount());
		((EditText) c.findViewById(R.id.search_vehicle_text)).setText("A23");
		c.findViewById(R.id.search_vehicle_img).performClick();
		assertEquals(1, cars.getAdapter().getCount());
		cars.performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("陕A23456", text(a, R.id.carsnum_tv));

		a.findViewById(R.id.start_btn).performClick();
		// The report opens only after the server answers, so the test waits for a started screen.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent report = shadowOf(a).getNextStartedActivity();
		assertEquals(LCActivity.class.getName(), report.getComponent().getClassName());
		ArrayList<LCBean> days = report.getParcelableArrayListExtra("LC_List");
		// At least six days of data for the default seven-day span.
		assertTrue(days.size() >= 6);
		LCActivity lc = start(LCActivity.class, report);
		LineData chart = ((LineChart) lc.findViewById(R.id.chart)).getData();
		assertEquals(days.size(), chart.getXVals().size());
		assertEquals("陕A23456", chart.getDataSets().get(0).getLabel());
		// Each point of the line is one day's mileage, in list order, under the vehicle number as
		// its label.
		assertEquals((float) days.get(0).getMileageSum(), chart.getDataSets().get(0).getYVals().get(0).getVal(), 1e-6);
		ListView list = lc.findViewById(R.id.lvlist);
		assertEquals(days.size(), list.getAdapter().getCount());
		// Opens the details of the second day, index 1.
		list.performItemClick(null, 1, 1);

		LCXQActivity day = start(LCXQActivity.class, shadowOf(lc).getNextStartedActivity());
		// Clicking the header after a row still starts a screen with every day in it, not just the
		// chosen one.
		lc.findViewById(R.id.licheng_ll).performClick(); // after a row, the header still passes the whole report
		assertEquals(days.size(), shadowOf(lc).getNextStartedActivity().getParcelableArrayListExtra("LC_List").size());
		assertEquals("陕A23456", text(day, R.id.carsnum_tv));
		assertEquals(days.get(1).getMileageSum() + "", text(day, R.id.lczs_tv));
		assertEquals(days.get(1).getStartposition(), text(day, R.id.ksdz_tv));
		day.findViewById(R.id.start_btn).performClick();

		Intent trackIntent = shadowOf(day).getNextStartedActivity();
		// The track screen's start time is the day's start time formatted by the same helper the
		// details screen uses.
		assertEquals(LCXQActivity.getDateTimeFromMillisecond(days.get(1).getStarttime()), trackIntent.getStringExtra("startTime"));
		TrackActivity track = start(TrackActivity.class, trackIntent);
		answered();
		assertEquals("陕A23456", text(track, R.id.title));
		assertTrue(overlays(map(track, R.id.track_map), Polyline.class).get(0).getPoints().size() > 10);
	}

	/** Pulls the view down past its refresh threshold and lets go. */
	private static void pull(View v) {
		// All three events share one down time; their event times step by 100 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Drags from y 10 to y 200 and releases at y 400, so the view is pulled down 390 pixels in
		// all.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void vehiclePickAfterAFailedOrUnreadableAnswer() throws Exception {
		loggedIn();
		CarslistActivity c;
		// Only the first load meets the failing host, and closing the host points the app back at
		// the normal server.
		try (AutoCloseable down = answering(500, "")) {
			c = start(CarslistActivity.class, new Intent(app, CarslistActivity.class));
			answered();
		}
		ListView cars = c.findViewById(R.id.vehicle_monitoring_list);
		((EditText) c.findViewById(R.id.search_vehicle_text)).setText("A23");
		c.findViewById(R.id.search_vehicle_img).performClick();
		// A failed load leaves no rows, so searching finds nothing and taps have nothing to
		// choose.
		assertEquals(0, cars.getAdapter().getCount());
		View refresh = c.findViewById(R.id.vehicle_monitoring_refresh);
		pull(refresh);
		// A pull against the normal server reloads all five vehicles.
		waitFor(() -> cars.getAdapter().getCount() == 5);
		try (AutoCloseable page = answering(200, "<html>busy</html>")) {
			pull(refresh);
			// A success status with a body that is not data empties the list, so no row stays that
			// a tap would match to a missing vehicle.
			waitFor(() -> cars.getAdapter().getCount() == 0); // rows and taps agree
		}
		try (AutoCloseable down = answering(500, "")) {
			pull(refresh);
			// After a second failure the loading dialog closes.
			answered();
		}
		pull(refresh); // the indicator stopped, so the list can be pulled again
		// If the refresh indicator had stayed on after the failure, this pull would not reload and
		// the wait would time out.
		waitFor(() -> cars.getAdapter().getCount() == 5);
	}
}
