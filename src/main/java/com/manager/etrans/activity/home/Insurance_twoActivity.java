/*
 * Same page-by-page search as InsuranceActivity, but for MonthErBaoBean records: the URL comes
 * from Constants.getMonthEr and the reply's page object sits under the key "datas". init binds the
 * views, fills the three popup labels and may run a first query from the launching intent. getData
 * advances pageNum and sends the request, and responseHandler appends each parsed page to allList
 * and rebinds the list. Find resets paging; load-more only continues an existing result.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.manager.etrans.adapter.InsuranceTwoAdapter;
import com.manager.etrans.adapter.PoupAdapter;
import com.manager.etrans.bean.MonthErBaoBean;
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

public class Insurance_twoActivity extends Activity implements View.OnClickListener {
	private Context context;
	private String companyId;
	private Intent intent;
	/**
	 * Status code sent with each query, 1 to 3 from the popup row or the intent extra; 0 until one
	 * of them sets it.
	 */
	private int type;// 办理状态
	private String carNum;
	
	//头部标题及返回键
	private TextView title;
	private ImageView back;
	
	private EditText et_insurance_two_number;//车牌号
	private TextView tv_insurance_two_type;//待办选择
	private Button btn_insurance_two_find;//查询按钮
	private TextView tv_insurance_two_total;//总数
    private MyListView lv_insurance_two;//月保
    private TextView tv_insurance_two_loading_more;//加载更多
    /**
     * Holds only the rows of the latest reply; emptied at the start of each success callback, so a
     * failed code appends nothing.
     */
    private List<MonthErBaoBean> list;
    private InsuranceTwoAdapter adapter;
    private ListView lv_group;
	private PopupWindow popupWindow;
	/**
	 * Row order fixes the status sent: row i becomes type i + 1.
	 */
	ArrayList<String> groups = new ArrayList<String>();
	//分页加载
	private int pageSize = 5;
	/**
	 * Counted from 1; getData increments it before sending, so a reset to 0 makes the next request
	 * ask for page 1.
	 */
	private int pageNum = 0;
	private List<MonthErBaoBean> allList = new ArrayList<MonthErBaoBean>();
	/**
	 * Becomes true when a page has fewer than pageSize (5) rows; 7 records give pages of 5 and 2,
	 * and the second sets it. While true, replies are not parsed, so load-more appends nothing
	 * until find clears it.
	 */
	private boolean isLast = false;// 标识是否已加载到最后一页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_two);
		context = this;
		// Views must be bound in init before addlistener uses them.
		init();
		addlistener();
	}

	//监听
	private void addlistener() {
		back.setOnClickListener(this);
		btn_insurance_two_find.setOnClickListener(this);
		tv_insurance_two_type.setOnClickListener(this);
		tv_insurance_two_loading_more.setOnClickListener(this);
	}
	private void init() {
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		// 头部标题及返回键
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.insurance_two_title));
		back = (ImageView) findViewById(R.id.back);
		//绑定xml控件
		et_insurance_two_number = (EditText) findViewById(R.id.et_insurance_two_number);
		tv_insurance_two_type = (TextView) findViewById(R.id.tv_insurance_two_type);
		btn_insurance_two_find = (Button) findViewById(R.id.btn_insurance_two_find);
		tv_insurance_two_total = (TextView) findViewById(R.id.tv_insurance_two_total);
		lv_insurance_two = (MyListView) findViewById(R.id.lv_insurance_two);
		tv_insurance_two_loading_more = (TextView) findViewById(R.id.tv_insurance_two_loading_more);
		//加载下拉数据
		groups.add("\u5f85\u529e");
		groups.add("\u5df2\u529e");
		groups.add("\u672a\u529e");
		//从月保界面获取数据跳转
		fromMonthYe();
	}
	/**
	 * 从月保界面获取数据跳转
	 */
	private void fromMonthYe() {
		intent = getIntent();
		// The flags are compared as one int, so the automatic query happens only when they equal
		// exactly 1.
		int flag = intent.getFlags();
		// Keeps the current type when the extra is missing; a value outside 1..3 leaves the label
		// untouched yet is still sent.
		type = intent.getIntExtra("type", type);
		if (flag == 1) {
			if (type == 1) {
				tv_insurance_two_type.setText("\u5f85\u529e");
			} else if(type == 2){
				tv_insurance_two_type.setText("\u5df2\u529e");
			}else if(type == 3){
				tv_insurance_two_type.setText("\u672a\u529e");
			}
			//查询数据
			getData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_insurance_two_type:
			//选择待办事项
			showPoup();
			break;
		case R.id.btn_insurance_two_find:
			String typeStr = tv_insurance_two_type.getText().toString();
			// The label text is the only proof a status was picked; if empty, a hint is shown and
			// nothing is sent.
			if (!TextUtils.isEmpty(typeStr)) {
				// Clearing the rows, the last-page mark and the counter restarts the result from
				// page 1 rather than appending to the old one.
				allList.clear();
				isLast = false;
				pageNum = 0;
				getData();
			} else {
				ToolUtil.showToast(context, getString(R.string.insurance_select_type_hint));
			}
			break;
		case R.id.tv_insurance_two_loading_more:
			//分页查询
			if(allList.size() != 0){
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

	//查询数据
	private void getData() {
		// The plate is reread on each call, so a later page uses the current text. Offline,
		// nothing is sent and pageNum is not advanced.
		carNum = et_insurance_two_number.getEditableText().toString().trim();
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			pageNum ++;
			// responseHandler handles the reply and dismisses the dialog on both outcomes.
			HttpUtil.clientGet(Constants.getMonthEr(companyId, carNum, type, pageNum, pageSize), "", responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}
	/**
	 * 网络请求
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			list = new ArrayList<MonthErBaoBean>();
			// A JSONException from parsing or a missing "code" is only printed; the shown rows
			// stay as they were.
			String result = HttpUtil.splitResultContent(new String(responseBody));
			JSONObject resultJson;
			try {
				resultJson = new JSONObject(result);
				if (resultJson.getString("code").equals("0")) {
					// The page object is read from "datas" here, not "data".
					JSONObject data = resultJson.optJSONObject("datas");
					//总条数
					tv_insurance_two_total.setText(data.optInt("TotalCount") + "");
					if(!isLast){
						list = GsonUtil.toList(data.optJSONArray("PageData").toString(), MonthErBaoBean.class);
					}
				} else {
					tv_insurance_two_total.setText("0");
				}
				if(list.size() < pageSize){
					isLast = true;
				}else{
					isLast = false;
				}
				// Appends at the end in request order; a new adapter over the full allList
				// replaces the old one each time.
				allList.addAll(allList.size(), list);
				adapter = new InsuranceTwoAdapter(context, allList);
				lv_insurance_two.setAdapter(adapter);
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

	//展示poupwindow
	private void showPoup() {
		// 一个自定义的布局，作为显示的内容
		if (popupWindow == null) {
			// Built once with the status label's width at that moment, then reused on later shows.
			View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.poupwindow_list, null);
			lv_group = (ListView) contentView.findViewById(R.id.poup_listview);
			popupWindow = new PopupWindow(contentView, tv_insurance_two_type.getWidth(),
					LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 如果不设置PopupWindow的背景，这无论是点击外部区域还是Back键都无法弹dismiss弹框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		popupWindow.showAsDropDown(tv_insurance_two_type, 0, 2);
		// A new adapter and click listener are set on every show, both over the same groups list.
		PoupAdapter groupAdapter = new PoupAdapter(context, groups);
		lv_group.setAdapter(groupAdapter);
		//选择响应
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_insurance_two_type.setText(groups.get(position));
				// Row 0..2 is status code 1..3 (待办, 已办, 未办), as the statistics screen sends.
				type = position + 1;
				// Selecting only updates the label and type; find must still be pressed.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
}
