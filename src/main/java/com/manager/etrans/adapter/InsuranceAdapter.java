/*
 * Supplies DueTextAdapter with four strings per InsuranceBean, taken from getVehicleNumber,
 * getCheZhuName, getBaoXianType and getEndDate, in that column order.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.InsuranceBean;

import java.util.List;

/**
 * 保险到期列表: plate, owner, insurance type and end date.
 */
public class InsuranceAdapter extends DueTextAdapter<InsuranceBean> {

	public InsuranceAdapter(Context context, List<InsuranceBean> list) {
		super(context, list);
	}

	@Override
	protected String[] getTexts(InsuranceBean item) {
		// Any element past the fourth would be ignored, since DueTextAdapter reads only four.
		return new String[] { item.getVehicleNumber(), item.getCheZhuName(), item.getBaoXianType(), item.getEndDate() };
	}
}
