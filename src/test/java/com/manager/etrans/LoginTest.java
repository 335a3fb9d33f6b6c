/*
 * Drives `LoginActivity` against the server: `login` fills the fields and clicks the button, and
 * tests wait for the activity to finish or for a toast. A successful login stores the user's ids
 * and names through `SharedPreferencesUtils` and starts `MainActivity`. The remember box makes the
 * next start prefill the name. Starting the screen also checks the app version, and
 * `server.setAppVersion(2)` makes the server report a newer one, so an update dialog appears.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.manager.etrans.util.SharedPreferencesUtils;

public class LoginTest extends ServerTest {

	private LoginActivity login(String name, String password, boolean remember) {
		// `setupActivity` runs the lifecycle through resume, so the version check has already
		// begun when the fields are filled.
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.login_username)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		((CheckBox) activity.findViewById(R.id.login_remember_username_cb)).setChecked(remember);
		activity.findViewById(R.id.login_button).performClick();
		return activity;
	}

	@Test
	public void loginStoresUserAndOpensMainScreen() throws Exception {
		LoginActivity activity = login("admin", "123456", true);
		waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// These values come from the server's answer for the admin account.
		assertEquals("101", SharedPreferencesUtils.getUserStringParameter(app, "COMPANY_ID"));
		assertEquals("1", SharedPreferencesUtils.getUserStringParameter(app, "USER_ID"));
		assertEquals("admin", SharedPreferencesUtils.getUserStringParameter(app, "USER_NAME"));
		assertEquals("西安顺达运输有限公司", SharedPreferencesUtils.getUserStringParameter(app, "COMPANY_NAME"));
		// "remember" fills the name at the next start
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("admin", ((EditText) again.findViewById(R.id.login_username)).getText().toString());
	}

	@Test
	public void wrongPasswordOrUnknownUserIsRefused() throws Exception {
		LoginActivity activity = login("admin", "wrong", false);
		waitForToast("密码错误!");
		assertFalse(activity.isFinishing());
		login("nobody", "123456", false);
		waitForToast("用户不存在!");
		// A refused login leaves `USER_ID` as an empty string rather than null.
		assertEquals("", SharedPreferencesUtils.getUserStringParameter(app, "USER_ID"));
	}

	@Test
	public void emptyFieldGivesHintAndSendsNothing() throws Exception {
		login("admin", "", false);
		waitForToast(app.getString(R.string.login_user_pwd_hint));
		// The hint appears and getLogin.action is never requested.
		assertEquals(0, requests("getLogin.action").size());
	}

	@Test
	public void newerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
		server.setAppVersion(2);
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("软件更新", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		// OK turns the same dialog into a download view. It closes when the download ends and the
		// install intent starts.
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		waitFor(() -> !dialog.isShowing());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded APK file, which must not be empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void cancelClosesUpdateDialog() throws Exception {
		server.setAppVersion(2);
		Robolectric.setupActivity(LoginActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_button_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sameVersionOffersNoUpdate() throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		waitFor(() -> !server.stored("requests").isEmpty());
		// Sleeping and idling the looper gives a late dialog time to appear; none should.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(activity);
	}
}
