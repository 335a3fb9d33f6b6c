// Stand-in for Umeng push (the push host is not reachable and the served SDK has another API): an IntentService whose worker hands every intent it is started with (extra "body" =
// the message JSON) to onMessage; starting the app's push service with such an intent is a push.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class UmengBaseIntentService extends IntentService {
	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	protected void onMessage(Context context, Intent intent) {
	}
}
