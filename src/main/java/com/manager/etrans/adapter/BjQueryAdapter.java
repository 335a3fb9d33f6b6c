/*
 * Shows alarm-query records in a list with one checkbox per row and lets at most one row be
 * selected at a time. getView fills each row from the BJqueryBean at its position, with ToolUtil
 * turning the alarm kind id and alarm time into text. A MyClick on the row's checkbox flips that
 * bean's select flag, clears every other bean's flag and redraws the list, so the selection lives
 * in the beans rather than in the views.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.BJqueryBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

public class BjQueryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<BJqueryBean> list;

	public BjQueryAdapter(Context context, List<BJqueryBean> list) {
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
			convertView = inflater.inflate(R.layout.item_bj_query, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_bj_cb);
			holder.cpys= (TextView) convertView.findViewById(R.id.item_bj_cpys);
			holder.bjcs = (TextView) convertView.findViewById(R.id.item_bj_bjcs);
			holder.bjlx= (TextView) convertView.findViewById(R.id.item_bj_bjlx);
			holder.bjsj= (TextView) convertView.findViewById(R.id.item_bj_bjsj);
			holder.speed= (TextView) convertView.findViewById(R.id.item_bj_speed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The tick is rebuilt from the bean on every bind, so a recycled row never keeps the tick
		// of the item it showed before.
		holder.cb.setChecked(list.get(position).isSelect());
		
		holder.cpys.setText(list.get(position).getRegistration_no());
		holder.bjcs.setText(list.get(position).getAlarm_count()+"");
		holder.bjlx.setText(ToolUtil.getBjHandleContent(list.get(position).getAlarmkind_id()));
		holder.bjsj.setText(ToolUtil.dateFormat(list.get(position).getAlarmtime()));
		holder.speed.setText(list.get(position).getGps_speed()+"KM/H");
		// A new listener is made on each bind so its captured position matches the item this
		// possibly recycled row now shows.
		holder.cb.setOnClickListener(new MyClick(position));
		return convertView;
	}

	class ViewHolder {
		CheckBox cb;
		TextView cpys, bjcs, bjlx, bjsj, speed;
	}
	
	class MyClick implements View.OnClickListener{
		private int position;
		public MyClick(int p) {
			this.position=p;
		}
		@Override
		public void onClick(View v) {
			// Single-select toggle: with three beans and row 1 selected, clicking row 1 clears all
			// three, while clicking row 2 sets row 2 and clears rows 0 and 1.
			for(int i=0;i<list.size();i++){
				if(position==i){
					if(list.get(i).isSelect()){
						list.get(i).setSelect(false);
					}else{
						list.get(i).setSelect(true);
					}
				}else{
					list.get(i).setSelect(false);
				}
			}
			// The redraw makes every visible checkbox pick up the changed flags through getView.
			notifyDataSetChanged();
		}
		
	}
}
