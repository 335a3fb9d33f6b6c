/*
 * Shows one traffic violation's plate, time, place, content, legal number, fine and score, read
 * from the ViolationBean that ViolationMessageActivity passes under the violation extra. onCreate
 * fills the views in initView, then wires the back arrow in setListener.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.ViolationBean;

public class ViolationDetailActivity extends Activity {
	private ImageView back;
	private TextView title, number, date, address, reason, certificate, money,
			score;
	private Context context = this;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_detail);
		initView();
		setListener();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(context.getString(R.string.violation_detail));
		back = (ImageView) findViewById(R.id.back);

		number = (TextView) findViewById(R.id.violation_detail_number);
		date = (TextView) findViewById(R.id.violation_detail_date);
		address = (TextView) findViewById(R.id.violation_detail_address);
		reason = (TextView) findViewById(R.id.violation_detail_reason);
		certificate = (TextView) findViewById(R.id.penalty_detail_certificate);
		money = (TextView) findViewById(R.id.penalty_detail_money);
		score = (TextView) findViewById(R.id.penalty_detail_score);

		// The violation extra is required: every field is read straight from the bean with no null
		// check, so starting this screen without it fails here.
		intent = getIntent();
		ViolationBean bean = (ViolationBean) intent
				.getSerializableExtra("violation");

		number.setText(bean.getVehicleNum());
		date.setText(bean.getTime());
		address.setText(bean.getAddress());
		reason.setText(bean.getContent());
		certificate.setText(bean.getLegalNum());
		money.setText(bean.getPrice());
		score.setText(bean.getScore());
	}

    /**
     * Back only leaves through onBackPressed; nothing is returned to the list screen.
     */
    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
