/*
 * Lists the per-vehicle replies to a sent instruction, with the instruction kind fixed by the code
 * given to the constructor. For each row getView shows the vehicle number and exactly one of three
 * text views. It picks that view and the InstructBean field by the code and, for code 1 and the
 * default branch, also by a state value. The success view opens LastLocationActivity for the row's
 * vehicle, the image view opens an image dialog through DialogUtil with the row's image url, and
 * the fail view has no click action.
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
import com.manager.etrans.activity.home.LastLocationActivity;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.util.DialogUtil;

import java.util.List;

public class InstructCldmAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<InstructBean> responseList;
	/**
	 * Set once in the constructor. Codes 1, 2 and 3 each pick their own branch in getView, and any
	 * other value takes the last branch.
	 */
	private int commandID;
	/**
	 * One Intent is kept and reused for every click; each success click overwrites its target
	 * class and both extras before starting the activity.
	 */
	private Intent intent;

	public InstructCldmAdapter(Context context, int code,
			List<InstructBean> list) {
		this.context = context;
		this.commandID = code;
		this.responseList = list;
		inflater = LayoutInflater.from(context);
		intent = new Intent();
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw with the new items.
	 */
	public void setList(List<InstructBean> responseList) {
		this.responseList = responseList;
	}

	@Override
	public int getCount() {
		return responseList.size();
	}

	@Override
	public Object getItem(int position) {
		return responseList.get(position);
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
			convertView = inflater.inflate(R.layout.item_instruct_cldm, null);
			holder.number = (TextView) convertView.findViewById(R.id.item_instruct_cldm_number);
			holder.success = (TextView) convertView.findViewById(R.id.item_instruct_cldm_success);
			holder.fail = (TextView) convertView.findViewById(R.id.item_instruct_cldm_fail);
			holder.img = (TextView) convertView.findViewById(R.id.item_instruct_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.number.setText(responseList.get(position).getVehicleNo());
		// Code 1: a state of 2 shows the content in the success view, and any other state shows it
		// in the fail view. For example, a row with state 2 can be tapped to open that vehicle's
		// last location.
		if (commandID == 1) {
			if (responseList.get(position).getDmState() == 2) {
				holder.fail.setVisibility(View.GONE);
				holder.img.setVisibility(View.GONE);
				holder.success.setVisibility(View.VISIBLE);
				holder.success.setText(responseList.get(position).getDmContent());
			} else {
				holder.success.setVisibility(View.GONE);
				holder.img.setVisibility(View.GONE);
				holder.fail.setVisibility(View.VISIBLE);
				holder.fail.setText(responseList.get(position).getDmContent());
			}
		} else if (commandID == 2) {
			holder.success.setVisibility(View.GONE);
			holder.img.setVisibility(View.GONE);
			holder.fail.setVisibility(View.VISIBLE);
			holder.fail.setText(responseList.get(position).getDdContent());
		} else if (commandID == 3) {
			holder.success.setVisibility(View.GONE);
			holder.img.setVisibility(View.GONE);
			holder.fail.setVisibility(View.VISIBLE);
			holder.fail.setText(responseList.get(position).getJtContent());
		} else {
			// Default branch: state 2 shows the content in the image view, which opens the image
			// dialog when tapped; other states use the fail view.
			if (responseList.get(position).getPzState() == 2) {
				holder.fail.setVisibility(View.GONE);
				holder.success.setVisibility(View.GONE);
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setText(responseList.get(position).getPzContent());
			} else {
				holder.success.setVisibility(View.GONE);
				holder.img.setVisibility(View.GONE);
				holder.fail.setVisibility(View.VISIBLE);
				holder.fail.setText(responseList.get(position).getPzContent());
			}
		}
		// Listeners go on both views on every bind, even when hidden, so a recycled row always
		// carries the current position.
		holder.success.setOnClickListener(new MyClick(position));
		holder.img.setOnClickListener(new MyClick(position));
		return convertView;
	}

	class ViewHolder {
		TextView number, success, fail, img;
	}

	class MyClick implements View.OnClickListener {
		int position = 0;

		public MyClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches by view id, so one listener class serves both clickable views; any other
			// id does nothing.
			switch (v.getId()) {
			case R.id.item_instruct_cldm_success:
				intent.setClass(context, LastLocationActivity.class);
				intent.putExtra("vehicleId",responseList.get(position).getVehicleId());
				intent.putExtra("carNum", responseList.get(position).getVehicleNo());
				context.startActivity(intent);
				break;
			case R.id.item_instruct_img:
				DialogUtil.showImgDialog(context,responseList.get(position).getImgUrl());
				break;
			}
		}
	}
}
