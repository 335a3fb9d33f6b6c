// Stand-in for Umeng push (the push host is not reachable and the served SDK has another API): one agent per app; enable() registers at once with a stable id kept in the
// SharedPreferences file "umeng_push" and calls back on the main looper.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private Class<? extends UmengBaseIntentService> intentServiceClass;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public void enable(final IUmengRegisterCallback callback) {
		final String id;
		if (isRegistered()) {
			id = getRegistrationId();
		} else {
			// The id is a random UUID made locally once and then reused, whereas Umeng's agent
			// gets its device token from the Umeng push server.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs().edit().putString("registration_id", id).commit();
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(id);
				}
			});
		}
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	public String getRegistrationId() {
		return prefs().getString("registration_id", "");
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> clazz) {
		intentServiceClass = clazz;
	}
}
