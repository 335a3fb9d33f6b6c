/*
 * Pages through the company's lost-vehicle list five records at a time, appending each page to one
 * growing list that is shown in full. getData advances pageNum before each request, and the "load
 * more" text calls getData again. The shared response handler then either keeps the new page or
 * rolls pageNum back. The isLast flag records whether the final page has been reached, and once it
 * is set, later pages are not parsed.
 */
package com.manager.etrans.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.CarBleedAdapter;
import com.manager.etrans.bean.BleedCarBean;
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

public class CarBleedFragment extends Fragment {
	private View view;
	private MyListView listView;
	private TextView total, more;
	/**
	 * pageNum holds the last page requested and starts at 0, so the first getData asks for page 1.
	 * pageSize is both the request size and the threshold for spotting the last page.
	 */
	private int pageNum = 0, pageSize = 5;
	private List<BleedCarBean> list;
	private String companyId;
	private CarBleedAdapter adapter;
	/**
	 * allList accumulates every row received since the view was last created, while list holds
	 * only the page being handled.
	 */
	private List<BleedCarBean> allList = new ArrayList<BleedCarBean>();
	private boolean isLast = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_car_bleed, null);
		initView();
		setListener();
		getData();
		return view;
	}

	private void getData() {
		if (HttpUtil.isNetworkConnected(getActivity())) {
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
			pageNum++;
			HttpUtil.clientGet(Constants.getLossVehicle(companyId, pageNum, pageSize), "",
					responseHandler);
		} else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}

	private void initView() {
		// The paging is reset whenever the view is created, so the next request asks for page 1 again.
		pageNum = 0;
		allList.clear();
		isLast = false;
		companyId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "COMPANY_ID");
		total = (TextView) view.findViewById(R.id.car_bleed_total);
		more = (TextView) view.findViewById(R.id.car_bleed_loading_more);
		listView = (MyListView) view.findViewById(R.id.car_bleed_listview);
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Loading more only works after at least one row has arrived, so an empty first
				// page leaves the button without effect.
				if (allList.size() != 0) {
					getData();
				}
			}
		});
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(getActivity());
			list = new ArrayList<BleedCarBean>();
			JSONObject resultJson;
			String result = HttpUtil.splitResultContent(new String(responseBody));
			try {
				resultJson = new JSONObject(result);
				if (resultJson.optString("code").equals("0")) {
					JSONObject data = resultJson.optJSONObject("data");
					// TotalCount from the server is shown as it comes, independent of how many
					// rows are loaded.
					total.setText(data.optInt("TotalCount") + "");
					// Once isLast is set, a later successful reply contributes no rows. list stays
					// empty, so 0 < pageSize keeps isLast true and nothing is appended. With
					// pageSize 5, for example, a page of 3 rows sets isLast, and the next tap
					// requests the following page but adds nothing.
					if (!isLast) {
						list = GsonUtil.toList(data.optJSONArray("PageData").toString(),
								BleedCarBean.class);
						
					} 
				}
				// A page shorter than pageSize marks the end. A refused page ends nothing: it is
				// asked for again.
				if (!resultJson.optString("code").equals("0")) {
					pageNum--;
				} else if (list.size()<pageSize) {
					isLast = true;
				} else {
					isLast = false;
				}
				// The adapter is rebuilt over the whole accumulated list on every reply, including
				// refused ones, so the ListView always shows all rows received so far.
				allList.addAll(allList.size(), list);
				adapter = new CarBleedAdapter(getActivity(), allList);
				listView.setAdapter(adapter);
				ToolUtil.showToast(getActivity(), resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			HttpUtil.dismissDialog(getActivity());
			// The failed page is asked for again by the next request.
			pageNum--;
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};
}
