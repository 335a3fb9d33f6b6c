/*
 * Binds a list of vehicle GPS records to rows showing the plate number, an online/alarm indicator
 * and a fold-out action panel. The constructor builds two boolean lists as long as the vehicle
 * list. It marks favourited vehicles by matching vehicle ids against every CarCellectInfo row
 * stored through LiteOrm. getView attaches a fresh MyClick to each clickable view; MyClick fills
 * one shared Intent with the row's id, number and state, then does what the clicked view asks: it
 * opens or closes the panel, flips the selection, adds or removes the favourite record, or starts
 * a screen. The lists list, moreCarlist, isShowList and isCollectList are all read by the same
 * position and must line up.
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
import com.manager.etrans.activity.home.SDVideoactivity.VideoSDAcitivity;
import com.manager.etrans.activity.home.VehicleLocationDetailActivity;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 车辆监控适配器
 *
 */
public class VehicleMonitoringAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * -1 means no row's panel is open; otherwise the one index whose panel setPanelVisibility
	 * shows.
	 */
	public int myPosition = -1; // 需要展示的item的id
	/**
	 * One Intent is reused for every click, so its extras are overwritten each time rather than
	 * rebuilt.
	 */
	private Intent intent;
	private List<CarGPSInfo> list;
	/**
	 * Both lists are filled once in the constructor with one entry per vehicle and are indexed by
	 * list position.
	 */
	private List<Boolean> isShowList, isCollectList; // 是否显示面板 / 是否已收藏
	private int JUMP_FLAG = 0;
	private int mPosition = 0;
	public List<MoreCarBean> moreCarlist;

	private LiteOrm liteOrm;// 数据库操作对象
	private List<CarCellectInfo> cellectList;

	public VehicleMonitoringAdapter(Context context, List<CarGPSInfo> list,
			List<MoreCarBean> moreCarlist) {
		this.context = context;
		this.intent = new Intent();
		inflater = LayoutInflater.from(context);
		isShowList = new ArrayList<Boolean>();
		isCollectList = new ArrayList<Boolean>();
		liteOrm = MyApplication.getInstance().liteOrm;
		// This is a snapshot for the initial favourite flags; the collect click queries again
		// before it decides.
		cellectList = liteOrm.query(CarCellectInfo.class);// 查询所有
		this.list = list;
		this.moreCarlist = moreCarlist;
		// Every row starts closed and not favourited; the loop below then sets the favourite
		// flags.
		for (int i = 0; i < list.size(); i++) {
			isShowList.add(false);
			isCollectList.add(false);
		}

		// Each vehicle is compared with every stored favourite, e.g. vehicle ids [7, 9] and stored
		// [9] give isCollectList [false, true].
		for (int m = 0; m < list.size(); m++) {
			for (int i = 0; i < cellectList.size(); i++) {
				if (list.get(m).getVehicleId() == cellectList.get(i)
						.getVehicleId()) {
					isCollectList.set(m, true);
				}
			}
		}
	}

	/**
	 * Only the vehicle list is replaced: the boolean lists and moreCarlist are not rebuilt, so the
	 * new list must not hold more rows than they do.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_vehicle_monitoring, null);
			holder.show = (RelativeLayout) convertView
					.findViewById(R.id.item_vehicle_monitoring_show);
			holder.select = (CheckBox) convertView
					.findViewById(R.id.item_vehicle_monitoring_select);
			holder.isOnline = (CheckBox) convertView
					.findViewById(R.id.item_vehicle_monitoring_cb);
			holder.showContent = (LinearLayout) convertView
					.findViewById(R.id.item_vehicle_monitoring_show_content);
			holder.detail = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_detail);
			holder.monitoring = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_location);
			holder.track = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_track);
			holder.video = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_video);
			holder.number = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_number);
			holder.state = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_state);
			holder.cellect = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_collect);
			holder.pianyi = (TextView) convertView
					.findViewById(R.id.item_vehicle_monitoring_pianyi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are rebuilt on each bind because a recycled row would otherwise still carry
		// the position of the row it showed before.
		holder.show.setOnClickListener(new MyClick(holder, position));
		holder.detail.setOnClickListener(new MyClick(holder, position));
		holder.track.setOnClickListener(new MyClick(holder, position));
		holder.video.setOnClickListener(new MyClick(holder, position));
		holder.cellect.setOnClickListener(new MyClick(holder, position));
		holder.monitoring.setOnClickListener(new MyClick(holder, position));
		// The checkbox reacts to clicks, not to check changes, so setting its state here does not
		// trigger the toggle in MyClick.
		holder.select.setChecked(moreCarlist.get(position).isSelect());
		holder.select.setOnClickListener(new MyClick(holder, position));
		holder.pianyi.setOnClickListener(new MyClick(holder, position));
		setPanelVisibility(position, holder);

		// States 1 and 2 both show as checked; any other value, including 0, shows as unchecked.
		if (list.get(position).getVehicleState() == 1) {
			holder.isOnline.setChecked(true);
		} else if (list.get(position).getVehicleState() == 2) {
			holder.isOnline.setChecked(true);
		} else {
			holder.isOnline.setChecked(false);
		}

		holder.number.setText(list.get(position).getVehicleNo());
		// stateText returns an empty string for any state other than 0, 1 or 2, giving a label
		// like "车辆状态()".
		holder.state.setText("车辆状态(" + stateText(list.get(position).getVehicleState())
				+ ")");

		if (isCollectList.get(position)) {
			holder.cellect.setText(context.getString(R.string.str_cencle_collect));
		} else {
			holder.cellect.setText(context.getString(R.string.collect));
		}

		return convertView;
	}

	private String stateText(int state) {
		String string = "";
		if (state == 0) {
			string = "离线";
		} else if (state == 1) {
			string = "在线";
		} else if (state == 2) {
			string = "报警";
		}

		return string;
	}

	class ViewHolder {
		RelativeLayout show;
		CheckBox select;
		LinearLayout showContent;
		TextView detail, monitoring, track, video, number, state, cellect,
				pianyi;
		CheckBox isOnline;
	}

	/**
	 * Keeps the holder and position from the bind that created it, so a click acts on the row that
	 * was shown when the listener was set.
	 */
	class MyClick implements View.OnClickListener {
		private ViewHolder holder = null;
		private int position;

		public MyClick(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// These extras are written before the switch, so even a panel or favourite click
			// overwrites the shared intent with this row's values.
			intent.putExtra("vehicleId", list.get(position).getVehicleId());
			intent.putExtra("carNum", list.get(position).getVehicleNo());
			intent.putExtra("state", list.get(position).getVehicleState());
			switch (v.getId()) {
			case R.id.item_vehicle_monitoring_show:

				// A first click on row 3 sets myPosition to 3 and flags it shown; a second click
				// on it resets myPosition to -1.
				if (isShowList.get(position)) {
					myPosition = -1;
					isShowList.set(position, false);
				} else {
					myPosition = position;
					isShowList.set(position, true);
				}

				// Rebinding lets setPanelVisibility() hide the panel of the row that was expanded before.
				notifyDataSetChanged();
				break;

			case R.id.item_vehicle_monitoring_select:
				// The CheckBox has already toggled itself on the click, so only the model flag is
				// flipped and no rebind is needed.
				if (moreCarlist.get(position).isSelect()) {
					moreCarlist.get(position).setSelect(false);

				} else {
					moreCarlist.get(position).setSelect(true);
				}

				break;

			case R.id.item_vehicle_monitoring_detail:
				intent.setClass(context, VehicleLocationDetailActivity.class);
				mPosition = position;
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_monitoring_collect:
				// Reads the table again so the choice between add and remove follows the rows
				// stored now, not the constructor's snapshot.
				cellectList = liteOrm.query(CarCellectInfo.class);// 查询所有
				boolean isHas = false;
				if (cellectList.size() > 0) {
					for (int i = 0; i < cellectList.size(); i++) {
						if (list.get(position).getVehicleId() == cellectList.get(i).getVehicleId()) {
							isHas = true;
						}
					}

					if (isHas) {
						// The delete matches by vehicleId, so every stored row for this vehicle is
						// removed at once.
						liteOrm.delete(new WhereBuilder(CarCellectInfo.class).where("vehicleId=?", new String[]{list.get(position).getVehicleId() + ""}));
						// The text is changed in place; isCollectList is also updated so that
						// later binds of this row show the same label.
						holder.cellect.setText(context.getString(R.string.collect));
						isCollectList.set(position, false);
						ToolUtil.showToast(context, "已取消收藏！");
					} else {
						getCellectData(position);
						holder.cellect.setText(context.getString(R.string.str_cencle_collect));
						isCollectList.set(position, true);
						ToolUtil.showToast(context, "收藏成功！");
					}

				} else {
					// With an empty table there is nothing to search, so the vehicle is saved
					// straight away.
					getCellectData(position);
					holder.cellect.setText(context.getString(R.string.str_cencle_collect));
					isCollectList.set(position, true);
					ToolUtil.showToast(context, "收藏成功！");
				}
				break;
			case R.id.item_vehicle_monitoring_location:
				intent.setClass(context, LastLocationActivity.class);
				mPosition = position;
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_monitoring_track:
				intent.setClass(context, CheckTrackActivity.class);
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_monitoring_video:
				intent.setClass(context, VideoSDAcitivity.class);
				context.startActivity(intent);
				break;
			case R.id.item_vehicle_monitoring_pianyi:
				intent.setClass(context, PYActivity.class);
				mPosition = position;
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}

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

	/**
	 * 保存收藏数据
	 */
	private void getCellectData(int position) {

		// Copies the row's fields as they are at click time; the stored record does not follow
		// later GPS updates.
		CarCellectInfo info = new CarCellectInfo();
		info.setAlarmType(list.get(position).getAlarmType());
		info.setLatitude(list.get(position).getLatitude());
		info.setLongitude(list.get(position).getLongitude());
		info.setSpeed(list.get(position).getSpeed());
		info.setVehicleId(list.get(position).getVehicleId());
		info.setVehicleNo(list.get(position).getVehicleNo());
		info.setVehicleState(list.get(position).getVehicleState());
		liteOrm.save(info);
	}

	/**
	 * Visibility depends only on myPosition, so rebinding every visible row closes any panel other
	 * than the current one.
	 */
	private void setPanelVisibility(int position, ViewHolder hold) {
		if (myPosition == position) {
			hold.showContent.setVisibility(View.VISIBLE);
		} else {
			hold.showContent.setVisibility(View.GONE);
		}
	}

}
