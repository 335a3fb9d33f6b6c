/*
 * Takes a start and an end time for one vehicle and tests the pair with
 * DateDistanceUtil.hourDistance against MAX_HOURS. If the test passes, it starts TrackActivity
 * with vehicleId, carNum and both times. The two TextViews hold the chosen times as text and are
 * the only query state. The incoming intent supplies the vehicle.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.manager.etrans.R;
import com.manager.etrans.util.DateDistanceUtil;
import com.manager.etrans.util.ToolUtil;

import java.util.Calendar;

/**
 * 轨迹查询：选择开始、结束时间后打开轨迹回放
 */
public class CheckTrackActivity extends Activity implements View.OnClickListener {

	/**
	 * Used for the default range and as the limit passed to hourDistance and shown in the toast.
	 */
	private static final int MAX_HOURS = 24;
	private Context context = this;
	private ImageView back;
	private TextView title, startTv, endTv;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_track);
		intent = getIntent();
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("carNum"));
		startTv = (TextView) findViewById(R.id.cheack_start_time);
		endTv = (TextView) findViewById(R.id.cheack_end_time);
		// 默认查询最近一天
		long now = System.currentTimeMillis();
		endTv.setText(ToolUtil.dateFormat(now));
		// 24 × 3600 = 86400 is computed in int, then × 1000L in long, giving 86,400,000 ms, so the
		// start is exactly MAX_HOURS before the end.
		startTv.setText(ToolUtil.dateFormat(now - MAX_HOURS * 3600 * 1000L));

		back.setOnClickListener(this);
		findViewById(R.id.select_start_time).setOnClickListener(this);
		findViewById(R.id.select_end_time).setOnClickListener(this);
		findViewById(R.id.track_find).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.select_start_time:
			pickTime(startTv);
			break;
		case R.id.select_end_time:
			pickTime(endTv);
			break;
		case R.id.track_find:
			String startTime = startTv.getText().toString();
			String endTime = endTv.getText().toString();
			// The query only goes ahead when hourDistance returns true for the two texts;
			// otherwise the toast states the rule.
			if (DateDistanceUtil.hourDistance(startTime, endTime, MAX_HOURS)) {
				Intent track = new Intent(context, TrackActivity.class);
				// vehicleId falls back to 0 when the starting intent lacks it.
				track.putExtra("vehicleId", intent.getIntExtra("vehicleId", 0));
				track.putExtra("carNum", intent.getStringExtra("carNum"));
				track.putExtra("startTime", startTime);
				track.putExtra("endTime", endTime);
				startActivity(track);
			} else {
				ToolUtil.showToast(context, "结束时间须晚于开始时间，且间隔不能超过" + MAX_HOURS + "小时");
			}
			break;
		}
	}

	/**
	 * 先选日期再选时间，结果写成 yyyy-MM-dd HH:mm:ss
	 */
	private void pickTime(final TextView tv) {
		// Both dialogs open at the current date and time, not at the time already shown in tv.
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// DatePicker months run 0 to 11, hence month + 1, and seconds are always
						// 00. For example, month 0, day 3 and 9:05 give -01-03 09:05:00 after the
						// year.
						tv.setText(String.format("%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
