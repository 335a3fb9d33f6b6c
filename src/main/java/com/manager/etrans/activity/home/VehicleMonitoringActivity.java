/*
 * Lists the vehicles returned by a vehicle-list POST. It lets the user search them by plate text
 * and select rows, then open either an instruction screen or a multi-vehicle last-location screen
 * with the chosen vehicles. onCreate runs initView, setListener and getData in that order.
 * initView empties the local CarGPSInfo table and installs an empty adapter; onSucceed parses the
 * reply into two parallel lists (list of CarGPSInfo, moreCarlist of MoreCarBean), saves list to
 * the table and installs a new adapter over both. Search queries that table, not the network, and
 * the two send buttons read selection flags from the adapter's beans by index.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.log.OrmLog;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.VehicleMonitoringAdapter;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.view.MyListView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleMonitoringActivity extends Activity implements
		View.OnClickListener {
	private SwipeRefreshLayout refresh;
	private ImageView back, search;
	private MyListView listView;
	private TextView title, moreCar, searchTx, zlTv;
	private CheckBox selectAllCb;
	private Context context = this;
	private String uid = "";
	private LiteOrm liteOrm;
	/**
	 * Rows shown by the adapter; index i here describes the same vehicle as index i of
	 * moreCarlist.
	 */
	private List<CarGPSInfo> list = new ArrayList<CarGPSInfo>();
	private VehicleMonitoringAdapter adapter;
	private String searchStr = "";
	/**
	 * One selection bean per vehicle in list, built by onSucceed or by a search, each starting
	 * unselected.
	 */
	private List<MoreCarBean> moreCarlist = new ArrayList<MoreCarBean>();
	/**
	 * Mirrors the select-all checkbox; the click handler reads it to choose between selecting and
	 * clearing every row.
	 */
	private boolean isSelectAll = false;
	/**
	 * Message what 0 only redraws the current adapter: the empty one from initView, or the one
	 * onSucceed or a search built.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_monitoring);
		initView();
		setListener();
		getData();
	}

	/**
	 * Opens a non-cancelable progress dialog that onFailed or onFinish dismisses; without a
	 * connection only a toast appears and no request is sent.
	 */
	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();

			HttpUtil.noHttpPost(context,
					"http://203.0.113.10:57433/VehicleLocation/getVehicleList.action",
					param, onResponseListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	private void initView() {
		uid = SharedPreferencesUtils
				.getUserStringParameter(context, "USER_ID");
		liteOrm = MyApplication.getInstance().liteOrm;
		// Emptying the table here means the later queryCount and searches see only rows saved by
		// this screen's fetches.
		liteOrm.deleteAll(CarGPSInfo.class);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		refresh = (SwipeRefreshLayout) findViewById(R.id.vehicle_monitoring_refresh);
		title.setText(R.string.vehicle_monitoring);
		moreCar = (TextView) findViewById(R.id.vehicle_monitoring_dcdy);
		listView = (MyListView) findViewById(R.id.vehicle_monitoring_list);
		// Empty until a fetch succeeds, so search and select-all work before it or after it failed.
		adapter = new VehicleMonitoringAdapter(context, list, moreCarlist);
		listView.setAdapter(adapter);
		search = (ImageView) findViewById(R.id.search_vehicle_img);
		searchTx = (TextView) findViewById(R.id.search_vehicle_text);
		selectAllCb = (CheckBox) findViewById(R.id.vehicle_monitoring_cencle_select_all);
		zlTv = (TextView) findViewById(R.id.vehicle_monitoring_zl);
	}

	private void setListener() {
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() { // 下拉刷新
				// Emptied before refetching so the table holds only the rows of the coming reply.
				liteOrm.deleteAll(CarGPSInfo.class);
				getData();
			}
		});
		back.setOnClickListener(this);
		moreCar.setOnClickListener(this);
		selectAllCb.setOnClickListener(this);
		search.setOnClickListener(this);
		zlTv.setOnClickListener(this);

	}

	/**
	 * Sets every bean's flag in the adapter's list, redraws, then syncs isSelectAll, the checkbox
	 * and its label so the next click runs cencleAll.
	 */
	private void selectAll() {
		for (int i = 0; i < moreCarlist.size(); i++) {
			adapter.moreCarlist.get(i).setSelect(true);
		}
		adapter.notifyDataSetChanged();
		isSelectAll = true;
		selectAllCb.setChecked(true);
		selectAllCb.setText(getString(R.string.str_cencle_select_all));
	}

	/**
	 * Mirror of selectAll: clears every flag and restores the select-all label, so the next
	 * checkbox click selects again.
	 */
	private void cencleAll() {
		for (int i = 0; i < moreCarlist.size(); i++) {
			adapter.moreCarlist.get(i).setSelect(false);
		}
		adapter.notifyDataSetChanged();
		isSelectAll = false;
		selectAllCb.setChecked(false);
		selectAllCb.setText(getString(R.string.str_select_all));
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onFailed(int what, String url, Object tag,
				Exception exception, int responseCode, long networkMillis) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only an HTTP 200 reply is parsed; any other status leaves the list and adapter as
			// they were.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				// Fresh lists are made instead of clearing the old ones, so the adapter currently
				// set keeps its own lists until it is replaced below.
				list = new ArrayList<CarGPSInfo>();
				moreCarlist = new ArrayList<MoreCarBean>();
				Log.d("vehicleList-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);

					// The reply must be a JSON object with an int code and a data field holding a
					// JSON array as text; code 0 means success.
					int code = resultJson.getInt("code");
					if (code == 0) {
						String data = resultJson.getString("data");
						JSONArray array = new JSONArray(data);
						list = GsonUtil.toList(array.toString(),
								CarGPSInfo.class);

						// For example, three CarGPSInfo entries yield three unselected beans at
						// indexes 0 to 2, each copying that vehicle's id, plate and coordinates.
						for (int i = 0; i < list.size(); i++) {
							MoreCarBean moreCarBean = new MoreCarBean();
							moreCarBean.setVehicleIds(list.get(i)
									.getVehicleId());
							moreCarBean.setVehicleNo(list.get(i).getVehicleNo());
							moreCarBean.setSelect(false);
							moreCarBean.setLatitude(list.get(i).getLatitude());
							moreCarBean
									.setLongitude(list.get(i).getLongitude());
							moreCarlist.add(moreCarBean);
						}
						Log.d("listCount-->", list.size() + "");
						liteOrm.save(list);

						// The table was emptied before the request, so a count of 0 here means the
						// reply held no vehicles.
						long nums = liteOrm.queryCount(CarGPSInfo.class);
						OrmLog.i(this, "CarGPSInfol All Count : " + nums);
						if (nums == 0) {
							ToolUtil.showToast(context,
									getString(R.string.no_data));
						}
					} else {
						ToolUtil.showToast(context,
								getString(R.string.data_error));
					}

					// Reached on both code branches, so a non-zero code shows an empty list after
					// its toast.
					adapter = new VehicleMonitoringAdapter(context, list,
							moreCarlist);
					listView.setAdapter(adapter);

					// Stops the pull-to-refresh spinner; a JSONException skips this and the
					// adapter swap, only printing the trace.
					refresh.setRefreshing(false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onStart(int what) {
		}

	};
	private int countType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_vehicle_img:
			searchStr = searchTx.getEditableText().toString().trim();
			if (!TextUtils.isEmpty(searchStr)) {
				list.clear();
				// Matches the text anywhere in vehicleNo: input A12 finds both XA123 and A120, but
				// only among rows saved by the last successful fetch.
				list = liteOrm.query(new QueryBuilder(CarGPSInfo.class)
						.where("vehicleNo LIKE ?",
								new String[] { "%" + searchStr + "%" }));
				// The selection beans and the adapter's row flags are rebuilt for the found
				// vehicles, so row p selects and collects the vehicle it shows.
				moreCarlist = new ArrayList<MoreCarBean>();
				for (CarGPSInfo info : list) {
					MoreCarBean moreCarBean = new MoreCarBean();
					moreCarBean.setVehicleIds(info.getVehicleId());
					moreCarBean.setVehicleNo(info.getVehicleNo());
					moreCarBean.setLatitude(info.getLatitude());
					moreCarBean.setLongitude(info.getLongitude());
					moreCarlist.add(moreCarBean);
				}
				adapter = new VehicleMonitoringAdapter(context, list, moreCarlist);
				listView.setAdapter(adapter);
			} else {
				ToolUtil.showToast(context,
						getString(R.string.car_number_is_empty_hint));
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.vehicle_monitoring_cencle_select_all:
			if (isSelectAll) {
				cencleAll();
			} else {
				selectAll();
			}
			break;
		case R.id.vehicle_monitoring_zl:
			try {
				List<MoreCarBean> zlList = new ArrayList<MoreCarBean>();
				// A selected row's index picks the bean from moreCarlist to send; both lists were
				// built together from the same vehicles, so the index names the same vehicle in
				// each.
				for (int i = 0; i < adapter.moreCarlist.size(); i++) {
					if (adapter.moreCarlist.get(i).isSelect()) {
						zlList.add(moreCarlist.get(i));
					}
				}
				if (zlList.size() > 0) {
				Intent intent = new Intent(context, InstructActivity.class);
				// The whole selection travels as one Serializable extra under zlList.
				intent.putExtra("zlList", (Serializable) zlList);
				intent.setFlags(1);
				startActivity(intent);
				}else if(zlList.size()<0){
					ToolUtil.showToast(context, "请选择车辆！");
				}else {
					ToolUtil.showToast(context, "请选择车辆！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.vehicle_monitoring_dcdy:
			try {
				// The limit is five times this stored count: with 2 stored, up to 10 selected
				// vehicles open the location screen and 11 bring up the dialog; with 0 stored, any
				// selection brings up the dialog.
				countType = SharedPreferencesUtils.getUserIntParameter(context,
						"MAP_SET_COUNT");
				List<MoreCarBean> vehicleIdsList = new ArrayList<MoreCarBean>();
				for (int i = 0; i < adapter.moreCarlist.size(); i++) {
					if (adapter.moreCarlist.get(i).isSelect()) {
						vehicleIdsList.add(moreCarlist.get(i));
					}
				}
				if (vehicleIdsList.size() > 0) {
					if (vehicleIdsList.size() > countType * 5) {
						DialogUtil.showSelectMoreCarDialog(this);
					} else {
						Intent intent = new Intent(context,
								MoreCarLastLocationActivity.class);
						intent.putExtra("vehicleIdsList",
								(Serializable) vehicleIdsList);
						startActivity(intent);
					}
				} else {
					ToolUtil.showToast(context, "请选择订阅的车辆！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

}
