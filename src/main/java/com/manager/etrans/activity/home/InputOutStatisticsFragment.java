/*
 * Shows the company's income, expense and debt statistics for the current month. onCreateView
 * inflates the layout, then initView reads the company id and finds the views. getData builds a
 * GET URL from the current year, month and company id, and the response handler fills the list and
 * the three count fields. Because the request starts inside onCreateView, the handler's callbacks
 * reach the views through the shared view field.
 */
package com.manager.etrans.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.IntegratedAdapter;
import com.manager.etrans.bean.InventoryTransactionBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InputOutStatisticsFragment extends Fragment {
	
	private View view;
	//收入，支出，欠款
	private TextView incomeCount,expendCount,debtCount;
	// listview
	private ListView listView;
	//适配器
	private IntegratedAdapter adapter;
	/**
	 * Rows of the last successful response; the last row carries the month totals.
	 */
	private List<InventoryTransactionBean> list;
	private String companyId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_inputout_statistics, null);
		initView();
		setListener();
		getData();
		return view;
	}
	private void getData() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so for March it returns 2 and the request sends "3".
		int month = c.get(Calendar.MONTH) + 1;
		// With no network, only a toast is shown and the counts keep their layout defaults.
		if(HttpUtil.isNetworkConnected(getActivity())){
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
			// The URL is assembled by Constants.getInput from the year, month and company id; the
			// reply arrives asynchronously in responseHandler.
			HttpUtil.clientGet(Constants.getInput(year+"", month+"", companyId),
					"", responseHandler);
		}else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Dismissed before parsing so the dialog closes even when the body is malformed.
			HttpUtil.dismissDialog(getActivity());
			list = new ArrayList<InventoryTransactionBean>();
			String json = HttpUtil.splitResultContent(new String(responseBody));
			try {
				JSONObject obj = new JSONObject(json);
				// optString returns an empty string when "code" is absent, so a missing code
				// counts as failure without throwing. The activity's getString throws instead.
				if(obj.optString("code").equals("0")){
					list = GsonUtil.toList(obj.optJSONArray("datas").toString(), InventoryTransactionBean.class);
					adapter = new IntegratedAdapter(getActivity(), list);
					listView.setAdapter(adapter);
					// The totals row is the final element, so a 5-row response takes its income,
					// pay and debts from index 4; no rows leaves the counts unchanged.
					if(list.size()>0){
						// 最后一条记录保存合计
						incomeCount.setText(ToolUtil.douFormat(list.get(list.size() - 1).getIncome()));
						expendCount.setText(ToolUtil.douFormat(list.get(list.size() - 1).getPay()));
						debtCount.setText(ToolUtil.douFormat(list.get(list.size() - 1).getDebts()));
					}
				}
				// Shown whether or not the code was "0".
				ToolUtil.showToast(getActivity(), obj.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
		
	};
	/**
	 * Currently registers nothing; onCreateView still calls it between initView and getData.
	 */
	private void setListener() {
		
	}
	private void initView() {
		// Read before getData runs, since getData embeds it in the request URL.
		companyId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "COMPANY_ID");
		incomeCount = (TextView) view
				.findViewById(R.id.income_count);
		expendCount = (TextView) view.findViewById(R.id.expend_count);
		debtCount = (TextView) view.findViewById(R.id.debt_count);
		listView = (ListView) view.findViewById(R.id.input_list);
	}

}
