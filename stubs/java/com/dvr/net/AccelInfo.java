// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): acceleration report of the device; print() logs it.
package com.dvr.net;

import android.util.Log;

public class AccelInfo {
	public void print() {
		Log.d("AccelInfo", toString());
	}
}
