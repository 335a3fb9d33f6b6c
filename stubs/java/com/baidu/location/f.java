// Stand-in for the Baidu location SDK's location service (not served by any reachable registry):
// a plain Service that hands out its context, as the project's BatteryState expects.
package com.baidu.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class f extends Service {
	private static Context serviceContext;

	public static Context getServiceContext() {
		return serviceContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceContext = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
