/*
 * Turns NoticeBean items into item_notice rows with a title and creation date. A ViewHolder stored
 * in each row's tag caches the two TextViews, so recycled rows skip findViewById. Both texts are
 * set on every bind, so nothing stale remains.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.NoticeBean;

import java.util.List;

/**
 * 公告列表: title and date of each notice. Item ids are list positions.
 */
public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference from the constructor; changes show after notifyDataSetChanged.
	 */
	private List<NoticeBean> list;

	public NoticeAdapter(Context context, List<NoticeBean> list) {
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
		// The id equals the position: the third notice has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_notice, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		// getCreateDate is shown as returned, with no formatting here.
		holder.tv_time.setText(bean.getCreateDate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_time;
	}
}
