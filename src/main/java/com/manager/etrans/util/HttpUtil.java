/*
 * Sends requests to the app's server through three HTTP libraries and offers helpers around them:
 * asynchronous AsyncHttpClient calls that report to a handler, queued NoHttp posts, and a blocking
 * Apache HttpClient form post. It also keeps one shared loading dialog, checks connectivity,
 * strips the web-service XML wrapper from responses and wraps parameters in a limit/param JSON
 * envelope. Every request URL goes through serverUrl first, so a server address saved in the
 * "server" preferences file redirects all of them. The static asyncHttpClient, requestQueue and
 * loadingDialog fields hold only the object made by the latest call.
 */
package com.manager.etrans.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpUtil {
	private HttpURLConnection conn;
	private static HttpClient client;
	private static HttpGet get;
	private HttpPost post;
	private static String result = null;
	private static final HttpParams param = new BasicHttpParams();
	private static RequestQueue requestQueue;
	private static String userId;
	private static int NOHTTP_WHAT_TEST = 0;
	/**
	 * Shared by every screen: showProgressDialog overwrites it and dismissDialog closes whatever
	 * it points to, so only the most recently shown dialog can be closed through this class.
	 */
	public static Dialog loadingDialog = null;// 等待条dialog
	private static LayoutInflater inflater;
	private static LinearLayout layout;
	private static ImageView spaceshipImage;
	private static TextView tipTextView;
	private static Animation hyperspaceJumpAnimation;
	private static View loadingView;
	
	/**
	 * Replaced by a new client on each clientGet, clientPost, clientPostToJson, clientPostToMap,
	 * jiaoPost and loginGetPermission call, so it refers to the client of the latest call only.
	 */
	private static AsyncHttpClient asyncHttpClient = null;

	/**
	 * 服务器地址设置: 参数文件"server"中的SERVER_URL(如 http://127.0.0.1:8080)不为空时替换url的协议、主机和端口;
	 * 它不在"user"文件里, 所以退出登录(clearUser)不会清除它
	 */
	public static String serverUrl(String url) {
		// Reads through the application instance rather than a caller's context, so any code path
		// can rewrite URLs without passing a Context.
		String server = SharedPreferencesUtils.getSharedPreferences(MyApplication.getInstance(), "server")
				.getString("SERVER_URL", "");
		if (server == null || server.equals("")) {
			return url;
		}
		// The pattern matches the scheme, "://" and everything before the first slash. For a URL
		// whose path is "/api/login", only the scheme, host and port are swapped for the saved
		// value and "/api/login" is kept. A URL without a scheme does not match and comes back
		// unchanged.
		return url.replaceFirst("^[a-zA-Z]+://[^/]*", server);
	}

	/**
	 * 判断网络是否处于活动状态
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Stays false for a null context and when the system reports no active network. Otherwise
		// it is whatever isAvailable returns for the active network.
		boolean result = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				result = mNetworkInfo.isAvailable();

			}
		}
		return result;
	}

	/**
	 * 等待条dialog
	 * 
	 * @param text
	 * @param context
	 * @param cancelable
	 */
	public static void showProgressDialog(Context context, String text,
			boolean cancelable) {
		// Closes any dialog still showing before the field is overwritten below; otherwise that
		// older dialog could no longer be closed through dismissDialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.loading_dialog, null);
		layout = (LinearLayout) loadingView.findViewById(R.id.dialog_view);
		spaceshipImage = (ImageView) loadingView.findViewById(R.id.img);
		tipTextView = (TextView) loadingView.findViewById(R.id.tipTextView);
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		// The animation is started before the dialog is shown, so the spinner is already running
		// when the dialog appears.
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(text);
		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// With cancelable false, the back key cannot close the dialog, so the caller must call
		// dismissDialog when the request ends.
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		loadingDialog.show();
	}

	/**
	 * 关闭等待条dialog
	 * 
	 * @param context
	 */
	public static void dismissDialog(Context context) {
		// Dismissing does not clear the field, so calling this again or calling showProgressDialog
		// afterwards only dismisses an already closed dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 分割请求接口成功后返回的数据
	public static String splitResultContent(String result) {
		// Removes the exact XML declaration text, trims, then removes the namespaced opening tag
		// and the closing tag. For the reply "<?xml …?> <string
		// xmlns=\"TMS.Server.WebService\">{\"a\":1}</string>" the result is {"a":1}. A declaration
		// with other quoting or another encoding name stays in place.
		String lastData = null;
		lastData = result
				.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
				.trim();
		lastData = lastData.replace(
				"<string xmlns=\"TMS.Server.WebService\">", "");

		lastData = lastData.replace("</string>", "");

		return lastData;
	}

	// 分割返回数据中的转义字符
	public static String removeBackslashes(String result) {
		String lastData = null;
		// Deletes every backslash, not just those before quotes. So {\"a\":1} becomes {"a":1}, but
		// an escaped \n in the text becomes a plain n.
		lastData = result.replace("\\", "").trim();

		return lastData;
	}

	/**
	 * 接口请求参数转json格式String
	 * 
	 * @param uid
	 * @param param
	 * @return
	 */
	public static String saveData(String uid, Map<String, String> param) {
		// Produces the envelope {"limit":{"uid":uid,"auth":fixed text},"param":param}. The
		// caller's map is placed under "param" unchanged.
		Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
		Map<String, String> paramsLimit = new HashMap<String, String>();
		paramsLimit.put("uid", uid);
		paramsLimit.put("auth", "Md5密文");
		params.put("limit", paramsLimit);
		params.put("param", param);

		return JSONUtil.toJson(params, null, true, null, null, false);
	}

	/**
	 * 接口请求参数转json格式String
	 * 
	 * @param uid
	 * @param param
	 * @return
	 */
	public static RequestParams saveDataParams(String uid,
			Map<String, String> param) {
		Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
		Map<String, String> paramsLimit = new HashMap<String, String>();
		paramsLimit.put("uid", uid);
		paramsLimit.put("auth", "Md5密文");
		params.put("limit", paramsLimit);
		params.put("param", param);

		// Builds the same envelope as saveData but sends it as the single form field "jsonParam",
		// the field name the blocking posts in this file and in HttpUtils also use.
		return new RequestParams("jsonParam", JSONUtil.toJson(params, null, true, null, null, false));
	}

	/**
	 * 以get方式提交服务器
	 * 
	 * @param uri
	 * @param handler
	 */
	public static void clientGet(String uri,String token, AsyncHttpResponseHandler handler) {
		// A 40 s connect timeout is set. The Token header is added only for a non-null, non-empty
		// token, so a request made before login goes out without it.
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setConnectTimeout(40 * 1000);
		if (token != null && !token.equals("")) {
			asyncHttpClient.addHeader("Token", token);
		}
		asyncHttpClient.get(serverUrl(uri), handler);
	}

	/**
	 * 
	 * @param uri
	 *            link
	 * @param params
	 *            paramsjson
	 * @param handler
	 *            largeTaskCallBack
	 */
	public static void clientPost(String uri, RequestParams params,
			AsyncHttpResponseHandler handler) {
		// Logs the full URL and parameters at debug level, including anything sensitive in them.
		Log.d("debug", uri + "?" + params);
		asyncHttpClient = new AsyncHttpClient();
		// Connect and response timeout of 2 * 60 * 1000 = 120000 ms; a failed request is retried as
		// the library does by default (up to 5 times, 1.5 s apart).
		asyncHttpClient.setTimeout(2 * 60 * 1000);

		// A null params object still sends the POST, just with no body.
		if (params == null) {
			asyncHttpClient.post(serverUrl(uri), handler);
		} else {
			asyncHttpClient.post(serverUrl(uri), params, handler);
		}
	}

	
	
	/**
     * 以post方式提交服务器
     * 
     * @param uri
     * @param params
     * @param handler
     */
    public static void clientPostToJson(Context context, String uri,
            JSONObject params, AsyncHttpResponseHandler handler) {
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setConnectTimeout(40 * 1000);

        HttpEntity entity;
        try {
            // With null params no request is made at all, so the handler receives neither a
            // success nor a failure callback.
            if (params != null) {
                entity = new StringEntity(params.toString(), "UTF-8");
                asyncHttpClient.post(context, serverUrl(uri), entity, "application/json",
                        handler);
            }
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }

    }
	
	
	/**
	 * 以post方式提交服务器
	 * 
	 * @param uri
	 * @param params
	 * @param handler
	 */
	public static void clientPostToMap(Context context, String uri, String params,
			AsyncHttpResponseHandler handler) {
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setConnectTimeout(40 * 1000);

		HttpEntity entity;
		try {
			// As in clientPostToJson, a null string means nothing is sent and the handler is never
			// called.
			if (params != null) {
				// The body is the JSON text encoded as UTF-8, as in clientPostToJson.
				entity = new StringEntity(params.toString(), "application/json", "UTF-8");
				asyncHttpClient.post(context, serverUrl(uri), entity, "application/json",
						handler);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
     * 构造登录获取令牌的参数（不发送请求）
     */
    public static void loginGetPermission(Context context,
            AsyncHttpResponseHandler handler) {
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setConnectTimeout(40 * 1000);

        HttpEntity entity;
        JSONObject params = new JSONObject();
        try {
        	String pdw = "YOUR_API_PASSWORD";
        	 
            params.put("UserName", "YOUR_API_USER");
            // Base64 flag 0 is Base64.DEFAULT, which ends the encoded password with a line break.
            params.put("UserPwd", Base64.encodeToString(pdw.getBytes(), 0));
            params.put("IsCarFlag", false);
            
            entity = new StringEntity(params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * json字段参数接口请求
     * @param context
     * @param params
     * @param token
     * @param url
     * @param handler
     */
    public static void jiaoPost(Context context, String params,
    		String token, String url,
            AsyncHttpResponseHandler handler) {
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setConnectTimeout(40 * 1000);
        // Unlike clientGet, the Token header is added even when the token is null or empty.
        asyncHttpClient.addHeader("Token", token);

        try {
            // A null params string makes the StringEntity constructor throw; the catch below
            // swallows it, so nothing is sent and the handler is never called.
            StringEntity entity = new StringEntity(params, "UTF-8");
            asyncHttpClient.post(context, serverUrl(url), entity, "application/json",
                    handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	

	/**
	 * json字段参数接口请求
	 * 
	 * @param url
	 * @param jsonParam
	 * @return String
	 */
	public static String jsonStrRequest(String url, String jsonParam) {
		// Blocks until the response arrives or the timeouts expire, so it must be called off the
		// Android main thread. It returns the body only for status 200; other statuses and every
		// exception give null.
		DefaultHttpClient httpClient = null;
		HttpPost httpPost = null;
		try {
			httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serverUrl(url));

			BasicNameValuePair jsonParamBasicNameValuePair = new BasicNameValuePair(
					"jsonParam", jsonParam);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(jsonParamBasicNameValuePair);

			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(nvps,
					"UTF-8");
			httpPost.setEntity(p_entity);

			HttpParams params = httpClient.getParams();
			// 设置连接超时和读取超时
			HttpConnectionParams.setConnectionTimeout(params, 40000);
			// 40000 ms bounds both connecting and each wait for response data.
			HttpConnectionParams.setSoTimeout(params, 40000);
			HttpResponse response = httpClient.execute(httpPost);

			// 若状态码为200 ok
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				// The bytes are decoded with the platform default charset rather than a charset
				// given by the response.
				return new String(readInputStream(entity.getContent()));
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
	 * 解析返回的数据
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		// The caller gets the complete body and cannot reuse the input stream afterwards.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;

		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();

		return data;

	}



	/**
	 * NoHttp框架请求json格式String
	 * 
	 * @param path
	 * @param paramsMap
	 */
	public static void noHttpPost(Context context, String path,
			Map<String, String> paramsMap,
			OnResponseListener<String> onResponseListener) {

		// Each call makes a new queue and replaces the field, so cancelRequestQueue only reaches
		// the queue of the latest call.
		requestQueue = NoHttp.newRequestQueue();
		// Returns an empty string when no USER_ID has been saved, for example after clearUser; the
		// envelope then carries an empty uid.
		userId = SharedPreferencesUtils.getUserStringParameter(context,
				"USER_ID");
		Request<String> request = NoHttp.createStringRequest(serverUrl(path),
				RequestMethod.POST);
		request.add("jsonParam", saveData(userId, paramsMap));
		// saveData runs a second time here only to log the same JSON that was just added to the
		// request.
		Log.d("requestjson-", saveData(userId, paramsMap));
		request.setConnectTimeout(60 * 1000);
		// Every request uses what value 0, so a listener shared by several requests cannot tell
		// their responses apart by that value.
		requestQueue.add(NOHTTP_WHAT_TEST, request, onResponseListener);

	}

	public static void cancelRequestQueue(Context context) {
		// Does nothing before the first noHttpPost, because the queue is still null then.
		if (requestQueue != null) {
			requestQueue.cancelBySign(context);
		}
	}

}
