/*
 * Fills a list view with one row per DayBean, showing its vehicle number, owner name and a price
 * passed through ToolUtil.douFormat. The adapter reads the caller's list directly, so the caller
 * must call notifyDataSetChanged after changing it. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.DayBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

public class PayAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DayBean> list;

	public PayAdapter(Context context, List<DayBean> list) {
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
		// The row id is just the position, so it follows the list order rather than the item
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// three text views are looked up once and cached in the tag; a recycled row reuses that
		// cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay, null);
			holder.tv_pay_number = (TextView) convertView.findViewById(R.id.item_tv_pay_number);
			holder.tv_pay_name = (TextView) convertView.findViewById(R.id.item_tv_pay_name);
			holder.tv_pay_total = (TextView) convertView.findViewById(R.id.item_tv_pay_total);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each call because a recycled row still shows the text of the item
		// it last displayed.
		holder.tv_pay_number.setText(list.get(position).getVehicleNumber());
		holder.tv_pay_name.setText(list.get(position).getCheZhuName());
		holder.tv_pay_total.setText(ToolUtil.douFormat(list.get(position).getPrice()));

		return convertView;
	}

	class ViewHolder {
		TextView tv_pay_number, tv_pay_name, tv_pay_total;

	}
}
