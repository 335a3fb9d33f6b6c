/*
 * Shows the points of a recorded vehicle GPS track, one row per CarGPSTrack, with time, signal
 * state, speed, heading and an address. Time and heading text come from ToolUtil. The address
 * comes from a Baidu reverse geocode request sent for the point's latitude and longitude on each
 * bind. The reply arrives later through MyLocationAddress, which writes it into the row's holder,
 * so the address fills in after the rest of the row is already shown.
 */
package com.manager.etrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.manager.etrans.R;
import com.manager.etrans.bean.CarGPSTrack;
import com.manager.etrans.util.ToolUtil;

import java.util.List;

public class HistoryTrackAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CarGPSTrack> gpslist;

	public HistoryTrackAdapter(Context context, List<CarGPSTrack> list) {
		this.context = context;
		this.gpslist = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gpslist.size();
	}

	@Override
	public Object getItem(int position) {
		return gpslist.get(position);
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
			convertView = inflater.inflate(R.layout.item_history_track, null);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.item_history_back_time);
			holder.stateTv = (TextView) convertView
					.findViewById(R.id.item_history_gps_state);
			holder.speedTv = (TextView) convertView
					.findViewById(R.id.item_history_speed);
			holder.directionTv = (TextView) convertView
					.findViewById(R.id.item_history_direction);
			holder.positionTv = (TextView) convertView
					.findViewById(R.id.item_history_position);
			// One GeoCoder is created per inflated row view and kept in the holder. A recycled row
			// destroys it and takes a new one, so an answer still pending for the row's earlier
			// position is dropped instead of showing there.
			holder.coder = GeoCoder.newInstance();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.coder.destroy();
			holder.coder = GeoCoder.newInstance();
		}
		holder.timeTv.setText(ToolUtil.dateFormat(gpslist.get(position).getGps_time()));

		// A gps flag of 0 shows the blind-zone label; every other value shows the normal label.
		if (gpslist.get(position).getGps_flag() == 0) {
			holder.stateTv.setText("盲区");
		} else {
			holder.stateTv.setText("正常");
		}

		// Pulse speed wins whenever it is non-zero, and only a pulse speed of 0 falls back to GPS
		// speed. For example, pulse 0 with GPS 42 shows 42, and pulse 40 with GPS 42 shows 40.
		if (gpslist.get(position).getPulse_speed() == 0) {
			holder.speedTv.setText(gpslist.get(position).getGps_speed() + "");
		} else {
			holder.speedTv.setText(gpslist.get(position).getPulse_speed() + "");
		}
		holder.directionTv.setText(ToolUtil.getHead(gpslist.get(position).getHead()));

		// 编码位置：地址返回前不显示上一次的地址
		holder.positionTv.setText("");
		holder.coder
				.reverseGeoCode(new ReverseGeoCodeOption()
						.location(new LatLng(
								gpslist.get(position).getLatitude(),
								gpslist.get(position).getLongitude())));
		// Each bind installs a new listener tied to the current position and holder on the row's
		// new GeoCoder.
		holder.coder.setOnGetGeoCodeResultListener(new MyLocationAddress(
				position, holder));
		return convertView;
	}

	class ViewHolder {
		TextView timeTv, stateTv, speedTv, directionTv, positionTv;
		GeoCoder coder;
	}

	/**
	 * Listener bound to one row's holder; it writes the reverse-geocode address into that holder's
	 * position text.
	 */
	class MyLocationAddress implements OnGetGeoCoderResultListener {
		private int position;
		private ViewHolder holder;

		public MyLocationAddress(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		/**
		 * Only reverse requests are sent by this adapter, so the forward-geocode callback has
		 * nothing to do.
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult arg0) {
		}

		@Override
		public void onGetReverseGeoCodeResult(
				ReverseGeoCodeResult result) {
			// A null result leaves the address text blank, as it was cleared at bind time.
			if (result != null) {
				holder.positionTv.setText(result
						.getAddress());
			}
		}
	}

}
