/*
 * Lists alarm-source records kept in the local LiteOrm database, latest alarm time first, and
 * opens BJLYRecordActivity for a tapped row. setData runs once from onCreate. It loads the records
 * and their count, fills in missing vehicle numbers from stored CarGPSInfo rows, sorts the records
 * and hands them to a new adapter.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.BjsourceAdapter;
import com.manager.etrans.bean.BJsourceBean;
import com.manager.etrans.bean.CarGPSInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BJSourceActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context = this;
	private TextView titleTv;
	private ImageView back;
	private ListView lvlist;
	private ImageView search;
	private TextView dwwzTv;
	private TextView ckspTv;
	private TextView bjclTv;
	private BjsourceAdapter adapter;
	private Intent intent;
	private LiteOrm liteOrm;
	public List<BJsourceBean> responseList;
	private int num;
	private static BJSourceActivity instence = null;
	private TextView bjlxHint;
	private List<CarGPSInfo> list = new ArrayList<CarGPSInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bj_source);
		// Must be set before setData, which runs at the end of onCreate and queries through it.
		liteOrm = MyApplication.getInstance().liteOrm;
		initView();
		setListener();
		instence = this;
		setData();
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		lvlist = (ListView) findViewById(R.id.lvlist);
		bjlxHint = (TextView) findViewById(R.id.bj_lx_hint);
	}

	private void setListener() {
		back.setOnClickListener(this);
		lvlist.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳转
		intent = new Intent(context, BJLYRecordActivity.class);
		intent.putExtra("bjly_record", responseList.get(position));
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 查询车辆数据
	protected void setData() {
		if (responseList == null) {
			responseList = new ArrayList<BJsourceBean>();
		}
		// The query result replaces whatever list the null check above created.
		responseList = liteOrm.query(BJsourceBean.class);
		// The title count comes from a separate count query, not from responseList.size().
		num = (int) liteOrm.queryCount(BJsourceBean.class);
		titleTv.setText("报警来源(" + num + ")");
		list.clear();
		list = liteOrm.query(CarGPSInfo.class);

		for (int i = 0; i < responseList.size(); i++) {
			BJsourceBean bj = responseList.get(i);

			// Only records saved without a vehicle number are named. They are matched by vehicle
			// id against CarGPSInfo, and the last match wins.
			if (bj != null && TextUtils.isEmpty(bj.getVehicleNo())) {
				// Each unnamed record scans every CarGPSInfo row.
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j) != null && list.get(j).getVehicleId() == bj.getVehicleID()) {
						bj.setVehicleNo(list.get(j).getVehicleNo());
					}
				}
			}
		}

		// Sorting happens before the adapter is built, so the positions onItemClick receives index
		// the same sorted responseList.
		sortInfo();
		lvlist.setAdapter(new BjsourceAdapter(BJSourceActivity.this, responseList));
	}

	private void sortInfo() {
		Comparator<BJsourceBean> itemComparator = new Comparator<BJsourceBean>() {
			@Override
			public int compare(BJsourceBean info1, BJsourceBean info2) {
				String AlarmTime1 = new StringBuilder().append(info1.getAlarmTime()).toString();
				String AlarmTime2 = new StringBuilder().append(info2.getAlarmTime()).toString();

				// Alarm times are compared as text, the second against the first, which gives
				// descending order. Values of equal length come out latest first, so 120 comes
				// before 115, while 99 comes before 100.
				return AlarmTime2.compareTo(AlarmTime1);
			}
		};
		Collections.sort(responseList, itemComparator);

	}

}
