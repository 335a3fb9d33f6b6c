/*
 * Hosts two tabs of vehicle flow, new vehicles and lost vehicles, and swaps the matching fragment
 * into one container when a radio button is checked. Both fragments are created once and reused,
 * and NewCarFragment is shown first.
 */
package com.manager.etrans.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.manager.etrans.R;

public class CarFlowActivity extends FragmentActivity {
	private ImageView back;
	private RadioGroup rg;
	private NewCarFragment nf;
	private CarBleedFragment cf;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private TextView title;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_flow);
		fm = this.getSupportFragmentManager();
		// The transaction begun here is the one initView uses to place the first fragment, so it
		// must exist before initView runs.
		ft = fm.beginTransaction();
		initView();
		setListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.vehicle_flow));
		back = (ImageView) findViewById(R.id.back);
		rg = (RadioGroup) findViewById(R.id.car_flow_rg);
		nf = new NewCarFragment();
		cf = new CarBleedFragment();
		ft.replace(R.id.car_flow_fragment, nf);
		ft.commit();
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarFlowActivity.this.onBackPressed();
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A committed transaction cannot be committed again, so each switch opens a fresh
				// one. Replacing re-creates the incoming fragment's view, so CarBleedFragment
				// resets its paging and reloads page 1 each time its tab is picked.
				ft = fm.beginTransaction();
				switch (checkedId) {
				case R.id.new_car:
					ft.replace(R.id.car_flow_fragment, nf);
					ft.commit();
					break;
				case R.id.car_bleed:
					ft.replace(R.id.car_flow_fragment, cf);
					ft.commit();
					break;
				default:
					break;
				}
			}
		});
	}
}
