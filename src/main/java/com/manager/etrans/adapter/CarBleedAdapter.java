/*
 * Turns a list of BleedCarBean records into item_car_bleed rows of five text fields, filling each
 * row from the bean at the same position. A new row looks up its TextViews once and stores them in
 * a ViewHolder tag. A recycled row fetches that holder and overwrites all five texts, so no field
 * from an earlier vehicle remains.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.BleedCarBean;

import java.util.List;

/**
 * 脱保车辆列表: plate, owner, phone, date and reason for each BleedCarBean. Item ids are list
 * positions.
 */
public class CarBleedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list object itself, read on every getCount and getView; it is never copied, so
	 * a null list fails at the first getCount.
	 */
	private List<BleedCarBean> list;

	public CarBleedAdapter(Context context, List<BleedCarBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so after element 0 is removed the vehicle that had id 3 reports
		// id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_car_bleed, null);
			holder.tv_number = (TextView) convertView.findViewById(R.id.item_bleed_number);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_bleed_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.item_bleed_phone);
			holder.tv_date = (TextView) convertView.findViewById(R.id.item_bleed_date);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.item_bleed_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BleedCarBean bean = list.get(position);
		holder.tv_number.setText(bean.getVehicleNum());
		holder.tv_name.setText(bean.getName());
		holder.tv_phone.setText(bean.getPhone());
		holder.tv_date.setText(bean.getLossDate());
		holder.tv_remark.setText(bean.getRemark());
		return convertView;
	}

	class ViewHolder {
		TextView tv_number, tv_name, tv_phone, tv_date, tv_remark;
	}
}
