/*
 * Lists vehicles from CarGPSInfo items, each row showing the vehicle number, a checkbox ticked for
 * the online or alarm state, and a state label. At construction it reads every CarCellectInfo
 * record through the application's LiteOrm instance. It then builds two per-row flag lists sized
 * to the given list: one all false, and one true where a stored record has the same vehicle id.
 * getView and stateText read only the vehicle list.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.MoreCarBean;

import java.util.ArrayList;
import java.util.List;

public class CarsstatisticslistAdapter extends BaseAdapter {
	private Context context;
	private Intent intent;
	private LayoutInflater inflater;
	private List<CarGPSInfo> list;
	private List<Boolean> isShowList,isCollectList;
	public List<MoreCarBean> moreCarlist;
	public int myPosition = -1;
	private LiteOrm liteOrm;
	private List<CarCellectInfo> cellectList;
	private int JUMP_FLAG = 0;
	private int mPosition = 0;
	
	public CarsstatisticslistAdapter(Context context, List<CarGPSInfo> list) {
		this.context = context;
		intent = new Intent();
		inflater = LayoutInflater.from(context);
		isShowList = new ArrayList<Boolean>();
		isCollectList = new ArrayList<Boolean>();
		
		// The query runs once, here; records stored later do not change the collect flags of this
		// adapter.
		liteOrm = MyApplication.getInstance().liteOrm;
		cellectList = liteOrm.query(CarCellectInfo.class);
		this.list = list;
		// Both flag lists get one entry per vehicle, so flag index i lines up with list position
		// i.
		for (int i = 0; i < list.size(); i++) {
			isShowList.add(false);
			isCollectList.add(false);
		}
		
		// Compares every vehicle with every stored record, so the work grows with vehicles times
		// records. Several matching records for one vehicle just set the same flag again.
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < cellectList.size(); j++) {
				if(list.get(i).getVehicleId()==cellectList.get(j).getVehicleId()){
					isCollectList.set(i, true);
				}
			}
		}
	}
	
	/**
	 * Swaps only the vehicle list; the flag lists keep the size and values built from the list
	 * given to the constructor.
	 */
	public void setList(List<CarGPSInfo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cars_statistics_list,
					null);
			holder.isOnline = (CheckBox) convertView.findViewById(R.id.item_vehicle_monitoring_cb);
			holder.number = (TextView) convertView.findViewById(R.id.item_vehicle_monitoring_number);
			holder.state = (TextView) convertView.findViewById(R.id.item_vehicle_monitoring_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// States 1 and 2 both tick the checkbox; 0 and any other value untick it, so a recycled
		// row is always reset.
		if(list.get(position).getVehicleState()==1){
			holder.isOnline.setChecked(true);
		}else if(list.get(position).getVehicleState()==2){
			holder.isOnline.setChecked(true);
		}else{
			holder.isOnline.setChecked(false);
		}
		holder.number.setText(list.get(position).getVehicleNo());
		holder.state.setText("车辆状态("+stateText(list.get(position).getVehicleState())+")");
		return convertView;
	}

	/**
	 * Maps 0, 1 and 2 to their labels and any other value to an empty string, so state 5 renders
	 * as the prefix text with empty parentheses.
	 */
	private String stateText(int state) {
		String stateStr="";
		if(state==0){
			stateStr="离线";
		}else if(state==1){
			stateStr="在线";
		}else if(state==2){
			stateStr="报警";
		}
		return stateStr;
	}

	class ViewHolder {
		CheckBox isOnline;
		TextView number,state;
	}

	class cbChangeClick implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public cbChangeClick(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
		}
	}
}
