/*
 * Shows a paged list of newly added vehicles for the company id kept in shared preferences, one
 * page per request. onCreateView resets the paging state in initView, attaches the listeners and
 * asks for the first page. Each later page is requested by tapping the "more" view. getData raises
 * pageNum before each GET. The shared responseHandler then either appends the page to allList and
 * rebuilds the adapter, or steps pageNum back so the same page is asked for next time. Once isLast
 * is set, later replies add no rows.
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
import com.manager.etrans.adapter.NewCarAdapter;
import com.manager.etrans.bean.NewCarBean;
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
 * 新增车辆
 */
public class NewCarFragment extends Fragment {

	private View view;
	private TextView total, more;
	private MyListView listView;
	private List<NewCarBean> list;
	private NewCarAdapter adapter;

	private String companyId;
	/**
	 * Number of the page asked for last. It is 0 before the first request, so the first GET asks
	 * for page 1.
	 */
	private int pageNum = 0;
	/**
	 * Rows per page; onSuccess treats a shorter page as the last.
	 */
	private int pageSize = 5;
	/**
	 * Every row received so far, in page order. The adapter is rebuilt over it after each reply.
	 */
	private List<NewCarBean> allList = new ArrayList<NewCarBean>();
	/**
	 * Set once a page comes back shorter than pageSize. While it is true, replies still update the
	 * total but parse no rows.
	 */
	private boolean isLast = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_new_car, null);

		initView();
		setListener();
		// Runs after initView, so companyId and the views are set before any reply arrives.
		getData();

		return view;
	}

	private void getData() {
		if (HttpUtil.isNetworkConnected(getActivity())) {
			HttpUtil.showProgressDialog(getActivity(),
					getString(R.string.get_message), false);
			// Raised before the URL is built. For example, after two accepted pages the next tap
			// asks for page 3.
			pageNum++;
			HttpUtil.clientGet(
					Constants.getNewCar(companyId, pageNum, pageSize), "",
					responseHandler);
		} else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}

	private void initView() {
		// Reset here, so a recreated view starts again from page 1 with an empty list.
		pageNum = 0;
		allList.clear();
		isLast = false;
		companyId = SharedPreferencesUtils.getUserStringParameter(
				getActivity(), "COMPANY_ID");
		total = (TextView) view.findViewById(R.id.new_car_total);
		more = (TextView) view.findViewById(R.id.new_car_loading_more);
		listView = (MyListView) view.findViewById(R.id.new_car_listview);
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until at least one row has arrived.
				if (allList.size() != 0) {
					getData();
				}
			}
		});
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// Closed first, so it also goes away when the code is refused or the JSON fails to
			// parse.
			HttpUtil.dismissDialog(getActivity());
			// Starts empty, so a refused code or isLast appends nothing below.
			list = new ArrayList<NewCarBean>();
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				if (resultJson.optString("code").equals("0")) {
					JSONObject data = resultJson.optJSONObject("data");
					total.setText(String.valueOf(data
							.optInt("TotalCount")));
					if (!isLast) {
						list = GsonUtil.toList(
								data.optJSONArray("PageData").toString(),
								NewCarBean.class);
					}
				}

				// A page with fewer than 5 rows marks the end. For example, 3 rows sets isLast. A
				// non-"0" code ends nothing: the page is asked for again.
				if (!resultJson.optString("code").equals("0")) {
					pageNum--;
				} else if (list.size() < pageSize) {
					isLast = true;
				} else {
					isLast = false;
				}
				// Appends at the end. With an empty list, this only leads to the adapter being
				// rebuilt.
				allList.addAll(allList.size(), list);
				adapter = new NewCarAdapter(getActivity(), allList);
				listView.setAdapter(adapter);
				// The server's message is shown whatever the code was.
				ToolUtil.showToast(getActivity(), resultJson.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			HttpUtil.dismissDialog(getActivity());
			// The failed page is asked for again by the next request.
			pageNum--;
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};
}
