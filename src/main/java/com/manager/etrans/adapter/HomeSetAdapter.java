/*
 * Renders a list of CustomMenuShowBean as item_home_user_set cells showing each entry's picture
 * resource and name. A ViewHolder tagged on each inflated cell keeps its three views, so recycled
 * cells are rebound without new lookups. The list read is the caller's own object.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.CustomMenuShowBean;

import java.util.List;

/**
 * 首页快捷菜单: icon and name of each chosen menu entry. The count badge has no data behind it and
 * stays hidden.
 */
public class HomeSetAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared with the caller, not copied; a null list fails at the first getCount.
	 */
	private List<CustomMenuShowBean> list;

	public HomeSetAdapter(Context context, List<CustomMenuShowBean> list) {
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
		// Positions double as ids, so an id follows the entry's place in the list rather than the
		// entry itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_user_set, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_home_user_set_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.item_home_user_set_tv);
			holder.count_tv = (TextView) convertView.findViewById(R.id.item_home_user_set_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomMenuShowBean bean = list.get(position);
		holder.iv.setImageResource(bean.getPic());
		holder.tv.setText(bean.getName());
		// Done on every bind rather than once at inflation, so the rule also holds for recycled
		// cells.
		holder.count_tv.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv, count_tv;
	}
}
