/*
 * Shows a paged list of DayBean rows and their total count for the company id kept in shared
 * preferences, and opens PayDetialActivity for a tapped row. getData raises pageNum and posts a
 * JSON body of companyId, pageNum and pageSize to GET_DAY_PAY_URL. responseHandler either appends
 * an accepted page to allList and rebuilds the adapter, or steps pageNum back so the same page is
 * asked for again. Further pages come from taps on the "more" view once at least one row has
 * loaded. isLast, set by a short page, stops later pages from being parsed.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.PayAdapter;
import com.manager.etrans.bean.DayBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView back;
	private TextView title, tv_pay_total, more;
	private MyListView lv_pay;
	private PayAdapter adapter;
	private Context context;

	private String companyId;
	/**
	 * Rows per page; onSuccess treats a shorter page as the last.
	 */
	private int pageSize = 10;
	/**
	 * Page asked for last. It is 0 before the first request, so the first post asks for page 1.
	 */
	private int pageNum = 0;
	private List<DayBean> list;
	/**
	 * All rows loaded so far. onItemClick indexes into it, matching the adapter built over it.
	 */
	private List<DayBean> allList = new ArrayList<DayBean>();
	/**
	 * True after a page shorter than pageSize. While it is set, replies still update the total but
	 * parse no rows.
	 */
	private boolean isLast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		context = this;

		init();
		addListener();
		// Runs after init, so companyId and the views exist before the request is built or
		// answered.
		getData();
	}

	private void addListener() {
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		lv_pay.setOnItemClickListener(this);
	}

	private void init() {
		companyId = SharedPreferencesUtils.getUserStringParameter(context,
				"COMPANY_ID");
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.day_output));
		back = (ImageView) findViewById(R.id.back);
		tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);
		lv_pay = (MyListView) findViewById(R.id.lv_pay);
		more = (TextView) findViewById(R.id.tv_pay_loading_more);
	}

	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			// Raised before the body is built. For example, after one accepted page the next tap
			// sends pageNum 2.
			pageNum++;
			JSONObject params = new JSONObject();
			try {
				params.put("companyId", companyId);
				params.put("pageNum", pageNum);
				params.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtil.clientPostToJson(context, Constants.GET_DAY_PAY_URL,
					params, responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// Closed first, so it also goes away on a refused code or a parse error.
			HttpUtil.dismissDialog(context);
			list = new ArrayList<DayBean>();
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				// getString throws JSONException when "code" is absent. None of the steps below
				// then run, and pageNum keeps its raised value.
				if (resultJson.getString("code").equals("0")) {
					// This reply nests TotalCount and PageData under "datas".
					JSONObject data = resultJson.optJSONObject("datas");
					tv_pay_total.setText(String.valueOf(data
							.optInt("TotalCount")));
					if (!isLast) {
						list = GsonUtil.toList(
								data.optJSONArray("PageData").toString(),
								DayBean.class);
					}
				}

				// Fewer than 10 rows marks the last page. For example, 7 rows sets isLast. A
				// non-"0" code ends nothing: the page is asked for again.
				if (!resultJson.getString("code").equals("0")) {
					pageNum--;
				} else if (list.size() < pageSize) {
					isLast = true;
				} else {
					isLast = false;
				}
				// Appends at the end. An empty list only causes the adapter to be rebuilt.
				allList.addAll(allList.size(), list);
				adapter = new PayAdapter(context, allList);
				lv_pay.setAdapter(adapter);
				ToolUtil.showToast(context, resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			HttpUtil.dismissDialog(context);
			// The failed page is asked for again by the next request.
			pageNum--;
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_pay_loading_more:
			// Taps do nothing until at least one row has loaded.
			if (allList.size() != 0) {
				getData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(context, PayDetialActivity.class);
		// Read in PayDetialActivity with getSerializableExtra under the same key.
		intent.putExtra("Pay", allList.get(position));
		startActivity(intent);
	}
}
