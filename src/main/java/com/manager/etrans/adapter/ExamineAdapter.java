/*
 * Maps each YingYunBean to the four DueTextAdapter columns: vehicle number, vehicle name, phone
 * and check date, in that order.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.YingYunBean;

import java.util.List;

/**
 * 审车列表: plate, owner, phone and inspection deadline.
 */
public class ExamineAdapter extends DueTextAdapter<YingYunBean> {

	public ExamineAdapter(Context context, List<YingYunBean> list) {
		super(context, list);
	}

	@Override
	protected String[] getTexts(YingYunBean item) {
		// The array order fixes the column each value lands in.
		return new String[] { item.getVehNum(), item.getVehName(), item.getVehPhone(), item.getVehCheckDate() };
	}
}
