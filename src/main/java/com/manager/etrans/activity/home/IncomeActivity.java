/*
 * Paged list of daily income records. onCreate finds the views, wires listeners and asks for the
 * first page. Each reply is appended to allList, which is shown through a new adapter, and the
 * "load more" text asks for the next page. pageNum goes up before each request and back down when
 * the request fails or is refused. isLast is set by a short page. Tapping a row opens the detail
 * screen with that record.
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

public class IncomeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private Context context;
	
	private String companyId;		//公司ID
	private int pageSize = 10;		//每页数据量
	/**
	 * Starts at 0, so the first request asks for page 1.
	 */
	private int pageNum = 0;			//页号，每次请求前加1
	
	private MyListView lv_income;
	private List<DayBean> list;		//页面显示数据
	private List<DayBean> allList = new ArrayList<DayBean>();	//加载更多时，保存多页数据的集合
	/**
	 * Once true, later successful replies skip PageData, so list stays empty, nothing is appended,
	 * and the short page keeps it true.
	 */
	private boolean isLast = false;

	private PayAdapter adapter;
	
	private TextView title,more;
	private ImageView back;
	private TextView tv_income_total;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		context = this;
		init();
		addListener();
		getData();
	}
	
	private void addListener() {
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		lv_income.setOnItemClickListener(this);
	}

	private void init() {
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.day_input));
		back = (ImageView) findViewById(R.id.back);
		tv_income_total = (TextView) findViewById(R.id.tv_income_total);
		lv_income = (MyListView) findViewById(R.id.lv_income);
		more = (TextView) findViewById(R.id.tv_income_loading_more);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_income_loading_more:
			// Loads more only after at least one record is shown; if the first page was empty, the
			// button does nothing.
			if (allList.size() != 0) {
				getData();
			}
			break;

		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		// Without a network only a toast is shown and pageNum stays unchanged.
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			pageNum += 1;
			//请求数据
			JSONObject params = new JSONObject();
			try {
				params.put("companyId", companyId);
				params.put("pageNum", pageNum);
				params.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtil.clientPostToJson(context, Constants.GET_DAY_INCOME_URL, params, responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}
	
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpUtil.dismissDialog(context);
			//处理返回结果
			list = new ArrayList<DayBean>();
			// The raw body goes through HttpUtil.splitResultContent before it is parsed as JSON.
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				// "code" is compared as a string; when it is missing, the JSONException skips the
				// rest, leaving allList and pageNum as they were.
				if (resultJson.getString("code").equals("0")) {
					JSONObject datas = resultJson.optJSONObject("datas");
					tv_income_total.setText(datas.optInt("TotalCount")+"");
					if (!isLast) {
						list = GsonUtil.toList(datas.optJSONArray(
								"PageData").toString(), DayBean.class);
					}
				}
				// The threshold of 10 matches pageSize. For example, a page of 7 items marks the
				// end, while a page of exactly 10 allows another request. A refused page ends
				// nothing: it is asked for again.
				if (!resultJson.getString("code").equals("0")) {
					pageNum--;
				} else if (list.size() < pageSize) {
					isLast = true;
				} else {
					isLast = false;
				}
				// A refused or skipped page leaves list empty, so nothing is appended; the adapter
				// is rebuilt over the whole allList.
				allList.addAll(allList.size(), list);
				adapter = new PayAdapter(context, allList);
				lv_income.setAdapter(adapter);
				// The server's "message" is shown after every parsed reply, whether accepted or
				// refused.
				ToolUtil.showToast(context, resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpUtil.dismissDialog(context);
			// The failed page is asked for again by the next request.
			pageNum--;
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(context, IncomeDetialActivity.class);
		// position indexes allList, the same list the adapter was built on. DayBean must be
		// Serializable or Parcelable for this putExtra call to compile.
		intent.putExtra("Income", allList.get(position));
		startActivity(intent);
	}
}
