package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.YingYunBean;

import java.util.List;

/**
 * 审车列表: plate, owner, phone and inspection deadline. Item ids are list positions.
 */
public class ExamineAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<YingYunBean> list;

	public ExamineAdapter(Context context, List<YingYunBean> list) {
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
		YingYunBean bean = list.get(position);
		holder.tv.setText(bean.getVehNumr());
		holder.tv1.setText(bean.getVehName());
		holder.tv2.setText(bean.getVehPhone());
		holder.tv3.setText(bean.getVehCheckDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv, tv1, tv2, tv3;
	}
}
