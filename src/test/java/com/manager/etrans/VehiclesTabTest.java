/*
 * Checks the Vehicles tab of MainActivity: a grid of management shortcuts, the screen that chooses
 * which shortcuts to keep, and each management screen the shortcuts open, plus fleet choice and
 * the Remind tab. Screens are reached the way a user reaches them, with the activity the app asked
 * to start then built from that recorded intent. Each test then waits for the server's answer and
 * reads rows straight from the list adapters. The menu choice is kept in shared preferences under
 * CustomMenuShow as 1-based flags joined by |, and the grid is built from it on the next visit.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.manager.etrans.activity.home.CarFragment;
import com.manager.etrans.activity.home.NoticeActivity;
import com.manager.etrans.activity.remind.RemindAllActivity;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;

/** The Vehicles tab: its shortcut grid, the menu choice and the management screens it opens. */
public class VehiclesTabTest extends ServerTest {

	/** The Vehicles tab as MainActivity shows it. */
	private CarFragment vehiclesTab() {
		// The tab click commits the fragment change asynchronously; idling the main looper runs
		// it, so findFragmentById returns the CarFragment.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.main_vehicle)).performClick();
		ShadowLooper.idleMainLooper();
		return (CarFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	/** The activity the app started last, created as Android would create it. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T started() throws Exception {
		// Each call takes the next intent the application recorded, so calls must match the order
		// in which screens were started. The class is loaded by its name and then created through
		// setup with that same intent.
		Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** A management screen opened by its tile in the Vehicles tab (the catalogue shows flags 1 to 11 in order). */
	private <T extends Activity> T menu(int flag) throws Exception {
		// The management screens are reached only after logging in, so the helper does it itself.
		loggedIn();
		// flag is 1-based while grid positions start at 0; menu(3), for example, clicks position
		// 2.
		pick((AdapterView<?>) vehiclesTab().getView().findViewById(R.id.car_user_set_gv), flag - 1);
		return started();
	}

	/** A row of a list as its adapter shows it. */
	private static View row(AdapterView<?> list, int position) {
		// Asks the adapter for a freshly inflated view, with no view to recycle, so no layout pass
		// is needed to read a row.
		return list.getAdapter().getView(position, null, list);
	}

	private static int rows(AdapterView<?> list) {
		// -1 means no adapter has been set yet, which lets a wait tell no answer apart from an
		// answer with zero rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static void pick(AdapterView<?> list, int position) {
		// The position is passed as both the position and the row id.
		list.performItemClick(row(list, position), position, position);
	}

	@Test
	public void gridShowsCatalogueThenTheSavedChoiceWithAllCategoriesLast() throws Exception {
		loggedIn();
		AdapterView<?> grid = vehiclesTab().getView().findViewById(R.id.car_user_set_gv);
		// Eleven catalogue tiles plus the 全部分类 tile at the end.
		assertEquals(12, rows(grid));
		assertEquals("车队信息", text(row(grid, 0), R.id.item_home_user_set_tv));
		assertEquals("全部分类", text(row(grid, 11), R.id.item_home_user_set_tv));
		pick(grid, 11);
		Activity all = started();
		AdapterView<?> choices = all.findViewById(R.id.all_menu_gv);
		// Each click toggles a shortcut, so turning off positions 1 to 9 except 6 leaves positions
		// 0, 6 and 10 on. Adding one gives flags 1, 7 and 11.
		for (int i = 1; i < 10; i++) if (i != 6) pick(choices, i); // keep team info, notices and insurance
		all.findViewById(R.id.save).performClick();
		assertTrue(all.isFinishing());
		// The kept flags are saved in ascending order joined by |.
		assertEquals("1|7|11", SharedPreferencesUtils.getUserStringParameter(app, "CustomMenuShow"));
		AdapterView<?> again = vehiclesTab().getView().findViewById(R.id.car_user_set_gv);
		// Three kept shortcuts plus 全部分类, which always stays last; flag 7, 通知, becomes position 1.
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
		// Toggling all eleven leaves nothing chosen, and the save is refused.
		for (int i = 0; i < 11; i++) pick(choices, i);
		all.findViewById(R.id.save).performClick();
		waitForToast(app.getString(R.string.select_menu_hint));
		// A refused save leaves the stored choice empty.
		assertEquals("", SharedPreferencesUtils.getUserStringParameter(app, "CustomMenuShow"));
	}

	@Test
	public void teamMessageShowsTheCompany() throws Exception {
		Activity team = menu(1);
		// Waiting for the company name means the answer has been bound before the other fields are
		// read.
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

	/** The value of key in the n-th request to path. */
	private String sent(String path, int n, String key) {
		return param(requests(path).get(n), key);
	}

	@Test
	public void statisticsCountsOpenTheirStatusAsTheScreensOwnChoiceSendsIt() throws Exception {
		Activity inv = menu(2);
		ListView business = inv.findViewById(R.id.business_list);
		waitFor(() -> rows(business) > 0);
		// Each row of the business list links its counts to the matching screen; row 3 column
		// name2 opens insurance already filtered to 已办.
		row(business, 3).findViewById(R.id.item_inventory_name2).performClick(); // 保险, 已办
		Activity insurance = started();
		assertEquals("已办", text(insurance, R.id.tv_insurance_type));
		ListView list = insurance.findViewById(R.id.lv_insurance);
		waitFor(() -> rows(list) == 1);
		assertEquals("陕A23456", text(row(list, 0), R.id.item_income_detial_tv));
		// Picking position 1 in the screen's own type popup sends the same type 2 the statistics
		// link sent.
		choose(insurance, R.id.tv_insurance_type, 1);
		insurance.findViewById(R.id.btn_insurance_find).performClick();
		waitFor(() -> requests("GetCurMonthBaoXian").size() == 2);
		assertEquals("2", sent("GetCurMonthBaoXian", 0, "type"));
		assertEquals("2", sent("GetCurMonthBaoXian", 1, "type"));
		// The activity opened earlier stays alive, so this business list row can still be clicked.
		row(business, 2).findViewById(R.id.item_inventory_name3).performClick(); // 二级维护, 未办
		Activity two = started();
		choose(two, R.id.tv_insurance_two_type, 2);
		two.findViewById(R.id.btn_insurance_two_find).performClick();
		waitFor(() -> requests("GetCurMonthErBao").size() == 2);
		// This screen's endpoint names the status parameter typ, not type, and position 2 sends 3.
		assertEquals("3", sent("GetCurMonthErBao", 0, "typ"));
		assertEquals("3", sent("GetCurMonthErBao", 1, "typ"));
	}

	@Test
	public void violationQueryListsAndOpensViolations() throws Exception {
		Activity query = menu(3);
		waitForToast("查询成功"); // the type list has arrived
		query.findViewById(R.id.violation_car_type).performClick();
		ListView types = popupList();
		// Row 1 of the type popup is 小型汽车, while row 0, picked next, shows as 大型汽车.
		assertEquals("小型汽车", text(row(types, 1), R.id.item_poup_tv));
		pick(types, 0);
		assertEquals("大型汽车", text(query, R.id.violation_car_type));
		((EditText) query.findViewById(R.id.violation_number)).setText("陕A12345");
		query.findViewById(R.id.violation_number_query).performClick();
		// Looking up the plate fills the engine and frame numbers from the server.
		waitFor(() -> text(query, R.id.violation_engine_number).equals("D4CB1234567"));
		assertEquals("LGAX5D356H1012345", text(query, R.id.violation_frame_number));
		query.findViewById(R.id.violation_find).performClick();
		Activity found = started();
		ListView list = found.findViewById(R.id.violation_message_listview);
		waitFor(() -> rows(list) == 2);
		assertEquals("西安市未央路与凤城五路十字", text(row(list, 0), R.id.item_violation_message_address));
		// A successful search saves the plate under CAR_NUMBER.
		assertEquals("陕A12345", SharedPreferencesUtils.getUserStringParameter(app, "CAR_NUMBER"));
		pick(list, 1);
		Activity detail = started();
		assertEquals("机动车违反禁止标线指示的", text(detail, R.id.violation_detail_reason));
		assertEquals("6101031900287702", text(detail, R.id.penalty_detail_certificate));
		assertEquals("100", text(detail, R.id.penalty_detail_money));
		// reopened, the saved type is shown and sent without a new pick
		Activity again = Robolectric.buildActivity(query.getClass(), query.getIntent()).setup().get();
		again.findViewById(R.id.violation_find).performClick();
		assertEquals("01", shadowOf((Application) app).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void violationQueryRefusesMissingOrWrongInput() throws Exception {
		Activity query = menu(3);
		waitForToast("查询成功");
		((EditText) query.findViewById(R.id.violation_number)).setText("陕A12345");
		query.findViewById(R.id.violation_find).performClick();
		// Without a type picked, the search is refused before any screen opens.
		waitForToast(app.getString(R.string.select_type_is_empty));
		query.findViewById(R.id.violation_car_type).performClick();
		pick(popupList(), 1);
		query.findViewById(R.id.violation_find).performClick();
		// With a type but no frame or engine number, it is refused with a different toast.
		waitForToast(app.getString(R.string.frame_and_engine_number_is_empty_hint));
		((EditText) query.findViewById(R.id.violation_frame_number)).setText("1012345");
		((EditText) query.findViewById(R.id.violation_engine_number)).setText("D4CB1234567");
		query.findViewById(R.id.violation_find).performClick();
		Activity found = started();
		waitForToast("号牌种类与车辆不符"); // 陕A12345 is a large vehicle
		// A refused search still opens the result screen, with zero rows.
		assertEquals(0, rows((ListView) found.findViewById(R.id.violation_message_listview)));
		((EditText) query.findViewById(R.id.violation_number)).setText("陕A99999");
		query.findViewById(R.id.violation_number_query).performClick();
		// An unknown plate gets a toast and clears the engine number filled for the previous
		// plate.
		waitForToast("未找到该车辆");
		assertEquals("", text(query, R.id.violation_engine_number));
	}

	@Test
	public void carFlowPagesNewPlatesAndShowsLostVehicles() throws Exception {
		Activity flow = menu(4);
		// The first page holds 5 rows while the total is 6, so a second page remains.
		waitFor(() -> rows((ListView) flow.findViewById(R.id.new_car_listview)) == 5);
		assertEquals("6", text(flow, R.id.new_car_total));
		assertEquals("陕A7K321", text(row((ListView) flow.findViewById(R.id.new_car_listview), 0), R.id.item_car_number));
		((RadioButton) flow.findViewById(R.id.car_bleed)).performClick();
		waitFor(() -> flow.findViewById(R.id.car_bleed_listview) != null && rows((ListView) flow.findViewById(R.id.car_bleed_listview)) == 1);
		View lost = row((ListView) flow.findViewById(R.id.car_bleed_listview), 0);
		assertEquals("陕A3H210", text(lost, R.id.item_bleed_number));
		assertEquals("夜间停放于小区外被盗，已报案", text(lost, R.id.item_bleed_remark));
		assertEquals("1", text(flow, R.id.car_bleed_total));
		((RadioButton) flow.findViewById(R.id.new_car)).performClick();
		// Switching back asks for page 1 again, which makes two requests in all.
		waitFor(() -> requests("GetXinCheGuaPaiByPage").size() == 2 && flow.findViewById(R.id.new_car_listview) != null
				&& rows((ListView) flow.findViewById(R.id.new_car_listview)) > 0);
		ListView plates = flow.findViewById(R.id.new_car_listview);
		assertEquals(5, rows(plates)); // page 1 shown again, not appended to the rows shown before
		flow.findViewById(R.id.new_car_loading_more).performClick();
		// Loading more appends the 6th row to the 5 shown.
		waitFor(() -> rows(plates) == 6);
		assertEquals("唐丽", text(row(plates, 5), R.id.item_car_name));
	}

	@Test
	public void carFlowAsksAgainForAPageThatFailedOrWasRefused() throws Exception {
		Activity flow = menu(4);
		ListView plates = flow.findViewById(R.id.new_car_listview);
		waitFor(() -> rows(plates) == 5);
		// answering returns an AutoCloseable, so the changed answer lasts only for the try block;
		// the page that fails here must be asked for again.
		try (AutoCloseable down = answering(500, "")) {
			flow.findViewById(R.id.new_car_loading_more).performClick();
			waitForToast(app.getString(R.string.http_error));
		}
		// A code other than success is shown with the server's message, and the page is still not
		// counted as loaded.
		try (AutoCloseable busy = answering(200, "{\"code\":\"1\",\"message\":\"服务繁忙\"}")) {
			flow.findViewById(R.id.new_car_loading_more).performClick();
			waitForToast("服务繁忙");
		}
		// With normal answers back, the same second page arrives and adds the one missing row.
		flow.findViewById(R.id.new_car_loading_more).performClick();
		waitFor(() -> rows(plates) == 6);
		assertEquals("唐丽", text(row(plates, 5), R.id.item_car_name));
	}

	@Test
	public void dayIncomeListsVehiclesAndOpensOneVehiclesLines() throws Exception {
		Activity income = menu(5);
		ListView list = income.findViewById(R.id.lv_income);
		waitFor(() -> rows(list) == 3);
		assertEquals("3", text(income, R.id.tv_income_total));
		assertEquals("陕A12345", text(row(list, 0), R.id.item_tv_pay_number));
		assertEquals("3500", text(row(list, 0), R.id.item_tv_pay_total));
		pick(list, 0);
		Activity detail = started();
		ListView lines = detail.findViewById(R.id.lv_income_detial);
		waitFor(() -> rows(lines) == 3);
		assertEquals("刘强", text(detail, R.id.tv_income_detial_name));
		assertEquals("保险代缴", text(row(lines, 1), R.id.item_income_detial_tv));
		// The amount due of 4300 minus the 3500 paid gives the 800 debt shown below.
		assertEquals("4300", text(detail, R.id.tv_income_detial_ying_total));
		assertEquals("3500", text(detail, R.id.tv_income_detial_shi_total));
		assertEquals("800", text(detail, R.id.tv_income_detial_debt_total));
	}

	@Test
	public void dayPayListsVehiclesAndOpensOneVehiclesLines() throws Exception {
		Activity pay = menu(6);
		ListView list = pay.findViewById(R.id.lv_pay);
		waitFor(() -> rows(list) == 2);
		assertEquals("2", text(pay, R.id.tv_pay_total));
		assertEquals("陕A23456", text(row(list, 1), R.id.item_tv_pay_number));
		assertEquals("380", text(row(list, 1), R.id.item_tv_pay_total));
		pick(list, 0);
		Activity detail = started();
		ListView lines = detail.findViewById(R.id.lv_pay_detial);
		waitFor(() -> rows(lines) == 3);
		assertEquals("陕A12345", text(detail, R.id.tv_pay_detial_car_number));
		assertEquals("820.5", text(row(lines, 1), R.id.item_pay_detial_tv1));
		assertEquals("4470.5", text(detail, R.id.tv_pay_detial_total));
	}

	@Test
	public void noticesAreListedConfirmedAndOpened() throws Exception {
		Activity notices = menu(7);
		ListView list = notices.findViewById(R.id.lv_notice);
		// Opening the notices also sends one confirmation, carrying userId 1.
		waitFor(() -> rows(list) == 3 && server.stored("noticeConfirms").size() == 1);
		assertEquals("1", server.stored("noticeConfirms").get(0).get("userId"));
		assertEquals("本月车辆年审提醒", text(row(list, 0), R.id.tv_notice_title));
		pick(list, 2);
		Activity info = started();
		assertEquals("关于开展春季道路运输安全大检查的通知", text(info, R.id.tv_noticeinfo_title));
		assertTrue(text(info, R.id.tv_noticeinfo_content).startsWith("各运输企业"));
		// confirmed notices are not sent again; the screen shows the ones it keeps, once each
		Activity again = Robolectric.buildActivity(notices.getClass(), notices.getIntent()).setup().get();
		// A second opening fetches notices again and still shows three rows, each notice once.
		waitFor(() -> requests("GetNotice").size() == 2 && rows((ListView) again.findViewById(R.id.lv_notice)) == 3);
	}

	@Test
	public void refusedNoticesCloseTheLoadingDialog() throws Exception {
		loggedIn();
		try (AutoCloseable busy = answering(200, "{\"code\":\"1\",\"message\":\"服务繁忙\"}")) {
			Robolectric.buildActivity(NoticeActivity.class).setup();
			// HttpUtil.loadingDialog is a static field shared by requests, and a refused answer
			// must still close it.
			waitFor(() -> !HttpUtil.loadingDialog.isShowing());
		}
	}

	/** Picks the row of a screen's option popup. */
	private static void choose(Activity a, int field, int position) {
		// Opens the field's option popup, then picks the row at that position.
		a.findViewById(field).performClick();
		pick(popupList(), position);
	}

	@Test
	public void examineListsInspectionsDueByStatusAndMark() throws Exception {
		Activity examine = menu(8);
		choose(examine, R.id.tv_examine_type, 0); // 待办
		choose(examine, R.id.tv_examine_mark, 2); // 非营运
		examine.findViewById(R.id.btn_examine_find).performClick();
		ListView list = examine.findViewById(R.id.lv_examine);
		// 待办 with the 非营运 mark leaves one vehicle.
		waitFor(() -> rows(list) == 1);
		assertEquals("1", text(examine, R.id.tv_examine_total));
		assertEquals("陕AD12345", text(row(list, 0), R.id.item_income_detial_tv));
		assertEquals("孙丽", text(row(list, 0), R.id.item_income_detial_tv1));
		choose(examine, R.id.tv_examine_mark, 0); // 全部, with a plate
		((EditText) examine.findViewById(R.id.et_examine_number)).setText("陕A12345");
		examine.findViewById(R.id.btn_examine_find).performClick();
		// The second search filters by the typed plate, with 全部 as the mark.
		waitFor(() -> requests("GetCurMonthShenChe").size() == 2 && rows(list) == 1 && text(row(list, 0), R.id.item_income_detial_tv).equals("陕A12345"));
	}

	@Test
	public void dueScreensRefuseAQueryWithoutStatusOrMark() throws Exception {
		Activity examine = menu(8);
		examine.findViewById(R.id.btn_examine_find).performClick();
		// Status is checked first; then, once a status is chosen, the mark; no request goes out
		// for either refusal.
		waitForToast(app.getString(R.string.insurance_select_type_hint));
		choose(examine, R.id.tv_examine_type, 1);
		examine.findViewById(R.id.btn_examine_find).performClick();
		waitForToast(app.getString(R.string.examine_select_sign_hint));
		assertEquals(0, requests("GetCurMonthShenChe").size());
	}

	@Test
	public void serviceListsPermitsDue() throws Exception {
		Activity service = menu(9);
		choose(service, R.id.tv_service_type, 0); // 待办
		service.findViewById(R.id.btn_service_find).performClick();
		ListView list = service.findViewById(R.id.lv_service);
		waitFor(() -> rows(list) == 3);
		assertEquals("3", text(service, R.id.tv_service_total));
	}

	@Test
	public void maintenanceListsWhatWasDone() throws Exception {
		Activity two = menu(10);
		choose(two, R.id.tv_insurance_two_type, 1); // 已办
		two.findViewById(R.id.btn_insurance_two_find).performClick();
		ListView list = two.findViewById(R.id.lv_insurance_two);
		// Waiting for any adapter rather than for one row makes an empty or larger result fail on
		// the assertion instead of timing out.
		waitFor(() -> rows(list) != -1);
		assertEquals(1, rows(list));
		assertEquals("陕A12345", text(row(list, 0), R.id.item_income_detial_tv));
		assertEquals("1", text(two, R.id.tv_insurance_two_total));
	}

	@Test
	public void insuranceListsWhatWasDone() throws Exception {
		Activity insurance = menu(11);
		choose(insurance, R.id.tv_insurance_type, 1); // 已办
		insurance.findViewById(R.id.btn_insurance_find).performClick();
		ListView list = insurance.findViewById(R.id.lv_insurance);
		waitFor(() -> rows(list) != -1);
		assertEquals(1, rows(list));
		assertEquals("陕A23456", text(row(list, 0), R.id.item_income_detial_tv));
		assertEquals("交强险", text(row(list, 0), R.id.item_income_detial_tv2));
	}

	@Test
	public void choosingAFleetFromTheVehiclesTabStoresIt() throws Exception {
		loggedIn();
		// The tab's save view opens the fleet selection screen.
		vehiclesTab().getView().findViewById(R.id.save).performClick();
		Activity select = started();
		ListView list = select.findViewById(R.id.select_car_team_lv);
		waitFor(() -> rows(list) == 2);
		assertEquals("安运冷链", text(row(list, 1), R.id.item_select_car_team_tv));
		pick(list, 1);
		// Picking a fleet stores its id under COMPANY_ID and closes the screen.
		assertEquals("102", SharedPreferencesUtils.getUserStringParameter(app, "COMPANY_ID"));
		assertTrue(select.isFinishing());
	}

	/** The Remind tab as MainActivity shows it. */
	private MainActivity remindTab() {
		// Logs in itself, so tests using it need no separate login.
		loggedIn();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) main.findViewById(R.id.main_remind)).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	@Test
	public void remindShowsOneVehiclesDueDates() throws Exception {
		Activity remind = remindTab();
		remind.findViewById(R.id.remind_find).performClick();
		// An empty plate is refused with the same hint the history search uses.
		waitForToast(app.getString(R.string.vehicle_car_number_hint));
		((EditText) remind.findViewById(R.id.remind_car_number_et)).setText("陕A12345");
		remind.findViewById(R.id.remind_find).performClick();
		waitFor(() -> text(remind, R.id.remind_car_number_tv).equals("陕A12345"));
		assertEquals(View.VISIBLE, remind.findViewById(R.id.remind_ll).getVisibility());
		// YearMonth prints as yyyy-MM, so both dates are expected to fall in the current month.
		assertTrue(text(remind, R.id.remind_whose_date).startsWith(YearMonth.now().toString()));
		assertTrue(text(remind, R.id.remind_jiao_date).startsWith(YearMonth.now().toString()));
	}

	/** Picks a date in the date dialog that the field opens. */
	private static void date(Activity a, int field, LocalDate day) {
		a.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months run from 0 to 11, while LocalDate.getMonthValue runs from 1 to
		// 12, hence the minus one.
		dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
	}

	@Test
	public void remindAllListsVehiclesDueBetweenTwoDates() throws Exception {
		remindTab().findViewById(R.id.all).performClick();
		Activity all = started();
		((CheckBox) all.findViewById(R.id.title_cb)).setChecked(true);
		assertEquals(View.VISIBLE, all.findViewById(R.id.remind_all_select_ll).getVisibility());
		LocalDate today = LocalDate.now();
		date(all, R.id.remind_start_date, today);
		date(all, R.id.remind_end_date, today.plusYears(1));
		all.findViewById(R.id.remind_all_find).performClick();
		ListView list = all.findViewById(R.id.remind_all_listview);
		waitFor(() -> rows(list) == 3);
		assertEquals("共计3辆", text(all, R.id.remind_all_count));
		// The start date goes out without zero padding; for example, the 7th of March is sent as
		// year-3-7.
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
				((Map<?, ?>) requests("FindWaningByDate").get(0).get("params")).get("dateStart"));
		// a second search starts again at page 1 and shows only its own rows
		Object shown = list.getAdapter();
		all.findViewById(R.id.remind_all_find).performClick();
		waitFor(() -> list.getAdapter() != shown);
		// The repeated search asks for page 1 and shows 3 rows, not 6, so rows are not appended to
		// the previous result.
		assertEquals("1", String.valueOf(((Map<?, ?>) requests("FindWaningByDate").get(1).get("params")).get("pageNum")));
		assertEquals(3, rows(list));
	}

	@Test
	public void remindAllRefusesMissingPastOrReversedDates() throws Exception {
		loggedIn();
		Activity all = Robolectric.buildActivity(RemindAllActivity.class).setup().get();
		all.findViewById(R.id.remind_all_find).performClick();
		// Searching with no dates gives the empty-date toast.
		waitForToast(app.getString(R.string.remind_date_isempty));
		LocalDate today = LocalDate.now();
		date(all, R.id.remind_start_date, today.minusDays(1));
		// A start date in the past is refused at once, and the field stays empty.
		waitForToast(app.getString(R.string.select_date_error));
		assertEquals("", text(all, R.id.remind_start_date));
		date(all, R.id.remind_start_date, today.plusDays(2));
		date(all, R.id.remind_end_date, today.plusDays(1));
		all.findViewById(R.id.remind_all_find).performClick();
		// A start after the end is refused, and no request was sent for any of these cases.
		waitForToast(app.getString(R.string.remind_date_comparison));
		assertEquals(0, requests("FindWaningByDate").size());
	}
}
