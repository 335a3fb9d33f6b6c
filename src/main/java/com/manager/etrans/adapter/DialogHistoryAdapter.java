/*
 * Feeds PoupTextAdapter the vehicle number of each CarGPSInfo; setList swaps the backing list.
 */
package com.manager.etrans.adapter;

import android.content.Context;

import com.manager.etrans.bean.CarGPSInfo;

import java.util.List;

/**
 * 车牌搜索下拉框: the plate of each matching vehicle.
 */
public class DialogHistoryAdapter extends PoupTextAdapter<CarGPSInfo> {

	public DialogHistoryAdapter(Context context, List<CarGPSInfo> list) {
		super(context, list);
	}

	/**
	 * Replaces the rows; call notifyDataSetChanged afterwards.
	 */
	public void setList(List<CarGPSInfo> list) {
		// Only the reference changes, so later edits to the old list no longer reach the rows.
		this.list = list;
	}

	@Override
	protected String getText(CarGPSInfo item) {
		return item.getVehicleNo();
	}
}
