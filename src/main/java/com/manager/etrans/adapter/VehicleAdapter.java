/*
 * Lists VehicleBean entries with plate, owner name and phone, vehicle type, engine number and
 * frame number, plus a call icon on each row. Tapping the icon opens the phone dialer with the
 * owner's number, or shows a toast when that number is null or empty. The stored context is used
 * both to start the dial intent and to show the toast. Row views are reused through a ViewHolder
 * kept in each view's tag.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.VehicleBean;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

public class VehicleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<VehicleBean> list;

	public VehicleAdapter(Context context, List<VehicleBean> list) {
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
		// Inflation and the seven findViewById lookups run only for a new row; recycled rows take
		// the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vehicle, null);
			holder.number = (TextView) convertView.findViewById(R.id.item_vehicle_number);
			holder.name = (TextView) convertView.findViewById(R.id.item_vehicle_owner_name);
			holder.phone = (TextView) convertView.findViewById(R.id.item_vehicle_owner_phone);
			holder.type = (TextView) convertView.findViewById(R.id.item_vehicle_car_type);
			holder.engine = (TextView) convertView.findViewById(R.id.item_vehicle_engine_number);
			holder.frame = (TextView) convertView.findViewById(R.id.item_vehicle_frame_number);
			holder.call = (ImageView) convertView.findViewById(R.id.item_vehicle_call_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All six text fields are overwritten on each bind so a recycled row never keeps the
		// previous vehicle's data.
		holder.number.setText(list.get(position).getVehicleNumber());
		holder.name.setText(list.get(position).getCheZhuName());
		holder.phone.setText(list.get(position).getCheZhuPhone());
		holder.type.setText(list.get(position).getVehicleType());
		holder.engine.setText(list.get(position).getEngineNumber());
		holder.frame.setText(list.get(position).getCheJiaNumber());
		// A new listener is attached on every bind and replaces the one from the row's earlier
		// position, so a recycled row dials for the item it now shows.
		holder.call.setOnClickListener(new MyClick(position));
		return convertView;
	}

	/**
	 * Keeps only the row position captured at bind time and reads the list when clicked, so the
	 * number comes from whatever item sits at that position at click time.
	 */
	class MyClick implements View.OnClickListener {
		int position;

		public MyClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String phone = list.get(position).getCheZhuPhone();
			// Null and empty both go to the toast branch; ACTION_DIAL opens the dialer prefilled
			// with the number and does not place the call itself.
			if (phone != null && !phone.equals("")) {
				Uri uri = Uri.parse("tel:" + list.get(position).getCheZhuPhone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intent);
			} else {
				ToolUtil.showToast(context, "电话为空！");
			}

		}
	}

	/**
	 * Holds the six text views and the call icon of one row.
	 */
	class ViewHolder {
		TextView number, name, phone, type, engine, frame;
		ImageView call;
	}
}
