/*
 * Lists the vehicles saved as favourites in the local LiteOrm database and lets the user tick some
 * or all of them. The ticked vehicles can be removed from favourites, opened together in
 * MoreCarLastLocationActivity, or passed to InstructActivity. updateData builds a MoreCarBean
 * selection entry for each stored CarCellectInfo row, in the same order, and gives both lists to
 * VehicleCollectAdapter. The activity reads and writes the adapter's moreCarlist and selectedCount
 * directly, so the selectAll flag, the count label and those adapter fields must change together.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.VehicleCollectAdapter;
import com.manager.etrans.bean.CarCellectInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleCollectActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	/**
	 * Set in initView and never cleared, so it holds the most recently created screen.
	 */
	private static VehicleCollectActivity instance;
	private ImageView back;// 返回键
	public TextView title;// 公共标题
	private TextView zl;// 车辆指令
	private TextView cancel;// 取消关注
	private TextView dcdy;// 车辆订阅
	private ListView listView;
	private CheckBox cencleSselectAll;
	private VehicleCollectAdapter adapter;
	public TextView count;// 选中的车辆数量
	/**
	 * Starts false, and only selectAll() and cencleAll() change it; the select-all checkbox click
	 * uses it to decide which of the two to run.
	 */
	private boolean selectAll = false;
	private List<CarCellectInfo> list;
	/**
	 * Entry i describes row i of list, and every entry starts unticked.
	 */
	private List<MoreCarBean> moreCarlist;
	private long num;
	private LiteOrm liteOrm;
	private int countType;// 订阅车辆数档位，可订阅上限为其5倍

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_collect);
		initView();
		setListener();
		updateData();

	}

	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static VehicleCollectActivity getInstance() {
		return instance;
	}

	private void initView() {
		instance = this;
		liteOrm = MyApplication.getInstance().liteOrm;
		// The title shows the number of stored rows; for example, three saved vehicles give
		// "收藏车辆(3)".
		num = liteOrm.queryCount(CarCellectInfo.class);
		title = (TextView) findViewById(R.id.title);
		title.setText("收藏车辆" + "(" + num + ")");
		count = (TextView) findViewById(R.id.vehicle_collect_count);
		count.setText("0");
		listView = (ListView) findViewById(R.id.vehicle_collect_list);
		back = (ImageView) findViewById(R.id.back);
		cencleSselectAll = (CheckBox) findViewById(R.id.vehicle_collect_cencle_select_all);
		cancel = (TextView) findViewById(R.id.vehicle_collect_cancel);
		zl = (TextView) findViewById(R.id.vehicle_collect_zl);
		dcdy = (TextView) findViewById(R.id.vehicle_collect_dcdy);

	}

	private void setListener() {
		back.setOnClickListener(this);
		cencleSselectAll.setOnClickListener(this);
		cancel.setOnClickListener(this);
		zl.setOnClickListener(this);
		dcdy.setOnClickListener(this);

	}

	/**
	 * Builds fresh lists from the database and a new adapter on every call, so all ticks are lost;
	 * it runs at start-up and again after a deletion.
	 */
	private void updateData() {
		moreCarlist = new ArrayList<MoreCarBean>();
		list = liteOrm.query(CarCellectInfo.class);
		for (int i = 0; i < list.size(); i++) {
			MoreCarBean moreCarBean = new MoreCarBean();
			moreCarBean.setVehicleIds(list.get(i).getVehicleId());
			moreCarBean.setVehicleNo(list.get(i).getVehicleNo());
			moreCarBean.setSelect(false);
			moreCarlist.add(moreCarBean);
		}
		adapter = new VehicleCollectAdapter(context, list, moreCarlist);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.vehicle_collect_cencle_select_all:

			if (selectAll) {
				cencleAll();
			} else {
				selectAll();
			}
			break;
		case R.id.vehicle_collect_cancel:

			// Deletes the database row for each ticked entry by its vehicleId, then rebuilds the
			// list below, which is why the count label returns to "0".
			for (int i = 0; i < adapter.moreCarlist.size(); i++) {
				if (adapter.moreCarlist.get(i).isSelect()) {
					liteOrm.delete(new WhereBuilder(CarCellectInfo.class).where(
							"vehicleId=?",
							new String[] { moreCarlist.get(i).getVehicleIds()
									+ "" }));
				}
			}
			updateData();
			adapter.notifyDataSetChanged();
			num = liteOrm.queryCount(CarCellectInfo.class);
			title.setText("已经收藏" + "(" + num + ")");
			count.setText("0");
			break;
		case R.id.vehicle_collect_dcdy:
			// The setting is read again on every click, so a change takes effect without reopening
			// the screen.
			countType = SharedPreferencesUtils.getUserIntParameter(context,
					"MAP_SET_COUNT");
			List<MoreCarBean> vehicleIdsList = new ArrayList<MoreCarBean>();
			for (int i = 0; i < adapter.moreCarlist.size(); i++) {
				if (adapter.moreCarlist.get(i).isSelect()) {
					vehicleIdsList.add(moreCarlist.get(i));
				}
			}
			if (vehicleIdsList.size() > 0) {
				// With countType 2 the limit is 10, so 10 ticked vehicles open the location screen
				// and 11 show the dialog; with countType 0 any selection shows the dialog.
				if (vehicleIdsList.size() > (countType * 5)) {
					DialogUtil.showSelectMoreCarDialog(this);
				} else {
					Intent intent = new Intent(context,
							MoreCarLastLocationActivity.class);
					intent.putExtra("vehicleIdsList", (Serializable) vehicleIdsList);
					startActivity(intent);
				}

			} else {
				ToolUtil.showToast(context, "请选择订阅的车辆！");
			}

			break;
		case R.id.vehicle_collect_zl:
			List<MoreCarBean> zlList = new ArrayList<MoreCarBean>();
			for (int i = 0; i < adapter.moreCarlist.size(); i++) {
				if (adapter.moreCarlist.get(i).isSelect()) {
					zlList.add(moreCarlist.get(i));
				}
			}
			if (zlList.size() > 0) {
				Intent intent = new Intent(context, InstructActivity.class);
				intent.putExtra("zlList", (Serializable) zlList);
				intent.setFlags(1);
				startActivity(intent);

			} else {
				ToolUtil.showToast(context, "请选择车辆！");
			}
			break;
		}

	}

	/**
	 * The count is the database row count rather than a count of ticks, which matches because
	 * every row has exactly one entry; selectedCount is set too so the adapter counts from the
	 * same total.
	 */
	private void selectAll() {
		for (int i = 0; i < moreCarlist.size(); i++) {
			adapter.moreCarlist.get(i).setSelect(true);
		}
		adapter.notifyDataSetChanged();
		num = liteOrm.queryCount(CarCellectInfo.class);
		count.setText(num + "");
		adapter.selectedCount = (int) num;
		selectAll = true;
		cencleSselectAll.setText(getString(R.string.str_cencle_select_all));
	}

	/**
	 * Clears every tick and resets the label, selectedCount and the flag, so the next checkbox
	 * click selects all again.
	 */
	private void cencleAll() {
		for (int i = 0; i < moreCarlist.size(); i++) {
			adapter.moreCarlist.get(i).setSelect(false);
		}
		adapter.notifyDataSetChanged();
		count.setText("0");
		adapter.selectedCount = 0;
		selectAll = false;
		cencleSselectAll.setText(getString(R.string.str_select_all));
	}

}
