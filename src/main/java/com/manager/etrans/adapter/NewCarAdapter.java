/*
 * Fills item_new_car rows from a list of NewCarBean, writing vehicle number, owner name, owner
 * phone and registration date into four TextViews. A ViewHolder saved as the row tag keeps those
 * views, so recycled rows are rebound without searching the layout again. The list is the caller's
 * own object, read on every call.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.NewCarBean;

import java.util.List;

/**
 * 新车登记列表: plate, owner, phone and registration date for each NewCarBean. Item ids are
 * list positions.
 */
public class NewCarAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Not copied; a null list fails at the first getCount.
	 */
	private List<NewCarBean> list;

	public NewCarAdapter(Context context, List<NewCarBean> list) {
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
			convertView = inflater.inflate(R.layout.item_new_car, null);
			holder.tv_number = (TextView) convertView.findViewById(R.id.item_car_number);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_car_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.item_car_phone);
			holder.tv_date = (TextView) convertView.findViewById(R.id.item_car_date);
			convertView.setTag(holder);
		} else {
			// This cast is valid for a reused row only because every inflated row got its holder
			// set above.
			holder = (ViewHolder) convertView.getTag();
		}
		NewCarBean bean = list.get(position);
		holder.tv_number.setText(bean.getVehNum());
		holder.tv_name.setText(bean.getOwnName());
		// Every text is rewritten on each bind, so recycled rows keep nothing from an earlier
		// vehicle.
		holder.tv_phone.setText(bean.getOwnPhone0());
		holder.tv_date.setText(bean.getRegDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_number, tv_name, tv_phone, tv_date;
	}
}
