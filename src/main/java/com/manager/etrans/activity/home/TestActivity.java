/*
 * Sends a single login POST to a fixed test server when the screen opens and logs the raw reply or
 * error body. getData nests the credentials and a limit block into maps, serializes them with
 * JSONUtil and posts the JSON through HttpUtil. responseHandler only writes to the log. The static
 * main is a plain JVM entry point that does not depend on the activity.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class TestActivity extends Activity {

	/**
	 * Base address; getData appends the action name to it.
	 */
	private String testUrl = "http://203.0.113.10:7809/VehicleLocation/";
	private String admin = "测试账号";
	private String pwd = "PASSWORD_PLACEHOLDER";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		getData();

	}

	private void getData() {

		// Resulting shape: jsonParam holds limit (uid, auth) and param (name, password).
		Map<String, Map<String, Map<String, String>>> jsonParam = new HashMap<String, Map<String, Map<String, String>>>();
		Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
		Map<String, String> limit = new HashMap<String, String>();
		Map<String, String> param = new HashMap<String, String>();

		limit.put("uid", "1");
		limit.put("auth", "Md5密文");

		param.put("name", admin);
		param.put("password", pwd);
		params.put("limit", limit);
		params.put("param", param);
		jsonParam.put("jsonParam", params);

		HttpUtil.clientPostToMap(TestActivity.this, testUrl + "getLogin.action", JSONUtil.toJson(jsonParam, null, true, null, null, false),
				responseHandler);

		// the request body carries the password, so only the URL is logged
		Log.d("post---->", testUrl + "getLogin.action");

	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Log.d("getJson--->", new String(responseBody));
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The body can be null on failure, and new String would then throw, so an empty string
			// is logged instead.
			Log.d("getJsonError--->", responseBody == null ? "" : new String(responseBody));
		}
	};

	/**
	 * Runs only when started as a plain Java program; it prints b, which is 1.2.
	 */
	public static void main(String[] args) {

		Double a = new Double(1.1);
		Double b = 1.2;
		System.out.println(b );

	}

}
