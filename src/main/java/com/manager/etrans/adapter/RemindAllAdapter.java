/*
 * Maps every RemindDateBean to an item_all_remind row of six TextViews: the vehicle number, then
 * five date strings from getShenChe, getYYZ, getSaDate, getJiaoQX and getShYX. Each inflated row
 * caches its views in a ViewHolder set as the tag. Recycled rows take the holder back from getTag
 * before all six texts are rewritten, so no date from an earlier vehicle survives.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.RemindDateBean;

import java.util.List;

/**
 * 到期提醒列表: plate with its inspection, licence, service, compulsory insurance and commercial
 * insurance dates, as RemindFragment shows a single vehicle. Item ids are list positions.
 */
public class RemindAllAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read live from the caller's list on each getCount and getView.
	 */
	private List<RemindDateBean> list;

	public RemindAllAdapter(Context context, List<RemindDateBean> list) {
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
		// The position is the id, so id 0 is always the first bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_all_remind, null);
			holder.tv_number = (TextView) convertView.findViewById(R.id.item_remind_all_number_tv);
			holder.tv_whose = (TextView) convertView.findViewById(R.id.item_remind_all_whose_date);
			holder.tv_operation = (TextView) convertView.findViewById(R.id.item_remind_all_operation_date);
			holder.tv_er = (TextView) convertView.findViewById(R.id.item_remind_all_er_date);
			holder.tv_jiao = (TextView) convertView.findViewById(R.id.item_remind_all_jiao_date);
			holder.tv_business = (TextView) convertView.findViewById(R.id.item_remind_all_business_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RemindDateBean bean = list.get(position);
		holder.tv_number.setText(bean.getVehicleNumber());
		// View names and getters are paired only here: tv_whose gets getShenChe and tv_operation
		// gets getYYZ, so renaming either side requires keeping this mapping.
		holder.tv_whose.setText(bean.getShenChe());
		holder.tv_operation.setText(bean.getYYZ());
		holder.tv_er.setText(bean.getSaDate());
		holder.tv_jiao.setText(bean.getJiaoQX());
		holder.tv_business.setText(bean.getShYX());
		return convertView;
	}

	class ViewHolder {
		TextView tv_number, tv_whose, tv_operation, tv_er, tv_jiao, tv_business;
	}
}
