/*
 * Shows the vehicle lookup screen, where the user searches the company's vehicles either by plate
 * number or by name. A tap on either search icon checks the input and the network, then sends an
 * asynchronous GET built from the stored company ID. Both response handlers pass successful
 * replies to resultData, which rebuilds the list adapter from the returned JSON. The view must be
 * inflated and initView run before any search, because the handlers and resultData use the fields
 * it fills.
 */
package com.manager.etrans.activity.vehicle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.VehicleAdapter;
import com.manager.etrans.bean.VehicleBean;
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
 * 车辆信息界面
 * @Title VehicleFragment.java
 */
public class VehicleFragment extends Fragment implements View.OnClickListener{
	private View view;
	private TextView title;
	private ImageView back;
	private EditText carNumberEt,nameEt;
	private ImageView carNumberSearch,nameSearch;
	/**
	 * Holds the rows last shown; it is swapped for the parsed result only when the server reports
	 * success.
	 */
	private List<VehicleBean> list = new ArrayList<VehicleBean>();
	/**
	 * Read once from the user's stored preferences when the view is built, and then sent with
	 * every search.
	 */
	private String companyId = "";
	private ListView listview;
	private VehicleAdapter adpter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// initView and setListener both look up widgets in this inflated view, so they must run
		// after it.
		view = inflater.inflate(R.layout.fragment_vehicle, null);
		initView();
		setListener();
		return view;
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		//获取公司ID
		companyId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "COMPANY_ID");
		title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.main_vehicle_title));
		
		back = (ImageView) view.findViewById(R.id.back);
		//隐藏返回箭头
		back.setVisibility(View.INVISIBLE);
		
		carNumberEt = (EditText) view.findViewById(R.id.vehicle_car_number_search_et);
		nameEt = (EditText) view.findViewById(R.id.vehicle_name_search_et);
		carNumberSearch = (ImageView) view.findViewById(R.id.vehicle_car_number_search);
		nameSearch = (ImageView) view.findViewById(R.id.vehicle_name_search);
		
		listview = (ListView) view.findViewById(R.id.vehicle_listview);
	}
	/**
	 * 设置监听器
	 */
	private void setListener() {
		carNumberSearch.setOnClickListener(this);
		nameSearch.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vehicle_car_number_search://车牌号搜索
			// Both branches share the same order: an empty trimmed input shows a hint, then a
			// missing network shows the network toast, and only then is a request sent.
			String carNum = carNumberEt.getEditableText().toString().trim();
			if(!carNum.equals("")){
				if(HttpUtil.isNetworkConnected(getActivity())){
					getVehicleForCarNumber(carNum);
				}else{
					ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
				}
			}else{
				ToolUtil.showToast(getActivity(), getString(R.string.vehicle_car_number_hint));
			}
			break;
		case R.id.vehicle_name_search://姓名搜索
			String others = nameEt.getEditableText().toString().trim();
			if(!others.equals("")){
				if(HttpUtil.isNetworkConnected(getActivity())){
					getVehicleForName(others);
				}else{
					ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
				}
			}else{
				ToolUtil.showToast(getActivity(), getString(R.string.vehicle_name_phone_hint));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 根据车牌号查询
	 * @Title getVehicleForCarNumber 
	 * @param carNum
	 */
	private void getVehicleForCarNumber(String carNum) {
		HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
		// Only the second query slot carries the plate; the other three are sent empty.
		HttpUtil.clientGet(Constants.getVehicleInfo(companyId, carNum, "", "", ""), "", carHandler);
	}
	
	/**
	 * 根据姓名查询
	 * @Title getVehicleForName 
	 * @param name
	 */
	private void getVehicleForName(String name) {
		HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
		// The name goes in the fifth query slot, with the plate and the other slots left empty.
		HttpUtil.clientGet(Constants.getVehicleInfo(companyId, "", "", "", name), "", others);
	}
	
	AsyncHttpResponseHandler carHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			//解析结果
			resultData(arg2);
		}
		
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
			// The dialog is dismissed before the attachment check, so the spinner closes even when
			// the screen is gone.
			HttpUtil.dismissDialog(getActivity());
			// getString needs an attached fragment, so the toast is skipped after the fragment is
			// detached.
			if (!isAdded()) return; // the user left the screen while the search ran
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};
	
	AsyncHttpResponseHandler others = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			//解析结果
			resultData(arg2);
		}
		
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
			HttpUtil.dismissDialog(getActivity());
			if (!isAdded()) return; // the user left the screen while the search ran
			ToolUtil.showToast(getActivity(), getString(R.string.http_error));
		}
	};
	/**
	 * 解析result结果
	 * @Title resultData 
	 * @param data
	 */
	private void resultData(byte[] data) {
		// Both success handlers end up here, so this one dismissal closes the dialog opened by
		// either search.
		HttpUtil.dismissDialog(getActivity());
		if (!isAdded()) return; // the user left the screen while the search ran
		String result = new String(data);
		try {
			JSONObject resultJson = new JSONObject(result);
			// Any code other than "0" keeps the previous list, but the adapter is still rebuilt
			// and the server message is still shown.
			if(resultJson.optString("code").equals("0")){
				list.clear();
				list=GsonUtil.toList(resultJson.getJSONArray("datas").toString(), VehicleBean.class);
			}
			adpter = new VehicleAdapter(getActivity(), list);
			listview.setAdapter(adpter);
			ToolUtil.showToast(getActivity(), resultJson.optString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
