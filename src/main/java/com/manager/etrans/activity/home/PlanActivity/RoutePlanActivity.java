/*
 * Loads the company's saved places from GET_ROUTE_PLAN into pointList. The user picks a start and
 * an end from a list dialog, and every pick goes through draw, which rebuilds the markers and a
 * straight polyline on the Baidu map. node records which end the map is centred on, and pre and
 * next switch between the two. Saving measures the straight distance and opens ZDYsaveActivity
 * with the two points, their JSON, a kilometre label and the metre count.
 */
package com.manager.etrans.activity.home.PlanActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.manager.etrans.R;
import com.manager.etrans.bean.RoutePlanBean;
import com.manager.etrans.bean.ZDYLonLatBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 路径规划：从已保存的地点中选起点和终点，画出两点间的直线路线，可逐点查看、清除或保存
 */
public class RoutePlanActivity extends Activity implements View.OnClickListener {

	private Context context = this;
	private ImageView back;
	private TextView title, startTv, endTv;
	private MapView map;
	private BaiduMap mBaiduMap;
	/**
	 * Empty until the response arrives, then replaced by a new list; choosePoint reads the field
	 * each time, so it sees the current one.
	 */
	private List<RoutePlanBean> pointList = new ArrayList<RoutePlanBean>();
	private RoutePlanBean startBean, endBean;
	private int node = 0; // 当前查看的路线节点：0 起点，1 终点
	/**
	 * Marker icons are shared by every redraw and recycled only in onDestroy.
	 */
	private BitmapDescriptor st = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	private BitmapDescriptor en = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ljgh_search);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("路径规划");
		startTv = (TextView) findViewById(R.id.start);
		endTv = (TextView) findViewById(R.id.end);
		map = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = map.getMap();
		back.setOnClickListener(this);
		startTv.setOnClickListener(this);
		endTv.setOnClickListener(this);
		findViewById(R.id.pre).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.del_btn).setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		getData();
	}

	/**
	 * 获取已保存的地点
	 */
	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			param.put("workUnitID", SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID") + "");
			HttpUtil.noHttpPost(context, Constants.GET_ROUTE_PLAN, param, onResponseListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.start:
			choosePoint(true);
			break;
		case R.id.end:
			choosePoint(false);
			break;
		case R.id.pre:
			// Moves out of range, such as 0 - 1 = -1 or 1 + 1 = 2, are ignored by showNode, so
			// node stays where it was.
			showNode(node - 1);
			break;
		case R.id.next:
			showNode(node + 1);
			break;
		case R.id.del_btn:
			// Clearing both ends and redrawing leaves an empty map; showNode(1) then finds no end
			// and does not move the camera.
			startBean = null;
			endBean = null;
			startTv.setText("");
			endTv.setText("");
			draw();
			break;
		case R.id.save_btn:
			// The saved route is exactly two points, start first, so both ends are required.
			if (startBean == null || endBean == null) {
				ToolUtil.showToast(context, "请选择起点和终点");
				break;
			}
			ArrayList<ZDYLonLatBean> list = new ArrayList<ZDYLonLatBean>();
			for (RoutePlanBean b : new RoutePlanBean[]{startBean, endBean}) {
				list.add(new ZDYLonLatBean(latLng(b).latitude, latLng(b).longitude));
			}
			float[] d = new float[1];
			Location.distanceBetween(list.get(0).getLatitude(), list.get(0).getLongitude(),
					list.get(1).getLatitude(), list.get(1).getLongitude(), d);
			// distanceBetween writes metres into d[0]. For example, 12345.6 m rounds to 12346,
			// which is shown as 12.35公里 and sent as 12346.
			int distance = Math.round(d[0]);
			Intent intent = new Intent(context, ZDYsaveActivity.class);
			intent.putParcelableArrayListExtra("list", list);
			// The same two points go out twice, once as a Parcelable list and once as Gson JSON
			// text.
			intent.putExtra("zidingyiluxian", new Gson().toJson(list));
			intent.putExtra("mileage", String.format("%.2f公里", distance / 1000.0));
			intent.putExtra("distance", distance);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 从已保存地点中选起点或终点
	 */
	private void choosePoint(final boolean isStart) {
		// Until the place list has loaded, or when it came back empty, no dialog is shown.
		if (pointList.size() == 0) {
			ToolUtil.showToast(context, getString(R.string.no_data));
			return;
		}
		String[] names = new String[pointList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = pointList.get(i).getName();
		}
		new AlertDialog.Builder(context).setTitle(isStart ? "选择起点" : "选择终点")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index; it matches pointList because names was built in
						// the same order.
						RoutePlanBean bean = pointList.get(which);
						if (isStart) {
							startBean = bean;
							startTv.setText(bean.getName());
						} else {
							endBean = bean;
							endTv.setText(bean.getName());
						}
						draw();
					}
				}).show();
	}

	/**
	 * 画起点、终点及两点间的路线
	 */
	private void draw() {
		// Clearing first drops the old markers and line, so repeated picks never stack overlays;
		// node restarts at the start.
		mBaiduMap.clear();
		node = 0;
		if (startBean != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(latLng(startBean)).icon(st));
		}
		if (endBean != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(latLng(endBean)).icon(en));
		}
		if (startBean != null && endBean != null) {
			List<LatLng> line = new ArrayList<LatLng>();
			line.add(latLng(startBean));
			line.add(latLng(endBean));
			// 0xAAFF0000 is ARGB: red at about two-thirds opacity, 6 px wide, only when both ends
			// exist.
			mBaiduMap.addOverlay(new PolylineOptions().width(6).color(0xAAFF0000).points(line));
		}
		// Centres on the start if there is one, else on the end; with neither set, nothing moves.
		showNode(startBean != null ? 0 : 1);
	}

	/**
	 * 把地图移到路线的第 i 个节点
	 */
	private void showNode(int i) {
		// Only 0 and 1 map to an end; any other index, or an end not yet chosen, returns without
		// changing node or the map.
		RoutePlanBean bean = i == 0 ? startBean : i == 1 ? endBean : null;
		if (bean == null) {
			return;
		}
		node = i;
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng(bean)));
		ToolUtil.showToast(context, (i == 0 ? "起点：" : "终点：") + bean.getName());
	}

	private LatLng latLng(RoutePlanBean bean) {
		// Coordinates are stored as text; a null or non-numeric value throws from
		// Double.parseDouble.
		return new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLon()));
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("mapPoint-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					if (resultJson.getInt("code") == 0) {
						// Replaces the list rather than filling it; on a non-zero code the old
						// list stays.
						pointList = GsonUtil.toList(resultJson.getJSONArray("data").toString(), RoutePlanBean.class);
					} else {
						ToolUtil.showToast(context, getString(R.string.data_error));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}
	};

	@Override
	protected void onPause() {
		// The map view pauses and resumes with the activity, and onDestroy destroys it before
		// recycling the icons.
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
