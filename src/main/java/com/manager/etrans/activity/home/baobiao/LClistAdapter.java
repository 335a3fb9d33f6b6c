/*
 * Turns a list of LCBean records into rows showing each record's start date and distance. It keeps
 * the caller's list by reference, so rows follow that list's current contents whenever they are
 * redrawn. getView reuses recycled rows through a holder stored as the view's tag.
 */
package com.manager.etrans.activity.home.baobiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LClistAdapter extends BaseAdapter {

	public List<LCBean> list;
	private Context context;
	private LayoutInflater layoutInflater;

	public LClistAdapter(Context context, List<LCBean> LCList) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = LCList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift if the list changes.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NodeViewHolder holder;
		// A new row looks up its two TextViews once; a recycled row takes them from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_lc_item,
					null);
			holder = new NodeViewHolder();
			holder.LCdata = (TextView) convertView.findViewById(R.id.LCdata_tv);
			holder.LCone = (TextView) convertView.findViewById(R.id.LCone_tv);
			convertView.setTag(holder);
		} else {
			holder = (NodeViewHolder) convertView.getTag();
		}
		holder.LCdata.setText(getDateTimeFromMillisecond(list.get(position).getStarttime()));
		// A mileageSum of 35.2 shows as "35.2 公里".
		holder.LCone.setText( list.get(position).getMileageSum()+" 公里");
		return convertView;
	}
	public static String getDateTimeFromMillisecond(Long millisecond) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"MM月dd日");
		Date date = new Date(millisecond);//将毫秒转化成日期
		String dateStr = simpleDateFormat.format(date);
		// 把时间转化为字符串
		return dateStr;
	}
	private class NodeViewHolder {
		private TextView LCdata;
		private TextView LCone;
	}
}
