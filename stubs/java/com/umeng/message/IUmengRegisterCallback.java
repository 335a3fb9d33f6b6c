// Stand-in for Umeng push (the push host is not reachable and the served SDK has another API): the registration callback PushAgent.enable() calls.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
