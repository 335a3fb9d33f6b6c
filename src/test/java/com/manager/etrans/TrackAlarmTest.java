/*
 * Drives the history track search, track replay, alarm query and handling, and pushed alarm
 * screens under Robolectric, checking both what each screen shows and which parameters its
 * requests carry. Every test starts from a logged-in state with a cleared vehicle pick and three
 * vehicles stored locally. The plate searches and pushed alarms rely on those stored rows to turn
 * plates into ids and ids back into plates. The helpers chain the usual steps: open the search
 * dialog, type part of a plate, pick the first suggestion, set the wheels and confirm. Requests
 * are then read back in the order they were recorded.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.manager.etrans.activity.home.BJLYRecordActivity;
import com.manager.etrans.activity.home.BJLocationActivity;
import com.manager.etrans.activity.home.BJQueryActivity;
import com.manager.etrans.activity.home.BJRecordActivity;
import com.manager.etrans.activity.home.BJResponseSourceActivity;
import com.manager.etrans.activity.home.BJSourceActivity;
import com.manager.etrans.activity.home.CheckTrackActivity;
import com.manager.etrans.activity.home.HistoryTracActivity;
import com.manager.etrans.activity.home.TrackActivity;
import com.manager.etrans.bean.BJqueryBean;
import com.manager.etrans.bean.BJsourceBean;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.CarGPSTrack;
import com.manager.etrans.service.MyPushIntentService;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.wheel.WheelView;

public class TrackAlarmTest extends ServerTest {

	/**
	 * Runs before every test, so each test sees the same three vehicles and no vehicle already
	 * chosen in the search dialog.
	 */
	@Before
	public void cachedVehicles() {
		loggedIn();
		// DialogUtil.vehicleId is a static field, so without this reset a vehicle picked by one
		// test could still be set when the next test's dialog confirms.
		DialogUtil.vehicleId = 0; // a fresh app start: nothing searched yet
		// The ids and plates are paired by index. The tests rely on 10002 being 陕A23456 and on
		// "AD" matching only 陕AD12345, which is 10003; "12345" matches both 陕A12345 and 陕AD12345.
		int[] ids = {10001, 10002, 10003};
		String[] nos = {"陕A12345", "陕A23456", "陕AD12345"};
		for (int k = 0; k < ids.length; k++) { // what HomeFragment caches from getVehicleList
			CarGPSInfo c = new CarGPSInfo();
			c.setVehicleId(ids[k]);
			c.setVehicleNo(nos[k]);
			// Saved through the application's own liteOrm instance; the pushed-alarm test expects
			// an alarm for 10002 to be stored with the plate saved here.
			MyApplication.getInstance().liteOrm.save(c);
		}
	}

	// ---- helpers ----

	private static View row(ListView lv, int pos) {
		// A ListView creates its child views only during layout, so the list is measured and laid
		// out at a fixed 1080 by 4000 pixels first. getChildAt then returns the pos-th visible
		// row, or null when the list has fewer rows or they do not fit in that height.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 4000);
		return lv.getChildAt(pos);
	}

	/** Opens the search dialog, types part of a plate and picks the suggestion. */
	private Dialog searchDialog(Activity activity, String typed) {
		// Clicking the all view opens the search dialog, and getLatestDialog returns it because it
		// is the newest dialog shown.
		activity.findViewById(R.id.all).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_history_edittext)).setText(typed);
		// Setting the text is what opens the suggestion dropdown. Clicking its first row fills the
		// field with the full plate and selects that plate's vehicle id, which the first test
		// checks.
		ListView suggestions = popupList();
		suggestions.performItemClick(row(suggestions, 0), 0, 0);
		// The dialog is returned still open, so callers can set the window on the wheels before
		// confirming.
		return d;
	}

	/** Picks a time on the wheels for the start (or end) field, coarse to fine, as a user scrolls them. */
	private static String pick(Dialog d, boolean start, Calendar c) {
		// Clicking the start or end row shows the wheels for that field. The wheels are then set
		// year, month, day and hour in that order, as a user scrolls them; minutes are never set,
		// so the field's time ends in :00:00.
		d.findViewById(start ? R.id.dialog_history_start_time_ll : R.id.dialog_history_end_time_ll).performClick();
		((WheelView) d.findViewById(R.id.yearwheel)).setCurrentItem(c.get(Calendar.YEAR) - 2013);
		((WheelView) d.findViewById(R.id.monthwheel)).setCurrentItem(c.get(Calendar.MONTH));
		((WheelView) d.findViewById(R.id.daywheel)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		((WheelView) d.findViewById(R.id.hourwheel)).setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		// Returns the field's text after the wheels moved; for a Calendar three hours back, the
		// tests expect the form yyyy-MM-dd HH:00:00.
		return text(d.getWindow().getDecorView(), start ? R.id.dialog_history_start_time_tv : R.id.dialog_history_end_time_tv);
	}

	/**
	 * Calendar.add with a negative hour count rolls back across midnight and month ends. For
	 * example, hoursAgo(30) taken at 02:00 gives 20:00 two days earlier.
	 */
	private static Calendar hoursAgo(int h) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, -h);
		return c;
	}

	/**
	 * Filled by searchedAlarms from the dialog's fields before they are confirmed, and compared
	 * later with the startTime and endTime that the alarm request sent.
	 */
	private String[] window; // the start and end the search dialog showed

	/**
	 * Searches alarms for 陕A23456 over the dialog's default window. It records that window before
	 * confirming, then waits until the alarm list has an adapter, which the tests treat as the
	 * answer having arrived.
	 */
	private BJQueryActivity searchedAlarms() throws Exception {
		BJQueryActivity activity = Robolectric.setupActivity(BJQueryActivity.class);
		Dialog d = searchDialog(activity, "23456");
		View v = d.getWindow().getDecorView();
		window = new String[] {text(v, R.id.dialog_history_start_time_tv), text(v, R.id.dialog_history_end_time_tv)};
		d.findViewById(R.id.dialog_history_qr).performClick();
		waitFor(() -> ((ListView) activity.findViewById(R.id.bj_list)).getAdapter() != null);
		return activity;
	}

	// ---- history track ----

	@Test
	public void searchDialogPicksVehicleAndWindowOnTheWheels() throws Exception {
		Calendar now = Calendar.getInstance(), from = hoursAgo(3);
		HistoryTracActivity activity = Robolectric.setupActivity(HistoryTracActivity.class);
		Dialog d = searchDialog(activity, "23456");
		assertEquals("陕A23456", text(d.getWindow().getDecorView(), R.id.dialog_history_edittext));
		// With no wheel touched yet, the year wheel already shows the current year.
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), ((WheelView) d.findViewById(R.id.yearwheel)).getCurrentItemValue());
		String start = pick(d, true, from);
		String end = pick(d, false, now);
		// %tF prints the date as yyyy-MM-dd, and %<tH reuses the same argument for the hour, so
		// minutes and seconds are fixed at zero as the wheels leave them.
		assertEquals(String.format("%tF %<tH:00:00", from), start);
		assertEquals(String.format("%tF %<tH:00:00", now), end);
		d.findViewById(R.id.dialog_history_qr).performClick();
		// Waits for exactly one recorded track request; a second one would mean the confirm sent
		// twice.
		waitFor(() -> requests("getVehicleTrack.action").size() == 1);
		Map<String, Object> sent = requests("getVehicleTrack.action").get(0);
		// The vehicle id goes out as a string and comes from the suggestion picked, 10002 for
		// 陕A23456, not from the typed text.
		assertEquals("10002", param(sent, "vehicleId"));
		assertEquals(start, param(sent, "startTime"));
		assertEquals(end, param(sent, "endTime"));
		// The dialog closes only once a search with a plate and a valid window has been sent.
		assertFalse(d.isShowing());
	}

	@Test
	public void searchDialogRefusesBadWindowOrMissingPlate() throws Exception {
		HistoryTracActivity activity = Robolectric.setupActivity(HistoryTracActivity.class);
		activity.findViewById(R.id.all).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming with an empty plate shows the plate hint toast, and nothing is sent.
		d.findViewById(R.id.dialog_history_qr).performClick();
		waitForToast(app.getString(R.string.vehicle_car_number_hint));
		d = searchDialog(activity, "12345");
		pick(d, true, hoursAgo(1));
		// An end one hour before the start gets the same toast as an over-long window, so one
		// check covers both order and length.
		pick(d, false, hoursAgo(2)); // end before start
		d.findViewById(R.id.dialog_history_qr).performClick();
		waitForToast("时间间隔不能超过24小时");
		// Clears the recorded toasts so the next wait needs a new toast rather than matching the
		// one just shown.
		ShadowToast.reset();
		// A start 30 hours back with the end still 2 hours back gives a 28 hour window, over the
		// 24 hour limit.
		pick(d, true, hoursAgo(30)); // 28 h
		d.findViewById(R.id.dialog_history_qr).performClick();
		waitForToast("时间间隔不能超过24小时");
		assertTrue(d.isShowing());
		// None of the refused attempts sent a track request.
		assertTrue(requests("getVehicleTrack.action").isEmpty());
		// the vehicle's track search: an end picked before the start is refused too
		CheckTrackActivity check = Robolectric.buildActivity(CheckTrackActivity.class,
				new Intent(app, CheckTrackActivity.class).putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345")).setup().get();
		// An end 30 hours back is expected to fall before the screen's preset start, so the search
		// must be refused.
		Calendar end = hoursAgo(30);
		check.findViewById(R.id.select_end_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time dialog through the main looper, so the test waits for
		// it instead of casting at once.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(end.get(Calendar.HOUR_OF_DAY), 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !time.isShowing());
		// The end field shows the picked day and hour with minute 05 and seconds 00, in the same
		// format the history dialog uses.
		assertEquals(String.format("%tF %<tH:05:00", end), text(check.getWindow().getDecorView(), R.id.cheack_end_time));
		check.findViewById(R.id.track_find).performClick();
		waitForToast("结束时间须晚于开始时间，且间隔不能超过24小时");
		// A refused search starts no activity, so no replay screen opens.
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void historyListsTrackPointsAndRefreshRepeatsTheSearch() throws Exception {
		HistoryTracActivity activity = Robolectric.setupActivity(HistoryTracActivity.class);
		// Refresh with no vehicle searched yet only toasts.
		activity.findViewById(R.id.history_track_refresh).performClick();
		waitForToast("请先搜索车辆！");
		// "AD" matches only 陕AD12345, so the search runs for vehicle 10003, which the refresh
		// check at the end relies on.
		searchDialog(activity, "AD").findViewById(R.id.dialog_history_qr).performClick();
		ListView list = activity.findViewById(R.id.history_track_list);
		waitFor(() -> list.getAdapter() != null);
		// More than 100 points come back, enough that rows 3 and 50 both exist for the recycling
		// check below.
		assertTrue(list.getAdapter().getCount() > 100);
		View first = row(list, 0);
		// The position text is filled after the row is bound, so the test waits before reading it.
		waitFor(() -> !text(first, R.id.item_history_position).isEmpty());
		assertTrue(text(first, R.id.item_history_back_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(text(first, R.id.item_history_speed).matches("\\d+"));
		// The heading is shown as one or two of the four compass characters, for example 东北.
		assertTrue(text(first, R.id.item_history_direction).matches("[东南西北]{1,2}"));
		// The address column shows latitude and longitude as two decimal numbers separated by a
		// comma.
		assertTrue(text(first, R.id.item_history_position).matches("[\\d.]+,[\\d.]+"));
		// The panel history_track_ll is expected to be hidden once the list shows.
		assertEquals(View.GONE, activity.findViewById(R.id.history_track_ll).getVisibility());
		// a row reused for another point while its address is still on the way shows only the new point's address
		List<String> shown = new ArrayList<>();
		((TextView) first.findViewById(R.id.item_history_position)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence t, int start, int count, int after) {}
			public void onTextChanged(CharSequence t, int start, int before, int count) { shown.add(t.toString()); }
			public void afterTextChanged(Editable e) {}
		});
		// Rebinding the same row view to point 3 and then at once to point 50 imitates a recycled
		// row whose earlier address is still pending.
		list.getAdapter().getView(3, first, list);
		list.getAdapter().getView(50, first, list);
		CarGPSTrack p = (CarGPSTrack) list.getAdapter().getItem(50);
		// Locale.US keeps a dot as the decimal separator, with six decimals for each coordinate,
		// to match the expected text exactly.
		String fiftieth = String.format(Locale.US, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
		waitFor(() -> fiftieth.equals(text(first, R.id.item_history_position)));
		// Each rebind first clears the text, giving the two empty entries, and then only point
		// 50's position arrives. A late result for point 3 would add a further entry here.
		assertEquals(Arrays.asList("", "", fiftieth), shown);
		activity.findViewById(R.id.history_track_refresh).performClick();
		waitFor(() -> requests("getVehicleTrack.action").size() == 2);
		// Refresh repeats the previous search with identical parameters rather than asking for a
		// new window.
		assertEquals(requests("getVehicleTrack.action").get(0).get("params"), requests("getVehicleTrack.action").get(1).get("params"));
		assertEquals("10003", param(requests("getVehicleTrack.action").get(1), "vehicleId"));
	}

	// ---- track replay ----

	@Test
	public void checkTrackOpensReplayOfTheVehicleTrack() throws Exception {
		// The vehicle id, plate and state extras are what CheckTrackActivity reads; no time window
		// is passed, so the screen's preset times are used.
		Intent intent = new Intent(app, CheckTrackActivity.class); // as VehicleMonitoringAdapter starts it
		intent.putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345").putExtra("state", 1);
		CheckTrackActivity check = Robolectric.buildActivity(CheckTrackActivity.class, intent).setup().get();
		check.findViewById(R.id.track_find).performClick();
		// started builds the TrackActivity from the intent that the track_find click recorded, so
		// its requests are those of the newly created screen.
		TrackActivity track = started(check, TrackActivity.class);
		assertEquals("陕A12345", text(track.getWindow().getDecorView(), R.id.title));
		BaiduMap map = map(track, R.id.track_map);
		// Two polylines are drawn: the whole track first and, second, the replay line that grows
		// as playback runs.
		waitFor(() -> overlays(map, Polyline.class).size() == 2);
		Map<String, Object> sent = requests("getVehicleTrack.action").get(0);
		assertEquals("10001", param(sent, "vehicleId"));
		// The start time sent is the one CheckTrackActivity showed, so the window travels through
		// the intent unchanged.
		assertEquals(text(check.getWindow().getDecorView(), R.id.cheack_start_time), param(sent, "startTime"));
		Polyline whole = overlays(map, Polyline.class).get(0), replay = overlays(map, Polyline.class).get(1);
		assertTrue(whole.getPoints().size() > 100);
		// The whole track gets start and end markers plus one heading arrow.
		assertEquals(3, overlays(map, Marker.class).size()); // start, end, heading arrow
		track.findViewById(R.id.track_play).performClick();
		// Waiting for four replay points shows that playback advances before it is paused.
		waitFor(() -> replay.getPoints().size() >= 4);
		track.findViewById(R.id.track_play).performClick(); // pause
		// After a pause, the address of the current point is looked up and shown.
		waitFor(() -> !text(track.getWindow().getDecorView(), R.id.track_address).isEmpty());
		// Playback adds no markers; the count stays at the three drawn with the track.
		assertEquals(3, overlays(map, Marker.class).size());
		track.findViewById(R.id.back).performClick();
	}

	@Test
	public void replayResumedAtOnceKeepsItsOrderAndEndsWithTheScreen() throws Exception {
		long now = System.currentTimeMillis();
		// 3 * 3600000 ms is three hours, so the window runs from three hours ago to now, formatted
		// by ToolUtil.dateFormat.
		Intent intent = new Intent(app, TrackActivity.class).putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345")
				.putExtra("startTime", ToolUtil.dateFormat(now - 3 * 3600000)).putExtra("endTime", ToolUtil.dateFormat(now));
		ActivityController<TrackActivity> controller = Robolectric.buildActivity(TrackActivity.class, intent).setup();
		BaiduMap map = map(controller.get(), R.id.track_map);
		waitFor(() -> overlays(map, Polyline.class).size() == 2);
		Polyline whole = overlays(map, Polyline.class).get(0), replay = overlays(map, Polyline.class).get(1);
		View play = controller.get().findViewById(R.id.track_play);
		play.performClick();
		waitFor(() -> replay.getPoints().size() >= 3);
		// The pause comes while the next replay step is still pending, and idling the looper runs
		// whatever that pause left queued before play is pressed again.
		play.performClick(); // pause, and play again while the replay still waits for its next point
		ShadowLooper.idleMainLooper();
		play.performClick();
		waitFor(() -> replay.getPoints().size() >= 6);
		// The replay line holds two points before the track's first, so whole point k sits at
		// replay index k+2. A point doubled or skipped around the resume would break this match.
		for (int k = 0; k < 4; k++) { // the track's points in turn, none twice or skipped
			assertEquals(whole.getPoints().get(k).latitude, replay.getPoints().get(k + 2).latitude, 1e-9);
			assertEquals(whole.getPoints().get(k).longitude, replay.getPoints().get(k + 2).longitude, 1e-9);
		}
		// Takes the screen through pause, stop and destroy while playback still runs.
		controller.pause().stop().destroy(); // the system ends the screen during the replay
		int shown = replay.getPoints().size();
		// After two more seconds of idling, the replay line must not have grown past the count
		// taken at destroy.
		idleFor(2000);
		assertEquals(shown, replay.getPoints().size());
	}

	@Test
	public void trackRequestToAStoppedServerEndsInAnError() throws Exception {
		CheckTrackActivity check = Robolectric.buildActivity(CheckTrackActivity.class,
				new Intent(app, CheckTrackActivity.class).putExtra("vehicleId", 10001).putExtra("carNum", "陕A12345")).setup().get();
		// Stopping the server before the click makes the track request fail. The replay screen
		// still opens, and the failure shows as the http_error toast.
		server.stop();
		check.findViewById(R.id.track_find).performClick();
		started(check, TrackActivity.class);
		waitForToast(app.getString(R.string.http_error));
	}

	// ---- alarms ----

	@Test
	public void alarmQueryListsAlarmsOfPickedWindowAndOpensRecord() throws Exception {
		BJQueryActivity activity = searchedAlarms();
		Map<String, Object> sent = requests("getVehicleAlarm.action").get(0);
		// The request carries the id of the picked suggestion and, below, the exact window the
		// dialog showed.
		assertEquals("10002", param(sent, "vehicleId"));
		assertEquals(window[0], param(sent, "startTime"));
		assertEquals(window[1], param(sent, "endTime"));
		ListView list = activity.findViewById(R.id.bj_list);
		// The title shows the number of alarms in full-width parentheses, taken from the adapter's
		// count.
		assertEquals("报警查询（" + list.getAdapter().getCount() + "）", text(activity.getWindow().getDecorView(), R.id.title));
		View first = row(list, 0);
		assertEquals("陕A23456", text(first, R.id.item_bj_cpys));
		// The list row writes the speed as KM/H, while the record screen below writes Km/h for the
		// same alarm.
		assertEquals("96KM/H", text(first, R.id.item_bj_speed));
		list.performItemClick(first, 0, 0);
		BJRecordActivity record = started(activity, BJRecordActivity.class);
		View r = record.getWindow().getDecorView();
		assertEquals("陕A23456", text(r, R.id.bj_record_car_number));
		// The record screen shows the alarm's count followed by 次.
		assertEquals("3次", text(r, R.id.bj_record_times));
		assertEquals("96Km/h", text(r, R.id.bj_record_speed));
		waitFor(() -> !text(r, R.id.bj_record_address).isEmpty());
	}

	@Test
	public void plateTypedOnAnotherScreenGetsItsOwnDropdownAndDropsTheVehiclePickedBefore() throws Exception {
		// This search leaves 10002 chosen in the dialog state that the next screen's dialog also
		// sees.
		HistoryTracActivity history = Robolectric.setupActivity(HistoryTracActivity.class);
		searchDialog(history, "23456").findViewById(R.id.dialog_history_qr).performClick(); // picks 10002
		history.findViewById(R.id.all).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_history_edittext)).setText("12345");
		// The dropdown opened by typing 12345 is still showing when its activity finishes.
		history.finish(); // left with the dropdown open
		BJQueryActivity query = Robolectric.setupActivity(BJQueryActivity.class);
		query.findViewById(R.id.all).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_history_edittext)).setText("陕A12345"); // typed, not picked
		// The application shadow keeps the most recently shown popup window, which must now be the
		// query screen's own dropdown.
		PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(dropdown.isShowing());
		// The dropdown's view has the query activity as its context, not the finished history
		// screen.
		assertSame(query, dropdown.getContentView().getContext());
		d.findViewById(R.id.dialog_history_qr).performClick();
		waitFor(() -> requests("getVehicleAlarm.action").size() == 1);
		// Typing a full plate without picking a suggestion clears the earlier pick, so the request
		// carries an empty vehicleId instead of 10002.
		assertEquals("", param(requests("getVehicleAlarm.action").get(0), "vehicleId"));
	}

	@Test
	public void tickedAlarmShowsItsPlaceAndIsHandledThenListReloads() throws Exception {
		BJQueryActivity activity = searchedAlarms();
		ListView list = activity.findViewById(R.id.bj_list);
		// Ticking the row's checkbox marks the alarm that the bottom bar actions act on.
		row(list, 0).findViewById(R.id.item_bj_cb).performClick();
		activity.findViewById(R.id.bottom_bar_dwwz).performClick();
		Intent location = shadowOf(activity).getNextStartedActivity();
		assertEquals(BJLocationActivity.class.getName(), location.getComponent().getClassName());
		// The location screen gets the ticked alarm as a serializable extra under bj_bean.
		assertEquals("陕A23456", ((BJqueryBean) location.getSerializableExtra("bj_bean")).getRegistration_no());
		activity.findViewById(R.id.bottom_bar_bjcl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_bj_handle_way_select).performClick();
		ListView ways = popupList();
		// The handling way at position 3 is the one labelled str_handle_fix, as the next line
		// checks.
		ways.performItemClick(row(ways, 3), 3, 3);
		assertEquals(app.getString(R.string.str_handle_fix), text(d.getWindow().getDecorView(), R.id.dialog_bj_handle_way_tv));
		((EditText) d.findViewById(R.id.dialog_bj_delay_time_et)).setText("30");
		// A delay without content is refused; the toast requires both minutes and content.
		d.findViewById(R.id.dialog_bj_qr).performClick();
		waitForToast("分钟或内容不能为空！");
		((EditText) d.findViewById(R.id.dialog_bj_handle_content_et)).setText("送修理厂");
		d.findViewById(R.id.dialog_bj_qr).performClick();
		waitForToast("处理完成!");
		// server.stored holds what the handling request sent. operateType 3 is the way picked at
		// position 3, and dealTime stays a string while the ids are numbers.
		Map<String, Object> deal = server.stored("alarmDeals").get(0);
		assertEquals(10002, deal.get("vehicleId"));
		assertEquals(2, deal.get("alarmType"));
		assertEquals(3, deal.get("operateType"));
		assertEquals("30", deal.get("dealTime"));
		assertEquals("送修理厂", deal.get("alarmMemo"));
		// A successful handling reloads the list, seen as a second alarm request, after which the
		// first alarm is marked as handled with isdeal 1.
		waitFor(() -> requests("getVehicleAlarm.action").size() == 2);
		waitFor(() -> ((BJqueryBean) list.getAdapter().getItem(0)).getIsdeal() == 1);
		row(list, 0).findViewById(R.id.item_bj_cb).performClick();
		activity.findViewById(R.id.bottom_bar_bjcl).performClick();
		// Handling an alarm already marked as handled is refused before anything is sent, so only
		// one deal stays stored.
		waitForToast("报警已处理！");
		assertEquals(1, server.stored("alarmDeals").size());
	}

	@Test
	public void rowTapAfterHandlingWhoseReloadFailedOpensTheShownAlarm() throws Exception {
		BJQueryActivity activity = searchedAlarms();
		ListView list = activity.findViewById(R.id.bj_list);
		row(list, 0).findViewById(R.id.item_bj_cb).performClick();
		activity.findViewById(R.id.bottom_bar_bjcl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_bj_delay_time_et)).setText("10");
		((EditText) d.findViewById(R.id.dialog_bj_handle_content_et)).setText("已通知");
		// Confirming sends the handling first; it is stored, as the count below shows.
		d.findViewById(R.id.dialog_bj_qr).performClick();
		// the handling is sent; the reload after it finds no server
		pointAt("http://127.0.0.1:1");
		waitForToast(app.getString(R.string.data_error));
		assertEquals(1, server.stored("alarmDeals").size());
		// A failed reload keeps the rows and the tick already shown, so locating and tapping still
		// use the alarm on screen.
		activity.findViewById(R.id.bottom_bar_dwwz).performClick(); // the row still ticked is located
		started(activity, BJLocationActivity.class);
		list.performItemClick(row(list, 0), 0, 0);
		BJRecordActivity record = started(activity, BJRecordActivity.class);
		assertEquals("陕A23456", text(record.getWindow().getDecorView(), R.id.bj_record_car_number));
	}

	@Test
	public void alarmRecordOpensLocationOfThisAlarmAndHandlesIt() throws Exception {
		BJQueryActivity query = searchedAlarms();
		ListView list = query.findViewById(R.id.bj_list);
		list.performItemClick(row(list, 0), 0, 0);
		BJRecordActivity record = started(query, BJRecordActivity.class);
		record.findViewById(R.id.bottom_bar_dwwz).performClick();
		BJLocationActivity location = started(record, BJLocationActivity.class);
		assertEquals("陕A23456", text(location.getWindow().getDecorView(), R.id.title));
		location.findViewById(R.id.back).performClick();
		// Picking the repair way and then cancelling must not carry the pick into the next dialog.
		record.findViewById(R.id.bottom_bar_bjcl).performClick(); // pick "repair", then cancel
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bj_handle_way_select).performClick();
		ListView ways = popupList();
		ways.performItemClick(row(ways, 3), 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bj_qx).performClick();
		record.findViewById(R.id.bottom_bar_bjcl).performClick(); // the new dialog shows "notice" and sends it
		Dialog d = ShadowDialog.getLatestDialog();
		// A new dialog starts again at the notice way, and what it sends is operateType 0.
		assertEquals(app.getString(R.string.str_handle_notice), text(d.getWindow().getDecorView(), R.id.dialog_bj_handle_way_tv));
		((EditText) d.findViewById(R.id.dialog_bj_delay_time_et)).setText("10");
		((EditText) d.findViewById(R.id.dialog_bj_handle_content_et)).setText("已通知");
		d.findViewById(R.id.dialog_bj_qr).performClick();
		waitForToast("处理完成!");
		assertEquals(0, server.stored("alarmDeals").get(0).get("operateType"));
	}

	@Test
	public void alarmLocationReplaysQuarterHourAroundTheAlarm() throws Exception {
		BJQueryActivity query = searchedAlarms(); // the alarm as the list gives it
		BJqueryBean bean = (BJqueryBean) ((ListView) query.findViewById(R.id.bj_list)).getAdapter().getItem(0);
		// Uses the same alarm object the list gave, so the expected window below is computed from
		// the alarm time the screen receives.
		Intent intent = new Intent(app, BJLocationActivity.class).putExtra("bj_bean", bean);
		BJLocationActivity activity = Robolectric.buildActivity(BJLocationActivity.class, intent).setup().get();
		waitFor(() -> requests("getVehicleTrack.action").size() == 1);
		Map<String, Object> sent = requests("getVehicleTrack.action").get(0);
		// 900000 ms is 15 minutes, so the track request spans from 15 minutes before the alarm to
		// 15 minutes after it.
		assertEquals(ToolUtil.dateFormat(bean.getAlarmtime() - 900000), param(sent, "startTime"));
		assertEquals(ToolUtil.dateFormat(bean.getAlarmtime() + 900000), param(sent, "endTime"));
		BaiduMap map = map(activity, R.id.bj_location_map);
		waitFor(() -> overlays(map, Polyline.class).size() == 1);
		// The markers are added in the order start, end, alarm place and moving marker, which is
		// what the indexes 2 and 3 below rely on.
		assertEquals(4, overlays(map, Marker.class).size()); // start, end, alarm place, moving marker
		Marker alarmPlace = overlays(map, Marker.class).get(2);
		// The alarm marker sits at the alarm's coordinates after conversion by
		// ToolUtil.gpsFormatBd, compared on latitude.
		assertEquals(ToolUtil.gpsFormatBd(new LatLng(bean.getLatitude(), bean.getLongitude())).latitude,
				alarmPlace.getPosition().latitude, 1e-9);
		Polyline line = overlays(map, Polyline.class).get(0);
		waitFor(() -> line.getPoints().size() >= 5);
		// While the line grows, the moving marker sits on the line's newest point.
		assertEquals(line.getPoints().get(line.getPoints().size() - 1), overlays(map, Marker.class).get(3).getPosition());
		waitFor(() -> !text(activity.getWindow().getDecorView(), R.id.bj_location_address).isEmpty());
		activity.findViewById(R.id.back).performClick();
	}

	// ---- pushed alarms ----

	private static String alarmPush(int vehicleId, long time, int type) {
		// The alarm sits in extra.alarm as a JSON string inside the JSON body, so its quotes are
		// escaped twice: \\\" in the source becomes \" in the body, which parses to a plain quote
		// in the inner JSON. Only the vehicle id, the alarm time and the type vary.
		return "{\"body\":{\"title\":\"报警\",\"text\":\"报警\"},\"extra\":{\"alarm\":\"{\\\"vehicleID\\\":" + vehicleId
				+ ",\\\"firstTime\\\":\\\"2026-01-01 08:00:00\\\",\\\"alarmType\\\":" + type + ",\\\"alarmTime\\\":" + time
				+ ",\\\"sourceID\\\":1,\\\"longitude\\\":108948000,\\\"latitude\\\":34263000,\\\"gpsSpeed\\\":96,\\\"pulseSpeed\\\":0,\\\"pulseMileage\\\":2861}\"}}";
	}

	@Test
	public void pushedAlarmIsStoredNotifiedAndCounted() throws Exception {
		// With SAVE_NOTICE on, a pushed alarm also raises a notification.
		SharedPreferencesUtils.saveUserPrameter(app, "SAVE_NOTICE", true);
		List<Integer> numbers = new ArrayList<>();
		// Collects the number extra of every HOMEFRAGMENT_RECEIVER broadcast, with -1 if the extra
		// is absent; one broadcast is expected per handled push.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				numbers.add(intent.getIntExtra("number", -1));
			}
		}, new IntentFilter(Constants.HOMEFRAGMENT_RECEIVER));
		ServiceController<MyPushIntentService> service = push(alarmPush(10002, System.currentTimeMillis(), 2));
		waitFor(() -> !numbers.isEmpty());
		assertEquals(Integer.valueOf(1), numbers.get(0));
		// The stored alarm gets its plate from the locally saved vehicle 10002, and its speed from
		// gpsSpeed.
		BJsourceBean saved = MyApplication.getInstance().liteOrm.query(BJsourceBean.class).get(0);
		assertEquals("陕A23456", saved.getVehicleNo());
		assertEquals(96, saved.getGpsSpeed());
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The notification title is the fixed 报警：, and its text is the vehicle's plate.
		assertEquals("报警：", shadowOf(n).getContentTitle());
		assertEquals("陕A23456", shadowOf(n).getContentText());
		// a second alarm of the same vehicle is kept beside the first
		push(alarmPush(10002, System.currentTimeMillis(), 3));
		waitFor(() -> numbers.size() == 2);
		// A second alarm for the same vehicle is a separate row, not a replacement of the first.
		assertEquals(2, MyApplication.getInstance().liteOrm.queryCount(BJsourceBean.class));
		assertEquals(10002, MyApplication.getInstance().liteOrm.query(BJsourceBean.class).get(1).getVehicleID());
		// the next alarm that the running service handles is of a vehicle not in the local table
		service.withIntent(new Intent(app, MyPushIntentService.class).putExtra("body", alarmPush(99999, System.currentTimeMillis(), 2))).startCommand(0, 2);
		waitFor(() -> numbers.size() == 3);
		// The third broadcast again carries 1.
		assertEquals(Integer.valueOf(1), numbers.get(2));
		n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// With no local vehicle row there is no plate, so the notification text is null.
		assertNull(shadowOf(n).getContentText());
	}

	@Test
	public void pushedAlarmWithNoticeOffIsStoredWithoutNotification() throws Exception {
		SharedPreferencesUtils.saveUserPrameter(app, "SAVE_NOTICE", false);
		// With SAVE_NOTICE off, the alarm is still stored, but no notification is posted.
		push(alarmPush(10001, System.currentTimeMillis(), 9999));
		waitFor(() -> MyApplication.getInstance().liteOrm.queryCount(BJsourceBean.class) == 1);
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void storedAlarmsListNewestFirstAndOpenOne() throws Exception {
		long now = System.currentTimeMillis();
		// The first alarm is one hour older, 3600000 ms, so newest first puts the second push at
		// row 0.
		push(alarmPush(10001, now - 3600000, 9999));
		push(alarmPush(10002, now, 100104));
		waitFor(() -> MyApplication.getInstance().liteOrm.queryCount(BJsourceBean.class) == 2);
		BJSourceActivity activity = Robolectric.setupActivity(BJSourceActivity.class);
		// The title shows the number of stored alarms in ASCII parentheses.
		assertEquals("报警来源(2)", text(activity.getWindow().getDecorView(), R.id.title));
		ListView list = activity.findViewById(R.id.lvlist);
		assertEquals("陕A23456", text(row(list, 0), R.id.item_bjSource_cpys));
		// The newer push's type is expected to show as 盲区报警 in the list.
		assertEquals("盲区报警", text(row(list, 0), R.id.item_bjSource_bjlx));
		assertEquals("陕A12345", text(row(list, 1), R.id.item_bjSource_cpys));
		list.performItemClick(row(list, 1), 1, 1);
		BJLYRecordActivity record = started(activity, BJLYRecordActivity.class);
		View r = record.getWindow().getDecorView();
		assertEquals("陕A12345", text(r, R.id.bj_record_car_number));
		assertEquals("离线报警", text(r, R.id.bj_record_alarmType));
		// The record shows the older alarm's time through ToolUtil.dateFormat, the same formatter
		// used to build the expected value.
		assertEquals(ToolUtil.dateFormat(now - 3600000), text(r, R.id.bj_record_time));
		waitFor(() -> !text(r, R.id.bjly_record_address).isEmpty());
		// BJResponseSourceActivity is only expected to set up and contain a view with the
		// item_bjSource_cpys id.
		assertNotNull(Robolectric.setupActivity(BJResponseSourceActivity.class).findViewById(R.id.item_bjSource_cpys));
	}
}
