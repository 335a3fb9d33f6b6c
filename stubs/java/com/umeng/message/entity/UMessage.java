// Stand-in for Umeng push (the push host is not reachable and the served SDK has another API): a push message read from its JSON; title and text come from the "body" object; getRaw() gives the whole JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
	public String title;
	public String text;
	private final JSONObject raw;

	public UMessage(JSONObject json) {
		raw = json;
		JSONObject body = json.optJSONObject("body");
		if (body != null) {
			title = body.optString("title", null);
			text = body.optString("text", null);
		}
	}

	/** The message JSON the message was read from. */
	public JSONObject getRaw() {
		return raw;
	}
}
