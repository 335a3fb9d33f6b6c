/*
 * Collects a vehicle, a start date and a day count, queries GET_LC_URL for mileage and opens
 * LCActivity with the returned LCBean list. The vehicle comes back from CarslistActivity through
 * onActivityResult. The day count comes from the spinner presets or the up and down buttons, and
 * the buttons switch the spinner to its custom entry. getData reads only carId, days and the start
 * text, and refuses to run until a vehicle is chosen.
 */
package com.manager.etrans.activity.home.baobiao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 里程统计：选车辆、开始日期和天数，查询后打开里程日报
 */
public class LCstatisticsActivity extends Activity implements View.OnClickListener {

	private static final int REQ_CAR = 1;
	/**
	 * RANGE_NAMES[i] pairs with RANGE_DAYS[i]; the extra last name, at index RANGE_DAYS.length, is
	 * the custom entry and has no preset.
	 */
	private static final String[] RANGE_NAMES = {"一天", "一周", "一月", "自定义"};
	private static final int[] RANGE_DAYS = {Constants.DATA_ONE, Constants.DATA_WEEK, Constants.DATA_MONTH};
	private Context context = this;
	private ImageView back;
	private TextView title, carNumTv, daysTv, startTv;
	private Spinner spinner;
	private String carNum, carId;
	/**
	 * The initial count matches spinner position 1, the one-week preset set below.
	 */
	private int days = Constants.DATA_WEEK;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licheng_statistics);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("里程统计");
		carNumTv = (TextView) findViewById(R.id.carsnum_tv);
		daysTv = (TextView) findViewById(R.id.tv_value);
		startTv = (TextView) findViewById(R.id.startime_tv);
		spinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, RANGE_NAMES);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// “自定义”时天数由加减按钮决定
				if (position < RANGE_DAYS.length) {
					// Picking a preset overwrites any count set by the buttons.
					setDays(RANGE_DAYS[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setDays(days);
		// 默认从6天前开始，即最近一周
		Calendar c = Calendar.getInstance();
		// 1 - days makes the span end today; if days is 7, the start is 6 days back.
		c.add(Calendar.DATE, 1 - days);
		startTv.setText(sdf.format(c.getTime()));

		back.setOnClickListener(this);
		findViewById(R.id.carnum_ll).setOnClickListener(this);
		findViewById(R.id.up_btn).setOnClickListener(this);
		findViewById(R.id.dowm_btn).setOnClickListener(this);
		findViewById(R.id.ll_startime).setOnClickListener(this);
		findViewById(R.id.start_btn).setOnClickListener(this);
	}

	private void setDays(int d) {
		days = d;
		daysTv.setText(d + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.carnum_ll:
			startActivityForResult(new Intent(context, CarslistActivity.class), REQ_CAR);
			break;
		case R.id.up_btn:
			// Counts stay within DATA_ONE to DATA_MONTH. The spinner moves to the custom entry
			// first; its listener ignores that position, so it never overwrites the new count.
			if (days < Constants.DATA_MONTH) {
				spinner.setSelection(RANGE_DAYS.length);
				setDays(days + 1);
			}
			break;
		case R.id.dowm_btn:
			if (days > Constants.DATA_ONE) {
				spinner.setSelection(RANGE_DAYS.length);
				setDays(days - 1);
			}
			break;
		case R.id.ll_startime:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// month is 0-based; the text uses the same yyyy-MM-dd form that sdf parses in
					// getData.
					startTv.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.start_btn:
			getData();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply with data updates the vehicle; backing out keeps the previous
		// choice.
		if (requestCode == REQ_CAR && resultCode == RESULT_OK && data != null) {
			carNum = data.getStringExtra("carsnum");
			carId = data.getStringExtra("carsID");
			carNumTv.setText(carNum);
		}
	}

	/**
	 * 查询里程：开始日期 00:00:00 至 (开始日期+天数-1) 23:59:59
	 */
	private void getData() {
		// carId is set only in onActivityResult, so no query runs before a vehicle is chosen.
		if (TextUtils.isEmpty(carId)) {
			ToolUtil.showToast(context, "请选择车辆");
			return;
		}
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(startTv.getText().toString()));
		} catch (ParseException e) {
			// If the text does not parse, c keeps today's date and the query starts today.
			e.printStackTrace();
		}
		String startDay = sdf.format(c.getTime());
		// days - 1 makes the range inclusive, so 3 days ends two days after the start; 00:00:00
		// and 23:59:59 cover whole days.
		c.add(Calendar.DATE, days - 1);
		String endDay = sdf.format(c.getTime());
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			param.put("vehicleId", carId);
			param.put("startTime", startDay + " 00:00:00");
			param.put("endTime", endDay + " 23:59:59");
			HttpUtil.noHttpPost(context, Constants.GET_LC_URL, param, onResponseListener);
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
			// Replies with any other status are dropped without a message; the dialog closes in
			// onFinish.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("mileage-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					if (resultJson.getInt("code") == 0) {
						// Copied into an ArrayList because putParcelableArrayListExtra takes that
						// type.
						ArrayList<LCBean> list = new ArrayList<LCBean>(
								GsonUtil.toList(resultJson.getJSONArray("data").toString(), LCBean.class));
						if (list.size() > 0) {
							Intent intent = new Intent(context, LCActivity.class);
							intent.putParcelableArrayListExtra("LC_List", list);
							intent.putExtra("carNum", carNum);
							startActivity(intent);
						} else {
							// An empty result shows a toast and opens nothing.
							ToolUtil.showToast(context, getString(R.string.no_data));
						}
					} else {
						ToolUtil.showToast(context, getString(R.string.data_error));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}
	};
}
