/*
 * Checks the main screen's radio tabs, the double back press that exits, storing the push
 * registration id, and what `MyApplication` sets up at start. Tab changes and the start-time
 * cleanup finish asynchronously, so the tests poll with `waitFor`.
 */
package com.manager.etrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.manager.etrans.activity.home.CarFragment;
import com.manager.etrans.activity.home.HomeFragment;
import com.manager.etrans.activity.remind.RemindFragment;
import com.manager.etrans.activity.setting.SetFragment;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.util.LiteOrmDBUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.umeng.message.PushAgent;

public class MainScreenTest extends ServerTest {

	private Fragment shown(MainActivity activity) {
		// The main_fragment container holds the fragment of the checked tab.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	@Test
	public void tabsShowTheirFragments() throws Exception {
		loggedIn();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(shown(activity) instanceof HomeFragment);
		((RadioButton) activity.findViewById(R.id.main_vehicle)).setChecked(true);
		// The fragment swap completes after the check change, so the test polls for it.
		waitFor(() -> shown(activity) instanceof CarFragment);
		((RadioButton) activity.findViewById(R.id.main_set)).setChecked(true);
		waitFor(() -> shown(activity) instanceof SetFragment);
		((RadioButton) activity.findViewById(R.id.main_remind)).setChecked(true);
		waitFor(() -> shown(activity) instanceof RemindFragment);
	}

	@Test
	public void backTwiceWithinASecondFinishes() throws Exception {
		loggedIn();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the app_finish toast.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		waitForToast(app.getString(R.string.app_finish));
		assertFalse(activity.isFinishing());
		// A second press soon after finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushRegistrationStoresDeviceToken() throws Exception {
		loggedIn();
		Robolectric.setupActivity(MainActivity.class);
		// The token is stored once registration completes and equals `PushAgent`'s registration
		// id.
		waitFor(() -> !SharedPreferencesUtils.getUserStringParameter(app, "DEVICE_TOKEN").isEmpty());
		assertEquals(PushAgent.getInstance(app).getRegistrationId(),
				SharedPreferencesUtils.getUserStringParameter(app, "DEVICE_TOKEN"));
	}

	@Test
	public void startBuildsMenuSavesDefaultsAndDropsOldInstructions() throws Exception {
		MyApplication application = MyApplication.getInstance();
		// The start builds an 11-entry menu headed by team_information.
		assertEquals(11, application.list.size());
		assertEquals(app.getString(R.string.team_information), application.list.get(0).getName());
		// Defaults saved at start: map count 1, map time 1, track saving on.
		assertEquals(1, SharedPreferencesUtils.getUserIntParameter(app, "MAP_SET_COUNT"));
		assertEquals(1, SharedPreferencesUtils.getUserIntParameter(app, "MAP_SET_TIME"));
		assertTrue(SharedPreferencesUtils.getUserBooleanParameter(app, "SAVE_GUIJI"));
		// the user turns the track off; the next start keeps that
		SharedPreferencesUtils.saveUserPrameter(app, "SAVE_GUIJI", false);
		InstructBean old = new InstructBean(), today = new InstructBean();
		old.setRequstDate("2020-01-01");
		today.setRequstDate(ToolUtil.getCurrentDate());
		old.setVehicleNo("陕A12345");
		today.setVehicleNo("陕A12345");
		application.liteOrm.save(old);
		application.liteOrm.save(today);
		// A second start keeps the user's false and deletes, in the background, instruction rows
		// not dated today, so only today's row is left.
		application.onCreate();
		assertFalse(SharedPreferencesUtils.getUserBooleanParameter(app, "SAVE_GUIJI"));
		waitFor(() -> LiteOrmDBUtil.getQueryAll(InstructBean.class).size() == 1);
		List<InstructBean> left = LiteOrmDBUtil.getQueryAll(InstructBean.class);
		assertEquals(ToolUtil.getCurrentDate(), left.get(0).getRequstDate());
	}
}
