/*
 * Keeps the latest battery state from ACTION_BATTERY_CHANGED broadcasts in one lazily created
 * shared instance. register() attaches the inner receiver through f.getServiceContext(), each
 * broadcast rewrites charging and batteryType, and the getters read those fields. Until register()
 * has run and a broadcast has arrived, isCharging returns false and getBatteryType returns null.
 * unregister() detaches the receiver and drops it.
 */
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryState {
  /**
   * Created on the first getInstance call and returned by every later call.
   */
  private static BatteryState instance = null;
  private boolean charging = false;
  private String batteryType = null;
  private BatteryReceiver receiver = null;

  private BatteryState() {
    receiver = new BatteryReceiver();
  }

  public static BatteryState getInstance() {
    if (null == instance) {
      instance = new BatteryState();
    }
    return instance;
  }

  public String getBatteryType() {
    return batteryType;
  }

  public void register() {

    f.getServiceContext().registerReceiver(receiver,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  /**
   * Failures while detaching, such as the receiver not being registered, are swallowed, and the
   * receiver reference is cleared either way.
   */
  public void unregister() {
    if (receiver != null)
      try {
        f.getServiceContext().unregisterReceiver(receiver);
      } catch (Exception e) {

      }
    receiver = null;

  }

  public boolean isCharging() {
    return charging;
  }

  public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      try {
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
          // Reset on every broadcast so that an earlier plugged state does not carry over.
          charging = false;
          int status = intent.getIntExtra("status", 0);
          int plugged = intent.getIntExtra("plugged", 0);

          // Status alone gives "4" while charging and "3" when discharging or not charging. Any
          // other status clears the type.
          switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
              batteryType = "4";
              break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
              batteryType = "3";
              break;
            default:
              batteryType = null;
              break;
          }
          // plugged: 1 = AC, 2 = USB
          switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
              batteryType = "6";
              charging = true;
              break;
            case BatteryManager.BATTERY_PLUGGED_USB:
              batteryType = "5";
              charging = true;
              break;
          }

          // The plug source overrides the status code. Charging on USB ends as "5" with charging
          // true, while an unplugged or other plug value keeps the status code and leaves charging
          // false.
          if (charging) {
            w.b5().b4();
          } else {
            w.b5().b6();
          }

        }
      } catch (Exception e) {
        // Any exception, including a broadcast without an action, clears batteryType, while
        // charging keeps the value it already had.
        batteryType = null;
      }
    }
  }
}
