/*
 * Supplies DueTextAdapter with four strings per MonthErBaoBean, taken from getVehicleNumber,
 * getCheZhuName, getStartYingYunDate and getOpDate.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.MonthErBaoBean;

import java.util.List;

/**
 * 月保/二保列表: plate, owner, operation start date and maintenance date.
 */
public class InsuranceTwoAdapter extends DueTextAdapter<MonthErBaoBean> {

	public InsuranceTwoAdapter(Context context, List<MonthErBaoBean> list) {
		super(context, list);
	}

	@Override
	protected String[] getTexts(MonthErBaoBean item) {
		// The two dates sit in the third and fourth columns; reordering this array moves them.
		return new String[] { item.getVehicleNumber(), item.getCheZhuName(), item.getStartYingYunDate(), item.getOpDate() };
	}
}
