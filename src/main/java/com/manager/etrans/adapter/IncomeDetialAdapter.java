/*
 * Shows each DayIncomeBean as an item_income_detial row: the name as is, followed by three amounts
 * passed through ToolUtil.douFormat. A ViewHolder on the row's tag keeps the four TextViews, so
 * reuse skips the lookups. The rows come straight from the caller's list, which is read on each
 * getCount and getView.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.DayIncomeBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

/**
 * 收入明细: name with receivable, received and owed amounts. Every element is a row, the
 * totals row at the end included.
 */
public class IncomeDetialAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Same object the caller built; added or removed entries show after notifyDataSetChanged.
	 */
	private List<DayIncomeBean> list;

	public IncomeDetialAdapter(Context context, List<DayIncomeBean> list) {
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
		// The id is the position: with five rows, the last has id 4.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_income_detial, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_income_detial_tv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_income_detial_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_income_detial_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.item_income_detial_tv3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DayIncomeBean bean = list.get(position);
		holder.tv.setText(bean.getName());
		// getYSJE, getSSJE and getQKJE fill the second, third and fourth columns; swapping them
		// here swaps the columns.
		holder.tv1.setText(ToolUtil.douFormat(bean.getYSJE()));
		holder.tv2.setText(ToolUtil.douFormat(bean.getSSJE()));
		holder.tv3.setText(ToolUtil.douFormat(bean.getQKJE()));
		return convertView;
	}

	class ViewHolder {
		TextView tv, tv1, tv2, tv3;
	}
}
