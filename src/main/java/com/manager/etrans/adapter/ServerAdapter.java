/*
 * Reuses ExamineAdapter unchanged for YingYunBean rows; it adds no behaviour, only a separate
 * type.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.YingYunBean;

import java.util.List;

/**
 * 服务列表: plate, owner, phone and deadline, laid out like ExamineAdapter.
 */
public class ServerAdapter extends ExamineAdapter {

	public ServerAdapter(Context context, List<YingYunBean> list) {
		super(context, list);
	}
}
