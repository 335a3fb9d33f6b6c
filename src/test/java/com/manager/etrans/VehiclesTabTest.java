package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.manager.etrans.activity.home.CarFragment;
import com.manager.etrans.util.SharedPreferencesUtils;

/** The Vehicles tab: its shortcut grid, the menu choice and the management screens it opens. */
public class VehiclesTabTest extends ServerTest {

	/** The Vehicles tab as MainActivity shows it. */
	protected CarFragment vehiclesTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.main_vehicle)).performClick();
		ShadowLooper.idleMainLooper();
		return (CarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/** The activity the app started last, created as Android would create it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T started() throws Exception {
		Intent next = shadowOf((Application) MyApplication.getInstance()).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** A management screen started as CarFragment.clickMenu starts it. */
	protected <T extends Activity> T menu(int flag) throws Exception {
		loggedIn();
		vehiclesTab().clickMenu(flag);
		return started();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A row of a list as its adapter shows it. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static int rows(AdapterView<?> list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	protected static void pick(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** The list of the popup the screen showed last. */
	protected static ListView popupList() {
		return (ListView) shadowOf((Application) MyApplication.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.poup_listview);
	}

	protected List<Map<String, Object>> requests(String path) {
		List<Map<String, Object>> l = new java.util.ArrayList<>();
		for (Map<String, Object> r : server.stored("requests")) if (String.valueOf(r.get("path")).endsWith("/" + path)) l.add(r);
		return l;
	}

	@Test
	public void gridShowsCatalogueThenTheSavedChoiceWithAllCategoriesLast() throws Exception {
		loggedIn();
		AdapterView<?> grid = vehiclesTab().getView().findViewById(R.id.car_user_set_gv);
		assertEquals(12, rows(grid));
		assertEquals("车队信息", text(row(grid, 0), R.id.item_home_user_set_tv));
		assertEquals("全部分类", text(row(grid, 11), R.id.item_home_user_set_tv));
		pick(grid, 11);
		Activity all = started();
		AdapterView<?> choices = all.findViewById(R.id.all_menu_gv);
		for (int i = 1; i < 11; i++) if (i != 6) pick(choices, i); // keep team info, notices and insurance
		all.findViewById(R.id.save).performClick();
		assertTrue(all.isFinishing());
		assertEquals("1|7|11", SharedPreferencesUtils.getUserStringParameter(app, "CustomMenuShow"));
		AdapterView<?> again = vehiclesTab().getView().findViewById(R.id.car_user_set_gv);
		assertEquals(4, rows(again));
		assertEquals("通知", text(row(again, 1), R.id.item_home_user_set_tv));
		assertEquals("全部分类", text(row(again, 3), R.id.item_home_user_set_tv));
	}

	@Test
	public void menuChoiceNeedsOneShortcut() throws Exception {
		loggedIn();
		pick((AdapterView<?>) vehiclesTab().getView().findViewById(R.id.car_user_set_gv), 11);
		Activity all = started();
		AdapterView<?> choices = all.findViewById(R.id.all_menu_gv);
		for (int i = 0; i < 11; i++) pick(choices, i);
		all.findViewById(R.id.save).performClick();
		waitForToast(app.getString(R.string.select_menu_hint));
		assertEquals("", SharedPreferencesUtils.getUserStringParameter(app, "CustomMenuShow"));
	}

	@Test
	public void teamMessageShowsTheCompany() throws Exception {
		Activity team = menu(1);
		waitFor(() -> text(team, R.id.team_message_name).equals("西安顺达运输有限公司"));
		assertEquals("3", text(team, R.id.team_message_car_count));
		assertEquals("5", text(team, R.id.team_message_admin_count));
		assertEquals("36", text(team, R.id.team_message_clerk_count));
		assertEquals("王建国", text(team, R.id.team_message_campany_leader_tv));
		assertEquals("610112735712345", text(team, R.id.team_message_shuiwu_number_tv));
	}

	@Test
	public void inventoryShowsBusinessAndMoneyStatisticsOfTheMonth() throws Exception {
		Activity inv = menu(2);
		ListView business = inv.findViewById(R.id.business_list);
		waitFor(() -> rows(business) > 0);
		assertEquals(4, rows(business)); // the totals row is in the header only
		assertEquals("年审", text(row(business, 0), R.id.item_inventory_name));
		assertEquals("3", text(row(business, 0), R.id.item_inventory_name1));
		assertEquals("15", text(inv, R.id.waiting_manage_count));
		assertEquals("2", text(inv, R.id.already_manage_count));
		assertEquals("13", text(inv, R.id.not_manage_count));
		((RadioButton) inv.findViewById(R.id.inputout_statistics)).performClick();
		waitFor(() -> inv.findViewById(R.id.input_list) != null && rows((ListView) inv.findViewById(R.id.input_list)) > 0);
		assertEquals("4520", text(inv, R.id.income_count));
		assertEquals("4850.5", text(inv, R.id.expend_count));
		assertEquals("1000", text(inv, R.id.debt_count));
	}
}
