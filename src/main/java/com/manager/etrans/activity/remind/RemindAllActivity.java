/*
 * Lists the vehicle expiry reminders of the user's company between a chosen start date and end
 * date, fetched from the server one page at a time. Two date pickers fill startDateStr and
 * endDateStr. The find button resets paging and calls getData, and the more button calls getData
 * again for the next page. getData checks the dates, raises pageNum and posts the request;
 * responseHandler parses the reply, shows the total count, appends the rows to allList and
 * rebuilds the adapter. pageNum, isLast and allList are the state the click handlers and the
 * response handler share.
 */
package com.manager.etrans.activity.remind;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.RemindAllAdapter;
import com.manager.etrans.bean.RemindDateBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到期提醒
 * 
 */
public class RemindAllActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context context = this;
	private ImageView back;
	private TextView title, more, startDate, endDate, count;
	private CheckBox cb;
	private Button query;
	private LinearLayout ll, sll;
	private MyListView listview;

	private Calendar c = null;
	private Dialog dialog = null;
	/**
	 * These ids serve as request ids for showDialog and onCreateDialog, and also as the flag that
	 * tells setDate which date field to fill.
	 */
	private static final int DATE_DIALOG_STSRT = 0;
	private static final int DATE_DIALOG_END = 1;
	/**
	 * Both date strings stay empty until a date is picked, and getData refuses to send a request
	 * while either one is empty.
	 */
	private String companyId, startDateStr = "", endDateStr = "";
	/**
	 * pageNum is the last page number requested, so 0 means none yet and the first request asks
	 * for page 1; pageSize is both the rows asked per page and the threshold for isLast.
	 */
	private int pageNum = 0, pageSize = 5;
	/**
	 * list holds only the latest response's rows. allList collects every page received; a new
	 * search (查找) clears it, and "more" adds to it.
	 */
	private List<RemindDateBean> list, allList = new ArrayList<RemindDateBean>();
	private RemindAllAdapter adapter;
	/**
	 * While isLast is true, the PageData of further replies is not read.
	 */
	private boolean isLast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_all);
		initView();
		setListener();
	}

	/**
	 * One handler serves every getData request, whether it comes from find or from more.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			// A fresh empty list means that a reply with an error code, or one that arrives after
			// the last page, appends nothing.
			list = new ArrayList<RemindDateBean>();
			String result = HttpUtil.splitResultContent(new String(responseBody));
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.optString("code").equals("0")) {
					JSONObject obj = jsonObject.optJSONObject("datas");
					// The count shows TotalCount for the whole query, not the number of rows
					// loaded so far.
					count.setText("共计" + obj.optInt("TotalCount") + "辆");
					// Once isLast is set, another more request still goes out, but its rows are
					// skipped, so list stays empty and isLast stays true.
					if (!isLast) {
						list = GsonUtil.toList(obj.optJSONArray("PageData").toString(), RemindDateBean.class);
					}
				}
				// A page shorter than pageSize means the server has no further rows.
				// A refused page ends nothing: it is asked for again.
				if (!jsonObject.optString("code").equals("0")) {
					pageNum--;
				} else if (list.size() < pageSize) {
					// Example: with pageSize 5, a page of 3 rows sets isLast, while a page of
					// exactly 5 rows clears it; if no rows remain after that, the next request
					// returns 0 rows and then sets it.
					isLast = true;
				} else {
					isLast = false;
				}
				ll.setVisibility(View.VISIBLE);
				// Appends after the rows already shown. A new search cleared them first.
				allList.addAll(allList.size(), list);
				// The adapter is rebuilt over the whole of allList on every reply, so the list
				// shows every page collected since the last find.
				adapter = new RemindAllAdapter(context, allList);
				listview.setAdapter(adapter);
				ToolUtil.showToast(context, jsonObject.optString("message"));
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

	/**
	 * The checks run in order: both dates are set, the start is not after the end, and the network
	 * is connected. Each failed check shows a toast, sends nothing and leaves pageNum unchanged.
	 */
	private void getData() {
		if ((!TextUtils.isEmpty(startDateStr)) && (!TextUtils.isEmpty(endDateStr))) {
			if (comparisonDate()) {
				if (HttpUtil.isNetworkConnected(context)) {
					HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
					// Incremented before the request; a failed request takes it back.
					pageNum++;
					JSONObject params = new JSONObject();
					try {
						params.put("companyId", companyId);
						params.put("dateStart", startDateStr);
						params.put("dateEnd", endDateStr);
						// Example: find resets pageNum to 0 and this sends 1; each more then sends
						// 2, 3 and so on. If the request for 2 fails, onFailure sets pageNum back
						// to 1, so the next more sends 2 again.
						params.put("pageNum", pageNum);
						params.put("pageSize", pageSize);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtil.clientPostToJson(context, Constants.REMIND_ALL_URL, params, responseHandler);
				} else {
					ToolUtil.showToast(context, getString(R.string.net_hint));
				}
			} else {
				ToolUtil.showToast(context, getString(R.string.remind_date_comparison));
			}
		} else {
			ToolUtil.showToast(context, getString(R.string.remind_date_isempty));
		}
	}

	private void initView() {
		// companyId is read once here and sent with every request.
		companyId = SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID");
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.all_remind_text));
		back = (ImageView) findViewById(R.id.back);
		more = (TextView) findViewById(R.id.remind_all_more);
		startDate = (TextView) findViewById(R.id.remind_start_date);
		endDate = (TextView) findViewById(R.id.remind_end_date);
		query = (Button) findViewById(R.id.remind_all_find);
		count = (TextView) findViewById(R.id.remind_all_count);
		listview = (MyListView) findViewById(R.id.remind_all_listview);
		ll = (LinearLayout) findViewById(R.id.remind_all_ll);
		sll = (LinearLayout) findViewById(R.id.remind_all_select_ll);
		cb = (CheckBox) findViewById(R.id.title_cb);
		// This title-bar checkbox drives onCheckedChanged, which shows or hides the sll panel.
		cb.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		back.setOnClickListener(this);
		query.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		more.setOnClickListener(this);
		cb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.remind_start_date:
			showDialog(DATE_DIALOG_STSRT);
			break;
		case R.id.remind_end_date:
			showDialog(DATE_DIALOG_END);
			break;
		case R.id.remind_all_find:
			// A new search resets the page counter and the last flag and empties the collected
			// rows before asking for page 1; more keeps them and asks for the next page with the
			// current dates.
			pageNum = 0;
			isLast = false;
			allList.clear();
			getData();
			break;
		case R.id.remind_all_more:
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_STSRT:
			createDateDialog(DATE_DIALOG_STSRT);
			break;
		case DATE_DIALOG_END:
			createDateDialog(DATE_DIALOG_END);
			break;
		}
		// The dialog comes back through the field that createDateDialog has just set.
		return dialog;
	}

	/**
	 * The final flag is captured by the listener so that setDate knows which date field to fill.
	 */
	private void createDateDialog(final int flag) {
		c = Calendar.getInstance();
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months start at 0, so adding 1 gives the calendar month, e.g. 2
				// becomes 3; this matches the c.get(Calendar.MONTH) + 1 comparisons below.
				monthOfYear = monthOfYear + 1;
				// Only dates on or after c are accepted, comparing the year, then the month, then
				// the day. For example, the same year and month as c but one day earlier shows a
				// toast and leaves the field unchanged.
				if (year > c.get(Calendar.YEAR)) {
					setDate(flag, year, monthOfYear, dayOfMonth);
				} else if (year == c.get(Calendar.YEAR)) {
					if (monthOfYear > c.get(Calendar.MONTH) + 1) {
						setDate(flag, year, monthOfYear, dayOfMonth);
					} else if (monthOfYear == c.get(Calendar.MONTH) + 1) {
						if (dayOfMonth >= c.get(Calendar.DAY_OF_MONTH)) {
							setDate(flag, year, monthOfYear, dayOfMonth);
						} else {
							ToolUtil.showToast(context, getString(R.string.select_date_error));
						}
					} else {
						ToolUtil.showToast(context, getString(R.string.select_date_error));
					}
				} else {
					ToolUtil.showToast(context, getString(R.string.select_date_error));
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private void setDate(int flag, int year, int month, int day) {
		if (flag == DATE_DIALOG_STSRT) {
			// The format is year-month-day with no zero padding, so month 3 and day 7 give
			// "Y-3-7"; comparisonDate splits on "-" and compares the parts as numbers, so no
			// padding is needed.
			startDateStr = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
			startDate.setText(startDateStr);
		} else if (flag == DATE_DIALOG_END) {
			endDateStr = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
			endDate.setText(endDateStr);
		}
	}

	/**
	 * Returns false only when the start date is after the end date, and equal dates pass. Example:
	 * start "Y-3-7" and end "Y-3-5" have equal years and months, then 7 > 5 gives false. A start
	 * year lower than the end year skips the outer branch and gives true. Needs both strings in
	 * the form setDate writes.
	 */
	private boolean comparisonDate() {
		boolean bool = true;
		String[] startDateStrs = startDateStr.split("-");
		String[] endDateStrs = endDateStr.split("-");
		if (Integer.valueOf(startDateStrs[0]) >= Integer.valueOf(endDateStrs[0])) {
			if (Integer.parseInt(startDateStrs[0]) == Integer.parseInt(endDateStrs[0])) {
				if (Integer.parseInt(startDateStrs[1]) >= Integer.parseInt(endDateStrs[1])) {
					if (Integer.parseInt(startDateStrs[1].trim()) == Integer.parseInt(endDateStrs[1].trim())) {
						if (Integer.parseInt(startDateStrs[2].trim()) > Integer.parseInt(endDateStrs[2].trim())) {
							bool = false;
						}
					} else {
						bool = false;
					}
				}
			} else {
				bool = false;
			}
		}
		return bool;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			sll.setVisibility(View.VISIBLE);
		} else {
			sll.setVisibility(View.GONE);
		}
	}
}
