/*
 * Shows one vehicle's details, taken from the vehicleId and carNum extras of the launching intent.
 * The plate number appears at once, while driver phone, driver name, zone, team and driving state
 * come from a POST request sent from onCreate. The response listener expects JSON with a code
 * field and a data field holding a JSON array, and it uses only the first element. The map button
 * opens LastLocationActivity with the same id and plate; the phone button opens the dialer only
 * once the response has filled in a number.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLocationDetailActivity extends Activity implements
		View.OnClickListener {
	private Context context = this;
	private ImageView back;// 返回键
	private TextView title;// 公共标题
	private ImageView map;// 车辆定位
	private ImageView tel;// 拨打电话
	private TextView carNum;// 车辆号码
	private TextView phone;// 电话
	private TextView carName;// 司机姓名
	private TextView carBrand;// 车辆品牌
	private TextView carEra;// 所属区域
	private TextView carCompany;// 所属车队
	private TextView carState;// 车辆状态
	/**
	 * Stays 0 when the launching intent has no vehicleId extra.
	 */
	private int vehicleId;// 车辆ID
	private String uid;
	private String vehicleNo;// 车牌号
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_location_detail);
		initView();
		setListener();
		getData();
	}

	private void getData() {
		// Without a network connection no request is sent, only a toast appears, and the detail
		// fields stay blank.
		if (HttpUtil.isNetworkConnected(context)) {
			// The progress dialog is closed in onFinish, and also in onFailed.
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			param.put("vehicleId", vehicleId + "");
			HttpUtil.noHttpPost(context, "http://203.0.113.10:57433/VehicleLocation/getVehicleDetail.action", param,
					onResponseListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Any status other than 200 is ignored and shows no message.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("vehicleDetail-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					int code = resultJson.getInt("code");
					// A code of 0 means success; any other code shows the data-error toast.
					if (code == 0) {
						// The data value is read as a string and then parsed as an array; an empty
						// array makes getJSONObject(0) throw, the catch below handles it, and the
						// fields stay blank.
						String data = resultJson.getString("data");
						JSONArray dataJson = new JSONArray(data);
						// optString yields an empty string for a missing key, so a missing
						// driversTel leaves the phone blank and the dial button shows "电话为空！".
						phone.setText(dataJson.getJSONObject(0).optString(
								"driversTel"));
						carName.setText(dataJson.getJSONObject(0).optString(
								"driversName"));
						carEra.setText(dataJson.getJSONObject(0).optString(
								"zone"));
						carCompany.setText(dataJson.getJSONObject(0).optString(
								"team"));
						carState
								.setText(getCarState((dataJson
										.getJSONObject(0).optString(
												"msDrivingState"))));
					} else {
						ToolUtil.showToast(context,
								context.getString(R.string.data_error));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception e,
				int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context,
					context.getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}
	};

	private void initView() {
		intent = getIntent();
		// The field is still 0 when this runs, so the default here is 0.
		vehicleId = intent.getIntExtra("vehicleId", vehicleId);
		vehicleNo = intent.getStringExtra("carNum");
		uid = SharedPreferencesUtils.getUserStringParameter(context,
				"USER_ID");
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.vehicle_detail));
		map = (ImageView) findViewById(R.id.location_map);
		tel = (ImageView) findViewById(R.id.location_tel);
		carNum = (TextView) findViewById(R.id.location_name_text);
		carNum.setText(vehicleNo);
		phone = (TextView) findViewById(R.id.location_tel_text);
		carName = (TextView) findViewById(R.id.location_car_name);
		carBrand = (TextView) findViewById(R.id.location_car_brand);
		carEra = (TextView) findViewById(R.id.location_car_era);
		carCompany = (TextView) findViewById(R.id.location_car_company);
		carState = (TextView) findViewById(R.id.location_car_state);
	}

	private void setListener() {
		back.setOnClickListener(this);
		map.setOnClickListener(this);
		tel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.location_map:

			intent = new Intent(context, LastLocationActivity.class);
			intent.putExtra("vehicleId", vehicleId);
			intent.putExtra("carNum", vehicleNo);
			startActivity(intent);
			break;
		case R.id.location_tel:

			// The number is taken from the label, so dialing depends on the response having
			// arrived.
			if (!phone.getText().toString().equals("")) {
				Uri uri = Uri.parse("tel:" + phone.getText());
				// 系统默认的Action，打开拨号界面
				intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} else {
				ToolUtil.showToast(context, "电话为空！");
			}

			break;
		}
	}

	/**
	 * Maps the server's driving-state code to display text, for example "MDS_RUN" gives 运行状态.
	 * Every unlisted value, including the empty string optString returns for a missing key,
	 * becomes 停车状态.
	 */
	private String getCarState(String type) {
		String carType;
		if (type.equals("MDS_UNKNOW")) {
			carType = "未知状态";
		} else if (type.equals("MDS_RUN")) {
			carType = "运行状态";
		} else if (type.equals("MDS_ALARM")) {
			carType = "报警状态";
		} else if (type.equals("MDS_ABORT")) {
			carType = "异常状态";
		} else {
			carType = "停车状态";
		}
		return carType;
	}
}
