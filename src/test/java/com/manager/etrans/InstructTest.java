/*
 * Drives the instruction screen through Robolectric against the server held in `server`, covering
 * roll call, dispatch text, listening and photo commands. Each test opens the screen, clicks a
 * tab's send control or a dialog's send button, and waits until an `InstructBean` row appears in
 * the application's LiteOrm database. Only then does it read what the server recorded under
 * "commands". A reply is simulated with `push`, which packs the command id, vehicle id, reply text
 * and image path into the message the push service receives. The tests then rebuild list rows
 * through the adapter until they show that reply.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.etrans.activity.home.InstructActivity;
import com.manager.etrans.activity.home.LastLocationActivity;
import com.manager.etrans.bean.DuanXinClBean;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.ToolUtil;

/**
 * Uses `loggedIn`, `push`, `param`, `waitFor`, `waitForToast`, `popupList`, `app` and `server`
 * from `ServerTest`.
 */
public class InstructTest extends ServerTest {

	/** Opens the screen as vehicle monitoring does: the ticked vehicles as "zlList", flags 1. */
	private InstructActivity open(int... ids) {
		// Each id becomes a selected `MoreCarBean` named 车 plus the id. For example 10001 gives
		// 车10001, which the roll-call test later expects as the `carNum` extra of the
		// last-position screen.
		loggedIn();
		List<MoreCarBean> chosen = new ArrayList<>();
		for (int id : ids) {
			MoreCarBean b = new MoreCarBean();
			b.setVehicleIds(id);
			b.setVehicleNo("车" + id);
			b.setLatitude("34.2");
			b.setLongitude("108.9");
			b.setSelect(true);
			chosen.add(b);
		}
		// The cast to `Serializable` selects that `putExtra` overload; the screen reads the chosen
		// vehicles back from the "zlList" extra.
		Intent intent = new Intent(app, InstructActivity.class).putExtra("zlList", (Serializable) chosen);
		// Flag 1 opens the screen with vehicles to command. The flags-2 test below shows the other
		// entry, where the send controls are hidden.
		intent.setFlags(1);
		// `setup()` runs the lifecycle through resume, so the returned screen already shows its
		// first tab.
		return Robolectric.buildActivity(InstructActivity.class, intent).setup().get();
	}

	/** A push as the push host delivers it: the push service started with the message JSON. */
	private void push(int command, int vehicleId, String reply, String img) throws Exception {
		// The reply fields travel as a JSON string under extra.data, so the app must parse that
		// string a second time. `commandID` picks the tab: 1 roll call, 2 dispatch, 3 listen, 4
		// photo, as the tests use them.
		JSONObject data = new JSONObject().put("commandID", command).put("vehicleID", vehicleId).put("replyBody", reply).put("imaUrl", img);
		JSONObject msg = new JSONObject().put("body", new JSONObject().put("title", "指令").put("text", reply))
				.put("extra", new JSONObject().put("data", data.toString()));
		push(msg.toString());
	}

	private List<Map<String, Object>> commands(String kind) {
		List<Map<String, Object>> out = new ArrayList<>();
		// Keeps the server's stored commands whose "command" value matches, in send order, so
		// `get(0)` is the first send of that kind.
		for (Map<String, Object> c : server.stored("commands")) {
			if (kind.equals(c.get("command"))) out.add(c);
		}
		return out;
	}

	private static List<InstructBean> stored() {
		// Sends finish asynchronously, so tests wait on these rows as the sign that a send has
		// been handled.
		return MyApplication.getInstance().liteOrm.query(InstructBean.class);
	}

	private static InstructBean storedFor(int vehicleId) {
		// Returns the first stored row for the vehicle, or null when there is none.
		for (InstructBean b : stored()) {
			if (b.getVehicleId() == vehicleId) return b;
		}
		return null;
	}

	/** What row i of a tab's list shows: the given text view of the row the screen's adapter builds. */
	private static TextView row(InstructActivity a, int listId, int i, int viewId) {
		ListView list = a.findViewById(listId);
		// Builds a fresh row view on each call, so it reflects the adapter's data at that moment.
		// A view fetched earlier does not update, which is why tests call `row` again inside
		// `waitFor`.
		return (TextView) list.getAdapter().getView(i, null, list).findViewById(viewId);
	}

