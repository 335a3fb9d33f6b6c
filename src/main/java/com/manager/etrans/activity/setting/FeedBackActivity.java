/*
 * Lets the user type feedback and posts it, with the stored user id, to the server as JSON, and
 * keeps text that failed to send so it can be shown again. initView fills the editor from the
 * FEEDBACK_CONTENT preference and reads USER_ID once. onClick checks the input and the network,
 * shows a progress dialog and sends the request. responseHandler closes the dialog and looks at
 * the returned code: it either clears the saved text and closes the screen, or stores the sent
 * text for the next visit.
 */
package com.manager.etrans.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：FeedBackActivity
 *
 * 文件描述：反馈
 *
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private TextView title;
	private ImageView back;
	private EditText et;
	private Button submit;
	/**
	 * id is read once in initView. content is set on every submit and read later by
	 * responseHandler when the reply code is "-1", so it holds the text of the request that was
	 * just sent.
	 */
	private String id, content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		setListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.feedback_title));
		back = (ImageView) findViewById(R.id.back);
		et = (EditText) findViewById(R.id.feedback_et);
		// 将未发送成功的内容显示出来
		et.setText(SharedPreferencesUtils.getUserStringParameter(context,
				"FEEDBACK_CONTENT"));

		submit = (Button) findViewById(R.id.feedback_submit);
		id = SharedPreferencesUtils.getUserStringParameter(context,
				"USER_ID");
	}

	private void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.feedback_submit:
			// Because the text is trimmed, input made only of whitespace counts as empty and gets
			// the content_is_empty toast instead of a request.
			content = et.getEditableText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				// 判断是否有网络
				if (HttpUtil.isNetworkConnected(context)) {
					// 有网络
					HttpUtil.showProgressDialog(context,
							getString(R.string.submiting), false);
					JSONObject object = new JSONObject();
					try {
						object.put("userId", id);
						object.put("advice", content);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String uri = "http://203.0.113.10:57433/VehicleLocation//AddAdvice";
					// The reply goes to responseHandler, which must dismiss the progress dialog
					// shown above in both its success and failure paths.
					HttpUtil.clientPostToJson(context, uri, object,
							responseHandler);
				} else {
					// 没有网络，提示没有网络
					ToolUtil.showToast(context,
							getString(R.string.net_hint));
				}
			} else {
				ToolUtil.showToast(context, getString(R.string.content_is_empty));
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
			// new String(byte[]) decodes with the platform default charset, and the text then goes
			// through HttpUtil.splitResultContent before it is parsed as JSON.
			String result = new String(arg2);
			result = HttpUtil.splitResultContent(result);
			try {
				JSONObject object = new JSONObject(result);
				String code = object.optString("code");
				// optString returns "" for a missing key, so these comparisons never throw. Code
				// "0" clears the draft and finishes, "-1" stores content, and any other code
				// leaves FEEDBACK_CONTENT as it was.
				if (code.equals("0")) {
					SharedPreferencesUtils.saveUserPrameter(context, "FEEDBACK_CONTENT", "");
					finish();
					
				} else if (code.equals("-1")) {
					// 保存没发送成功的内容
					SharedPreferencesUtils.saveUserPrameter(context, "FEEDBACK_CONTENT", content);
					
				}
				// This runs after finish() too, so the server's message is shown on every parsed
				// reply, whether it succeeded or not.
				ToolUtil.showToast(context, object.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			// On a transport failure only a generic toast appears; the text stays in the editor
			// but is not written to FEEDBACK_CONTENT.
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};
}
