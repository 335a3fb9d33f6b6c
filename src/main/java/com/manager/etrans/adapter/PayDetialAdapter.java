/*
 * Builds item_pay_detial rows from DayPayBean entries: the name goes in the first TextView and the
 * price, passed through ToolUtil.douFormat, in the second. The ViewHolder held in each row's tag
 * caches both views, so only newly inflated rows perform lookups. Every bind rewrites both texts.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.DayPayBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

/**
 * 支出明细: item name and amount for each DayPayBean. Item ids are list positions.
 */
public class PayDetialAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list, not a copy; a null list fails at getCount.
	 */
	private List<DayPayBean> list;

	public PayDetialAdapter(Context context, List<DayPayBean> list) {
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
		// The position doubles as the id, so ids shift when entries are inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_detial, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_pay_detial_tv);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_pay_detial_tv1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DayPayBean bean = list.get(position);
		holder.tv.setText(bean.getName());
		// The name goes in unformatted; only the price goes through douFormat.
		holder.tv1.setText(ToolUtil.douFormat(bean.getPrice()));
		return convertView;
	}

	class ViewHolder {
		TextView tv, tv1;
	}
}
