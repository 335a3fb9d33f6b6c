// Stand-in for Umeng push (the push host is not reachable and the served SDK has another API): handler base class; custom messages are ignored unless a subclass overrides.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}
}
