/*
 * Shows details of the company whose id is stored as COMPANY_ID. onCreate binds the text views,
 * sets the back listener and sends one GET. responseHandler parses the reply's data object with
 * Gson into a CompanyBean and copies its fields into the views. Nothing is cached, so each launch
 * fetches again, and after a failed or non-zero reply the views keep their layout text.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.bean.CompanyBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队信息
 * 
 * 
 */
@SuppressWarnings("unused")
public class TeamMessageActivity extends Activity {

	private Context context = TeamMessageActivity.this;
	private ImageView back;
	private TextView title;
	private TextView teamName;
	private TextView carCount;
	private TextView adminCount;
	private TextView clerkCount;
	private TextView address;
	private TextView leader;
	private TextView shuiwu;
	private TextView yingye;
	private TextView teamNumber;
	/**
	 * Filled only by a successful reply; it stays null otherwise.
	 */
	private CompanyBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_message);
		initView();
		setListener();
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			// Read at request time, so a team chosen on the selection screen just before is the
			// one fetched.
			String companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
			HttpUtil.clientGet(Constants.getCompanyInfo(companyId), "", responseHandler);
		} else {
			// Offline, no request is sent and the fields are left as laid out.
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.team_information));
		back = (ImageView) findViewById(R.id.back);

		teamName = (TextView) findViewById(R.id.team_message_name);
		teamNumber = (TextView) findViewById(R.id.team_message_number);
		carCount = (TextView) findViewById(R.id.team_message_car_count);
		adminCount = (TextView) findViewById(R.id.team_message_admin_count);
		clerkCount = (TextView) findViewById(R.id.team_message_clerk_count);
		leader = (TextView) findViewById(R.id.team_message_campany_leader_tv);
		address = (TextView) findViewById(R.id.team_message_company_address_tv);
		shuiwu = (TextView) findViewById(R.id.team_message_shuiwu_number_tv);
		yingye = (TextView) findViewById(R.id.team_message_yingye_number_tv);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 监听数据
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			String result = HttpUtil.splitResultContent(new String(responseBody));
			try {
				JSONObject resultJson = new JSONObject(result);
				// Fields are updated only for code "0"; any other code leaves them as they are and
				// only the message is shown.
				if (resultJson.getString("code").equals("0")) {
					Gson gson = new Gson();
					// Gson maps the JSON object's keys onto CompanyBean fields; a field with no
					// matching key keeps its default.
					bean = gson.fromJson(resultJson.optJSONObject("data").toString(), CompanyBean.class);
					carCount.setText(bean.getVehicleCount());
					adminCount.setText(bean.getGuanLiRenYuan());
					clerkCount.setText(bean.getCongYeRenCount());
					teamName.setText(bean.getCompanyName());
					address.setText(bean.getAddress());
					leader.setText(bean.getLeader());
					yingye.setText(bean.getYingYeZhiZhaoBianHao());
					shuiwu.setText(bean.getShuiWuDengJiZhengHao());
				}
				// getString here throws when "message" is missing, and the catch then only prints
				// the trace; any fields above are already set by then.
				ToolUtil.showToast(context, resultJson.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};
}
