/*
 * Shows the user's collected vehicles, each row with a plate number, an online checkbox, a state
 * label, a selection checkbox and an action bar that can be expanded. Two index-aligned lists are
 * kept: list (CarCellectInfo) supplies what is displayed, while moreCarlist (MoreCarBean) holds
 * the selection flag and the id used for deletion, so both need the same order and length. MyClick
 * handles every tap: it toggles which single row is expanded, updates VehicleCollectActivity's
 * selection counter, deletes a collected vehicle from the LiteOrm database and from both lists, or
 * starts a detail, location, track or PYActivity screen with the vehicle id and plate as extras.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.activity.home.CheckTrackActivity;
import com.manager.etrans.activity.home.LastLocationActivity;
import com.manager.etrans.activity.home.PlanActivity.PYActivity;
import com.manager.etrans.activity.home.VehicleCollectActivity;
import com.manager.etrans.activity.home.VehicleLocationDetailActivity;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class VehicleCollectAdapter extends BaseAdapter {
	public List<MoreCarBean> moreCarlist;
	/**
	 * Position of the one expanded row, or -1 when none is; setPanelVisibility compares each bound
	 * row against it.
	 */
	public int myPosition = -1;
	private LiteOrm liteOrm;
	private int JUMP_FLAG = 0;
	private int mPosition = 0;
	/**
	 * Count of rows whose select flag is set, shown in the activity's counter; only select clicks
	 * change it, so it starts at 0 whatever flags moreCarlist already holds.
	 */
	public int selectedCount = 0;
	private Context context;
	/**
	 * One Intent is shared by all clicks; each click overwrites the two extras and the target
	 * class before an activity is started.
	 */
	private Intent intent;
	private LayoutInflater inflater;
	private List<CarCellectInfo> list;
	/**
	 * Per-row expanded flags, filled with one false entry per item of the list given to the
	 * constructor.
	 */
	private List<Boolean> isShowList;

	public VehicleCollectAdapter(Context context, List<CarCellectInfo> list, List<MoreCarBean> moreCarlist) {
		this.context = context;
		this.intent = new Intent();
		this.inflater = LayoutInflater.from(context);
		this.isShowList = new ArrayList<Boolean>();
		// Database handle taken from the application singleton, used to delete collected vehicles
		// and to count those left.
		this.liteOrm = MyApplication.getInstance().liteOrm;
		this.list = list;
		this.moreCarlist = moreCarlist;
		for (int i = 0; i < list.size(); i++) {
			isShowList.add(false);
		}
	}

	/**
	 * Replaces only the displayed list; moreCarlist and isShowList keep their contents, and the
	 * caller must call notifyDataSetChanged.
	 */
	public void setList(List<CarCellectInfo> list) {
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
			convertView = inflater.inflate(R.layout.item_vehicle_collect, null);
			holder.show = (RelativeLayout) convertView.findViewById(R.id.item_vehicle_collect_show);
			holder.select = (CheckBox) convertView.findViewById(R.id.item_vehicle_collect_select);

			holder.isOnline = (CheckBox) convertView.findViewById(R.id.item_vehicle_collect_cb);
			holder.showContent = (LinearLayout) convertView.findViewById(R.id.item_vehicle_collect_show_content);
			holder.detail = (TextView) convertView.findViewById(R.id.item_vehicle_collect_detail);
			holder.monitoring = (TextView) convertView.findViewById(R.id.item_vehicle_collect_location);
			holder.track = (TextView) convertView.findViewById(R.id.item_vehicle_collect_track);

			holder.number = (TextView) convertView.findViewById(R.id.item_vehicle_collect_number);
			holder.state = (TextView) convertView.findViewById(R.id.item_vehicle_collect_state);
			holder.qxCollect = (TextView) convertView.findViewById(R.id.item_vehicle_cencle_collect);
			holder.sp = (TextView) convertView.findViewById(R.id.item_vehicle_collect_sp);
			holder.pianyi = (TextView) convertView.findViewById(R.id.item_vehicle_collect_pianyi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are rebuilt on each bind so a recycled view carries its current position; all
		// eight views share MyClick and onClick tells them apart by view id.
		holder.show.setOnClickListener(new MyClick(holder, position));
		holder.detail.setOnClickListener(new MyClick(holder, position));
		holder.track.setOnClickListener(new MyClick(holder, position));
		holder.monitoring.setOnClickListener(new MyClick(holder, position));
		// The check state comes from moreCarlist on every bind because a recycled checkbox keeps
		// the previous item's state.
		holder.select.setChecked(moreCarlist.get(position).isSelect());
		holder.select.setOnClickListener(new MyClick(holder, position));
		holder.qxCollect.setOnClickListener(new MyClick(holder, position));
		holder.sp.setOnClickListener(new MyClick(holder, position));
		holder.pianyi.setOnClickListener(new MyClick(holder,position));
		setPanelVisibility(position, holder);
		// Only state 1 checks the online box; 0, 2 and any other value leave it unchecked.
		if (list.get(position).getVehicleState() == 1) {
			holder.isOnline.setChecked(true);
		} else {
			holder.isOnline.setChecked(false);
		}

		holder.number.setText(list.get(position).getVehicleNo());
		// For example state 1 gives the online label inside the parentheses, while an unknown code
		// gives empty parentheses.
		holder.state.setText("车辆状态(" + stateText(list.get(position).getVehicleState()) + ")");
		return convertView;
	}

	class MyClick implements View.OnClickListener {
		private ViewHolder holder = null;
		private int position;

		public MyClick(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The extras are written before the switch, so every branch, including those that
			// start no activity, updates the shared intent.
			intent.putExtra("vehicleId", list.get(position).getVehicleId());
			intent.putExtra("carNum", list.get(position).getVehicleNo());
			switch (v.getId()) {
			case R.id.item_vehicle_collect_show:
				// Toggle for one row: tapping row 3 while it is closed sets myPosition to 3 and
				// its flag to true; tapping it again sets myPosition back to -1.
				if (isShowList.get(position)) {
					myPosition = -1;
					isShowList.set(position, false);
				} else {
					myPosition = position;
					isShowList.set(position, true);
				}

				// A redraw is needed so that setPanelVisibility applies the new visibility to every row.
				notifyDataSetChanged();
				break;
			case R.id.item_vehicle_collect_select:
				// Flips the flag, keeps selectedCount in step, then writes the count into the
				// activity's counter view, which needs getInstance to return a live activity.
				if (moreCarlist.get(position).isSelect() == true) {
					moreCarlist.get(position).setSelect(false);
					selectedCount--;
				} else {
					moreCarlist.get(position).setSelect(true);
					selectedCount++;
				}
				VehicleCollectActivity.getInstance().count.setText(selectedCount + "");
				break;
			case R.id.item_vehicle_cencle_collect:
				// Deletes database rows whose vehicleId column matches this item's
				// getVehicleIds(), then removes the same index from both lists to keep them
				// aligned; the title shows the count queried from the database afterwards, not the
				// list size.
				liteOrm.delete(new WhereBuilder(CarCellectInfo.class).where("vehicleId=?", new String[] { moreCarlist.get(position).getVehicleIds() + "" }));
				list.remove(position);
				moreCarlist.remove(position);
				VehicleCollectActivity.getInstance().title.setText("已经收藏(" + liteOrm.queryCount(CarCellectInfo.class) + ")");
				notifyDataSetChanged();
				break;
			case R.id.item_vehicle_collect_detail:
				intent.setClass(context, VehicleLocationDetailActivity.class);
				mPosition = position;
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_collect_location:
				intent.setClass(context, LastLocationActivity.class);
				mPosition = position;
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_collect_track:
				intent.setClass(context, CheckTrackActivity.class);
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_collect_sp:
				// Shows the str_developing message and starts nothing.
				ToolUtil.showToast(context, context.getString(R.string.str_developing));
				break;
			case R.id.item_vehicle_collect_pianyi:
				intent.setClass(context, PYActivity.class);
				mPosition = position;
				context.startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Maps state codes to labels: 0 offline, 1 online, 2 warning; any other code returns an empty
	 * string.
	 */
	private String stateText(int id) {
		String state = "";
		if (id == 0) {
			state = "离线";
		} else if (id == 1) {
			state = "在线";
		} else if (id == 2) {
			state = "警告";
		}
		return state;
	}

	// Only the expanded row shows its action bar
	private void setPanelVisibility(int position, ViewHolder holder) {
		// Runs on every bind, so a recycled view that was expanded is hidden again unless its new
		// position equals myPosition.
		if (myPosition == position) {
			holder.showContent.setVisibility(View.VISIBLE);
		} else {
			holder.showContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches one row's views: the labels and action buttons, the tappable header, both checkboxes
	 * and the expandable action bar.
	 */
	class ViewHolder {
		TextView number, state, detail, monitoring, track, qxCollect, sp,pianyi;
		RelativeLayout show;
		CheckBox select;
		CheckBox isOnline;
		LinearLayout showContent;
	}
}
