/*
 * Implements an annual-inspection query screen that pages through vehicle records for the
 * logged-in company. The user picks a handling type and an operation mark from a shared popup
 * list, each stored as position+1 in type and sign, with an optional plate number. Each query goes
 * through getData, which advances pageNum before the request. responseHandler then appends the
 * returned page to allList and rebuilds the list adapter. A new query resets the paging state,
 * "load more" requests the next page, and an Intent with flags equal to 1 starts a query as soon
 * as the screen opens.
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
import com.manager.etrans.adapter.ExamineAdapter;
import com.manager.etrans.adapter.PoupAdapter;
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
 * 
 * @describe 年审查询界面
 */
public class ExamineActivity extends Activity implements View.OnClickListener{

	/**
	 * 返回
	 */
	private ImageView back;
	/**
	 * 车牌号输入框（空则查询全部）
	 */
	private EditText et_examine_number; 
	/**
	 * 选择办理类型（待办、已办、未办）
	 */
	private TextView tv_examine_type;
	/**
	 * 选择营运标记（全部、营运、非营运）
	 */
	private TextView tv_examine_mark;
	private Button btn_examine_find;
	private TextView tv_examine_loading_more;

	private MyListView lv_examine; 
	private TextView tv_examine_total; 
	private ListView lv_group;
	private Intent intent;
	private ExamineAdapter adapter;
	private String carNum;
	private String companyId;
	private TextView title;
	/**
	 * 弹出popuwindown
	 */
	private PopupWindow popupWindow;
	ArrayList<String> groups = new ArrayList<String>();
	ArrayList<String> marks = new ArrayList<String>();
	/**
	 * 分页属性，第二个参数（1 待办，2已办，3未办）
	 */
	private int type;
	/**
	 * 分页属性，最后一个参数（1全部，2营运，3非营运）
	 */
	private int sign;
	/**
	 * 每次加载条数
	 */
	private int pageSize=5;
	/**
	 * Page counter of the last request sent; starts at 0 so the first getData call asks for page
	 * 1.
	 */
	private int pageNum = 0;
	private Context context;
	private List<YingYunBean> allList = new ArrayList<YingYunBean>();
	/**
	 * Set once a page comes back with fewer than pageSize rows; later "load more" responses are
	 * then not parsed.
	 */
	private boolean isLast = false; 
	// 解析数据
	private List<YingYunBean> list;
	/**
	 * Shared by every request from getData, so responses for the first page and for later pages
	 * are handled alike.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			// Starts empty, so a non-zero code, or a response that arrives after isLast was set,
			// appends nothing.
			list = new ArrayList<YingYunBean>();
			String result= HttpUtil.splitResultContent(new String(responseBody));
			
			try {
				JSONObject resultJson = new JSONObject(result);
				if(resultJson.getString("code").equals("0")){
					JSONObject data = resultJson.optJSONObject("data");
					tv_examine_total.setText(data.optInt("TotalCount")+"");
					if(!isLast){
						// Skipped when isLast is already true, so extra "load more" taps after the
						// end add no rows even though pageNum still advanced.
						list = GsonUtil.toList(data.optJSONArray("PageData").toString(), YingYunBean.class);
					}
				}else{
					tv_examine_total.setText("0");
				}
				// With pageSize 5, a page of 3 rows marks the end, and a full page of 5 leaves
				// more to load; an error code also ends paging because list is empty.
				if (list.size()<pageSize) {
					isLast = true;
				}else {
					isLast = false;
				}
				// Appends at the end so earlier pages stay; a new adapter over the whole list is
				// set each time.
				allList.addAll(allList.size(), list);
				adapter = new ExamineAdapter(context, allList);			
				lv_examine.setAdapter(adapter);
				ToolUtil.showToast(context, resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			HttpUtil.dismissDialog(context);
			// The failed page is asked for again by the next request.
			pageNum--;
			ToolUtil.showToast(context, getString(R.string.http_error));

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine);
		context = this;		
		init();
		addlistener();
	}

	/**
	 * 注册监听器
	 */
	private void addlistener() {
		back.setOnClickListener(this);
		btn_examine_find.setOnClickListener(this);  // 查询
		tv_examine_type.setOnClickListener(this);
		tv_examine_loading_more.setOnClickListener(this); 
		tv_examine_mark.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void init() {	
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		title = (TextView)findViewById(R.id.title);// 标题
		title.setText(getString(R.string.examine_title));
		back = (ImageView) findViewById(R.id.back); // 返回按钮
		et_examine_number = (EditText)findViewById(R.id.et_examine_number); // 车牌号
		tv_examine_type = (TextView)findViewById(R.id.tv_examine_type); // 选择办理类型
		tv_examine_mark = (TextView)findViewById(R.id.tv_examine_mark);
		btn_examine_find = (Button)findViewById(R.id.btn_examine_find);// 查询
		tv_examine_total = (TextView) findViewById(R.id.tv_examine_total); 
		lv_examine =(MyListView)findViewById(R.id.lv_examine); // 车辆列表
		tv_examine_loading_more = (TextView)findViewById(R.id.tv_examine_loading_more);
		// 办理类型选项
		groups.add("待办");
		groups.add("已办");
		groups.add("未办");
		
		// 营运标记选项
		marks.add("全部");
		marks.add("营运");
		marks.add("非营运"); 
		fromMonthYe();
	}
	/**
	 * 从月考核传过来的值
	 */
	private void fromMonthYe() {
		
		intent = getIntent();
		// Only an Intent whose flags equal exactly 1 preselects the labels and queries at once;
		// otherwise the screen waits for the user.
		int flag = intent.getFlags();
		// Falls back to the current field value, 0 on first use, when the extra is absent; a value
		// outside 1 to 3 leaves the type label unchanged.
		type = intent.getIntExtra("type", type);	
		if (flag==1) {
			if (type==1) {
				tv_examine_type.setText("待办");
			}else if (type==2) {
				tv_examine_type.setText("已办");
			}else if (type==3) {
				tv_examine_type.setText("未办");
			}
			tv_examine_mark.setText("全部");
			sign=1;
			getData();
		}
	}
	/**
	 * 请求数据
	 */
	private void getData() {
		// Read on every request, so "load more" uses whatever plate text is in the box at that
		// moment, not the text of the original query.
		carNum = et_examine_number.getEditableText().toString().trim();
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			// Incremented only when a request is actually sent; onFailure undoes it, so pageNum
			// always names the last page received.
			pageNum++;
			HttpUtil.clientGet(Constants.getMonShen(companyId, carNum, type, sign, pageNum, pageSize), "", responseHandler);
		}else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_examine_mark:
			
			showPoup(marks,tv_examine_mark,2);
			break;
		
		case R.id.tv_examine_type:
			
			showPoup(groups,tv_examine_type,1);
			break;
			
		case R.id.btn_examine_find:   // 查询
			// This local shadows the type field; the check only tests that both labels show text,
			// not the numeric codes.
			String type = tv_examine_type.getText().toString();
			String mark=tv_examine_mark.getText().toString();
			if (!TextUtils.isEmpty(type)) {
				if (!TextUtils.isEmpty(mark)) {
					// Clearing the list and setting pageNum to 0 makes the next getData request
					// page 1 of a fresh result.
					allList.clear();
					isLast = false;
					pageNum=0;
					getData();
				}else{
					ToolUtil.showToast(context, getString(R.string.examine_select_sign_hint));
				}
			}else{
				ToolUtil.showToast(context, getString(R.string.insurance_select_type_hint));
			}
			break;
			
		case R.id.tv_examine_loading_more:
			// Paging is only allowed after a query has produced rows.
			if (allList.size()!=0) {
				getData();
			}
			break;
		case R.id.back:       // 返回
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 弹出选择列表popuwindow
	 * @param groups 选项列表
	 * @param textView 显示选中项的控件
	 * @param mflag 标记（1办理类型，2营运标记）
	 */
	private void showPoup(final ArrayList<String> groups,final TextView textView, final int mflag) {
		// The popup and its list are built once and reused for both choice lists; the width is
		// taken from tv_examine_type at first creation.
		if(popupWindow==null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.poupwindow_list, null);
			lv_group =(ListView) view.findViewById(R.id.poup_listview);
			popupWindow= new PopupWindow(view, tv_examine_type.getWidth(),LayoutParams.WRAP_CONTENT);
		}
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(textView, 0, 2);
		
		// Adapter and click listener are replaced on every call, so the captured groups, textView
		// and mflag decide which field a tap updates.
		PoupAdapter groupAdapter = new PoupAdapter(context, groups);
		lv_group.setAdapter(groupAdapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				textView.setText(groups.get(position));
				if (mflag==1) {
					// List position maps to the request code, e.g. tapping the second entry
					// (position 1) stores 2.
					type = position+1;
				}else{
					sign = position+1;
				}
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
		});
	}


}
