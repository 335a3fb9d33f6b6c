/*
 * Drives the home tab's screens against the inherited server. Each test logs in, builds a screen
 * with Robolectric, and waits for the server's answers to appear in views. It then clicks and
 * checks the started intents, toasts, dialogs, stored database rows and map overlays. Vehicle ids
 * 10001 to 10003 and their plates come from the server data and recur across tests. Map screens
 * run refresh timers, so each one opened here is recorded in maps and closed in leaveMaps; the
 * last test destroys its controllers instead.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.manager.etrans.activity.home.BJQueryActivity;
import com.manager.etrans.activity.home.BJSourceActivity;
import com.manager.etrans.activity.home.HistoryTracActivity;
import com.manager.etrans.activity.home.InstructActivity;
import com.manager.etrans.activity.home.LastLocationActivity;
import com.manager.etrans.activity.home.MoreCarLastLocationActivity;
import com.manager.etrans.activity.home.VehicleCollectActivity;
import com.manager.etrans.activity.home.VehicleLocationDetailActivity;
import com.manager.etrans.activity.home.VehicleMonitoringActivity;
import com.manager.etrans.activity.home.PlanActivity.RoutePlanActivity;
import com.manager.etrans.activity.home.PlanActivity.ZDYActivity;
import com.manager.etrans.activity.home.SDVideoactivity.VideoSDAcitivity;
import com.manager.etrans.activity.home.baobiao.LCstatisticsActivity;
import com.manager.etrans.activity.setting.MapSetActivity;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

public class HomeTabTest extends ServerTest {

	/** Map screens whose refresh timers are cancelled by their back button, as the app does. */
	private final List<Activity> maps = new ArrayList<>();

	@After
	public void leaveMaps() {
		// Anything that is not a LastLocationActivity is treated as the more-car screen, whose
		// back button has a different id. Only these two screen types may be added to maps.
		for (Activity a : maps) a.findViewById(a instanceof LastLocationActivity ? R.id.back : R.id.more_car_location_back).performClick();
	}

	// ---- helpers ----

	private static List<View> rows(Activity a, int listId) {
		// A ListView creates no child rows until it is measured and laid out. A width of exactly
		// 480 and a height of at most 4000 leaves room for every row these tests use, and only
		// rows that fit are returned.
		ListView lv = a.findViewById(listId);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		lv.layout(0, 0, 480, lv.getMeasuredHeight());
		List<View> l = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) l.add(lv.getChildAt(i));
		return l;
	}

	private static Intent next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call after one click
		// yields null. That is why each click's intent is taken right after the click.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	private static BaiduMap map(Activity a) {
		return map(a, R.id.location_map);
	}

	private static <T> List<T> overlays(Activity a, Class<T> type) {
		return overlays(map(a), type);
	}

	private VehicleMonitoringActivity monitoring() throws Exception {
		loggedIn();
		VehicleMonitoringActivity a = Robolectric.setupActivity(VehicleMonitoringActivity.class);
		// Five rows is the full vehicle list from the server, so callers start with the list
		// loaded.
		waitFor(() -> rows(a, R.id.vehicle_monitoring_list).size() == 5);
		return a;
	}

	private static MoreCarBean bean(int id, String no) {
		MoreCarBean b = new MoreCarBean();
		b.setVehicleIds(id);
		b.setVehicleNo(no);
		return b;
	}

	/**
	 * Time the latest lastLocation screen was opened; the refresh test measures its timer period
	 * from here.
	 */
	private long opened;

	private LastLocationActivity lastLocation(int id, String no) throws Exception {
		loggedIn();
		// Taken before the screen is built, so the measured interval includes the first request.
		opened = System.currentTimeMillis();
		Intent i = new Intent(app, LastLocationActivity.class).putExtra("vehicleId", id).putExtra("carNum", no);
		LastLocationActivity a = Robolectric.buildActivity(LastLocationActivity.class, i).setup().get();
		maps.add(a);
		// A non-empty address shows that the first location answer has been applied to the screen.
		waitFor(() -> !text(a.getWindow().getDecorView(), R.id.location_address).isEmpty());
		return a;
	}

	private MoreCarLastLocationActivity moreCar(MoreCarBean... beans) throws Exception {
		loggedIn();
		Intent i = new Intent(app, MoreCarLastLocationActivity.class).putExtra("vehicleIdsList", new ArrayList<>(Arrays.asList(beans)));
		MoreCarLastLocationActivity a = Robolectric.buildActivity(MoreCarLastLocationActivity.class, i).setup().get();
		maps.add(a);
		waitFor(() -> !((TextView) a.findViewById(R.id.more_car_address)).getText().toString().isEmpty());
		return a;
	}

	// ---- HomeFragment (hosted by MainActivity) ----

	@Test
	public void homeLoadsVehiclesSubscribesAndCyclesBanner() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Five stored CarGPSInfo rows show that the vehicle list answer has reached the database.
		waitFor(() -> MyApplication.getInstance().liteOrm.queryCount(CarGPSInfo.class) == 5);
		List<String> plates = new ArrayList<>();
		for (CarGPSInfo c : MyApplication.getInstance().liteOrm.query(CarGPSInfo.class)) plates.add(c.getVehicleNo());
		assertTrue(plates.containsAll(Arrays.asList("陕A12345", "陕A23456", "陕AD12345", "陕A56789", "陕AF2468")));
		waitFor(() -> !server.stored("subscriptions").isEmpty());
		Map<String, Object> sub = server.stored("subscriptions").get(0);
		assertEquals("2", sub.get("type"));
		// The subscription must carry the device token saved in the user preferences.
		assertEquals(SharedPreferencesUtils.getUserStringParameter(app, "DEVICE_TOKEN"), sub.get("token"));
		ViewPager banner = main.findViewById(R.id.pager_banner);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(0, banner.getCurrentItem());
		// With three pages, 3 s moves from page 0 to 1. Another 6 s passes page 2 and wraps back
		// to 0, so the banner advances every 3 s and loops.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, banner.getCurrentItem());
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] tiles = {R.id.new_home_car_message, R.id.new_home_my_collect, R.id.new_home_history_record, R.id.new_home_bj_query,
				R.id.new_home_instruct_manager, R.id.new_home_car_statistics, R.id.new_home_ljgh, R.id.new_home_zidingyi};
		Class<?>[] screens = {VehicleMonitoringActivity.class, VehicleCollectActivity.class, HistoryTracActivity.class, BJQueryActivity.class,
				InstructActivity.class, LCstatisticsActivity.class, RoutePlanActivity.class, ZDYActivity.class};
		// tiles and screens are paired by index. Each intent is consumed right after its click, so
		// the next tile's check sees only its own.
		for (int k = 0; k < tiles.length; k++) {
			main.findViewById(tiles[k]).performClick();
			Intent i = next(main);
			assertEquals(screens[k].getName(), target(i));
			// Only the instruction tile's intent is checked for flags; it carries 2, where the
			// monitoring screen sends 1.
			if (tiles[k] == R.id.new_home_instruct_manager) assertEquals(2, i.getFlags());
		}
		main.findViewById(R.id.new_home_qyzx).performClick();
		assertEquals(app.getString(R.string.str_developing), ShadowToast.getTextOfLatestToast());
		// This tile only shows the str_developing toast and starts nothing.
		assertNull(next(main));
	}

	@Test
	public void pushedAlarmShowsBellWithCountAndOpensAlarmList() throws Exception {
		loggedIn();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> MyApplication.getInstance().liteOrm.queryCount(CarGPSInfo.class) == 5);
		View bell = main.findViewById(R.id.alarm_rl);
		assertEquals(View.VISIBLE, bell.getVisibility());
		// The count badge is the bell's sibling at index 1 of the same parent, and it stays hidden
		// until an alarm arrives.
		TextView badge = (TextView) ((ViewGroup) bell.getParent()).getChildAt(1);
		assertEquals(View.GONE, badge.getVisibility());
		String alarm = "{\"vehicleID\":10002,\"firstTime\":\"2024-01-01 08:00:00\",\"alarmType\":2,\"alarmTime\":1704067200000,\"sourceID\":1,"
				+ "\"longitude\":108942200,\"latitude\":34261100,\"gpsSpeed\":96,\"pulseSpeed\":0,\"pulseMileage\":0}";
		// The alarm travels as a JSON string under extra.alarm, not as a nested object.
		JSONObject extra = new JSONObject().put("alarm", alarm);
		push(new JSONObject().put("extra", extra).toString());
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		bell.performClick();
		assertEquals(BJSourceActivity.class.getName(), target(next(main)));
		// Opening the alarm list also hides the badge again.
		assertEquals(View.GONE, badge.getVisibility());
	}

	// ---- VehicleMonitoringActivity ----

	@Test
	public void monitoringListsVehiclesWithState() throws Exception {
		VehicleMonitoringActivity a = monitoring();
		List<View> rows = rows(a, R.id.vehicle_monitoring_list);
		// Rows keep the server's order, and the first three rows show three different vehicle
		// states.
		assertEquals("陕A12345", text(rows.get(0), R.id.item_vehicle_monitoring_number));
		assertEquals("车辆状态(在线)", text(rows.get(0), R.id.item_vehicle_monitoring_state));
		assertEquals("车辆状态(报警)", text(rows.get(1), R.id.item_vehicle_monitoring_state));
		assertEquals("车辆状态(离线)", text(rows.get(2), R.id.item_vehicle_monitoring_state));
	}

	@Test
	public void monitoringSearchFiltersAndSelectionFollowsTheFilteredRow() throws Exception {
		VehicleMonitoringActivity a = monitoring();
		((TextView) a.findViewById(R.id.search_vehicle_text)).setText("AD");
		// Filtering happens on the search button click, not while typing; "AD" matches only
		// 陕AD12345.
		a.findViewById(R.id.search_vehicle_img).performClick();
		List<View> rows = rows(a, R.id.vehicle_monitoring_list);
		assertEquals(1, rows.size());
		assertEquals("陕AD12345", text(rows.get(0), R.id.item_vehicle_monitoring_number));
		// Row 0 of the filtered list is vehicle 10003, so the selection must follow the shown row
		// rather than position 0 of the full list.
		rows.get(0).findViewById(R.id.item_vehicle_monitoring_select).performClick();
		a.findViewById(R.id.vehicle_monitoring_dcdy).performClick();
		Intent i = next(a);
		List<MoreCarBean> sel = (List<MoreCarBean>) i.getSerializableExtra("vehicleIdsList");
		assertEquals(1, sel.size());
		assertEquals(10003, sel.get(0).getVehicleIds());
	}

	@Test
	public void monitoringSelectionOpensMapAndInstructions() throws Exception {
		VehicleMonitoringActivity a = monitoring();
		List<View> rows = rows(a, R.id.vehicle_monitoring_list);
		rows.get(0).findViewById(R.id.item_vehicle_monitoring_select).performClick();
		// Rows 0 and 2 select 10001 and 10003, and they reach the map screen in list order.
		rows.get(2).findViewById(R.id.item_vehicle_monitoring_select).performClick();
		a.findViewById(R.id.vehicle_monitoring_dcdy).performClick();
		Intent map = next(a);
		assertEquals(MoreCarLastLocationActivity.class.getName(), target(map));
		List<MoreCarBean> sel = (List<MoreCarBean>) map.getSerializableExtra("vehicleIdsList");
		assertEquals(Arrays.asList(10001, 10003), Arrays.asList(sel.get(0).getVehicleIds(), sel.get(1).getVehicleIds()));
		// The select-all button marks all five vehicles, so the instruction screen receives the
		// whole list, with flags 1.
		a.findViewById(R.id.vehicle_monitoring_cencle_select_all).performClick();
		a.findViewById(R.id.vehicle_monitoring_zl).performClick();
		Intent zl = next(a);
		assertEquals(InstructActivity.class.getName(), target(zl));
		assertEquals(1, zl.getFlags());
		assertEquals(5, ((List<?>) zl.getSerializableExtra("zlList")).size());
	}

	@Test
	public void monitoringRowActionsAndFavourites() throws Exception {
		VehicleMonitoringActivity a = monitoring();
		View row = rows(a, R.id.vehicle_monitoring_list).get(1);
		row.findViewById(R.id.item_vehicle_monitoring_show).performClick();
		// The rows are fetched again after the click so the check reads the views as laid out with
		// the row expanded.
		row = rows(a, R.id.vehicle_monitoring_list).get(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_vehicle_monitoring_show_content).getVisibility());
		int[] buttons = {R.id.item_vehicle_monitoring_detail, R.id.item_vehicle_monitoring_location, R.id.item_vehicle_monitoring_video};
		Class<?>[] screens = {VehicleLocationDetailActivity.class, LastLocationActivity.class, VideoSDAcitivity.class};
		// Each action button starts its screen with the row's vehicleId and carNum, and the intent
		// is consumed on every pass.
		for (int k = 0; k < buttons.length; k++) {
			row.findViewById(buttons[k]).performClick();
			Intent i = next(a);
			assertEquals(screens[k].getName(), target(i));
			assertEquals(10002, i.getIntExtra("vehicleId", 0));
			assertEquals("陕A23456", i.getStringExtra("carNum"));
		}
		// The collect button toggles. The first click saves a CarCellectInfo and relabels the
		// button; the second click deletes that row again.
		row.findViewById(R.id.item_vehicle_monitoring_collect).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.str_cencle_collect), text(row, R.id.item_vehicle_monitoring_collect));
		List<CarCellectInfo> fav = MyApplication.getInstance().liteOrm.query(CarCellectInfo.class);
		assertEquals(1, fav.size());
		assertEquals("陕A23456", fav.get(0).getVehicleNo());
		row.findViewById(R.id.item_vehicle_monitoring_collect).performClick();
		assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, MyApplication.getInstance().liteOrm.queryCount(CarCellectInfo.class));
	}

	@Test
	public void monitoringRefusesEmptyInputAndShowsLimitDialog() throws Exception {
		VehicleMonitoringActivity a = monitoring();
		// With nothing typed or selected, each button only shows a toast and no screen is started.
		a.findViewById(R.id.search_vehicle_img).performClick();
		assertEquals(app.getString(R.string.car_number_is_empty_hint), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.vehicle_monitoring_dcdy).performClick();
		assertEquals("请选择订阅的车辆！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.vehicle_monitoring_zl).performClick();
		assertEquals("请选择车辆！", ShadowToast.getTextOfLatestToast());
		assertNull(next(a));
		// the data has 5 vehicles and the smallest Settings limit is 5 (MAP_SET_COUNT 1 x 5): a limit of 0 is passed by one
		SharedPreferencesUtils.saveUserPrameter(app, "MAP_SET_COUNT", 0);
		// Selecting a single vehicle is enough to raise the settings dialog, and its confirm
		// button opens MapSetActivity.
		rows(a, R.id.vehicle_monitoring_list).get(0).findViewById(R.id.item_vehicle_monitoring_select).performClick();
		a.findViewById(R.id.vehicle_monitoring_dcdy).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否去地图设置界面设置", text(d.getWindow().getDecorView(), R.id.update_hint));
		d.findViewById(R.id.update_sure).performClick();
		assertEquals(MapSetActivity.class.getName(), target(next(a)));
	}

	@Test
	public void monitoringWithoutVehicleListStillSearchesAndSelects() throws Exception {
		loggedIn();
		// Stopping the server before the screen opens makes the list request fail, so the screen
		// shows data_error and keeps an empty list.
		server.stop();
		VehicleMonitoringActivity a = Robolectric.setupActivity(VehicleMonitoringActivity.class);
		waitForToast(app.getString(R.string.data_error));
		// Select-all still switches its label on an empty list, yet nothing ends up selected, as
		// the later instruction click shows.
		a.findViewById(R.id.vehicle_monitoring_cencle_select_all).performClick();
		assertEquals(app.getString(R.string.str_cencle_select_all), text(a.getWindow().getDecorView(), R.id.vehicle_monitoring_cencle_select_all));
		((TextView) a.findViewById(R.id.search_vehicle_text)).setText("A12");
		a.findViewById(R.id.search_vehicle_img).performClick();
		assertEquals(0, rows(a, R.id.vehicle_monitoring_list).size());
		a.findViewById(R.id.vehicle_monitoring_zl).performClick();
		assertEquals("请选择车辆！", ShadowToast.getTextOfLatestToast());
	}

	// ---- VehicleCollectActivity ----

	private VehicleCollectActivity favourites() throws Exception {
		VehicleMonitoringActivity m = monitoring();
		List<View> rows = rows(m, R.id.vehicle_monitoring_list);
		// Favouriting rows 0 to 2 stores 10001, 10002 and 10003 before the favourites screen reads
		// the database.
		for (int k : new int[] {0, 1, 2}) rows.get(k).findViewById(R.id.item_vehicle_monitoring_collect).performClick();
		return Robolectric.setupActivity(VehicleCollectActivity.class);
	}

	@Test
	public void favouritesListRemoveAndOpenMap() throws Exception {
		VehicleCollectActivity a = favourites();
		assertEquals("收藏车辆(3)", a.title.getText().toString());
		List<View> rows = rows(a, R.id.vehicle_collect_list);
		assertEquals("陕A23456", text(rows.get(1), R.id.item_vehicle_collect_number));
		assertEquals("车辆状态(离线)", text(rows.get(2), R.id.item_vehicle_collect_state));
		// Selecting two rows sets the count to 2, and both vehicles are passed to the map screen.
		rows.get(0).findViewById(R.id.item_vehicle_collect_select).performClick();
		rows.get(1).findViewById(R.id.item_vehicle_collect_select).performClick();
		assertEquals("2", a.count.getText().toString());
		a.findViewById(R.id.vehicle_collect_dcdy).performClick();
		List<MoreCarBean> sel = (List<MoreCarBean>) next(a).getSerializableExtra("vehicleIdsList");
		assertEquals(2, sel.size());
		// The cancel button deletes the selected favourites, leaving only 陕AD12345 (10003), and
		// the list shrinks to match.
		a.findViewById(R.id.vehicle_collect_cancel).performClick();
		assertEquals(1, MyApplication.getInstance().liteOrm.queryCount(CarCellectInfo.class));
		rows = rows(a, R.id.vehicle_collect_list);
		assertEquals(1, rows.size());
		assertEquals("陕AD12345", text(rows.get(0), R.id.item_vehicle_collect_number));
		rows.get(0).findViewById(R.id.item_vehicle_collect_location).performClick();
		Intent i = next(a);
		assertEquals(LastLocationActivity.class.getName(), target(i));
		assertEquals(10003, i.getIntExtra("vehicleId", 0));
		// The per-row button deletes that favourite directly, which empties both the database and
		// the list.
		rows.get(0).findViewById(R.id.item_vehicle_cencle_collect).performClick();
		assertEquals(0, MyApplication.getInstance().liteOrm.queryCount(CarCellectInfo.class));
		assertEquals(0, rows(a, R.id.vehicle_collect_list).size());
	}

	// ---- VehicleLocationDetailActivity ----

	@Test
	public void detailShowsServerData() throws Exception {
		loggedIn();
		Intent i = new Intent(app, VehicleLocationDetailActivity.class).putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345").putExtra("state", 1);
		VehicleLocationDetailActivity a = Robolectric.buildActivity(VehicleLocationDetailActivity.class, i).setup().get();
		// The driver name is filled only from the server answer, so waiting for it means the
		// answer has been shown.
		waitFor(() -> !((TextView) a.findViewById(R.id.location_car_name)).getText().toString().isEmpty());
		View v = a.getWindow().getDecorView();
		assertEquals("陕A12345", text(v, R.id.location_name_text));
		assertEquals("刘强", text(v, R.id.location_car_name));
		assertEquals("13891230001", text(v, R.id.location_tel_text));
		assertEquals("未央区", text(v, R.id.location_car_era));
		assertEquals("一车队", text(v, R.id.location_car_company));
		assertEquals("运行状态", text(v, R.id.location_car_state));
		// The phone button opens the dialler with the driver's number instead of placing a call.
		a.findViewById(R.id.location_tel).performClick();
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13891230001", dial.getDataString());
		a.findViewById(R.id.location_map).performClick();
		Intent map = next(a);
		assertEquals(LastLocationActivity.class.getName(), target(map));
		assertEquals(10001, map.getIntExtra("vehicleId", 0));
		assertEquals("陕A12345", map.getStringExtra("carNum"));
	}

	@Test
	public void unknownVehicleGivesDataError() throws Exception {
		loggedIn();
		// 99999 has no server record, so both screens must toast data_error and leave their fields
		// and map empty.
		Intent i = new Intent(app, VehicleLocationDetailActivity.class).putExtra("vehicleId", 99999).putExtra("carNum", "陕A00000");
		VehicleLocationDetailActivity d = Robolectric.buildActivity(VehicleLocationDetailActivity.class, i).setup().get();
		waitForToast(app.getString(R.string.data_error));
		assertEquals("", ((TextView) d.findViewById(R.id.location_car_name)).getText().toString());
		// Clearing toasts keeps the next waitForToast from being satisfied by the first screen's
		// toast.
		ShadowToast.reset();
		i = new Intent(app, LastLocationActivity.class).putExtra("vehicleId", 99999).putExtra("carNum", "陕A00000");
		LastLocationActivity a = Robolectric.buildActivity(LastLocationActivity.class, i).setup().get();
		maps.add(a);
		waitForToast(app.getString(R.string.data_error));
		assertEquals(0, overlays(a, Marker.class).size());
		assertEquals("", ((TextView) a.findViewById(R.id.location_speed)).getText().toString());
	}

	// ---- LastLocationActivity ----

	@Test
	public void lastLocationShowsPositionAndRefreshes() throws Exception {
		LastLocationActivity a = lastLocation(10001, "陕A12345");
		// Expected values are read from the server's own record for 10001, so the asserts follow
		// whatever that data holds.
		Map<String, Object> loc = server.location(10001);
		View v = a.getWindow().getDecorView();
		assertEquals("陕A12345", text(v, R.id.title));
		assertEquals(String.valueOf(loc.get("pulseSpeed")), text(v, R.id.location_speed));
		assertEquals(loc.get("gpsTimeS"), text(v, R.id.location_time));
		assertEquals("ACC开", text(v, R.id.location_acc));
		assertEquals(ToolUtil.getHead((Integer) loc.get("head")), text(v, R.id.location_direction));
		// The mileage shown is pulseMileage divided by 10 with integer division; for example,
		// 12345 becomes "1234公里".
		assertEquals(((Integer) loc.get("pulseMileage")) / 10 + "公里", text(v, R.id.tv_mileage));
		// For this vehicle both temperature lines start with -1, and the third sensor row is
		// hidden.
		assertTrue(text(v, R.id.location_temperature1).startsWith("温度1=-1"));
		assertTrue(text(v, R.id.location_temperature2).startsWith("温度2=-1"));
		assertEquals(View.GONE, v.findViewById(R.id.location_temperature3).getVisibility());
		assertEquals(text(v, R.id.location_address), text(v, R.id.location_address_again));
		// The raw coordinates are converted with gpsFormatBd before comparing, and both the marker
		// and the map centre sit on the converted point.
		LatLng bd = ToolUtil.gpsFormatBd(new LatLng((Double) loc.get("latitudeD"), (Double) loc.get("longitudeD")));
		Marker marker = overlays(a, Marker.class).get(0);
		assertEquals(bd.latitude, marker.getPosition().latitude, 1e-9);
		assertEquals(bd.latitude, map(a).getMapStatus().target.latitude, 1e-9);
		assertEquals(bd.longitude, map(a).getMapStatus().target.longitude, 1e-9);
		assertFalse(overlays(a, Polyline.class).isEmpty());
		// opened with one request and one timer tick; MAP_SET_TIME 1 = every 5 s
		waitFor(() -> requests("getOneVehicleLocation.action").size() == 3);
		// 4900 ms allows 100 ms of slack on the 5 s period before the third request.
		assertTrue(System.currentTimeMillis() - opened >= 4900);
		// A refresh replaces the marker rather than adding a second one.
		assertEquals(1, overlays(a, Marker.class).size());
	}

	@Test
	public void lastLocationTogglesShareAndPanel() throws Exception {
		// With SAVE_GUIJI false, no track polyline is drawn.
		SharedPreferencesUtils.saveUserPrameter(app, "SAVE_GUIJI", false);
		LastLocationActivity a = lastLocation(10002, "陕A23456");
		View v = a.getWindow().getDecorView();
		assertEquals("72", text(v, R.id.location_speed));
		assertEquals(View.GONE, v.findViewById(R.id.location_temperature1).getVisibility());
		assertEquals(0, overlays(a, Polyline.class).size());
		// the marker is the plate on the alarm colour
		Field marker = LastLocationActivity.class.getDeclaredField("tv");
		// The marker label is read by reflection from the private field tv. Its text is the plate
		// split onto two lines after the first two characters.
		marker.setAccessible(true);
		TextView label = (TextView) marker.get(a);
		assertEquals("陕A\n23456", label.getText().toString());
		assertEquals(R.drawable.pic_more_car_number_bj, shadowOf(label.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.road_condition).performClick();
		assertTrue(map(a).isTrafficEnabled());
		a.findViewById(R.id.road_condition).performClick();
		assertFalse(map(a).isTrafficEnabled());
		// Satellite is called directly with a null view, and each call switches between the
		// satellite and normal map types.
		a.Satellite(null);
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(a).getMapType());
		a.Satellite(null);
		assertEquals(BaiduMap.MAP_TYPE_NORMAL, map(a).getMapType());
		// location_up and location_down swap which of the two panels is visible.
		a.findViewById(R.id.location_up).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.location_down_rl).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.location_up_rl).getVisibility());
		a.findViewById(R.id.location_down).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.location_down_rl).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.location_up_rl).getVisibility());
		a.findViewById(R.id.share_btn).performClick();
		assertTrue(shared(a).contains("陕A23456在" + text(v, R.id.location_address)));
	}

	private String shared(Activity a) throws Exception {
		// The share intent may be started later from the main looper. peek waits for it without
		// taking it, and next then consumes it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text lives in the intent wrapped inside the chooser, not in the chooser
		// itself.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String at(Marker m) {
		// Locale.US keeps the decimal separator a dot, and six decimals are used; for example,
		// 34.2611 gives "34.261100".
		return String.format(Locale.US, "geo:%.6f,%.6f", m.getPosition().latitude, m.getPosition().longitude);
	}

	// ---- MoreCarLastLocationActivity ----

	@Test
	public void moreCarShowsMarkersTapAndShare() throws Exception {
		MoreCarLastLocationActivity a = moreCar(bean(10001, "陕A12345"), bean(10002, "陕A23456"));
		View v = a.getWindow().getDecorView();
		List<Marker> markers = overlays(a, Marker.class);
		assertEquals(2, markers.size());
		// Marker order is not fixed, so the vehicle id stored as each marker's period decides
		// which one is first and which is second.
		Marker first = markers.get(0).getPeriod() == 10001 ? markers.get(0) : markers.get(1), second = markers.get(0) == first ? markers.get(1) : markers.get(0);
		assertEquals(10002, second.getPeriod());
		assertEquals("陕A12345", text(v, R.id.more_car_number));
		assertEquals("48", text(v, R.id.more_car_speed));
		assertEquals("ACC开", text(v, R.id.more_car_acc));
		assertTrue(text(v, R.id.location_temperature1).startsWith("温度1=-1"));
		// The first vehicle passed in is shown first, and the map is centred on it.
		assertEquals(first.getPosition().latitude, map(a).getMapStatus().target.latitude, 1e-9);
		a.findViewById(R.id.share_btn).performClick();
		String txt = shared(a);
		assertTrue(txt, txt.contains("陕A12345在") && txt.contains(at(first)));
		// tap the second vehicle's marker: its details, no temperature sensors
		map(a).getOnMarkerClickListener().onMarkerClick(second);
		// The marker click listener is called directly with the second marker. The address then
		// shows that marker's coordinates to six decimals.
		waitFor(() -> text(v, R.id.more_car_address).equals(String.format(Locale.US, "%.6f,%.6f", second.getPosition().latitude, second.getPosition().longitude)));
		assertEquals("陕A23456", text(v, R.id.more_car_title));
		assertEquals("陕A23456", text(v, R.id.more_car_number));
		assertEquals("72", text(v, R.id.more_car_speed));
		assertEquals(View.GONE, v.findViewById(R.id.location_temperature1).getVisibility());
		a.findViewById(R.id.share_btn).performClick();
		txt = shared(a);
		assertTrue(txt, txt.contains("陕A23456在") && txt.contains(at(second)));
		a.findViewById(R.id.road_condition).performClick();
		assertTrue(map(a).isTrafficEnabled());
		a.Satellite(null);
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map(a).getMapType());
	}

	@Test
	public void moreCarPickFromListAndRefresh() throws Exception {
		MoreCarLastLocationActivity a = moreCar(bean(10001, "陕A12345"), bean(10002, "陕A23456"));
		View v = a.getWindow().getDecorView();
		a.findViewById(R.id.more_car_down).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = popup.getContentView().findViewById(R.id.poup_listview);
		assertEquals(2, lv.getAdapter().getCount());
		// Picking item 1 closes the popup, shows vehicle 10002, and moves the map to the marker at
		// overlay index 1.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertFalse(popup.isShowing());
		assertEquals("陕A23456", text(v, R.id.more_car_title));
		assertEquals("72", text(v, R.id.more_car_speed));
		assertEquals(View.GONE, v.findViewById(R.id.location_temperature1).getVisibility());
		Marker second = overlays(a, Marker.class).get(1);
		assertEquals(second.getPosition().latitude, map(a).getMapStatus().target.latitude, 1e-9);
		waitFor(() -> text(v, R.id.more_car_address).startsWith(String.format(Locale.US, "%.6f", second.getPosition().latitude)));
		a.findViewById(R.id.share_btn).performClick();
		String txt = shared(a);
		assertTrue(txt, txt.contains("陕A23456在") && txt.contains(at(second)));
		// MAP_SET_TIME 1 = every 10 s: the picked vehicle stays shown, both markers are redrawn
		assertEquals(1, requests("getMoreVehicleLocation.action").size());
		// Polls for up to 20 s, idling the main looper every 50 ms, until the 10 s timer has sent
		// a second request.
		long end = System.currentTimeMillis() + 20000;
		while (requests("getMoreVehicleLocation.action").size() < 2 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// The refresh counts as finished once both markers are back and the progress dialog has
		// closed.
		waitFor(() -> requests("getMoreVehicleLocation.action").size() == 2 && overlays(a, Marker.class).size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("陕A23456", text(v, R.id.more_car_number));
	}

	@Test
	public void moreCarFindsPickedVehicleByIdAndMapsStopWithTheirScreens() throws Exception {
		loggedIn();
		// the server has no position for 99999: an empty first answer, then a list without that car
		Intent i = new Intent(app, MoreCarLastLocationActivity.class).putExtra("vehicleIdsList", new ArrayList<>(Arrays.asList(bean(99999, "陕A00000"))));
		ActivityController<MoreCarLastLocationActivity> none = Robolectric.buildActivity(MoreCarLastLocationActivity.class, i).setup();
		waitForToast(app.getString(R.string.no_data));
		i = new Intent(app, MoreCarLastLocationActivity.class).putExtra("vehicleIdsList", new ArrayList<>(Arrays.asList(bean(99999, "陕A00000"), bean(10002, "陕A23456"))));
		// With 99999 listed first but missing from the answer, the screen shows 10002 instead.
		ActivityController<MoreCarLastLocationActivity> more = Robolectric.buildActivity(MoreCarLastLocationActivity.class, i).setup();
		View v = more.get().getWindow().getDecorView();
		waitFor(() -> !text(v, R.id.more_car_address).isEmpty());
		assertEquals("陕A23456", text(v, R.id.more_car_number));
		more.get().findViewById(R.id.more_car_down).performClick();
		// The same ListView is reused when the popup is opened again later.
		ListView lv = popupList();
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals("陕A23456", text(v, R.id.more_car_title));
		assertEquals("72", text(v, R.id.more_car_speed));
		ShadowToast.reset();
		more.get().findViewById(R.id.more_car_down).performClick();
		// Picking 99999 only toasts no_data and keeps 10002 on screen.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
		assertEquals("陕A23456", text(v, R.id.more_car_title));
		i = new Intent(app, LastLocationActivity.class).putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345");
		// A LastLocationActivity is built as well, so both kinds of refresh timer are checked when
		// the screens are destroyed.
		ActivityController<LastLocationActivity> last = Robolectric.buildActivity(LastLocationActivity.class, i).setup();
		waitFor(() -> !text(last.get().getWindow().getDecorView(), R.id.location_address).isEmpty());
		// the system ends the screens: their refresh timers end with them
		for (ActivityController<?> c : Arrays.asList(none, more, last)) c.pause().stop().destroy();
		// The request count must not grow over 10.5 s, which is longer than both the 5 s and 10 s
		// refresh periods.
		int sent = server.stored("requests").size();
		idleFor(10500);
		assertEquals(sent, server.stored("requests").size());
	}
}
