/*
 * Signs the user in and checks for a newer app build at start. onCreate fills in the username
 * saved from a remembered earlier login, wires the login button, then posts a version request. If
 * the server's integer version code is greater than the installed one, a modal dialog offers the
 * update, and its buttons come back to onClick. Login posts name and password; a reply code of 0
 * stores the returned account fields in shared preferences, opens MainActivity and finishes this
 * screen. Download progress, completion and error toasts all arrive as messages on mHandler, which
 * updates the dialog views that showUpdataDialog assigns.
 */
package com.manager.etrans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.manager.etrans.updateutil.CircleProgressDialogUtil;
import com.manager.etrans.updateutil.CommonUtils;
import com.manager.etrans.updateutil.FileDownLoadUtil;
import com.manager.etrans.updateutil.FileUtil;
import com.manager.etrans.updateutil.Result;
import com.manager.etrans.updateutil.Version;
import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.Effectstype;
import com.manager.etrans.updateutil.niftymodaldialogeffects.lib.effects.BaseEffects;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.JSONUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.ta.common.TAStringUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements
		View.OnClickListener {

	private EditText userEt;
	private EditText pwdEt;
	private Button login;
	private CheckBox cb;
	private Context context = this;
	/**
	 * Trimmed copies of the input, taken on each click; getData sends whatever these hold, so
	 * onClick must set them first.
	 */
	private String userName = "";
	private String password = "";
	
	private Intent intent;
	
	/**
	 * The update dialog's views stay null until showUpdataDialog runs, and onClick's dialog
	 * branches and mHandler's progress case dereference them, so those paths only work after the
	 * dialog has been shown.
	 */
	private TextView dialog_title;
	private TextView dialog_content;
	private Dialog updataDig;
	private ProgressBar pb_updata;
	private LinearLayout ll_y_s;
	private LinearLayout ll_y_s1;
	private LinearLayout ll_progress;
	private TextView pd_percent;
	/**
	 * The last parsed version reply, replaced on each HTTP 200 response.
	 */
	private Result result;
	
	/**
	 * Set only when the version reply has code 0; the download, cancel-download and finish paths
	 * read its update URL.
	 */
	private Version version;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		setListener();
		// Starts the version check at once, so it runs while the user is still typing.
		getVersion();
	}

	private void initView() {
		userEt = (EditText) findViewById(R.id.login_username);
		// Shows the name stored under LOGIN_NAME, which onSucceed writes only when the remember
		// box is ticked.
		userEt.setText(SharedPreferencesUtils.getUserStringParameter(context,
				"LOGIN_NAME"));
		pwdEt = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_button);
		cb = (CheckBox) findViewById(R.id.login_remember_username_cb);
	}

	private void setListener() {
		login.setOnClickListener(this);
	}

	private void getData() {

		// The parameters come from the fields onClick just filled; the reply is handled by
		// onResponseListener.
		Map<String, String> param = new HashMap<String, String>();
		param.put("name", userName);
		param.put("password", password);

		HttpUtil.noHttpPost(context,
				"http://203.0.113.10:57433/VehicleLocation/getLogin.action",
				param, onResponseListener);

	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only an HTTP 200 is parsed; any other status is ignored here, and onFinish still
			// closes the progress dialog.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("result", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					// A code of 0 means success; 1 to 3 are the failures that errorToast
					// describes.
					int code = resultJson.getInt("code");
					if (code == 0) {
						String data = resultJson.getString("data");
						JSONObject dataJson = new JSONObject(data);
						// MainActivity is started before the account values are stored. getString
						// throws JSONException when wid, uid, userName or unitName is missing,
						// which skips every later save, finish() and the toast. optString yields
						// an empty string instead.
						intent = new Intent(context, MainActivity.class);
						startActivity(intent);
						SharedPreferencesUtils.saveUserPrameter(context,
								"USER_IS_LOGIN", true);
						SharedPreferencesUtils.saveUserPrameter(context,
								"COMPANY_ID",
								dataJson.getString("wid"));
						SharedPreferencesUtils.saveUserPrameter(context,
								"USER_ID",
								dataJson.getString("uid"));
						SharedPreferencesUtils.saveUserPrameter(context,
								"USER_NAME",
								dataJson.getString("userName"));
						// 个人中心 (PersonInformationActivity) shows these
						SharedPreferencesUtils.saveUserPrameter(context, "USER_NUMBER", dataJson.optString("realName"));
						SharedPreferencesUtils.saveUserPrameter(context, "USER_PHONE", dataJson.optString("phone"));
						SharedPreferencesUtils.saveUserPrameter(context, "USER_EMAIL", dataJson.optString("email"));
						
						// When the box is unticked nothing is written, so a name remembered
						// earlier stays in place.
						if(cb.isChecked())
							SharedPreferencesUtils.saveUserPrameter(context,
									"LOGIN_NAME",
									userName);
						
						SharedPreferencesUtils.saveUserPrameter(context,
								"COMPANY_NAME",
								dataJson.getString("unitName"));
						// Both map settings are reset to 1 on every successful login.
						SharedPreferencesUtils.saveUserPrameter(context,
								"MAP_SET_COUNT", 1);
						SharedPreferencesUtils.saveUserPrameter(context,
								"MAP_SET_TIME", 1);
						
						finish();
					}
					// This also runs on success, where code 0 shows the success message; codes
					// outside 0 to 3 show nothing.
					errorToast(code);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailed(int what, String url, Object tag,
				Exception exception, int responseCode, long networkMillis) {
			// The request failed, so this closes the progress dialog opened in onClick and shows
			// the generic data error.
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context,
					getString(R.string.data_error));

		}

		@Override
		public void onFinish(int what) {
			// Closes the progress dialog when the request ends, which covers the non-200 case that
			// onSucceed ignores.
			HttpUtil.dismissDialog(context);

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			// Input is trimmed, so a field of only spaces counts as empty.
			userName = userEt.getEditableText().toString().trim();
			password = pwdEt.getEditableText().toString().trim();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				ToolUtil.showToast(context,
						getString(R.string.login_user_pwd_hint));
			} else {
				if (HttpUtil.isNetworkConnected(context)) {
					// Shown before the request and closed by the listener's onFailed or onFinish.
					HttpUtil.showProgressDialog(context,
							getString(R.string.loging), false);
					getData();
				} else {
					ToolUtil.showToast(context, getString(R.string.net_hint));
				}
			}
			break;

		// Declines the update; the dialog is not cancelable, so its buttons are the only way to
		// close it.
		case R.id.dialog_button_cancel:
			CircleProgressDialogUtil.dismissDialog();
			if (updataDig != null && updataDig.isShowing()) {
				updataDig.dismiss();
			}
			break;
		case R.id.dialog_button_ok:
			CircleProgressDialogUtil.dismissDialog();
			// Switches the dialog from the question row (ll_y_s) to the progress area and its own
			// cancel row (ll_y_s1).
			dialog_title.setText("正在下载");
			dialog_content.setText("请稍后...");
			ll_progress.setVisibility(View.VISIBLE);
			ll_y_s1.setVisibility(View.VISIBLE);
			ll_y_s.setVisibility(View.GONE);
			
			// Any file already at the target path is deleted, so a file left by an earlier
			// download does not remain there.
			String filepath=FileUtil.getFilePath(this)+TAStringUtils.getFileNameFromUrl(version.getAppUpdateURL());
			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}
			if (CommonUtils.isNetWorkConnected(this)) {
				// Progress and completion come back to mHandler as DOWNLOAD_PROGRESS and
				// DOWNLOAD_FINISH messages.
				FileDownLoadUtil.downloadFile(version.getAppUpdateURL(),mHandler);
			}else{
				Toast.makeText(this,R.string.network_isnot_available,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dialog_button_cancel1:
			CircleProgressDialogUtil.dismissDialog();
			if (updataDig != null && updataDig.isShowing()) {
				// Stops the transfer keyed by the same URL that started it, then closes the
				// dialog.
				FileDownLoadUtil.stopDownLoad(version.getAppUpdateURL());
				updataDig.dismiss();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the login reply code to a toast: 0 is success, 1 an unknown user, 2 a wrong password
	 * and 3 a failure to write the login log. Any other code shows nothing.
	 */
	private void errorToast(int code) {
		switch (code) {
		case 0:
			ToolUtil.showToast(context, "登录成功!");
			break;
		case 1:
			ToolUtil.showToast(context, "用户不存在!");
			break;
		case 2:
			ToolUtil.showToast(context, "密码错误!");
			break;
		case 3:
			ToolUtil.showToast(context, "记录登陆日志失败!");
			break;

		default:
			break;
		}

	}

	private void getVersion() {
		// The catch covers only exceptions thrown while posting the request. It reports them as
		// handler message 2 carrying the network hint, and mHandler shows that as a toast.
		new Thread() {
			public void run() {
				try {
					getVersionServer();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = getString(R.string.net_hint);
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	private void getVersionServer() {
		getUpData();

	}

	private void getUpData() {
		Map<String, String> param = new HashMap<String, String>();
		// The version endpoint is queried with an empty parameter map; the reply goes to
		// onResponseListenerupdate.
		HttpUtil.noHttpPost(context,
				"http://203.0.113.10:57433/VehicleLocation/getVersion.action",
				param, onResponseListenerupdate);

	}

	private OnResponseListener<String> onResponseListenerupdate = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			if (response.getHeaders().getResponseCode() == 200) {
				String responseBody = response.get();
				Log.d("result", responseBody);
				try {
					result = JSONUtil.fromJson(responseBody, Result.class);
					if (responseBody != null) {
						// The reply code picks the branch. 0 compares versions; 1, 2 and 3 send
						// handler messages 3, 4 and 5; any other code sends 1.
						if (result.getCode() == 0) {
							version = result
									.getData(new TypeToken<Version>() {});
							int localVersion = MyApplication
									.getAppVersionCode(LoginActivity.this);
							// appVersion must be an integer string, or NumberFormatException
							// reaches the catch below and no dialog appears. For example,
							// installed code 3 and server "5" give 3 < 5, so the dialog is shown;
							// an equal or lower server code shows nothing.
							int updateversion = Integer.parseInt(version
									.getAppVersion());
							if (localVersion < updateversion) {
								Log.d("Version", String.valueOf(localVersion)
										+ updateversion);
								// The dialog is built through runOnUiThread so its views are
								// created on the main thread, whichever thread delivers this
								// callback.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showUpdataDialog(Effectstype.Shake);

									}
								});

							}
							CircleProgressDialogUtil.dismissDialog();
						} else if (result.getCode() == 1) {
							// mHandler shows a toast for messages 3 and 4.
							mHandler.sendEmptyMessage(3);
						} else if (result.getCode() == 2) {
							mHandler.sendEmptyMessage(4);
						} else if (result.getCode() == 3) {
							mHandler.sendEmptyMessage(5);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					} else {
						// Message 2 carries its text in obj, and mHandler shows that text as a
						// toast.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = getString(R.string.network_anomalies);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A non-200 status is reported the same way, as message 2 with the network-anomaly
				// text.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = getString(R.string.network_anomalies);
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag,
				Exception exception, int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context,
					getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}

	};

	/**
	 * Builds the update dialog and assigns the view fields that onClick and mHandler use
	 * afterwards. All three buttons are routed to this activity's onClick.
	 */
	private void showUpdataDialog(Effectstype effect) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose_version, null);
		dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_title.setText("软件更新");
		dialog_content = (TextView) view.findViewById(R.id.dialog_content);
		dialog_content.setText("当前版本是1.0，发现新版本，是否更新？");
		pb_updata = (ProgressBar) view.findViewById(R.id.pb_progress);
		pd_percent = (TextView) view.findViewById(R.id.pd_percent);
		ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
		ll_y_s = (LinearLayout) view.findViewById(R.id.ll_y_s);
		ll_y_s1 = (LinearLayout) view.findViewById(R.id.ll_y_s1);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel1).setOnClickListener(this);
		updataDig = new Dialog(this, R.style.update_dialog_style);
		updataDig.setContentView(view);
		// Not cancelable, so the back key and taps outside the dialog do not close it.
		updataDig.setCancelable(false);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Window win = updataDig.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Three quarters of the screen width; a 1080 px wide display gives 810 px.
		lp.width = display.getWidth() * 3 / 4;
		win.setAttributes(lp);
		// The chosen effect animates the content view for 500 ms before the dialog is shown.
		BaseEffects animator = effect.getAnimator();
		animator.setDuration(500);
		animator.start(view);
		updataDig.show();
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. It receives the download messages and the numeric codes this class sends.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FileDownLoadUtil.DOWNLOAD_PROGRESS:
				// arg1 is the percentage given to the progress bar; arg2 is the speed shown as k
				// per second.
				int downloadPercent = msg.arg1;
				int speed = msg.arg2;
				pb_updata.setProgress(downloadPercent);
				Log.e("progress", "下载速度：" + speed + "k/秒" + "  " + "下载百分比："
						+ downloadPercent + "%");
				pd_percent.setText("下载速度：" + speed + "k/秒" + "  " + "下载百分比："
						+ downloadPercent + "%");
				break;
			case FileDownLoadUtil.DOWNLOAD_FINISH:
				if (updataDig != null && updataDig.isShowing()) {
					updataDig.dismiss();
				}
				File file;
				// The downloaded file is opened only when a save path is set and the update URL
				// yields a file name. Its path is savePath followed by that name.
				if (!TextUtils.isEmpty(FileDownLoadUtil.savePath)
						&& !TextUtils.isEmpty(FileUtil.getFileName(version
								.getAppUpdateURL()))) {
					file = new File(FileDownLoadUtil.savePath+TAStringUtils.getFileNameFromUrl(version.getAppUpdateURL()));
					FileDownLoadUtil.openFile(LoginActivity.this,file);
				}
				break;
			case 2: {

				// Text in obj is shown when it is non-empty; otherwise a generic notice string is
				// shown.
				if (msg.obj != null && !"".equals(msg.obj)) {
					Toast.makeText(LoginActivity.this, (String) msg.obj,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this,
							getString(R.string.str_handle_notice),
							Toast.LENGTH_SHORT).show();
				}
				CircleProgressDialogUtil.dismissDialog();
				break;
			}
			case 3: {
				Toast.makeText(LoginActivity.this, "用户不存在", Toast.LENGTH_SHORT)
						.show();
				CircleProgressDialogUtil.dismissDialog();
				break;
			}
			case 4: {
				Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT)
						.show();
				CircleProgressDialogUtil.dismissDialog();
				break;
			}
			}
		}
	};

}
