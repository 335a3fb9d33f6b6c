/*
 * The identity case of PoupTextAdapter: each string in the list is shown exactly as given.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import java.util.List;

/**
 * 下拉框列表: one string per row.
 */
public class PoupAdapter extends PoupTextAdapter<String> {

	public PoupAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
