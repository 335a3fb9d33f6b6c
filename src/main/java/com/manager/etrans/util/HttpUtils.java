/*
 * Makes blocking form POSTs and GETs to the server with a new Apache DefaultHttpClient per call,
 * plus one method that downloads text on its own thread and delivers it through a Handler. The
 * POSTs send the JSON text in the form field named by PARAM, sometimes with a second "data" field.
 * They return the body only for status 200 and return null otherwise; getWebText returns an empty
 * string instead. The Handler overloads report failures with message codes 1002 (connect timeout)
 * and 1003 (other I/O errors); only the image overload also sends 1001 when the connection to the
 * host fails. Every URL first passes through HttpUtil.serverUrl.
 */
package com.manager.etrans.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {


	public static String PARAM = "jsonParam";
	/**
	 * 60000 ms, applied both as the connect timeout and as the socket read timeout.
	 */
	private static int HTTP_TIMEOUT = 1000*60;
	
	public static String TAG = "renyi";

	/**
	 * json格式的接口请求方式
	 * 
	 * @param context
	 * @param url
	 * @param paramsMap
	 * @return
	 */
	public static String jsonStrRequest(Context context, String url,
			HashMap<String, Object> paramsMap) {

		String json_param = "";
		// The parameter map is wrapped in the limit/param envelope together with the saved user id
		// before it is sent.
		json_param = JsonUtils.getJsonParam(context, paramsMap);
		try {
			// URL and full JSON are logged at error level on every call.
			Log.e(TAG, url);
			Log.e(TAG, json_param);

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(HttpUtil.serverUrl(url));
			BasicNameValuePair jsonParamBasicNameValuePair = new BasicNameValuePair(
					PARAM, json_param);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(jsonParamBasicNameValuePair);
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nvps,
					"UTF-8");
			httpPost.setEntity(p_entity);

			HttpParams params = httpClient.getParams();
			// 设置连接超时和读取超时
			HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
			HttpResponse response = httpClient.execute(httpPost);
			// 若状态码为200 ok
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = getStringFromHttp(response.getEntity());
				Log.e(TAG, result);
				return result;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("http", "请求服务器超时！请稍后重试...");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Blocking, so it must run off the main thread. mHandler may be null, in which case failures
	 * are only logged.
	 */
	public static String httpPost(String url, String json_param, Handler mHandler) {

		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(HttpUtil.serverUrl(url));
			Log.i(TAG, url);
			Log.i(TAG, json_param);
			BasicNameValuePair jsonParamBasicNameValuePair = new BasicNameValuePair(
					PARAM, json_param);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(jsonParamBasicNameValuePair);
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nvps,
					"UTF-8");
			httpPost.setEntity(p_entity);

			HttpParams params = httpClient.getParams();
			// 设置连接超时和读取超时
			HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);

			HttpResponse response = httpClient.execute(httpPost);
			// 若状态码为200 ok
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = getStringFromHttp(response.getEntity());
				Log.i(TAG, result);

				return result;
			}

		} catch (ClientProtocolException e) {
			Log.i(TAG, e.getMessage());
		}

		catch (HttpHostConnectException e) {
			Log.i(TAG, "服务器没启动");
		} catch (ConnectTimeoutException e) {
			Log.i(TAG, "连接服务超时");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1002);
		} catch (IOException e) {
			Log.i(TAG, "io");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1003);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 文本参数+图片数据的post请求
	 * 
	 * @param url
	 * @param json_param
	 * @return
	 */
	public static String httpPost(String url, String json_param,
			String img_data, Handler mHandler) {

		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(HttpUtil.serverUrl(url));

			Log.e(TAG, url);
			Log.e(TAG, json_param);
			// Logs the whole image string, which can be very large.
			Log.e("imgData", img_data);
			BasicNameValuePair jsonParamBasicNameValuePair = new BasicNameValuePair(
					PARAM, json_param);
			BasicNameValuePair imgDataBasicNameValuePair = new BasicNameValuePair(
					"data", img_data);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(jsonParamBasicNameValuePair);
			nvps.add(imgDataBasicNameValuePair);
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nvps,
					"UTF-8");
			httpPost.setEntity(p_entity);

			HttpParams params = httpClient.getParams();
			// 设置连接超时和读取超时
			HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);

			HttpResponse response = httpClient.execute(httpPost);
			// 若状态码为200 ok
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = getStringFromHttp(response.getEntity());

				Log.e(TAG, result);
				return result;
			}

		} catch (ClientProtocolException e) {
			Log.i(TAG, e.getMessage());
		}

		catch (HttpHostConnectException e) {
			Log.i(TAG, "服务器没启动");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1001);
		} catch (ConnectTimeoutException e) {

			Log.i(TAG, "连接服务超时");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1002);
		} catch (IOException e) {

			Log.i(TAG, "io");
			if (mHandler != null)
				mHandler.sendEmptyMessage(1003);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 取出返回的字符串
	 * 
	 * @param entity
	 *            HttpEntity
	 * @return String
	 */
	private static String getStringFromHttp(HttpEntity entity) {
		// Joins the lines with no separator, so a body "a\nb" comes back as "ab". The reader uses
		// the platform default charset. On a read error, whatever was read so far is returned.
		StringBuffer out = new StringBuffer();

		try {
			BufferedReader bin = null;
			bin = new BufferedReader(new InputStreamReader(entity.getContent()));
			String temp = null;
			while ((temp = bin.readLine()) != null) {
				out.append(temp);
			}
		} catch (IllegalStateException | IOException e) {
		}
		return out.toString();

	}

	/**
	 * 根据URL下载文字
	 * 
	 * @param urlString
	 * @param mHandler
	 */
	public static void getStringFromUrl(final String urlString,
			final Handler mHandler)

	{
		// Runs on its own thread. On success it sends a Message with what 0 and the body in obj,
		// and the Handler receives it on its own looper thread. On a URL or I/O error nothing is
		// sent, so the caller gets no callback at all.
		new Thread() {
			public void run() {
				try {
					URL url = new URL(HttpUtil.serverUrl(urlString));
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					InputStream input = conn.getInputStream();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(input));
					StringBuffer sb = new StringBuffer();

					String line;

					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
					Message msg = new Message();
					msg.obj = sb.toString();
					msg.what = 0;
					// mHandler is not checked for null here, unlike in the httpPost methods.
					mHandler.sendMessage(msg);

					System.out.println(sb.toString());
					Log.v(TAG, sb.toString());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** GET方式求页面： */
	public static String getWebText(String url) {

		// Returns an empty string both for a non-200 status and for any exception, so callers
		// cannot tell a failure from an empty page.
		String s = "";
		HttpGet hg = new HttpGet(HttpUtil.serverUrl(url));
		HttpClient hc = new DefaultHttpClient();
		try {
			HttpResponse hr = hc.execute(hg);
			if (hr.getStatusLine().getStatusCode() == 200) {
				// EntityUtils decodes with the charset named in the response, falling back to
				// ISO-8859-1 when none is given.
				s = EntityUtils.toString(hr.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return s;
	}

}
