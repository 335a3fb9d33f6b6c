/*
 * Shows the daily income detail for one vehicle. initView takes the company id from shared
 * preferences and a DayBean from the launching intent's "Income" extra, then fills the header
 * fields. getData posts the company id and plate number as JSON. responseHandler then binds the
 * returned rows to the list and copies the totals row into the three total fields. initView must
 * run before getData, because the request body and the handler both depend on what it sets up.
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
import com.manager.etrans.adapter.IncomeDetialAdapter;
import com.manager.etrans.bean.DayBean;
import com.manager.etrans.bean.DayIncomeBean;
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

public class IncomeDetialActivity extends Activity {
	
	// 上下文
	private Context context = this;
	// 返回按钮，标题，车牌号，车主，日期，应收合计，实收合计，欠款合计
	private ImageView back;
	/**
	 * Header and total fields; the totals stay empty until a successful response with at least one
	 * row arrives.
	 */
	private TextView title, carNum, name, date, yingTotal, shiTotal, debtTotal; 
	// listview 适配器
	private ListView lv;
	private IncomeDetialAdapter adapter;
	/**
	 * Rows of the last successful response; the response handler replaces it with a new list on
	 * every success.
	 */
	private List<DayIncomeBean> list;
	// 车辆车牌号
	private String vehicleNumber;
	// 公司id
	private String companyId;
	// 接受传递过来的对象
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_detial);
		// The order matters: getData reads companyId and vehicleNumber, which initView assigns,
		// and the handler writes into views that initView looks up.
		initView();
		getData();
	}
	private void getData() {
		// When offline, only a toast is shown and no request is made, so the list and totals stay
		// empty.
		if(HttpUtil.isNetworkConnected(context)){
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			JSONObject json = new JSONObject();
			try {
				// A JSONException here is only printed, and the request is still sent with
				// whatever keys were added.
				json.put("companyId", companyId);
				json.put("vehicleNumber", vehicleNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The post is asynchronous; the dialog shown above stays up until one of the
			// responseHandler callbacks dismisses it.
			HttpUtil.clientPostToJson(context, Constants.GET_DAY_INCOME_DETIAL_URL, json, responseHandler);
		}else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
		
	}
	/**
	 * Created as a field initializer, so it already exists when onCreate calls getData.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The progress dialog is dismissed first, whatever the response contains.
			HttpUtil.dismissDialog(context);
			list = new ArrayList<DayIncomeBean>();
			String json = HttpUtil.splitResultContent(new String(responseBody));
			try {
				JSONObject obj = new JSONObject(json);
				// Only code "0" fills the list. getString throws when "code" is missing, and the
				// catch below then skips the message toast as well.
				if(obj.getString("code").equals("0")){
					list = GsonUtil.toList(obj.optJSONArray("datas").toString(), DayIncomeBean.class);
					adapter = new IncomeDetialAdapter(context, list);
					lv.setAdapter(adapter);
					// The server appends the totals as the last row, so with 3 rows the totals
					// come from index 2; an empty result leaves the totals untouched.
					if(list.size() > 0){
						// 最后一条记录保存合计
						yingTotal.setText(ToolUtil.douFormat(list.get(list.size() - 1).getYSJE()));
						shiTotal.setText(ToolUtil.douFormat(list.get(list.size() - 1).getSSJE()));
						debtTotal.setText(ToolUtil.douFormat(list.get(list.size() - 1).getQKJE()));
					}
				}
				// The server message is shown for both zero and non-zero codes.
				ToolUtil.showToast(context, obj.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
		
	};
	private void initView() {
		intent = getIntent();
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		// The extra supplies the plate number used in the request, plus the owner name and date
		// shown in the header.
		DayBean bean = (DayBean) intent.getSerializableExtra("Income");
		vehicleNumber = bean.getVehicleNumber();
		// 初始化返回按钮，标题
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.income_detial_title));
		carNum = (TextView) findViewById(R.id.tv_income_detial_car_number);
		carNum.setText(vehicleNumber);
		name = (TextView) findViewById(R.id.tv_income_detial_name);
		name.setText(bean.getCheZhuName());
		date = (TextView) findViewById(R.id.tv_income_detial_date);
		date.setText(bean.getIncomDate());
		yingTotal = (TextView) findViewById(R.id.tv_income_detial_ying_total);
		shiTotal = (TextView) findViewById(R.id.tv_income_detial_shi_total);
		debtTotal = (TextView) findViewById(R.id.tv_income_detial_debt_total);
		lv = (ListView) findViewById(R.id.lv_income_detial);
		
		// The back icon behaves the same as the system back key.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
