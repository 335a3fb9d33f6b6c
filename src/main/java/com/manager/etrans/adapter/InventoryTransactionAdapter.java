/*
 * Shows a table of business counts, one BusinessStatisticsBean per row with a type name and three
 * counts, and turns a tap on a count into a jump to the matching business screen. The last bean in
 * the list is never shown as a row. Each count column has its own handler, daiBan, yiBan or
 * weiBan, which sends the type extra 1, 2 or 3. All three handlers pick the target activity from
 * the row position in the same way.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.activity.home.ExamineActivity;
import com.manager.etrans.activity.home.InsuranceActivity;
import com.manager.etrans.activity.home.Insurance_twoActivity;
import com.manager.etrans.activity.home.ServiceActivity;
import com.manager.etrans.bean.BusinessStatisticsBean;

import java.util.List;

public class InventoryTransactionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BusinessStatisticsBean> list;
	/**
	 * Rebuilt by each handler before every jump, so no extras carry over from an earlier tap.
	 */
	private Intent intent;

	public InventoryTransactionAdapter(Context context,
			List<BusinessStatisticsBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Leaves out the last bean: five beans give four rows, one bean gives zero, and an empty
		// list gives zero instead of -1.
		return list.size() > 0 ? list.size() - 1 : 0;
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
			convertView = inflater
					.inflate(R.layout.item_inventory_transaction, null);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.item_inventory_name);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.item_inventory_name1);
			holder.tv3 = (TextView) convertView
					.findViewById(R.id.item_inventory_name2);
			holder.tv4 = (TextView) convertView
					.findViewById(R.id.item_inventory_name3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Holds for every position the count allows, since positions stop at size minus 2.
		if (position < list.size() - 1) {
			holder.tv1.setText(list.get(position).getBusType());
			holder.tv2.setText(list.get(position).getAll()+"");
			holder.tv3.setText(list.get(position).getYes()+"");
			holder.tv4.setText(list.get(position).getNo()+"");
			// The name column gets no listener, so only the three counts are tappable. Fresh
			// listeners on each bind keep the position current for recycled rows.
			holder.tv2.setOnClickListener(new MyClick(position));
			holder.tv3.setOnClickListener(new MyClick(position));
			holder.tv4.setOnClickListener(new MyClick(position));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv1, tv2, tv3, tv4;
	}

	class MyClick implements View.OnClickListener {
		private int position;

		public MyClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The tapped column decides the type extra: the first count column sends 1, the second
			// 2 and the third 3.
			switch (v.getId()) {
			case R.id.item_inventory_name1:
				daiBan(position);
				break;
			case R.id.item_inventory_name2:
				yiBan(position);
				break;
			case R.id.item_inventory_name3:
				weiBan(position);
				break;
			}
		}
	}

	/**
	 * Row 0 opens ExamineActivity, row 1 ServiceActivity, row 2 Insurance_twoActivity, and row 3
	 * or later InsuranceActivity; yiBan and weiBan use the same mapping.
	 */
	private void daiBan(int position) {
		intent = new Intent();
		intent.setFlags(1);
		intent.putExtra("type", 1);
		if (position == 0) {
			intent.setClass(context, ExamineActivity.class);
		} else if (position == 1) {
			intent.setClass(context, ServiceActivity.class);
		} else if (position == 2) {
			intent.setClass(context, Insurance_twoActivity.class);
		} else {
			intent.setClass(context, InsuranceActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * Same row-to-screen mapping as daiBan, differing only in sending type 2.
	 */
	private void yiBan(int position) {
		intent = new Intent();
		intent.setFlags(1);
		intent.putExtra("type", 2);
		if (position == 0) {
			intent.setClass(context, ExamineActivity.class);
		} else if (position == 1) {
			intent.setClass(context, ServiceActivity.class);
		} else if (position == 2) {
			intent.setClass(context, Insurance_twoActivity.class);
		} else {
			intent.setClass(context, InsuranceActivity.class);
		}
		context.startActivity(intent);
	}

	/**
	 * Same mapping again, sending type 3.
	 */
	private void weiBan(int position) {
		intent = new Intent();
		intent.setFlags(1);
		intent.putExtra("type", 3);
		if (position == 0) {
			intent.setClass(context, ExamineActivity.class);
		} else if (position == 1) {
			intent.setClass(context, ServiceActivity.class);
		} else if (position == 2) {
			intent.setClass(context, Insurance_twoActivity.class);
		} else {
			intent.setClass(context, InsuranceActivity.class);
		}
		context.startActivity(intent);
	}
}
