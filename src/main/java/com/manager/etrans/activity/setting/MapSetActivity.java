/*
 * Settings screen with two single-choice groups: a count choice (1, 2, 3, or 10 for the "all" row)
 * and a time choice (1, 2 or 3), stored as ints under MAP_SET_COUNT and MAP_SET_TIME. initView
 * loads the stored values and passes them to countSet and timeSet, which check the matching radio
 * button. Tapping a row changes only the in-memory countType and timeType. Only the sure button
 * writes both back, and cancel leaves without saving.
 */
package com.manager.etrans.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.util.SharedPreferencesUtils;

public class MapSetActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private RadioButton countRb1, countRb2, countRb3, countRball, timeRb1,
			timeRb2, timeRb3;
	private RelativeLayout countRl1, countRl2, countRl3, countRlall, timeRl1,
			timeRl2, timeRl3;
	private TextView cancle, sure;
	/**
	 * countType and timeType hold the pending choice. They start as the stored values and change
	 * only when countSet or timeSet gets a value they recognise.
	 */
	private int countType; // 1，2，3，10
	private int timeType; // 1，2，3

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_set);
		initView();
		setListener();
	}

	private void initView() {
		countType = SharedPreferencesUtils.getUserIntParameter(context,
				"MAP_SET_COUNT");
		timeType = SharedPreferencesUtils.getUserIntParameter(context,
				"MAP_SET_TIME");
		countRl1 = (RelativeLayout) findViewById(R.id.map_set_count_one_rl);
		countRl2 = (RelativeLayout) findViewById(R.id.map_set_count_two_rl);
		countRl3 = (RelativeLayout) findViewById(R.id.map_set_count_three_rl);
		countRlall = (RelativeLayout) findViewById(R.id.map_set_count_all_rl);

		countRb1 = (RadioButton) findViewById(R.id.map_set_count_one_rb);
		countRb2 = (RadioButton) findViewById(R.id.map_set_count_two_rb);
		countRb3 = (RadioButton) findViewById(R.id.map_set_count_three_rb);
		countRball = (RadioButton) findViewById(R.id.map_set_count_all_rb);

		timeRb1 = (RadioButton) findViewById(R.id.map_set_time_one_rb);
		timeRb2 = (RadioButton) findViewById(R.id.map_set_time_two_rb);
		timeRb3 = (RadioButton) findViewById(R.id.map_set_time_three_rb);

		timeRl1 = (RelativeLayout) findViewById(R.id.map_set_time_one_rl);
		timeRl2 = (RelativeLayout) findViewById(R.id.map_set_time_two_rl);
		timeRl3 = (RelativeLayout) findViewById(R.id.map_set_time_three_rl);

		cancle = (TextView) findViewById(R.id.map_set_cancle);
		sure = (TextView) findViewById(R.id.map_set_sure);

		// This must run after every findViewById above, because countSet and timeSet set the radio
		// buttons directly. If a stored value is not one of the listed cases, nothing is checked
		// and the field keeps that value.
		countSet(countType);
		timeSet(timeType);

	}

	private void setListener() {
		// Clicks are taken on the rows, not the radio buttons, and countSet and timeSet set each
		// button's checked state by hand.
		countRl1.setOnClickListener(this);
		countRl2.setOnClickListener(this);
		countRl3.setOnClickListener(this);
		countRlall.setOnClickListener(this);

		timeRl1.setOnClickListener(this);
		timeRl2.setOnClickListener(this);
		timeRl3.setOnClickListener(this);

		cancle.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	/**
	 * Checks exactly one of the four count buttons, unchecks the other three, then records the
	 * value. For example, countSet(10) checks countRball and sets countType to 10. Any other
	 * argument falls into default and changes nothing.
	 */
	private void countSet(int count) {
		switch (count) {
		case 1:
			countRb1.setChecked(true);
			countRb2.setChecked(false);
			countRb3.setChecked(false);
			countRball.setChecked(false);
			countType = 1;
			break;
		case 2:
			countRb1.setChecked(false);
			countRb2.setChecked(true);
			countRb3.setChecked(false);
			countRball.setChecked(false);
			countType = 2;
			break;
		case 3:
			countRb1.setChecked(false);
			countRb2.setChecked(false);
			countRb3.setChecked(true);
			countRball.setChecked(false);
			countType = 3;
			break;
		case 10:
			countRb1.setChecked(false);
			countRb2.setChecked(false);
			countRb3.setChecked(false);
			countRball.setChecked(true);
			countType = 10;
			break;

		default:
			break;
		}

	}

	/**
	 * Works the same way as countSet for the three time buttons. timeSet(2) checks timeRb2,
	 * unchecks timeRb1 and timeRb3, and sets timeType to 2.
	 */
	private void timeSet(int time) {
		switch (time) {
		case 1:
			timeRb1.setChecked(true);
			timeRb2.setChecked(false);
			timeRb3.setChecked(false);
			timeType = 1;
			break;

		case 2:
			timeRb1.setChecked(false);
			timeRb2.setChecked(true);
			timeRb3.setChecked(false);
			timeType = 2;
			break;

		case 3:
			timeRb1.setChecked(false);
			timeRb2.setChecked(false);
			timeRb3.setChecked(true);
			timeType = 3;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_set_count_one_rl:
			countSet(1);
			break;
		case R.id.map_set_count_two_rl:
			countSet(2);
			break;
		case R.id.map_set_count_three_rl:
			countSet(3);
			break;
		case R.id.map_set_count_all_rl:
			countSet(10);
			break;

		case R.id.map_set_time_one_rl:
			timeSet(1);
			break;
		case R.id.map_set_time_two_rl:
			timeSet(2);
			break;
		case R.id.map_set_time_three_rl:
			timeSet(3);
			break;

		// Cancel leaves without writing anything, so row taps made on this visit are lost.
		case R.id.map_set_cancle:
			onBackPressed();
			break;
		case R.id.map_set_sure:
			// Both values are written even if only one group changed, so an untouched group is
			// saved again with the value loaded in initView.
			SharedPreferencesUtils.saveUserPrameter(context,
					"MAP_SET_COUNT", countType);
			SharedPreferencesUtils.saveUserPrameter(context,
					"MAP_SET_TIME", timeType);
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
