/*
 * Fills item_violation_message rows from ViolationBean items: getTime, getAddress, getPrice and
 * getScore go to four TextViews as returned. A ViewHolder stored as the row tag caches those
 * views, so only newly inflated rows search the layout. Recycled rows simply have all four texts
 * overwritten.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.ViolationBean;

import java.util.List;

/**
 * 违章列表: time, place, fine and points of each violation. Item ids are list positions.
 */
public class ViolationMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list by reference; edits show after notifyDataSetChanged.
	 */
	private List<ViolationBean> list;

	public ViolationMessageAdapter(Context context, List<ViolationBean> list) {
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
		// The id equals the position: with three violations the ids are 0, 1 and 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_violation_message, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.item_violation_message_date);
			holder.tv_address = (TextView) convertView.findViewById(R.id.item_violation_message_address);
			holder.tv_money = (TextView) convertView.findViewById(R.id.item_violation_money);
			holder.tv_score = (TextView) convertView.findViewById(R.id.item_violation_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ViolationBean bean = list.get(position);
		holder.tv_date.setText(bean.getTime());
		holder.tv_address.setText(bean.getAddress());
		// getPrice is passed straight to setText; no amount formatting is applied here, unlike the
		// ToolUtil.douFormat calls in the income adapters.
		holder.tv_money.setText(bean.getPrice());
		holder.tv_score.setText(bean.getScore());
		return convertView;
	}

	class ViewHolder {
		TextView tv_date, tv_address, tv_money, tv_score;
	}
}
