/*
 * Checks the settings tab and the screens it opens: the notice and track switches, map settings,
 * the update check, log out, password change, feedback and the profile. Most tests reach the tab
 * through MainActivity by checking its settings radio button and running pending fragment
 * transactions; some log in for real through LoginActivity so the server's user data is used.
 * Answers come from the test back end, whose stored passwords, feedback and requests show what
 * reached it.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.manager.etrans.activity.setting.FeedBackActivity;
import com.manager.etrans.activity.setting.MapSetActivity;
import com.manager.etrans.activity.setting.ModifyPwdActivity;
import com.manager.etrans.activity.setting.PersonInformationActivity;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.util.SharedPreferencesUtils;

public class SettingsTest extends ServerTest {

	/** MainActivity with the Settings tab checked, as a user reaches SetFragment. */
	private MainActivity settingsTab() {
		loggedIn();
		// Log-in values are saved before MainActivity starts, so it comes up as a logged-in user.
		return settingsTab(Robolectric.setupActivity(MainActivity.class));
	}

	private MainActivity settingsTab(MainActivity main) {
		((RadioButton) main.findViewById(R.id.main_set)).setChecked(true);
		// Checking the button only queues the fragment change; running it and the looper makes the
		// settings views findable.
		main.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return main;
	}

	private boolean pref(String key) {
		// Reads a stored switch value.
		return SharedPreferencesUtils.getUserBooleanParameter(app, key);
	}

	@Test
	public void switchesStoreAndShowNoticeAndTrackSetting() throws Exception {
		// Stored before the tab opens, so the switches start on and off; each click flips them.
		SharedPreferencesUtils.saveUserPrameter(app, "SAVE_NOTICE", true);
		SharedPreferencesUtils.saveUserPrameter(app, "SAVE_GUIJI", false);
		MainActivity main = settingsTab();
		main.findViewById(R.id.CBnotice).performClick(); // shown on, so a click turns it off
		main.findViewById(R.id.CBguiji).performClick(); // shown off, so a click turns it on
		assertFalse(pref("SAVE_NOTICE"));
		assertTrue(pref("SAVE_GUIJI"));
	}

	@Test
	public void mapSettingsOpenFromSettingsAndSaveOrCancel() throws Exception {
		MainActivity main = settingsTab();
		main.findViewById(R.id.set_map).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MapSetActivity.class.getName(), next.getComponent().getClassName());
		// Saved before the screen is built, so it starts from count 1 and time 1.
		SharedPreferencesUtils.saveUserPrameter(app, "MAP_SET_COUNT", 1);
		SharedPreferencesUtils.saveUserPrameter(app, "MAP_SET_TIME", 1);
		// Built from the intent the settings tab sent, as Android would start it.
		MapSetActivity set = Robolectric.buildActivity(MapSetActivity.class, next).setup().get();
		assertTrue(((RadioButton) set.findViewById(R.id.map_set_count_one_rb)).isChecked());
		set.findViewById(R.id.map_set_count_all_rl).performClick();
		set.findViewById(R.id.map_set_time_three_rl).performClick();
		set.findViewById(R.id.map_set_sure).performClick();
		assertTrue(set.isFinishing());
		// The "all" row stores 10 and the three row stores 3 once confirmed.
		assertEquals(10, SharedPreferencesUtils.getUserIntParameter(app, "MAP_SET_COUNT"));
		assertEquals(3, SharedPreferencesUtils.getUserIntParameter(app, "MAP_SET_TIME"));
		MapSetActivity again = Robolectric.setupActivity(MapSetActivity.class);
		// A new screen reads the saved time 3 back.
		assertTrue(((RadioButton) again.findViewById(R.id.map_set_time_three_rb)).isChecked());
		again.findViewById(R.id.map_set_count_two_rl).performClick();
		again.findViewById(R.id.map_set_cancle).performClick();
		assertTrue(again.isFinishing());
		// Cancel leaves the stored count at 10, though the two row was chosen.
		assertEquals(10, SharedPreferencesUtils.getUserIntParameter(app, "MAP_SET_COUNT"));
	}

	@Test
	public void checkVersionOffersNewerVersion() throws Exception {
		// Makes the server report a version above the app's, so an update is offered.
		server.setAppVersion(2);
		MainActivity main = settingsTab();
		main.findViewById(R.id.set_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("软件更新", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// the served file is no APK signed like the app, so it is deleted and not installed
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		// The download fails the check, so the dialog closes, a toast shows and no install screen
		// starts.
		waitForToast("获取数据失败");
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void checkVersionSaysUpToDate() throws Exception {
		MainActivity main = settingsTab();
		main.findViewById(R.id.set_update).performClick();
		// Without a newer version on the server, only a toast shows.
		waitForToast("已经是最新版本！");
	}

	@Test
	public void logOutClearsUserAndTablesAndReturnsToLogin() throws Exception {
		MainActivity main = settingsTab();
		CarCellectInfo fav = new CarCellectInfo();
		// A saved row lets the check show that log out empties the table.
		MyApplication.getInstance().liteOrm.save(fav);
		main.findViewById(R.id.exit_login).performClick();
		assertTrue(main.isFinishing());
		assertEquals("", SharedPreferencesUtils.getUserStringParameter(app, "USER_ID"));
		assertEquals(0, MyApplication.getInstance().liteOrm.queryCount(CarCellectInfo.class));
		// Log out opens the login screen, and the default password still works.
		logIn(started(main, LoginActivity.class), "123456");
	}

	/** Logs in as admin on the login screen and reaches the main screen. */
	private MainActivity logIn(LoginActivity login, String password) throws Exception {
		((EditText) login.findViewById(R.id.login_username)).setText("admin");
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// The login screen finishes once the server accepts the user, then MainActivity is
		// started.
		waitFor(() -> login.isFinishing());
		return started(login, MainActivity.class);
	}

	/** 个人中心 as a user opens it: log in, Settings tab, my centre row; the company comes from the server. */
	private PersonInformationActivity profile() throws Exception {
		// Logs in for real so the profile shows the data the server sends.
		MainActivity main = settingsTab(logIn(Robolectric.setupActivity(LoginActivity.class), "123456"));
		main.findViewById(R.id.set_my_centre).performClick();
		return started(main, PersonInformationActivity.class);
	}

	@Test
	public void changePasswordStoresNewPasswordAndLogsInAgain() throws Exception {
		PersonInformationActivity profile = profile();
		profile.findViewById(R.id.centre_modify_password).performClick();
		ModifyPwdActivity activity = started(profile, ModifyPwdActivity.class);
		((EditText) activity.findViewById(R.id.old_password)).setText("123456");
		((EditText) activity.findViewById(R.id.new_password)).setText("654321");
		((EditText) activity.findViewById(R.id.new_password_again)).setText("654321");
		activity.findViewById(R.id.modify_finish).performClick();
		waitForToast("密码修改成功");
		assertTrue(activity.isFinishing());
		// The server stores one password change.
		assertEquals(1, server.stored("passwords").size());
		// the new password now logs in
		logIn(started(activity, LoginActivity.class), "654321");
	}

	@Test
	public void sendFeedbackStoresIt() throws Exception {
		MainActivity main = settingsTab();
		main.findViewById(R.id.set_feedback).performClick();
		FeedBackActivity activity = started(main, FeedBackActivity.class);
		((EditText) activity.findViewById(R.id.feedback_et)).setText("地图刷新太慢");
		activity.findViewById(R.id.feedback_submit).performClick();
		waitFor(() -> activity.isFinishing());
		// The server keeps the text under the key advice.
		assertEquals("地图刷新太慢", server.stored("feedback").get(0).get("advice"));
	}

	@Test
	public void passwordChecksRefuseBeforeAndAtServer() throws Exception {
		loggedIn();
		ModifyPwdActivity activity = Robolectric.setupActivity(ModifyPwdActivity.class);
		// Each row holds old, new and repeated password and the expected toast; the first four are
		// refused on the phone, and only the fifth, a wrong old password, reaches the server.
		String[][] cases = {{"", "1", "1", "原密码不能为空"}, {"1", "", "1", "新密码不能为空"}, {"1", "1", "", "请再次输入新密码"},
				{"123456", "654321", "654320", "两次输入的新密码不一致"}, {"111111", "654321", "654321", "原密码错误"}};
		for (String[] c : cases) {
			((EditText) activity.findViewById(R.id.old_password)).setText(c[0]);
			((EditText) activity.findViewById(R.id.new_password)).setText(c[1]);
			((EditText) activity.findViewById(R.id.new_password_again)).setText(c[2]);
			activity.findViewById(R.id.modify_finish).performClick();
			waitForToast(c[3]);
		}
		// No case closes the screen, logs the user out or stores a password.
		assertFalse(activity.isFinishing());
		assertEquals("1", SharedPreferencesUtils.getUserStringParameter(app, "USER_ID"));
		assertTrue(server.stored("passwords").isEmpty());
		// Exactly one change request reached the server, the wrong-old-password case.
		assertEquals(1, server.stored("requests").stream().filter(r -> String.valueOf(r.get("path")).endsWith("ChanagePassword")).count());
	}

	@Test
	public void emptyFeedbackRefusedAndRefusedFeedbackKeptAsDraft() throws Exception {
		loggedIn();
		FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
		activity.findViewById(R.id.feedback_submit).performClick();
		// An empty text is refused before sending.
		waitForToast("内容不能为空");
		SharedPreferencesUtils.saveUserPrameter(app, "USER_ID", "99"); // the server refuses an unknown user with -1
		FeedBackActivity refused = Robolectric.setupActivity(FeedBackActivity.class);
		((EditText) refused.findViewById(R.id.feedback_et)).setText("导航不准");
		refused.findViewById(R.id.feedback_submit).performClick();
		waitForToast("用户不存在，反馈未提交");
		assertFalse(refused.isFinishing());
		assertTrue(server.stored("feedback").isEmpty());
		// A new screen shows the refused text again, so it is kept as a draft.
		FeedBackActivity again = Robolectric.setupActivity(FeedBackActivity.class);
		assertEquals("导航不准", ((EditText) again.findViewById(R.id.feedback_et)).getText().toString());
	}

	@Test
	public void personInformationShowsUserAndCompany() throws Exception {
		PersonInformationActivity activity = profile();
		String[][] shown = {{"西安顺达运输有限公司", "centre_team_name"}, {"王建国", "centre_user_name"}, {"13909180001", "centre_telephone_number"},
				{"admin@shunda.example.com", "centre_email"}, {"西安市未央区凤城八路168号", "centre_address"}, {"admin", "centre_system_number"},
				{"王建国", "centre_company_boss"}};
		for (String[] s : shown) {
			// Looks up each view id by its name, so one loop checks every field.
			int id = app.getResources().getIdentifier(s[1], "id", app.getPackageName());
			assertEquals(s[0], ((TextView) activity.findViewById(id)).getText().toString());
		}
	}
}
