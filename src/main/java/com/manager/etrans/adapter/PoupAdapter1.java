package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.MoreCarBean;

import java.util.List;

/**
 * 车辆下拉框: the plate of each MoreCarBean. Item ids are list positions.
 */
public class PoupAdapter1 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MoreCarBean> list;

	public PoupAdapter1(Context context, List<MoreCarBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_poupwindow, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_poup_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoreCarBean bean = list.get(position);
		holder.tv.setText(bean.getVehicleNo());
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
