/*
 * On start it posts the company id to GET_LINE_LIST and fills list with ZDYBean routes for the
 * ListView. Tapping a row posts that route's id to GET_START_END and parses the reply as
 * LonLatBean points. If there are any, it returns them to the caller as the list extra with
 * RESULT_OK and finishes. A reply counts only with HTTP 200 and code 0, and rows come from its
 * data array. Each request's progress dialog is closed by onFailed or onFinish.
 */
package com.manager.etrans.activity.home.PlanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.adapter.RouteLinelistAdapter;
import com.manager.etrans.bean.LonLatBean;
import com.manager.etrans.bean.ZDYBean;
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
 * 路线列表：选一条已保存的路线，把它的点交回偏移页面
 */
public class PYlistActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context = this;
	private ImageView back;
	private TextView title;
	private ListView lvlist;
	/**
	 * This is the same instance handed to the adapter, so replies refill it in place instead of
	 * replacing it; onItemClick indexes into it by row position.
	 */
	private List<ZDYBean> list = new ArrayList<ZDYBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_list);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("路线列表");
		lvlist = (ListView) findViewById(R.id.lvlist);
		// The adapter starts over the empty list and shows rows once listListener fills it.
		lvlist.setAdapter(new RouteLinelistAdapter(context, list));
		back.setOnClickListener(this);
		lvlist.setOnItemClickListener(this);
		getData();
	}

	/**
	 * 获取已保存路线
	 */
	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			// Concatenating with empty text turns the stored id into a string; a missing value is
			// sent as the text null.
			param.put("workUnitID", SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID") + "");
			HttpUtil.noHttpPost(context, Constants.GET_LINE_LIST, param, listListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		}
	}

	/**
	 * 获取所选路线的点
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			// The row position equals the list index because no header rows are added to this
			// ListView.
			param.put("id", list.get(position).getId() + "");
			HttpUtil.noHttpPost(context, Constants.GET_START_END, param, lineListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	private OnResponseListener<String> listListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Replies with any other status are dropped without a message; the dialog still closes
			// in onFinish.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("lineList-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					if (resultJson.getInt("code") == 0) {
						// Clearing first makes a reload replace rows instead of appending
						// duplicates; an empty data array clears the table and triggers the
						// no-data toast.
						list.clear();
						list.addAll(GsonUtil.toList(resultJson.getJSONArray("data").toString(), ZDYBean.class));
						((RouteLinelistAdapter) lvlist.getAdapter()).notifyDataSetChanged();
						if (list.size() == 0) {
							ToolUtil.showToast(context, getString(R.string.no_data));
						}
					} else {
						ToolUtil.showToast(context, getString(R.string.data_error));
					}
				} catch (Exception e) {
					// JSON or conversion errors are only printed, leaving the previous rows on
					// screen.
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

	private OnResponseListener<String> lineListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("line-->", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					if (resultJson.getInt("code") == 0) {
						// Copied into an ArrayList because putParcelableArrayListExtra takes that
						// type.
						ArrayList<LonLatBean> points = new ArrayList<LonLatBean>(
								GsonUtil.toList(resultJson.getJSONArray("data").toString(), LonLatBean.class));
						if (points.size() > 0) {
							Intent intent = new Intent();
							intent.putParcelableArrayListExtra("list", points);
							// The caller receives the points in onActivityResult under the list
							// key; a route with no points returns nothing and this page stays
							// open.
							setResult(RESULT_OK, intent);
							finish();
						} else {
							ToolUtil.showToast(context, getString(R.string.no_data));
						}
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
}
