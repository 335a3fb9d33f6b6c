/*
 * Feeds PoupTextAdapter the getVehicleNo value of each MoreCarBean, giving one plate per popup row
 * in list order.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.MoreCarBean;

import java.util.List;

/**
 * 车辆下拉框: the plate of each MoreCarBean.
 */
public class PoupMoreCarAdapter extends PoupTextAdapter<MoreCarBean> {

	public PoupMoreCarAdapter(Context context, List<MoreCarBean> list) {
		super(context, list);
	}

	@Override
	protected String getText(MoreCarBean item) {
		return item.getVehicleNo();
	}
}
