/*
 * Searches the stored company's operation records by plate number and status and shows them page
 * by page. The status comes from a popup of three labels that sets type to 1, 2 or 3. It can also
 * arrive as an intent extra when the launching flags equal 1, and that mode runs a first search at
 * once. getData increments pageNum before each GET, and responseHandler appends the returned page
 * to allList, sets isLast and redraws the list. A search resets allList, isLast and pageNum, while
 * the load-more text asks for the next page.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.PoupAdapter;
import com.manager.etrans.adapter.ServerAdapter;
import com.manager.etrans.bean.YingYunBean;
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

/**
 * 营运界面
 * 
 * 
 */
@SuppressWarnings("unused")
public class ServiceActivity extends Activity implements View.OnClickListener {

	private Context context;
	private EditText et_service_number;
	private TextView tv_service_type;
	private Button btn_service_find;
	private TextView tv_service_total;
	private MyListView lv_service;
	private TextView tv_service_loading_more;
	private ListView lv_group;
	private PopupWindow popupWindow;
	private ServerAdapter adapter;
	/**
	 * Popup labels; their order fixes the type code, index plus one.
	 */
	ArrayList<String> groups = new ArrayList<String>();
	private String companyId;
	private ImageView back;
	private TextView title;
	private Intent intent;
	/**
	 * Status code sent with every request; it stays 0 until the popup or the intent extra sets it.
	 */
	private int type;
	private String carNum;
	/**
	 * Rows per page; a reply shorter than this marks the last page.
	 */
	private int pageSize = 5;
	/**
	 * Last page requested; 0 means none yet, so the first getData asks for page 1.
	 */
	private int pageNum = 0;
	private List<YingYunBean> list;
	/**
	 * Every row loaded since the last search; the adapter is always rebuilt over this list.
	 */
	private List<YingYunBean> allList = new ArrayList<YingYunBean>();
	/**
	 * Set by each reply; once true, later replies skip PageData, so nothing more is appended.
	 */
	private boolean isLast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		context = this;
		init();
		addlistener();
	}

	/**
	 * 添加监听
	 */
	private void addlistener() {
		back.setOnClickListener(this);
		btn_service_find.setOnClickListener(this);
		tv_service_type.setOnClickListener(this);
		tv_service_loading_more.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.service_title));
		back = (ImageView) findViewById(R.id.back);
		et_service_number = (EditText) findViewById(R.id.et_service_number);
		tv_service_type = (TextView) findViewById(R.id.tv_service_type);
		btn_service_find = (Button) findViewById(R.id.btn_service_find);
		tv_service_total = (TextView) findViewById(R.id.tv_service_total);
		lv_service = (MyListView) findViewById(R.id.lv_service);
		tv_service_loading_more = (TextView) findViewById(R.id.tv_service_loading_more);
		groups.add("待办");
		groups.add("已办");
		groups.add("未办");
		fromMonthYe();
	}

	/**
	 * 从月营运界面跳转过来
	 */
	private void fromMonthYe() {
		intent = this.getIntent();
		int flag = intent.getFlags();
		// The current type, 0 at this point, is the fallback when the extra is missing.
		type = intent.getIntExtra("type", type);
		// Only in this mode is the label set and data fetched without a tap; other launches wait
		// for the find button.
		if (flag == 1) {
			if (type == 1) {
				tv_service_type.setText("待办");
			} else if (type == 2) {
				tv_service_type.setText("已办");
			} else if (type == 3) {
				tv_service_type.setText("未办");
			}
			getData();
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Read on every call, so load-more uses whatever plate text is in the box at that moment,
		// not the text of the original search.
		carNum = et_service_number.getEditableText().toString().trim();
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			// Incremented before the request and stepped back in onFailure. Example: after a
			// search pageNum is 1; a load-more makes it 2, and if that fails it returns to 1, so
			// the next try asks for page 2 again.
			pageNum++;
			HttpUtil.clientGet(Constants.getMonthYing(companyId, carNum, type, pageNum, pageSize), "", responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	/**
	 * 监听点击
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_service_type:
			showPoup();
			break;
		case R.id.btn_service_find:
			String typeStr = tv_service_type.getText().toString();
			// The label stays empty until a status is chosen, so this check requires a type before
			// searching.
			if (!TextUtils.isEmpty(typeStr)) {
				allList.clear();
				isLast = false;
				pageNum = 0;
				getData();
			} else {
				ToolUtil.showToast(context, getString(R.string.insurance_select_type_hint));
			}
			break;
		case R.id.tv_service_loading_more:
			// Load-more does nothing until a search has returned at least one row.
			if (allList.size() == 0) {
			} else {
				getData();
			}
			break;
		}
	}

	/**
	 * popwindow选择
	 */
	private void showPoup() {
		// The popup is built once, with the label's width at that first call; later calls reuse it
		// and only reattach the adapter and listener.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(R.layout.poupwindow_list, null);
			lv_group = (ListView) popView.findViewById(R.id.poup_listview);
			popupWindow = new PopupWindow(popView, tv_service_type.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);			
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background is set so that, with outside touch enabled, a tap outside the window closes
		// it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(tv_service_type, 0, 2);
		PoupAdapter groupAdapter = new PoupAdapter(context, groups);
		lv_group.setAdapter(groupAdapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int posotion, long id) {
				tv_service_type.setText(groups.get(posotion));
				// type codes start at 1 (待办=1, 已办=2, 未办=3)
				type = posotion + 1;
				if (popupWindow != null){
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 数据监听
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			// Starts empty so that a non-zero code, or a reply after the last page, appends
			// nothing.
			list = new ArrayList<YingYunBean>();
			String result = HttpUtil.splitResultContent(new String(responseBody));
			try {
				JSONObject resultJson = new JSONObject(result);
				if (resultJson.getString("code").equals("0")) {
					JSONObject data = resultJson.optJSONObject("data");
					// The total shown comes from the server's count, not from the size of allList.
					tv_service_total.setText(data.optInt("TotalCount") + "");
					if (!isLast) {
						list = GsonUtil.toList(data.optJSONArray("PageData").toString(), YingYunBean.class);
					}
				} else {
					tv_service_total.setText("0");
				}
				// Example with pageSize 5: a page of 5 rows keeps isLast false; a page of 3 sets
				// it true, and each later reply then adds 0 rows and keeps it true.
				if (list.size() < pageSize) {
					isLast = true;
				} else {
					isLast = false;
				}
				// Inserting at the current size appends the new page after the rows already shown.
				allList.addAll(allList.size(), list);
				adapter = new ServerAdapter(context, allList);
				lv_service.setAdapter(adapter);
				ToolUtil.showToast(context, resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			HttpUtil.dismissDialog(context);
			// The failed page is asked for again by the next request.
			pageNum--;
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};
}
