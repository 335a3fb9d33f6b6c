/*
 * Looks up the expiry dates of one vehicle by the plate number typed in, and opens the full dated
 * list in RemindAllActivity from a title-bar icon. onCreateView inflates the layout, initView
 * binds the views and reads companyId, and setListener wires the query button to a GET request.
 * responseHandler then shows the first entry of the reply's datas array in six text views.
 */
package com.manager.etrans.activity.remind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.bean.RemindDateBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到期提醒详情
 * 
 */
public class RemindFragment extends Fragment {

	private View view;
	private ImageView back, remindAll;
	private TextView title, whoseDate, operationDate, erDate, jiaoDate, businessDate, carNumber;
	private EditText carNumEt;
	private Button query;
	private LinearLayout ll;
	private String companyId;

	/**
	 * Holds the rows of the latest reply, of which only the first is displayed.
	 */
	private List<RemindDateBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_remind, null);
		initView();
		setListener();
		return view;
	}

	private void initView() {
		// companyId is read once when the view is created and goes into every lookup URL.
		companyId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "COMPANY_ID");
		title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.main_remind_text));
		back = (ImageView) view.findViewById(R.id.back);
		back.setVisibility(View.INVISIBLE);
		whoseDate = (TextView) view.findViewById(R.id.remind_whose_date);
		operationDate = (TextView) view.findViewById(R.id.remind_operation_date);
		erDate = (TextView) view.findViewById(R.id.remind_er_date);
		jiaoDate = (TextView) view.findViewById(R.id.remind_jiao_date);
		businessDate = (TextView) view.findViewById(R.id.remind_business_date);
		carNumber = (TextView) view.findViewById(R.id.remind_car_number_tv);
		carNumEt = (EditText) view.findViewById(R.id.remind_car_number_et);
		query = (Button) view.findViewById(R.id.remind_find);
		ll = (LinearLayout) view.findViewById(R.id.remind_ll);
		remindAll = (ImageView) view.findViewById(R.id.all);
		remindAll.setVisibility(View.VISIBLE);
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(getActivity());
			// Starting from an empty list means that a reply with a non-zero code displays
			// nothing.
			list = new ArrayList<RemindDateBean>();
			String result = HttpUtil.splitResultContent(new String(responseBody));
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.optString("code").equals("0")) {
					list = GsonUtil.toList(jsonObject.optJSONArray("datas").toString(), RemindDateBean.class);
				}
				// With no rows, the panel ll and its texts keep their previous state, hidden at
				// first or still showing the last vehicle, but the server message is still shown
				// as a toast.
				if (list.size() > 0) {
					ll.setVisibility(View.VISIBLE);
					RemindDateBean bean = list.get(0);
					whoseDate.setText(bean.getShenChe());
					operationDate.setText(bean.getYYZ());
					erDate.setText(bean.getSaDate());
					jiaoDate.setText(bean.getJiaoQX());
					businessDate.setText(bean.getShYX());
					carNumber.setText(bean.getVehicleNumber());
				}
				ToolUtil.showToast(getActivity(), jsonObject.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failed request clears nothing, so any earlier result stays on screen.
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};

	private void setListener() {
		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed, so blank or whitespace-only input shows the hint toast and
				// sends no request.
				String number = carNumEt.getEditableText().toString().trim();
				if (!TextUtils.isEmpty(number)) {
					if (HttpUtil.isNetworkConnected(getActivity())) {
						HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
						// The request URL is built from companyId and the typed number.
						HttpUtil.clientGet(Constants.getWaningByNumber(companyId, number), "", responseHandler);
					} else {
						ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
					}
				} else {
					ToolUtil.showToast(getActivity(), getString(R.string.vehicle_car_number_hint));
				}
			}
		});
		remindAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No extras are passed, because RemindAllActivity reads companyId from shared
				// preferences itself.
				Intent intent = new Intent(getActivity(), RemindAllActivity.class);
				startActivity(intent);
			}
		});
	}

}
