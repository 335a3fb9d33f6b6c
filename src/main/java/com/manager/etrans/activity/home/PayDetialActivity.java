/*
 * Shows the breakdown for one DayBean row opened from PayActivity, with no paging. initView reads
 * the "Pay" extra, fills the vehicle number, the getCheZhuName name and the date from it, and
 * keeps the vehicle number. getData then posts companyId and vehicleNumber as JSON to
 * GET_DAY_PAY_DETIAL_URL. responseHandler lists the returned DayPayBean rows and shows the last
 * row's price, formatted by ToolUtil.douFormat, as the total.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.PayDetialAdapter;
import com.manager.etrans.bean.DayBean;
import com.manager.etrans.bean.DayPayBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDetialActivity extends Activity {

	private Intent intent;
	private ImageView back;
	/**
	 * Set at construction. It is only used from onCreate onward, when the activity is ready as a
	 * Context.
	 */
	private Context context = this;
	private String companyId, vehicleNumber;
	private TextView title, name, carNum, total, date;
	private ListView lv;
	private List<DayPayBean> list;
	private PayDetialAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_detial);
		initView();
		// Runs after initView, because the request needs the vehicleNumber read from the extra.
		getData();
	}

	private void initView() {
		intent = getIntent();
		companyId = SharedPreferencesUtils.getUserStringParameter(context,
				"COMPANY_ID");
		// The extra is required. Without it, bean is null and the next line throws.
		DayBean bean = (DayBean) intent.getSerializableExtra("Pay");
		// Kept in a field, since getData sends it as the request's vehicleNumber.
		vehicleNumber = bean.getVehicleNumber();
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.pay_detial_title));
		total = (TextView) findViewById(R.id.tv_pay_detial_total);
		carNum = (TextView) findViewById(R.id.tv_pay_detial_car_number);
		carNum.setText(vehicleNumber);
		name = (TextView) findViewById(R.id.tv_pay_detial_name);
		name.setText(bean.getCheZhuName());
		date = (TextView) findViewById(R.id.tv_pay_detial_date);
		date.setText(bean.getIncomDate());
		lv = (ListView) findViewById(R.id.lv_pay_detial);

		// Goes through onBackPressed, which finishes the activity unless it is overridden.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			JSONObject params = new JSONObject();
			try {
				params.put("companyId", companyId);
				params.put("vehicleNumber", vehicleNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			HttpUtil.clientPostToJson(context, Constants.GET_DAY_PAY_DETIAL_URL,
					params, responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpUtil.dismissDialog(context);
			// Starts empty for each reply.
			list = new ArrayList<DayPayBean>();
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				// getString throws JSONException when "code" is absent. The catch then skips the
				// list, the total and the toast.
				if (resultJson.getString("code").equals("0")) {
					// The detail rows come as an array under "datas".
					list = GsonUtil.toList(
							resultJson.optJSONArray("datas").toString(),
							DayPayBean.class);

					// Set even for an empty array, so an empty reply leaves the list empty.
					adapter = new PayDetialAdapter(context, list);
					lv.setAdapter(adapter);

					// The last row's price is taken as the total. For example, with three rows the
					// price of the row at index 2 is shown. With no rows, the total keeps its
					// layout text.
					if (list.size() > 0) {
						total.setText(ToolUtil.douFormat(list.get(
								list.size() - 1).getPrice()));
					}
				}
				// The server's message is shown whether or not the code was "0".
				ToolUtil.showToast(context, resultJson.optString("message"));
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
