/*
 * Drives the app's video, vehicle-search and test-login screens under Robolectric against the test
 * server inherited from ServerTest, checking both the screens' views and the requests the server
 * stored. Gateway tests open VideoSDAcitivity through video(), click channel rows, advance the
 * main looper's virtual clock with later() so delayed playback and heartbeat tasks run, then read
 * the tiles with uri() and the stored commands with media(). Control-socket tests fetch the
 * screen's private InterfaceComm by reflection and call its callbacks directly, as the socket
 * library would. Several tests sleep for real time because clicks inside a debounce window are
 * dropped, even across tests.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.gossMobile3GCtrl.monitor.Monitor3GInterface;
import com.android.socket.InterfaceComm;
import com.android.socket.message.Md;
import com.manager.etrans.activity.home.TestActivity;
import com.manager.etrans.activity.home.SDVideoactivity.VideoSDAcitivity;
import com.manager.etrans.activity.home.YWVideoactivity.VideoYWAcitivity;
import com.manager.etrans.activity.vehicle.VehicleFragment;
import com.manager.etrans.activity.vehicle.VideoOneAcitivity;
import com.manager.etrans.activity.vehicle.VideoRMAcitivity;
import com.manager.etrans.adapter.VideoPlayAdapter;
import com.manager.etrans.bean.VideoInfo;
import com.manager.etrans.util.HttpUtil;

public class VideoTest extends ServerTest {
	/**
	 * Row i toggles BOXES[i] and asks for channel i + 1: clicking LINES[2] later closes ".../3",
	 * and LINES[4] is refused as ".../5".
	 */
	private static final int[] LINES = {R.id.activity_videos_first_line_ll, R.id.activity_videos_second_line_ll,
			R.id.activity_videos_third_line_ll, R.id.activity_videos_fourth_line_ll, R.id.activity_videos_fifth_line_ll};
	private static final int[] BOXES = {R.id.activity_videos_first_line_cb, R.id.activity_videos_second_line_cb,
			R.id.activity_videos_third_line_cb, R.id.activity_videos_fourth_line_cb, R.id.activity_videos_fifth_line_cb};
	/**
	 * A newly opened stream plays in the first tile that is free, so uri(a, 0) reads the tile
	 * filled first.
	 */
	private static final int[] TILES = {R.id.first_video_view, R.id.second_video_view};

	/** VideoSDAcitivity as the monitoring list's "video" starts it, once getVideo and the media vehicle list have answered. */
	private ActivityController<VideoSDAcitivity> video(int vehicleId, String plate) throws Exception {
		// Logs in first so that the screen's requests run inside a session.
		loggedIn();
		// The extra "state" of 1 is set here because the screen reads it from its starting intent.
		Intent intent = new Intent(app, VideoSDAcitivity.class).putExtra("vehicleId", vehicleId).putExtra("carNum", plate).putExtra("state", 1);
		ActivityController<VideoSDAcitivity> c = Robolectric.buildActivity(VideoSDAcitivity.class, intent).setup();
		VideoSDAcitivity a = c.get();
		// Both the shared loading dialog and the screen's own loading image must be gone, so rows
		// are only clicked once both answers have arrived.
		waitFor(() -> !HttpUtil.loadingDialog.isShowing() && a.findViewById(R.id.activity_base_loading_iv).getVisibility() == View.GONE);
		Thread.sleep(350); // xUtils drops a click within 300 ms of the last one, even an earlier test's
		return c;
	}

	/**
	 * Collects "simID/devChn" for each stored media command whose cmdType matches, in stored
	 * order, and returns an empty list if there are none; opening channel 1 on SIM 013912340002
	 * gives "013912340002/1". In these tests "1" opens a stream, "2" closes one and "3" is a
	 * heartbeat.
	 */
	private List<String> media(String cmdType) {
		List<String> l = new ArrayList<>();
		for (Map<String, Object> m : server.stored("media")) {
			if (cmdType.equals(m.get("cmdType"))) {
				l.add(m.get("simID") + "/" + m.get("devChn"));
			}
		}
		return l;
	}

	/**
	 * Moves only the main looper's virtual clock, running delayed tasks posted to it without
	 * waiting; work on other threads still needs real waits, which is why later() is often
	 * followed by Thread.sleep or waitFor.
	 */
	private static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String uri(VideoSDAcitivity a, int tile) {
		// String.valueOf turns a tile with no URI into the text "null", so such a tile matches
		// neither "" nor any ".m3u8" suffix.
		return String.valueOf(shadowOf((VideoView) a.findViewById(TILES[tile])).getVideoURIString());
	}

	private static boolean checked(VideoSDAcitivity a, int box) {
		return ((CheckBox) a.findViewById(BOXES[box])).isChecked();
	}

	@Test
	public void tickedChannelOpensAtGatewayAndPlaysInFreeTileWithHeartbeat() throws Exception {
		VideoSDAcitivity a = video(10002, "陕A23456").get();
		assertEquals("陕A23456", ((TextView) a.findViewById(R.id.activity_base_title_tv)).getText().toString());
		a.findViewById(LINES[0]).performClick();
		assertTrue(checked(a, 0));
		waitForToast("请求视频成功 , 正在加载");
		// Exactly one open command, for channel 1 of this vehicle's SIM.
		assertEquals(List.of("013912340002/1"), media("1"));
		// Sixteen virtual seconds cover the delayed start of playback and the 10-second heartbeat
		// timer.
		later(16);
		// The tile's address is built from SIM and channel as "<sim>_<channel>.m3u8".
		assertTrue(uri(a, 0).endsWith("/hls/013912340002_1.m3u8"));
		// waitFor rather than an assert, because the heartbeat reaches the server asynchronously
		// after the timer fires.
		waitFor(() -> media("3").size() > 0); // heartbeat after 10 s
	}

	@Test
	public void eachStreamLandsOnItsOwnTile() throws Exception {
		// Channel 2 is opened before channel 1, so a tile goes to each stream in the order opened,
		// not by channel number.
		VideoSDAcitivity a = video(10002, "陕A23456").get();
		a.findViewById(LINES[1]).performClick();
		// Waiting for the first open to be stored fixes the order of the two opens before the
		// second click.
		waitFor(() -> media("1").size() == 1);
		waitForToast("请求视频成功 , 正在加载");
		Thread.sleep(350); // xUtils drops a click within 300 ms of the last one
		a.findViewById(LINES[0]).performClick();
		waitFor(() -> media("1").size() == 2);
		later(16);
		assertTrue(uri(a, 0), uri(a, 0).endsWith("_2.m3u8"));
		assertTrue(uri(a, 1), uri(a, 1).endsWith("_1.m3u8"));
	}

	@Test
	public void tileShownAloneAndUntickClosesStream() throws Exception {
		VideoSDAcitivity a = video(10002, "陕A23456").get();
		a.findViewById(LINES[2]).performClick();
		waitForToast("请求视频成功 , 正在加载");
		// Clicking a tile hides the other tile's container; a second click shows both again.
		a.findViewById(R.id.first_video_view_rl).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.second_video_view_rl).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.first_video_view_rl).getVisibility());
		Thread.sleep(550); // a tile ignores a click within 500 ms of the last one
		a.findViewById(R.id.first_video_view_rl).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.second_video_view_rl).getVisibility());
		// Unticking channel 3 sends a close command for ".../3", and the tile's address is cleared
		// to "" once the looper has run.
		a.findViewById(LINES[2]).performClick();
		assertFalse(checked(a, 2));
		waitFor(() -> media("2").contains("013912340002/3"));
		later(16);
		assertEquals("", uri(a, 0));
	}

	@Test
	public void refusedChannelIsUntickedAndClosed() throws Exception {
		VideoSDAcitivity a = video(10001, "陕A12345").get(); // four channels: the fifth is refused
		// Channel 5 fails at the gateway: the screen shows a failure toast, unticks the box, and
		// still sends a close for that channel.
		a.findViewById(LINES[4]).performClick();
		waitForToast("请求视频失败 ");
		assertFalse(checked(a, 4));
		waitFor(() -> media("2").contains("013912340001/5"));
	}

	@Test
	public void backLeavesAndClosesStreams() throws Exception {
		ActivityController<VideoSDAcitivity> c = video(10002, "陕A23456");
		VideoSDAcitivity a = c.get();
		a.findViewById(LINES[0]).performClick();
		waitForToast("请求视频成功 , 正在加载");
		Thread.sleep(350);
		// Back only finishes the activity; Robolectric does not run the later lifecycle itself, so
		// the controller drives pause, stop and destroy.
		a.findViewById(R.id.activity_base_back_rl).performClick();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		waitFor(() -> media("2").contains("013912340002/1"));
		// After the close, the count of stored commands must stay fixed through 30 virtual seconds
		// and a real pause, so no heartbeat or reopen follows leaving the screen.
		int sent = server.stored("media").size();
		later(30);
		Thread.sleep(300);
		assertEquals(sent, server.stored("media").size());
	}

	@Test
	public void replyAfterLeavingStartsNoHeartbeat() throws Exception {
		ActivityController<VideoSDAcitivity> c = video(10002, "陕A23456");
		c.get().findViewById(LINES[0]).performClick();
		// The open is stored at the server before its reply reaches the screen, so the screen is
		// destroyed while that reply is still pending.
		while (media("1").isEmpty()) {
			Thread.sleep(20); // the open is at the gateway; its reply waits on the main looper
		}
		Thread.sleep(300);
		c.get().finish();
		c.pause().stop().destroy();
		// Running the looper now delivers the late reply to the destroyed screen; no heartbeat may
		// be stored as a result.
		later(30);
		Thread.sleep(300);
		assertEquals(List.of(), media("3"));
	}

	/** The screen's callbacks for the control server (its private mInterfaceComm). */
	private static InterfaceComm interfaceComm(VideoYWAcitivity a) throws Exception {
		// Reads the private field by name through reflection, so renaming it breaks these tests at
		// run time.
		Field f = VideoYWAcitivity.class.getDeclaredField("mInterfaceComm");
		f.setAccessible(true);
		return (InterfaceComm) f.get(a);
	}

	@Test
	public void controlSocketLogsInListsTerminalsAndSubscribes() throws Exception {
		VideoYWAcitivity.CarsListFromMideaServer.clear(); // static: it outlives earlier screens
		VideoYWAcitivity a = Robolectric.setupActivity(VideoYWAcitivity.class);
		waitForToast("登陆媒体服务器成功");
		// With an empty list, button1 only shows the "no vehicle list" toast.
		a.findViewById(R.id.button1).performClick();
		waitForToast("没有从媒体服务器收到车辆列表");
		InterfaceComm server3g = interfaceComm(a); // what the control server reports
		// A report with state 2 adds the terminal to the static list; the third call reports 7003
		// with state 0 and removes it again, leaving only 7001.
		server3g.mdupdate_rst(1, 10001, 7001, "陕A12345", "", 2, 0, 4);
		server3g.mdupdate_rst(1, 10003, 7003, "陕AD12345", "", 2, 0, 4);
		server3g.mdupdate_rst(1, 10003, 7003, "陕AD12345", "", 0, 0, 4);
		assertEquals(1, VideoYWAcitivity.CarsListFromMideaServer.size());
		assertEquals(7001, VideoYWAcitivity.CarsListFromMideaServer.get(0).terID);
		server3g.mdupdate_rst(1, 10002, 7002, "陕A23456", "", 2, 0, 4);
		List<String> played = new ArrayList<>();
		// The field is static, so this recording player stays in place after the test; it records
		// only terminal and plate, not channel.
		VideoYWAcitivity.mMonitor3GInterface = new Monitor3GInterface() {
			@Override
			public void Play(int terID, int channel, boolean talk, String num) {
				played.add(terID + " " + num);
			}
		};
		a.findViewById(R.id.button1).performClick();
		waitForToast("测试播放第一辆车");
		// Four Play calls, all for the first listed vehicle, even though 7002 is also listed.
		assertEquals(Collections.nCopies(4, "7001 陕A12345"), played);
		// A subscribe result of 3 produces the failure toast.
		server3g.subscribe_rsp(3, 7001, 0);
		waitForToast("订阅监控视频失败");
	}

	/**
	 * Builds the smallest Md the list callback reads, with a fixed plate.
	 */
	private static Md md(int termid, int mstate) {
		return new Md() {
			@Override public String getidenttag() { return "陕A12345"; }
			@Override public int getTermid() { return termid; }
			@Override public int getMstate() { return mstate; }
		};
	}

	@Test
	public void controlSocketThreadRepliesToastAndListKeepsEachTerminalOnce() throws Exception {
		VideoYWAcitivity.CarsListFromMideaServer.clear();
		VideoYWAcitivity a = Robolectric.setupActivity(VideoYWAcitivity.class);
		InterfaceComm server3g = interfaceComm(a);
		// The callback runs on a separate thread, as it would from the socket library; join makes
		// sure it has returned before the test waits for its toast.
		Thread socket = new Thread(() -> server3g.sendmdlist_req(0, 0, 0, null)); // the SDK's socket thread
		socket.start();
		socket.join();
		waitForToast("没有收到车辆列表");
		socket = new Thread(() -> server3g.logout_rsp(0));
		socket.start();
		socket.join();
		waitForToast("接收到注销返回结果");
		// The same terminal reported twice is kept once, and a later state-0 update removes it.
		server3g.sendmdlist_req(1, 1, 0, List.of(md(7001, 2)));
		server3g.sendmdlist_req(1, 1, 0, List.of(md(7001, 2))); // the list again, after a new login
		assertEquals(1, VideoYWAcitivity.CarsListFromMideaServer.size());
		server3g.mdupdate_rst(1, 10001, 7001, "陕A12345", "", 0, 0, 4);
		assertEquals(0, VideoYWAcitivity.CarsListFromMideaServer.size());
	}

	@Test
	public void recorderLogsInPlaysFourChannelsAndOpensOneAndGrid() throws Exception {
		VideoRMAcitivity a = Robolectric.setupActivity(VideoRMAcitivity.class);
		a.findViewById(R.id.login).performClick();
		// Login sets mDvrNet, and start real play fills all four stream slots.
		assertNotNull(a.mDvrNet);
		a.findViewById(R.id.startrealplay).performClick();
		for (int i = 0; i < 4; i++) {
			assertNotNull(a.mAVStream[i]);
		}
		a.findViewById(R.id.bt_turn).performClick();
		// getNextStartedActivity removes the intent it returns, so the touch below is checked
		// against the next one.
		assertEquals(VideoRCMAcitivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		long t = SystemClock.uptimeMillis();
		// Touching the third surface closes the recorder connection and opens the single view with
		// the zero-based channel 2.
		a.mSurfaceView3.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNull(a.mDvrNet);
		Intent one = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoOneAcitivity.class.getName(), one.getComponent().getClassName());
		assertEquals(2, one.getIntExtra("iChanel", -1));
		VideoOneAcitivity single = Robolectric.buildActivity(VideoOneAcitivity.class, one).setup().get();
		// The single view opens only the stream for the channel it was given.
		assertNotNull(single.mAVStream[2]);
		single.findViewById(R.id.back).performClick();
		assertNull(single.mDvrNet);
		assertTrue(single.isFinishing());
	}

	@Test
	public void recorderDestroyedBySystemClosesAllStreams() throws Exception {
		ActivityController<VideoRMAcitivity> c = Robolectric.buildActivity(VideoRMAcitivity.class).setup();
		VideoRMAcitivity a = c.get();
		a.findViewById(R.id.login).performClick();
		a.findViewById(R.id.startrealplay).performClick();
		// A destroy that the user did not start must release the connection and every stream slot
		// as well.
		c.pause().stop().destroy();
		assertNull(a.mDvrNet);
		for (int i = 0; i < 4; i++) {
			assertNull(a.mAVStream[i]);
		}
	}

	@Test
	public void recorderBackClosesStreamsAndLeaves() throws Exception {
		VideoRMAcitivity a = Robolectric.setupActivity(VideoRMAcitivity.class);
		a.findViewById(R.id.login).performClick();
		a.findViewById(R.id.startrealplay).performClick();
		a.findViewById(R.id.back).performClick();
		assertNull(a.mDvrNet);
		assertNull(a.mAVStream[0]);
		assertTrue(a.isFinishing());
	}

	@Test
	public void gridShowsFourChannelsAndOneOpensFullWidth() throws Exception {
		ActivityController<VideoRCMAcitivity> gc = Robolectric.buildActivity(VideoRCMAcitivity.class).setup();
		VideoRCMAcitivity grid = gc.get();
		// Finishing does not tear the views down, so the grid is still inspected afterwards.
		grid.findViewById(R.id.ib_back).performClick();
		assertTrue(grid.isFinishing());
		GridView g = grid.findViewById(R.id.grid_video);
		assertEquals(4, g.getAdapter().getCount());
		View first = g.getAdapter().getView(0, null, g);
		// Passing row 3's view back in as convertView for row 2 checks that rebinding a recycled
		// row updates both its label and its stream.
		View third = g.getAdapter().getView(2, g.getAdapter().getView(3, first, g), g); // a scrolled row, bound again
		assertEquals("CH3", ((TextView) third.findViewById(R.id.tv_channel)).getText().toString());
		// The library view keeps its channel in a private field, so it is read by reflection.
		Field channel = com.babelstar.gviewer.VideoView.class.getDeclaredField("channel");
		channel.setAccessible(true);
		assertEquals(2, channel.get(third.findViewById(R.id.video_view))); // the stream the row plays
		// Full screen passes a VideoInfo for channel 2, and the channel screen titles it "CH3号通道".
		third.findViewById(R.id.full_screen).performClick();
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(VideoChannelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((VideoInfo) next.getSerializableExtra("VIDEO_INFO")).getmChannel());
		ActivityController<VideoChannelActivity> c = Robolectric.buildActivity(VideoChannelActivity.class, next).setup();
		assertEquals("CH3号通道", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
		c.get().findViewById(R.id.iv_close).performClick();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// Destroying both screens must end every row's redraw thread; the threads are matched by
		// class name.
		gc.pause().stop().destroy();
		assertEquals(List.of(), Thread.getAllStackTraces().keySet().stream() // the rows' redraw loops have ended
				.filter(t -> t.getClass().getName().equals(VideoPlayAdapter.class.getName() + "$UpdateViewThread")).toList());
		Robolectric.buildActivity(VideoChannelActivity.class).setup().destroy(); // no channel given: channel 0
	}

	@Test
	public void vehicleArchiveSearchByPlateAndByOwner() throws Exception {
		// The search needs a session before the fragment issues its requests.
		loggedIn();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VehicleFragment()).commit();
		// Runs the commit at once so the fragment's views exist before they are looked up.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = host.findViewById(R.id.vehicle_listview);
		((EditText) host.findViewById(R.id.vehicle_car_number_search_et)).setText("A12345");
		host.findViewById(R.id.vehicle_car_number_search).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("陕A12345", ((TextView) row.findViewById(R.id.item_vehicle_number)).getText().toString());
		assertEquals("刘强", ((TextView) row.findViewById(R.id.item_vehicle_owner_name)).getText().toString());
		((EditText) host.findViewById(R.id.vehicle_name_search_et)).setText("13891230002");
		host.findViewById(R.id.vehicle_name_search).performClick();
		// Waits for the first row to change, because the earlier plate search also left exactly
		// one row.
		waitFor(() -> "陕A23456".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_vehicle_number)).getText().toString()));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void testActivitySendsTestLogin() throws Exception {
		Robolectric.setupActivity(TestActivity.class);
		// TestActivity sends a login request as soon as it starts.
		waitFor(() -> server.stored("requests").stream().anyMatch(r -> String.valueOf(r.get("path")).endsWith("getLogin.action")));
		// The latest stored request is taken to be that login, carrying uid "1" and the test
		// account name.
		Map<String, Object> r = server.stored("requests").get(server.stored("requests").size() - 1);
		assertEquals("1", r.get("uid"));
		assertEquals("测试账号", ((Map<?, ?>) r.get("params")).get("name"));
	}
}
