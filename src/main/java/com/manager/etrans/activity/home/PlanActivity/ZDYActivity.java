/*
 * Each map tap appends a point and calls refresh, which clears the map, redraws the start marker,
 * polyline and end marker, and recomputes distance from scratch. The undo button removes the last
 * point and refreshes the same way. The finish button needs at least two points and opens
 * ZDYsaveActivity with them as a Parcelable list and as Gson JSON, plus the kilometre label and
 * the metre total.
 */
package com.manager.etrans.activity.home.PlanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.manager.etrans.R;
import com.manager.etrans.bean.ZDYLonLatBean;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义路线：在地图上依次点选路线点，显示累计里程，完成后进入保存页面
 */
public class ZDYActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private ImageView back;
	private TextView title, distanceTv;
	private MapView map;
	private BaiduMap mBaiduMap;
	/**
	 * Tap order is route order; the first point gets the start icon and the last gets the end
	 * icon.
	 */
	private List<LatLng> points = new ArrayList<LatLng>();
	private int distance; // 米
	private BitmapDescriptor st = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	private BitmapDescriptor en = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidingyi_search);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("自定义路线");
		distanceTv = (TextView) findViewById(R.id.distance_tv);
		map = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = map.getMap();
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				points.add(latLng);
				refresh();
			}
		});
		back.setOnClickListener(this);
		findViewById(R.id.stop_btn).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		// The first refresh shows 0.00公里 on an empty map.
		refresh();
	}

	/**
	 * 重画起终点与路线，重算里程
	 */
	private void refresh() {
		mBaiduMap.clear();
		distance = 0;
		float[] d = new float[1];
		for (int i = 1; i < points.size(); i++) {
			Location.distanceBetween(points.get(i - 1).latitude, points.get(i - 1).longitude,
					points.get(i).latitude, points.get(i).longitude, d);
			// Each leg is rounded before summing, so legs of 1000.4 m and 250.6 m give 1000 + 251
			// = 1251.
			distance += Math.round(d[0]);
		}
		if (points.size() > 0) {
			mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(st));
		}
		// With one point only the start marker appears; the line and end marker need a second
		// point.
		if (points.size() > 1) {
			mBaiduMap.addOverlay(new PolylineOptions().width(6).color(0xAAFF0000).points(points));
			mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(en));
		}
		distanceTv.setText("距离：" + mileage());
	}

	private String mileage() {
		// Dividing by 1000.0 gives kilometres with two decimals, so 1251 becomes 1.25公里.
		return String.format("%.2f公里", distance / 1000.0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.button2:
			// 撤销最后一个点
			if (points.size() > 0) {
				// Removing the last tap and refreshing also recomputes the distance, so undo never
				// leaves a stale total.
				points.remove(points.size() - 1);
				refresh();
			}
			break;
		case R.id.stop_btn:
			// A single point has no route length, so saving waits for two.
			if (points.size() < 2) {
				ToolUtil.showToast(context, "请在地图上至少点选两个点");
				break;
			}
			ArrayList<ZDYLonLatBean> list = new ArrayList<ZDYLonLatBean>();
			for (LatLng p : points) {
				list.add(new ZDYLonLatBean(p.latitude, p.longitude));
			}
			Intent intent = new Intent(context, ZDYsaveActivity.class);
			intent.putParcelableArrayListExtra("list", list);
			intent.putExtra("zidingyiluxian", new Gson().toJson(list));
			intent.putExtra("mileage", mileage());
			intent.putExtra("distance", distance);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onPause() {
		map.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		map.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		map.onDestroy();
		st.recycle();
		en.recycle();
		super.onDestroy();
	}
}
