/*
 * Gives PoupTextAdapter the content of each DuanXinClBean, so every stored message phrase renders
 * as a single text row in the popup list.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.DuanXinClBean;

import java.util.List;

/**
 * 常用短信下拉框: one saved phrase per row.
 */
public class DialogDxcyAdapter extends PoupTextAdapter<DuanXinClBean> {

	public DialogDxcyAdapter(Context context, List<DuanXinClBean> list) {
		super(context, list);
	}

	@Override
	protected String getText(DuanXinClBean item) {
		return item.getContent();
	}
}
