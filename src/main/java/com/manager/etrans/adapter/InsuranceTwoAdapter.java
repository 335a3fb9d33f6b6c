package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.MonthErBaoBean;

import java.util.List;

/**
 * 月保/二保列表: plate, owner, operation start date and maintenance date. Item ids are list
 * positions.
 */
public class InsuranceTwoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<MonthErBaoBean> list;

	public InsuranceTwoAdapter(Context context, List<MonthErBaoBean> list) {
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
			convertView = inflater.inflate(R.layout.item_insurance, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_income_detial_tv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_income_detial_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_income_detial_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.item_income_detial_tv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MonthErBaoBean bean = list.get(position);
		holder.tv.setText(bean.getVehicleNumber());
		holder.tv1.setText(bean.getCheZhuName());
		holder.tv2.setText(bean.getStartYingYunDate());
		holder.tv3.setText(bean.getOpDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv, tv1, tv2, tv3;
	}
}
