/*
 * Loads the current month's business statistics for the user's company and shows them as a list
 * plus three summary counters. onCreateView runs initView first, so the company id and the view
 * references exist before getData builds the request URL and before the asynchronous handler
 * writes to the views. The shared responseHandler dismisses the progress dialog, parses the reply,
 * fills the list and copies the last record's totals into the counters.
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
import com.manager.etrans.adapter.InventoryTransactionAdapter;
import com.manager.etrans.bean.BusinessStatisticsBean;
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

public class BusinessStatisticsFragment extends Fragment {
	private View view;
	private TextView notCount, alreadyCount, waitingCount;
	private List<BusinessStatisticsBean> list;
	private ListView listView;
	private InventoryTransactionAdapter adapter;
	private String companyId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_business_statistics, null);
		initView();
		setListener();
		getData();
		return view;
	}

	private void getData() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so the +1 turns March from 2 into 3 before year and
		// month go into the query as strings.
		int month = c.get(Calendar.MONTH) + 1;
		if (HttpUtil.isNetworkConnected(getActivity())) {
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
			HttpUtil.clientGet(Constants.getIntergrated(year + "", month + "", companyId), "",
					responseHandler);
		} else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}

	private void initView() {
		companyId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "COMPANY_ID");
		waitingCount = (TextView) view.findViewById(R.id.waiting_manage_count);
		alreadyCount = (TextView) view.findViewById(R.id.already_manage_count);
		notCount = (TextView) view.findViewById(R.id.not_manage_count);
		listView = (ListView) view.findViewById(R.id.business_list);

	}

	private void setListener() {

	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(getActivity());
			// The list is reset before parsing, so a reply whose code is not "0" leaves it empty
			// and keeps whatever adapter the ListView already had.
			list = new ArrayList<>();
			JSONObject resultJson;
			String result = HttpUtil.splitResultContent(new String(responseBody));
			try {
				resultJson = new JSONObject(result);
				if (resultJson.optString("code").equals("0")) {
					list = GsonUtil.toList(resultJson.optJSONArray("datas").toString(),
							BusinessStatisticsBean.class);
					adapter = new InventoryTransactionAdapter(getActivity(), list);
					listView.setAdapter(adapter);
					// Only the last record feeds the counters: getAll goes to the waiting counter,
					// getYes to the already counter and getNo to the not counter. An empty result
					// leaves their text unchanged.
					if (list.size()>0) {
						waitingCount.setText(list.get(list.size()-1).getAll() + "");
						alreadyCount.setText(list.get(list.size()-1).getYes() + "");
						notCount.setText(list.get(list.size()-1).getNo() + "");
					}
				}
				// The server's message is shown whatever the code was. A body that fails to parse
				// only prints a stack trace, after the dialog is already gone.
				ToolUtil.showToast(getActivity(), resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};
}
