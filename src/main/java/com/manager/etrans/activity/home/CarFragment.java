/*
 * Shows the vehicle home screen: a grid of shortcut menus taken from the application-wide menu
 * list, filtered by the user's saved choice, with an extra "all categories" entry appended last.
 * Tapping a cell passes its flag to clickMenu, which opens the matching screen, and the save
 * button opens the team selection screen. applySavedMenus rewrites the isShow flags in the shared
 * list, and showMenus, run again in onResume, builds the grid from those flags. A response
 * listener parses a vehicle-list reply into local CarGPSInfo rows, and onDestroy cancels pending
 * requests for the host activity.
 */
package com.manager.etrans.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.log.OrmLog;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.HomeSetAdapter;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.CustomMenuShowBean;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.view.MyGridView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View view;
	private TextView title;
	private MyGridView mgv;
	private String userSet, userId;
	private Intent intent;
	private HomeSetAdapter adapter;
	private List<CustomMenuShowBean> setList = new ArrayList<>();
	private List<CarGPSInfo> list;
	private LiteOrm liteOrm;
	private ImageView back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_car, null);
		initView();
		setListener();
		// An empty saved setting means no choice was stored, so every menu whose isShow is already
		// true is shown. Otherwise the "|"-separated flag list, for example "1|4|7", selects the
		// menus.
		if (TextUtils.isEmpty(userSet)) {
			showMenus(MyApplication.getInstance().list);
		} else {
			applySavedMenus(userSet.split("\\|"), MyApplication.getInstance().list);
		}
		return view;
	}

	private void initView() {
		userId = SharedPreferencesUtils.getUserStringParameter(getActivity(), "USER_ID");
		userSet = SharedPreferencesUtils.getUserStringParameter(getActivity(), "CustomMenuShow");
		liteOrm = MyApplication.getInstance().liteOrm;
		// All stored CarGPSInfo rows are deleted each time the view is created, so the table holds
		// only what a later vehicle-list reply saves.
		liteOrm.deleteAll(CarGPSInfo.class);
		back = (ImageView) view.findViewById(R.id.back);
		back.setVisibility(View.GONE);
		title = (TextView) view.findViewById(R.id.title);
		title.setText(getString(R.string.main_vehicle_text));
		mgv = (MyGridView) view.findViewById(R.id.car_user_set_gv);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so this rebuilds the grid from the isShow flags that
		// applySavedMenus has just written into the shared list.
		showMenus(MyApplication.getInstance().list);
	}

	private void setListener() {
		mgv.setOnItemClickListener(this);
		view.findViewById(R.id.save).setOnClickListener(this);
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {

		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			int responseCode = response.getHeaders().getResponseCode();// 服务器响应码
			// Only an HTTP 200 is parsed. Any other status does nothing here, and onFinish still
			// closes the dialog.
			if (responseCode == 200) {
				String result = response.get();
				list = new ArrayList<>();
				Log.d("vehicleList-->", result);
				JSONObject resultJson;
				try {
					resultJson = new JSONObject(result);
					int code = resultJson.getInt("code");
					if (code == 0) {
						String data = resultJson.getString("data");
						JSONArray array = new JSONArray(data);
						// The "data" string must itself be a JSON array. Its elements become
						// CarGPSInfo rows that are saved and then counted, so the no-data message
						// appears only when the table is still empty after saving.
						list = GsonUtil.toList(array.toString(), CarGPSInfo.class);
						Log.d("listCount-->", list.size() + "");
						liteOrm.save(list);
						long nums = liteOrm.queryCount(CarGPSInfo.class);
						OrmLog.i(this, "CarGPSInfol All Count : " + nums);
						if (nums == 0) {
							ToolUtil.showToast(getActivity(), getString(R.string.no_data));
						}
					} else {
						ToolUtil.showToast(getActivity(), getString(R.string.data_error));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
				long networkMillis) {
			HttpUtil.dismissDialog(getActivity());
			ToolUtil.showToast(getActivity(), getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			// onFinish runs after both success and failure, so the progress dialog is closed on
			// every path.
			HttpUtil.dismissDialog(getActivity());
		}
	};

	private void getData() {
		if (HttpUtil.isNetworkConnected(getActivity())) {
			HttpUtil.showProgressDialog(getActivity(), getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<>();
			HttpUtil.noHttpPost(getActivity(), "http://203.0.113.10:57433/VehicleLocation/getVehicleList.action",
					param, onResponseListener);
		} else {
			ToolUtil.showToast(getActivity(), getString(R.string.net_hint));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			intent = new Intent(getActivity(), SelectCarTeamActivity.class);
			intent.setFlags(0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	//使用已设置过的数据
	private void showMenus(List<CustomMenuShowBean> list) {
		// Menus keep the order of the shared list, and the "all" entry is added after them, so it
		// is always the last cell.
		setList.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsShow() ) {
				setList.add(list.get(i));
			}
		}
		addLastMenu();
		adapter = new HomeSetAdapter(getActivity(), setList);
		mgv.setAdapter(adapter);
	}
	// 按用户保存的菜单设置显示
	private void applySavedMenus(String[] set, List<CustomMenuShowBean> list) {
		// Each shared menu is first hidden and then shown again if its flag equals any saved
		// token, so menus missing from the setting stay hidden when onResume calls showMenus. The
		// order follows the shared list, not the saved string: "7|1" still puts flag 1 before flag
		// 7. A repeated token such as "1|1" adds that menu twice, and a non-numeric token makes
		// Integer.parseInt throw NumberFormatException.
		setList.clear();
		for (int i = 0; i < list.size(); i++) {
			MyApplication.getInstance().list.get(i).setIsShow(false);
			for (int j = 0; j < set.length; j++) {
				if (list.get(i).getFlag() == Integer.parseInt(set[j])) {
					setList.add(list.get(i));
					MyApplication.getInstance().list.get(i).setIsShow(true);
				}
			}
		}
		addLastMenu();
		adapter = new HomeSetAdapter(getActivity(), setList);
		mgv.setAdapter(adapter);
	}
	
	public void addLastMenu(){
		// Flag 12 is the key clickMenu maps to AllMenuActivity, so this cell opens the full menu
		// list. It is built fresh on each call and never written into the shared list.
		CustomMenuShowBean bean = new CustomMenuShowBean();
		bean.setFlag(12);
		bean.setIsShow(true);
		bean.setName("全部分类");
		bean.setPic(R.drawable.img_menu_all);
		setList.add(bean);
	}

	// 检测被选中的menu item
	public void clickMenu(int key) {
		// Flags 1 to 12 each open one screen, and any other flag is ignored.
		switch (key) {
		case 1:
			intent = new Intent(getActivity(), TeamMessageActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(getActivity(), InventoryTransactionActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(getActivity(), ViolationQueryActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(getActivity(), CarFlowActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(getActivity(), IncomeActivity.class);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(getActivity(), PayActivity.class);
			startActivity(intent);
			break;
		case 7:
			intent = new Intent(getActivity(), NoticeActivity.class);
			startActivity(intent);
			break;
		case 8:
			intent = new Intent(getActivity(), ExamineActivity.class);
			startActivity(intent);
			break;
		case 9:
			intent = new Intent(getActivity(), ServiceActivity.class);
			startActivity(intent);
			break;
		case 10:
			intent = new Intent(getActivity(), Insurance_twoActivity.class);
			startActivity(intent);
			break;
		case 11:
			intent = new Intent(getActivity(), InsuranceActivity.class);
			startActivity(intent);
			break;
		case 12:
			intent = new Intent(getActivity(), AllMenuActivity.class);
			startActivity(intent);
			break;	
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes setList, the same list the adapter was built from, so each cell
		// maps straight to its flag.
		clickMenu(setList.get(position).getFlag());
	}
	
	@Override
	public void onDestroy() {
		HttpUtil.cancelRequestQueue(getActivity());
		super.onDestroy();
	}

}
