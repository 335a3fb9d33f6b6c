/*
 * Fills a list of alarm-source rows from BJsourceBean items. Each row shows the vehicle number, a
 * fixed source label, the alarm time formatted by ToolUtil and an alarm kind label chosen from the
 * bean's alarm type.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.BJsourceBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

public class BjsourceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<BJsourceBean> list;

	public BjsourceAdapter(Context context, List<BJsourceBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bj_source, null);
			holder.cpys= (TextView) convertView.findViewById(R.id.item_bjSource_cpys);
			holder.bjly= (TextView) convertView.findViewById(R.id.item_bjSource_bjly);
			holder.bjlx= (TextView) convertView.findViewById(R.id.item_bjSource_bjlx);
			holder.bjsj= (TextView) convertView.findViewById(R.id.item_bjSource_bjsj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The source column gets the same fixed label on every row, whatever the bean holds.
		holder.bjly.setText("平台");
		holder.cpys.setText(list.get(position).getVehicleNo()+"");
		holder.bjsj.setText(ToolUtil.dateFormat(list.get(position).getAlarmTime()));
		// Alarm types 9999 and 100104 each get their own label. Any other value, zero included,
		// falls through to the generic alarm label, so unknown codes still show text instead of
		// keeping a recycled row's old label.
		int state=list.get(position).getAlarmType();
		if(state==9999){
			holder.bjlx.setText("离线报警");
		}else if(state==100104){
			holder.bjlx.setText("盲区报警");
		}else{
			holder.bjlx.setText("报警");
		}
		return convertView;
	}

	class ViewHolder {
		TextView bjly, bjlx, cpys, bjsj;
	}
}
