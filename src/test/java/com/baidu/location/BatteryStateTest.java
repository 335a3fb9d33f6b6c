/*
 * Checks that BatteryState, once registered, turns battery-changed broadcasts into a type string
 * and a charging flag. Robolectric.setupService(f.class) runs before any broadcast because
 * battery() sends through f.getServiceContext().
 */
package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.BatteryManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryStateTest {

	/**
	 * Sends an ACTION_BATTERY_CHANGED intent carrying only the status and plugged extras. It then
	 * idles the main looper so the registered receiver has handled it before the caller asserts.
	 */
	private void battery(int status, int plugged) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra("status", status);
		intent.putExtra("plugged", plugged);
		f.getServiceContext().sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void batteryBroadcastSetsTypeAndCharging() {
		Robolectric.setupService(f.class);
		BatteryState state = BatteryState.getInstance();
		state.register();
		// A charging status with plugged 0 still reports not charging. In these cases isCharging
		// goes with plugged being nonzero, not with the status.
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 0);
		assertEquals("4", state.getBatteryType());
		assertFalse(state.isCharging());
		battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("3", state.getBatteryType());
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 1);
		assertEquals("6", state.getBatteryType());
		assertTrue(state.isCharging());
		battery(BatteryManager.BATTERY_STATUS_CHARGING, 2);
		assertEquals("5", state.getBatteryType());
		assertTrue(state.isCharging());
		state.unregister();
	}
}
