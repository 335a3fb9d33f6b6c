/*
 * Binds each CustomMenuShowBean in a caller-owned list to an item_user_set row, reusing recycled
 * rows through a ViewHolder stored as the row's tag. getView looks up the three child views once
 * per inflated row and afterwards only rebinds them. The list object passed in is read live on
 * every getCount and getView call.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.CustomMenuShowBean;

import java.util.List;

/**
 * 全部功能菜单: icon, name and a check box showing whether the entry is on the home screen. The
 * check box only mirrors isShow; the activity flips isShow on item click and refreshes.
 */
public class AllSetAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied: edits to the caller's list show after notifyDataSetChanged,
	 * and a null list fails at the first getCount.
	 */
	private List<CustomMenuShowBean> list;

	public AllSetAdapter(Context context, List<CustomMenuShowBean> list) {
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
			convertView = inflater.inflate(R.layout.item_user_set, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_user_set_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_user_set_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_user_set_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomMenuShowBean bean = list.get(position);
		holder.iv.setImageResource(bean.getPic());
		holder.tv.setText(bean.getName());
		// Set on every bind because a recycled row still carries the previous item's check state.
		holder.cb.setChecked(bean.getIsShow());
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
		CheckBox cb;
	}
}
