/*
 * Supplies PoupTextAdapter with the content string of each HandleWayBean, so each handling option
 * appears as one item_poupwindow text row.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.HandleWayBean;

import java.util.List;

/**
 * 报警处理方式下拉框: one handling option per row.
 */
public class DialogBJAdapter extends PoupTextAdapter<HandleWayBean> {

	public DialogBJAdapter(Context context, List<HandleWayBean> list) {
		super(context, list);
	}

	@Override
	protected String getText(HandleWayBean item) {
		return item.getContent();
	}
}
