/*
 * Change-password screen: reads the old password and the new one twice, checks that each is
 * non-empty and that the two new entries match, then posts the user id with MD5 digests of the old
 * and new passwords as JSON. When the reply code is "0", responseHandler starts LoginActivity in a
 * fresh task, finishes this screen and calls SharedPreferencesUtils.clearUser. The server's
 * message is shown whenever the reply parses.
 */
package com.manager.etrans.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.LoginActivity;
import com.manager.etrans.R;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.MD5;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：ModifyPwdActivity
 *
 * 文件描述：修改密码
 *
 */
public class ModifyPwdActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private TextView title;
	private ImageView back;
	private EditText oldEt, newEt, newEtTwo;
	/**
	 * Fields and methods have separate namespaces in Java, so the finish() call in responseHandler
	 * calls Activity.finish, not this button.
	 */
	private Button finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
		setListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.modify_pwd_title));
		back = (ImageView) findViewById(R.id.back);
		oldEt = (EditText) findViewById(R.id.old_password);
		newEt = (EditText) findViewById(R.id.new_password);
		newEtTwo = (EditText) findViewById(R.id.new_password_again);
		finish = (Button) findViewById(R.id.modify_finish);
	}

	private void setListener() {
		back.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.modify_finish:
			// All three inputs are trimmed, so leading and trailing spaces never reach the digest.
			String old = oldEt.getText().toString().trim();
			String newPwd = newEt.getText().toString().trim();
			String newPwdAgain = newEtTwo.getText().toString().trim();
			String id = SharedPreferencesUtils.getUserStringParameter(context,
					"USER_ID");
			// The checks run in order and only the first failure is shown. For example, old "a",
			// new "abc" and repeat "abd" pass the three empty checks and then get the
			// new_pwd_equals_new2 toast.
			if (TextUtils.isEmpty(old)) {
				ToolUtil.showToast(context,
						getString(R.string.old_pwd_is_empty));
			} else if (TextUtils.isEmpty(newPwd)) {
				ToolUtil.showToast(context,
						getString(R.string.new_pwd_is_empty));
			} else if (TextUtils.isEmpty(newPwdAgain)) {
				ToolUtil.showToast(context,
						getString(R.string.new2_pwd_is_empty));
			} else if (newPwd.equals(newPwdAgain)) {
				// The JSON is built before the network check, so when there is no network it is
				// simply discarded.
				JSONObject object = new JSONObject();
				try {
					object.put("UserId", id);
					// The old password digest goes under "Password" and the new one under
					// "Remark". Both come from the MD5 helper's getMd5_32.
					object.put("Password", new MD5(old).getMd5_32());
					object.put("Remark", new MD5(newPwd).getMd5_32());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 判断有无网络
				if (HttpUtil.isNetworkConnected(context)) {
					HttpUtil.showProgressDialog(context,
							getString(R.string.modifing), false);
					HttpUtil.clientPostToJson(context, "http://203.0.113.10:57433/VehicleLocation//ChanagePassword",
							object, responseHandler);
				} else {
					// 没有网络，提示没有网络
					ToolUtil.showToast(context,
							getString(R.string.net_hint));
				}

			} else {
				ToolUtil.showToast(context,
						getString(R.string.new_pwd_equals_new2));
			}
			break;

		default:
			break;
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpUtil.dismissDialog(context);
			String result = new String(arg2);
			result = HttpUtil.splitResultContent(result);
			try {
				JSONObject object = new JSONObject(result);
				// getString throws JSONException when "code" or "message" is missing; the catch
				// then skips the toast.
				if (object.getString("code").equals("0")) {
					Intent intent = new Intent(context, LoginActivity.class);
					// CLEAR_TASK with NEW_TASK removes the existing activities from the task, so
					// pressing back from the login screen cannot return to the settings screens.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					// clearUser is called only on code "0", after the login screen has been
					// started and this one finished.
					SharedPreferencesUtils.clearUser(context);
				}
				ToolUtil.showToast(context, object.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

}
