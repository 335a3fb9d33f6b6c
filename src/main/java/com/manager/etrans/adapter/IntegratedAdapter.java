/*
 * Lists InventoryTransactionBean entries as item_inventory_transaction rows: getBusType as plain
 * text, then income, pay and debts, each passed through ToolUtil.douFormat. Rows reuse a
 * ViewHolder held in the view tag, so views are looked up only when a row is first inflated. Every
 * bind rewrites all four texts.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.InventoryTransactionBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

/**
 * 收支统计: business type with income, pay and debts. Unlike InventoryTransactionAdapter every
 * element is a row, so the totals row at the end is shown too.
 */
public class IntegratedAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so refreshing the data means editing this list and calling
	 * notifyDataSetChanged.
	 */
	private List<InventoryTransactionBean> list;

	public IntegratedAdapter(Context context, List<InventoryTransactionBean> list) {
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
		// The position serves as the id, so id 0 is always the first element.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_inventory_transaction, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_inventory_name);
			holder.tv2 = (TextView) convertView.findViewById(R.id.item_inventory_name1);
			holder.tv3 = (TextView) convertView.findViewById(R.id.item_inventory_name2);
			holder.tv4 = (TextView) convertView.findViewById(R.id.item_inventory_name3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InventoryTransactionBean bean = list.get(position);
		// The business type is shown unformatted; only the three amounts go through douFormat.
		holder.tv1.setText(bean.getBusType());
		// Columns two to four depend on this order of getters.
		holder.tv2.setText(ToolUtil.douFormat(bean.getIncome()));
		holder.tv3.setText(ToolUtil.douFormat(bean.getPay()));
		holder.tv4.setText(ToolUtil.douFormat(bean.getDebts()));
		return convertView;
	}

	class ViewHolder {
		TextView tv1, tv2, tv3, tv4;
	}
}
