/*
 * Lists vehicles whose stored instruction row has non-empty dm content, sends a type "2" command
 * for a set of vehicles, and records each send's outcome in the local LiteOrm table. onCreateView
 * builds the views, wires clicks, loads data if visible and registers a receiver for the "dm"
 * action. The receiver, setlazyLoad and saveList all end in setData, which re-queries the table
 * and rebuilds the adapter. The intent flags pick the mode: 1 targets the vehicles passed in
 * "zlList", and 2 hides the send and filter controls. The receiver registered at creation is
 * unregistered in onDestroy.
 */
package com.manager.etrans.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.manager.etrans.BaseFragment;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.InstructCldmAdapter;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CldmFragment extends BaseFragment implements View.OnClickListener
{

	private View view;
	private ListView listView;
	private CheckBox cb;
	private TextView dmTv;
	private LinearLayout sxsbLl;
	public InstructCldmAdapter adapter;
	/**
	 * Every InstructBean row, refreshed by setData; saveList updates these same objects.
	 */
	private List<InstructBean> responseList;//数据库查询到的指令内容
	/**
	 * Subset of responseList with non-empty dm content; its objects are shared with responseList,
	 * so changing a row here changes it there too.
	 */
	private List<InstructBean> showResponseList;//用于展示的指令内容
	private LiteOrm liteOrm;
	private Intent intent;
	private List<MoreCarBean> requsetlist;	//Intent传过来的车辆集合
	/**
	 * Read from the Intent's flags. 1 sends to requsetlist's vehicles; any other value sends to
	 * the displayed rows.
	 */
	private int flag;//flag==2时隐藏下发和筛选按钮
	/**
	 * True while the list shows only rows with dmState 0. setData does not reset it.
	 */
	private boolean isSxsb=false;		//点击失效设备按键的状态
	/**
	 * Set in onCreateView so that setlazyLoad only loads once the views exist.
	 */
	private boolean isPrepared;		//判断视图是否准备完毕
	private String vehicleIds="";
	private String deviceToken="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_instruct_cldm, null);
		// Must come before setlazyLoad, or the first load while visible would be skipped.
		isPrepared = true;
		initView();
		setListener();
		setlazyLoad();
		// Paired with the unregister in onDestroy. A "dm" broadcast reloads the list from the
		// table.
		registerBoradcastReceiver();
		return view;
	}

	@Override
	protected void setlazyLoad() {
		super.setlazyLoad();
		// Both are needed: setData uses listView, which exists only after initView, and loading
		// waits until the fragment is visible.
		if (!isPrepared || !isVisible) {
			return;
		} else {
			setData();
			Log.e("执行了-------->", "setlazyLoad");
		}
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		liteOrm = MyApplication.getInstance().liteOrm;
		intent=getActivity().getIntent();
		flag=intent.getFlags();
		// Null when the extra is absent; it is read only in the flag 1 branches.
		requsetlist=(List<MoreCarBean>) intent.getSerializableExtra("zlList");
		deviceToken=SharedPreferencesUtils.getUserStringParameter(getActivity(), "DEVICE_TOKEN");
		listView = (ListView) view.findViewById(R.id.fragment_instruct_cldm_list);
		dmTv = (TextView) view.findViewById(R.id.fragment_instruct_cldm_dm);
		sxsbLl = (LinearLayout) view.findViewById(R.id.fragment_instruct_cldm_sxsb);
		cb = (CheckBox) view.findViewById(R.id.fragment_instruct_cldm_sxsb_cb);
		if(flag==2){
			dmTv.setVisibility(View.GONE);
			sxsbLl.setVisibility(View.GONE);
		}
	}


	/**
	 * Reloads all rows, keeps those with dm content and binds a new adapter. Each call replaces
	 * both lists, so a filtered view shown through isSxsb is lost.
	 */
	public void setData(){
		if(responseList==null){
			responseList=new ArrayList<InstructBean>();
		}
		responseList = liteOrm.query(InstructBean.class);
		showResponseList=new ArrayList<InstructBean>();
		showResponseList.clear();
		// TextUtils.isEmpty treats null and "" alike. For rows with dm content "X", "" and null,
		// only the first is shown.
		for(int i=0;i<responseList.size();i++){
			if(!TextUtils.isEmpty(responseList.get(i).getDmContent())){
				showResponseList.add(responseList.get(i));
			}
		}
		
		// Mode 1 is passed to the adapter here; the pz fragment passes 4 with the same adapter
		// class.
		adapter = new InstructCldmAdapter(getActivity(),1,showResponseList);
		listView.setAdapter(adapter);
	}


	private void setListener() {
		dmTv.setOnClickListener(this);
		sxsbLl.setOnClickListener(this);
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		public void onStart(int what) {
		}

		public void onSucceed(int what, Response<String> response) {
			// Non-200 replies save nothing; onFinish still dismisses the dialog.
			if (response.getHeaders().getResponseCode() == 200) {// 服务器响应成功
				String result = response.get();
				Log.d("vehicleList-->", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// Server code 0 stores state 1 with the str_xf_dd text, and any other code
					// stores state 0 with the failure text. A body that fails to parse saves
					// nothing.
					if (code == 0) {
						saveList(1,getString(R.string.str_xf_dd));
					}else{
						saveList(0,getString(R.string.str_xf_fail));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		public void onFailed(int what, String url, Object tag, Exception exception,
				int responseCode, long networkMillis) {
			// A transport failure is recorded as state 0 for every targeted vehicle, the same as a
			// non-zero code.
			saveList(0,getString(R.string.str_xf_fail));
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(getActivity());
		}

	};


	/**
	 * Joins the target vehicle ids with commas, then posts them with the token and a date-based
	 * requestID if a network is connected.
	 */
	private void requestDmData() {
		StringBuffer vehicleIdsSB=new StringBuffer();
		if(flag==1){
			for(int i=0;i<requsetlist.size();i++){
				vehicleIdsSB.append(requsetlist.get(i).getVehicleIds()).append(",");
			}
		}else{
			// Returning here also stops the substring below from running on an empty buffer.
			if(showResponseList.size()<=0){
				ToolUtil.showToast(getActivity(), "暂无车辆！");
				return;
			}
			for(int i=0;i<showResponseList.size();i++){
				vehicleIdsSB.append(showResponseList.get(i).getVehicleId()).append(",");
			}
		}
		// Drops the trailing comma: ids 11 and 12 give "11,12," (length 6), and substring(0,5)
		// yields "11,12".
		vehicleIds=vehicleIdsSB.substring(0,vehicleIdsSB.length()-1);
		if (HttpUtil.isNetworkConnected(getActivity())) {
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message),
					false);
			Map<String, String> param = new HashMap<String, String>();
			param.put("vehicleId", vehicleIds);
			param.put("requestID",ToolUtil.getCurrentDateFlag());
			param.put("token",deviceToken);
			param.put("type", "2");
			// The reply is handled by onResponseListener, which writes the outcome through
			// saveList.
			HttpUtil.noHttpPost(getActivity(),"http://203.0.113.10:57433/VehicleLocation/sendCommandCall.action",param,onResponseListener);
		} else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_instruct_cldm_dm:
			requestDmData();
			break;
		case R.id.fragment_instruct_cldm_sxsb:
			// Shows only rows with dmState 0, which saveList writes for failed sends; a second
			// click restores the full list.
			if(!isSxsb){
				isSxsb=true;
				List<InstructBean> sxList=new ArrayList<InstructBean>();
				for(int i=0;i<showResponseList.size();i++){
					if(showResponseList.get(i).getDmState()==0){
						sxList.add(showResponseList.get(i));
					}
				}
				adapter.setList(sxList);
				adapter.notifyDataSetChanged();
			}else{
				isSxsb=false;
				adapter.setList(showResponseList);
				adapter.notifyDataSetChanged();
			}
			// Keeps the checkbox in step with the toggle, whichever branch ran.
			cb.setChecked(isSxsb);
			break;
		}
	}
	
	
	/**
	 * Stores the send outcome: state 1 or 0 plus the text, stamped with the current date. It then
	 * reloads through setData.
	 */
	private void saveList(int state,String content){
		if(flag==1){
			// With existing rows, each requested vehicle updates its matching row or gets a new
			// one saved.
			if(responseList!=null&&responseList.size()>0){
				for(int i=0;i<requsetlist.size();i++){
					boolean isSame=false;
					for(int j=0;j<responseList.size();j++){
						// Only the first row with this vehicle id is updated; the break skips any
						// later duplicates.
						if(requsetlist.get(i).getVehicleIds()==responseList.get(j).getVehicleId()){
							isSame=true;
							responseList.get(j).setDmState(state);
							responseList.get(j).setDmContent(content);
							responseList.get(j).setRequstDate(ToolUtil.getCurrentDate());
							liteOrm.update(responseList.get(j));
							break;
						}
						
					}
					// A vehicle with no row gets a new one, copying its number and coordinates
					// from the MoreCarBean.
					if(!isSame){
						InstructBean bean=new InstructBean();
						bean.setDmState(state);
						bean.setDmContent(content);
						bean.setVehicleId(requsetlist.get(i).getVehicleIds());
						bean.setVehicleNo(requsetlist.get(i).getVehicleNo());
						bean.setLatitude(requsetlist.get(i).getLatitude());
						bean.setLongitude(requsetlist.get(i).getLongitude());
						bean.setRequstDate(ToolUtil.getCurrentDate());
						liteOrm.save(bean);
					}
				}
			}else{
				// With an empty table, every requested vehicle becomes a new row, and all are
				// saved in one batch call.
				for(int i=0;i<requsetlist.size();i++){
					InstructBean bean=new InstructBean();
					bean.setDmState(state);
					bean.setDmContent(content);
					bean.setVehicleId(requsetlist.get(i).getVehicleIds());
					bean.setVehicleNo(requsetlist.get(i).getVehicleNo());
					bean.setLatitude(requsetlist.get(i).getLatitude());
					bean.setLongitude(requsetlist.get(i).getLongitude());
					bean.setRequstDate(ToolUtil.getCurrentDate());
					responseList.add(bean);
				}
				liteOrm.save(responseList);
			}
		}else{
			// Outside flag 1, the sent ids came from showResponseList, so exactly those rows take
			// the outcome.
			for(int j=0;j<showResponseList.size();j++){
				showResponseList.get(j).setDmState(state);
				showResponseList.get(j).setDmContent(content);
				showResponseList.get(j).setRequstDate(ToolUtil.getCurrentDate());
			}
			liteOrm.update(showResponseList);
		}
		
		// Rebuilds the list so the new state and text are displayed.
		setData();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		   public void onReceive(Context context, Intent intent) {
		        // The filter holds only "dm", so this check guards against any other action.
		        if(intent.getAction().equals("dm")){
		        	setData();
		        }
		    }
	};

	public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("dm");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
   }

	@Override  
	public void onDestroy() {   
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}  
	
}