	private static int rows(InstructActivity a, int listId) {
		// Counts the rows the adapter holds now, after any filter the screen applies.
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	private static int margin(View cursor) {
		// The tab cursor is moved by changing this left margin inside its `LinearLayout`.
		return ((LinearLayout.LayoutParams) cursor.getLayoutParams()).leftMargin;
	}

	private static Dialog dialog() {
		// Robolectric records shown dialogs; the latest one is the dialog opened by the most
		// recent click.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void fromHomeTabsSwitchWithCursorAndListStoredCommandsReadOnly() throws Exception {
		InstructBean done = new InstructBean();
		done.setVehicleId(10001);
		done.setVehicleNo("陕A12345");
		done.setDmState(2);
		done.setDmContent("已到达");
		// Today's date keeps the row alive, because the application start drops rows with other
		// dates, as `MainScreenTest` checks.
		done.setRequstDate(ToolUtil.getCurrentDate());
		MyApplication.getInstance().liteOrm.save(done);
		Intent intent = new Intent(app, InstructActivity.class);
		// Flags 2 opens the screen without chosen vehicles, which hides the roll-call button and
		// the failed-only filter and leaves the stored list read-only.
		intent.setFlags(2);
		InstructActivity a = Robolectric.buildActivity(InstructActivity.class, intent).setup().get();
		assertEquals("指令", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.fragment_instruct_cldm_dm).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fragment_instruct_cldm_sxsb).getVisibility());
		assertEquals(1, rows(a, R.id.fragment_instruct_cldm_list));
		assertEquals("已到达", row(a, R.id.fragment_instruct_cldm_list, 0, R.id.item_instruct_cldm_success).getText().toString());
		ViewPager pager = a.findViewById(R.id.viewpager);
		View cursor = a.findViewById(R.id.instruct_point3);
		int width = a.getResources().getDisplayMetrics().widthPixels;
		// Four tabs share the width, so the cursor is a quarter of the screen wide; for example
		// 480 pixels gives 120.
		assertEquals(width / 4, cursor.getLayoutParams().width);
		// a swipe to the left: the cursor follows the finger, then rests under the next tab, which is highlighted
		long t = SystemClock.uptimeMillis();
		// The swipe goes from x 300 to x 20 in 20-pixel steps, with event times rising with the
		// distance moved.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int x = 280; x >= 20; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		assertTrue(margin(cursor) > 0);
		// While dragging, the margin is the scroll scaled by a quarter, with the multiplication
		// done first. For example, scrollX 240 on a 480-wide screen gives 240*120/480 = 60.
		assertEquals(pager.getScrollX() * (width / 4) / width, margin(cursor));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 200, 0));
		// Up to 40 rounds of 50 ms advance the settling scroll until the pager rests on page 1,
		// where scrollX equals the width.
		for (int k = 0; k < 40 && pager.getScrollX() < width; k++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			pager.computeScroll(); // a frame of the settling scroll
		}
		// At rest the cursor sits one quarter along. The second tab takes the highlight color and
		// the first turns gray.
		assertEquals(width / 4, margin(cursor));
		assertEquals(a.getResources().getColor(R.color.color_instruct_text), ((TextView) a.findViewById(R.id.instruct_ddxx)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) a.findViewById(R.id.instruct_cldm)).getCurrentTextColor());
		// The photo page is created only after this jump, so the test waits for its button before
		// checking that it is hidden too.
		pager.setCurrentItem(3);
		waitFor(() -> a.findViewById(R.id.fragment_instruct_clpz) != null);
		assertEquals(View.GONE, a.findViewById(R.id.fragment_instruct_clpz).getVisibility());
	}

	@Test
	public void rollCallGoesToChosenVehiclesAndPushReplyOpensLastPosition() throws Exception {
		InstructActivity a = open(10001, 10002);
		a.findViewById(R.id.fragment_instruct_cldm_dm).performClick();
		// One stored row per chosen vehicle marks the end of the send.
		waitFor(() -> stored().size() == 2);
		Map<String, Object> call = commands("call").get(0);
		// Both ids go to the server in one call, in the order chosen.
		assertEquals("[10001, 10002]", String.valueOf(call.get("vehicleIds")));
		assertEquals("2", param(call, "type"));
		assertEquals(2, rows(a, R.id.fragment_instruct_cldm_list));
		// Until a reply arrives, each row shows the sent state in its fail text view.
		assertEquals("已下发", row(a, R.id.fragment_instruct_cldm_list, 0, R.id.item_instruct_cldm_fail).getText().toString());
		// Only vehicle 10001 answers the roll call.
		push(1, 10001, "车辆在线", "");
		// The reply moves row 0's text into the success view.
		waitFor(() -> row(a, R.id.fragment_instruct_cldm_list, 0, R.id.item_instruct_cldm_success).getVisibility() == View.VISIBLE);
		TextView replied = row(a, R.id.fragment_instruct_cldm_list, 0, R.id.item_instruct_cldm_success);
		assertEquals("车辆在线", replied.getText().toString());
		// The vehicle that did not answer keeps state 1.
		assertEquals(1, storedFor(10002).getDmState());
		// Clicking a replied row opens `LastLocationActivity` with that row's vehicle id and name.
		replied.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LastLocationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10001, next.getIntExtra("vehicleId", 0));
		assertEquals("车10001", next.getStringExtra("carNum"));
	}

	@Test
	public void dispatchTextWithFlagsIsSentSavedAsPhraseAndRepliedByPush() throws Exception {
		InstructActivity a = open(10001);
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
		// The tab text leaving gray shows that page 1 is selected.
		waitFor(() -> ((TextView) a.findViewById(R.id.instruct_ddxx)).getCurrentTextColor() != Color.GRAY);
		a.findViewById(R.id.fragment_instruct_ddxx_bjdx).performClick();
		// Sending with empty content shows a hint toast and does not close the dialog, so the same
		// dialog is filled next.
		dialog().findViewById(R.id.dialog_ddxx_fs).performClick();
		assertEquals("请选择或输入内容！", ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(R.id.dialog_ddxx_content)).setText("请速回公司");
		((CheckBox) dialog().findViewById(R.id.dialog_ddxx_jjxx_rb)).setChecked(true);
		((CheckBox) dialog().findViewById(R.id.dialog_ddxx_zdxs_rb)).setChecked(true);
		((CheckBox) dialog().findViewById(R.id.dialog_ddxx_cwcy_cb)).setChecked(true);
		dialog().findViewById(R.id.dialog_ddxx_fs).performClick();
		waitFor(() -> storedFor(10001) != null);
		Map<String, Object> sent = commands("dispatch").get(0);
		assertEquals("请速回公司", param(sent, "paramText"));
		assertEquals("1,0,1,0", param(sent, "paramSet"));
		// Besides being sent, the text is saved as a `DuanXinClBean` phrase for later picking.
		assertEquals("请速回公司", MyApplication.getInstance().liteOrm.query(DuanXinClBean.class).get(0).getContent());
		assertEquals("已下发", row(a, R.id.fragment_instruct_ddxx_list, 0, R.id.item_instruct_cldm_fail).getText().toString());
		// the next message is picked from the saved phrases
		a.findViewById(R.id.fragment_instruct_ddxx_bjdx).performClick();
		// The phrase button opens a popup listing saved phrases; picking item 0 copies it into the
		// content field.
		dialog().findViewById(R.id.dialog_ddxx_cyy).performClick();
		ListView phrases = popupList();
		phrases.performItemClick(phrases.getAdapter().getView(0, null, phrases), 0, 0);
		assertEquals("请速回公司", ((EditText) dialog().findViewById(R.id.dialog_ddxx_content)).getText().toString());
		// Command 2 is the dispatch reply. The row shows it in the fail view, and the stored state
		// becomes 2.
		push(2, 10001, "已收到", "");
		waitFor(() -> "已收到".equals(row(a, R.id.fragment_instruct_ddxx_list, 0, R.id.item_instruct_cldm_fail).getText().toString()));
		assertEquals(2, storedFor(10001).getDdState());
	}

	@Test
	public void listenNeedsPhoneNumberThenIsSentAndRepliedByPush() throws Exception {
		InstructActivity a = open(10001);
		ViewPager pager = a.findViewById(R.id.viewpager);
		pager.setCurrentItem(2);
		waitFor(() -> a.findViewById(R.id.fragment_instruct_dxjt_xfjt) != null && ((TextView) a.findViewById(R.id.instruct_dxjt)).getCurrentTextColor() != Color.GRAY);
		// The listen dialog refuses to send until a phone number is entered.
		a.findViewById(R.id.fragment_instruct_dxjt_xfjt).performClick();
		dialog().findViewById(R.id.dialog_dxjt_fs).performClick();
		assertEquals("请输入电话号码！", ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(R.id.dialog_dxjt_phone)).setText("13800000000");
		dialog().findViewById(R.id.dialog_dxjt_fs).performClick();
		waitFor(() -> storedFor(10001) != null);
		// The entered number reaches the server as `paramTel`.
		assertEquals("13800000000", param(commands("listener").get(0), "paramTel"));
		// Command 3 is the listen reply.
		push(3, 10001, "监听已接通", "");
		waitFor(() -> "监听已接通".equals(row(a, R.id.fragment_instruct_dxjt_list, 0, R.id.item_instruct_cldm_fail).getText().toString()));
	}

	@Test
	public void photoWithChannelAndResolutionOpensPictureFromFileServer() throws Exception {
		InstructActivity a = open(10002);
		ViewPager pager = a.findViewById(R.id.viewpager);
		pager.setCurrentItem(3);
		waitFor(() -> a.findViewById(R.id.fragment_instruct_clpz) != null && ((TextView) a.findViewById(R.id.instruct_clpz)).getCurrentTextColor() != Color.GRAY);
		a.findViewById(R.id.fragment_instruct_clpz).performClick();
		// The dialog's `rb_jt2` and `rb_fbl5` choices are sent as channel 2 and dpi 8.
		dialog().findViewById(R.id.dialog_clpz_rb_jt2).performClick();
		dialog().findViewById(R.id.dialog_clpz_rb_fbl5).performClick();
		dialog().findViewById(R.id.dialog_clpz_fs).performClick();
		waitFor(() -> storedFor(10002) != null);
		Map<String, Object> photo = commands("takePhoto").get(0);
		assertEquals("2", param(photo, "paramChannel"));
		assertEquals("8", param(photo, "paramDpi"));
		// The server records the photo file for the command; the push carries that same name as
		// `imaUrl`.
		String file = String.valueOf(((List<?>) photo.get("photos")).get(0));
		push(4, 10002, "拍照成功", file);
		waitFor(() -> row(a, R.id.fragment_instruct_clpz_list, 0, R.id.item_instruct_img).getVisibility() == View.VISIBLE);
		TextView img = row(a, R.id.fragment_instruct_clpz_list, 0, R.id.item_instruct_img);
		assertEquals("拍照成功", img.getText().toString());
		// Clicking the row opens a dialog that loads the picture from the server's
		// /fileserver/download/ path.
		img.performClick();
		ImageView shown = dialog().findViewById(R.id.dialog_show_img);
		waitFor(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicWidth() == 320); // the 320×240 photo, not the 48 px launcher icon shown while it loads
		assertTrue(server.stored("requests").stream().anyMatch(r -> ("/fileserver/download/" + file).equals(r.get("path"))));
		// the next dialog sends what it shows: lens 1 and the first resolution
		a.findViewById(R.id.fragment_instruct_clpz).performClick();
		// A freshly opened dialog keeps no earlier choice.
		dialog().findViewById(R.id.dialog_clpz_fs).performClick();
		waitFor(() -> commands("takePhoto").size() == 2);
		assertEquals("1", param(commands("takePhoto").get(1), "paramChannel"));
		assertEquals("1", param(commands("takePhoto").get(1), "paramDpi"));
	}

	@Test
	public void failedSendsAreStoredFailedAndFiltered() throws Exception {
		// A first roll call stores a row for 10001 before the refused one.
		InstructActivity first = open(10001);
		first.findViewById(R.id.fragment_instruct_cldm_dm).performClick();
		waitFor(() -> storedFor(10001) != null);
		// an unknown vehicle makes the server refuse the roll call
		InstructActivity a = open(10001, 99999);
		a.findViewById(R.id.fragment_instruct_cldm_dm).performClick();
		waitFor(() -> storedFor(99999) != null);
		// The refusal updates the existing 10001 row instead of adding a second one: state 0,
		// content 下发失败.
		assertEquals(0, storedFor(10001).getDmState());
		assertEquals("下发失败", storedFor(10001).getDmContent());
		// Both rows failed, so the failed-only filter leaves two rows whether it is ticked or not.
		a.findViewById(R.id.fragment_instruct_cldm_sxsb).performClick();
		assertTrue(((CheckBox) a.findViewById(R.id.fragment_instruct_cldm_sxsb_cb)).isChecked());
		assertEquals(2, rows(a, R.id.fragment_instruct_cldm_list));
		a.findViewById(R.id.fragment_instruct_cldm_sxsb).performClick();
		assertEquals(2, rows(a, R.id.fragment_instruct_cldm_list));
		// no answer at all: stored as failed, with a hint
		server.stop();
		InstructActivity b = open(10003);
		b.findViewById(R.id.fragment_instruct_cldm_dm).performClick();
		// With the server stopped, the send ends with the data_error toast, and the row is still
		// stored with state 0.
		waitForToast(app.getString(R.string.data_error));
		assertEquals(0, storedFor(10003).getDmState());
	}
}
