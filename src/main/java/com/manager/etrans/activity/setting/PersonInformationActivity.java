/*
 * Shows the user's profile. The company name, address and leader come from a CompanyBean passed in
 * the Intent extra "company". The user number, phone, name and email come from stored user
 * preferences. The modify-password row opens ModifyPwdActivity.
 */
package com.manager.etrans.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.CompanyBean;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

/**
 * 文件名：PersonInformationActivity
 *
 * 文件描述：个人信息
 *
 */
public class PersonInformationActivity extends Activity implements
		View.OnClickListener {
	private TextView name, telephone, email, address, systemNum, companyBoss,
			teamName;
	private TextView title;
	private ImageView back;
	private RelativeLayout modifyPwd;
	private CompanyBean bean;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_information);
		initView();
		setListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.my_centre_text));
		back = (ImageView) findViewById(R.id.back);
		teamName = (TextView) findViewById(R.id.centre_team_name);
		name = (TextView) findViewById(R.id.centre_user_name);
		telephone = (TextView) findViewById(R.id.centre_telephone_number);
		email = (TextView) findViewById(R.id.centre_email);
		address = (TextView) findViewById(R.id.centre_address);
		systemNum = (TextView) findViewById(R.id.centre_system_number);
		companyBoss = (TextView) findViewById(R.id.centre_company_boss);
		modifyPwd = (RelativeLayout) findViewById(R.id.centre_modify_password);
		// When the "company" extra is missing, no field is filled, not even the ones taken from
		// preferences. Only the data_error toast appears, and the screen stays open.
		bean = (CompanyBean) getIntent().getSerializableExtra("company");
		if (bean != null) {
			teamName.setText(bean.getCompanyName());
			// The name view shows USER_NUMBER while systemNum shows USER_NAME, so changing either
			// key swaps what the labels display.
			name.setText(SharedPreferencesUtils.getUserStringParameter(context,
					"USER_NUMBER"));
			telephone.setText(SharedPreferencesUtils
					.getUserStringParameter(context,
							"USER_PHONE"));
			systemNum.setText(SharedPreferencesUtils
					.getUserStringParameter(context,
							"USER_NAME"));
			email.setText(SharedPreferencesUtils.getUserStringParameter(
					context, "USER_EMAIL"));
			address.setText(bean.getAddress());
			companyBoss.setText(bean.getLeader());
		} else {
			ToolUtil.showToast(context,
					getString(R.string.data_error));
		}

	}

	private void setListener() {
		back.setOnClickListener(this);
		modifyPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.centre_modify_password:
			// ModifyPwdActivity opens on top of this screen. When it succeeds, it clears the whole
			// task, this screen included.
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;

		default:
			break;
		}
	}

}
