/*
 * Lists InsuranceBean records for the logged-in company page by page, filtered by the typed plate
 * number and by a handling status picked from a three-row popup. init binds the views and fills
 * the popup labels, and when the launching intent qualifies it takes the status from the "type"
 * extra and queries at once. Every query goes through getData, which advances pageNum and sends a
 * GET built by Constants.getMonthBao. responseHandler parses the reply, appends the page to
 * allList and rebinds the list. The find button resets paging first, while the load-more text only
 * asks for the next page once rows exist.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.InsuranceAdapter;
import com.manager.etrans.adapter.PoupAdapter;
import com.manager.etrans.bean.InsuranceBean;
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

public class InsuranceActivity extends Activity implements View.OnClickListener {
	private Context context;
	private String companyId;
	private Intent intent;
	/**
	 * Status code sent with each query, 1 to 3 matching the popup rows; it stays 0 until the
	 * launching intent or a popup choice sets it.
	 */
	private int type;// 办理状态
	private String carNum;

	// 头部标题及返回键
	private TextView title;
	private ImageView back;

	private EditText et_insurance_number;// 车牌号
	private TextView tv_insurance_type;// 待办选择
	private Button btn_insurance_find;// 查询按钮
	private TextView tv_insurance_total;// 总数
	private MyListView lv_insurance;// 月保
	private TextView tv_insurance_loading_more;// 加载更多
	/**
	 * Rows from the latest reply only; reset to empty at the start of each success callback, so a
	 * reply whose code is not "0" appends nothing.
	 */
	private List<InsuranceBean> list;
	private InsuranceAdapter adapter;
	private ListView lv_group;
	private PopupWindow popupWindow;
	/**
	 * Popup labels; row index i is sent as type i + 1, so their order must match the server's
	 * status codes.
	 */
	ArrayList<String> groups = new ArrayList<String>();
	// 分页加载
	private int pageSize = 5;
	/**
	 * Last page requested, counted from 1: getData increments before sending, so the first request
	 * after a reset asks for page 1.
	 */
	private int pageNum = 0;
	private List<InsuranceBean> allList = new ArrayList<InsuranceBean>();
	/**
	 * Set when a page returns fewer than pageSize (5) rows; with 12 records the pages hold 5, 5
	 * and 2, and the third sets it. While set, replies are not parsed, so further load-more taps
	 * add nothing until find clears it.
	 */
	private boolean isLast = false;// 标识是否已加载到最后一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance);
		context = this;
		// init must run first, because addlistener attaches listeners to views that init looks up.
		init();
		addlistener();
	}

	// 视图加载监听
	private void addlistener() {
		back.setOnClickListener(this);
		btn_insurance_find.setOnClickListener(this);
		tv_insurance_type.setOnClickListener(this);
		tv_insurance_loading_more.setOnClickListener(this);
	}

	private void init() {
		// Read once per creation and sent with every query.
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		// 头部标题及返回键
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.insurance_title));
		back = (ImageView) findViewById(R.id.back);
		// 绑定xml控件
		et_insurance_number = (EditText) findViewById(R.id.et_insurance_number);
		tv_insurance_type = (TextView) findViewById(R.id.tv_insurance_type);
		btn_insurance_find = (Button) findViewById(R.id.btn_insurance_find);
		tv_insurance_total = (TextView) findViewById(R.id.tv_insurance_total);
		lv_insurance = (MyListView) findViewById(R.id.lv_insurance);
		tv_insurance_loading_more = (TextView) findViewById(R.id.tv_insurance_loading_more);
		// 加载下拉数据
		groups.add("\u5f85\u529e");
		groups.add("\u5df2\u529e");
		groups.add("\u672a\u529e");
		// 从月保界面获取数据跳转
		fromMonthYe();
	}

	// 从月保界面获取数据跳转
	private void fromMonthYe() {
		intent = getIntent();
		// The whole flags int is compared with 1, so the automatic query runs only when the intent
		// carries exactly that value; otherwise the screen waits for a status choice and a press
		// of find.
		int flag = intent.getFlags();
		// With no extra, the current type (0 on a fresh activity) is kept; a value outside 1..3
		// leaves the label unchanged but is still queried.
		type = intent.getIntExtra("type", type);
		if (flag == 1) {
			if (type == 1) {
				tv_insurance_type.setText("\u5f85\u529e");
			} else if (type == 2) {
				tv_insurance_type.setText("\u5df2\u529e");
			} else if (type == 3) {
				tv_insurance_type.setText("\u672a\u529e");
			}
			// 查询数据
			getData();
		}
	}

	/**
	 * The plate text is reread on every call, so load-more sends whatever is typed now. With no
	 * network nothing is sent and pageNum is left as it was.
	 */
	private void getData() {
		carNum = et_insurance_number.getEditableText().toString().trim();
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			pageNum++;
			// The reply arrives on responseHandler, which dismisses the progress dialog on both
			// success and failure.
			HttpUtil.clientGet(Constants.getMonthBao(companyId, carNum, type, pageNum, pageSize), "",
					responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_insurance_type:
			// 选择待办事项
			showPoup();
			break;
		case R.id.btn_insurance_find:
			// A non-empty label is the only check that a status was chosen; an empty one blocks
			// the query with a hint.
			String typeStr = tv_insurance_type.getText().toString();
			if (!TextUtils.isEmpty(typeStr)) {
				// Clearing rows, the last-page mark and the page counter makes the new query start
				// at page 1 and replace the shown rows instead of extending them.
				allList.clear();
				isLast = false;
				pageNum = 0;
				getData();
			} else {
				ToolUtil.showToast(context, getString(R.string.insurance_select_type_hint));
			}
			break;
		case R.id.tv_insurance_loading_more:
			// 分页查询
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
	 * 网络请求
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			list = new ArrayList<InsuranceBean>();
			// A JSONException here or from a missing "code" is only logged, leaving allList and
			// the list view unchanged.
			String result = HttpUtil.splitResultContent(new String(responseBody));
			JSONObject resultJson;
			try {
				resultJson = new JSONObject(result);
				// "0" means success; TotalCount is the server's overall count, shown as is, not
				// the number of rows loaded so far.
				if (resultJson.getString("code").equals("0")) {
					JSONObject data = resultJson.optJSONObject("data");
					// 总条数
					tv_insurance_total.setText(data.optInt("TotalCount") + "");
					if (!isLast) {
						list = GsonUtil.toList(data.optJSONArray("PageData").toString(), InsuranceBean.class);
					}
				} else {
					tv_insurance_total.setText("0");
				}
				if (list.size() < pageSize) {
					isLast = true;
				} else {
					isLast = false;
				}
				// Pages accumulate in request order, and a fresh adapter over the whole allList is
				// set each time.
				allList.addAll(allList.size(), list);
				adapter = new InsuranceAdapter(context, allList);
				lv_insurance.setAdapter(adapter);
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

	// 展示poupwindow
	private void showPoup() {
		// 一个自定义的布局，作为显示的内容
		if (popupWindow == null) {
			// The popup and its ListView are built once and reused; the width is taken from the
			// status label on the first show.
			View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.poupwindow_list, null);
			lv_group = (ListView) contentView.findViewById(R.id.poup_listview);
			popupWindow = new PopupWindow(contentView, tv_insurance_type.getWidth(), LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 如果不设置PopupWindow的背景，这无论是点击外部区域还是Back键都无法弹dismiss弹框
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// 设置好参数之后再show
		popupWindow.showAsDropDown(tv_insurance_type, 0, 2);
		// Adapter and click listener are attached again on every show, over the same groups list.
		PoupAdapter groupAdapter = new PoupAdapter(context, groups);
		lv_group.setAdapter(groupAdapter);
		// 选择响应
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_insurance_type.setText(groups.get(position));
				// Row 0..2 is status code 1..3 (待办, 已办, 未办), as the statistics screen sends.
				type = position + 1;
				// Picking a row only sets the label and type; the query waits for the find button.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
