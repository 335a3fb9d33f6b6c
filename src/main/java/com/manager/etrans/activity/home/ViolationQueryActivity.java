/*
 * Lets the user fill in a vehicle's type, plate, frame number and engine number, then opens
 * ViolationMessageActivity with those values. On start it restores the last saved values from
 * shared preferences and fetches the list of vehicle types into groups, which the type dropdown
 * later shows. The plate-lookup button asks the server for the plate's engine and frame numbers
 * and writes them into the edit fields. The query button reads only the edit fields and type, so a
 * lookup must land in the fields to be sent. Both network handlers close the progress dialog that
 * their request opened.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.adapter.PoupAdapter;
import com.manager.etrans.bean.CarTypeBean;
import com.manager.etrans.bean.VehicleBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViolationQueryActivity extends Activity implements
		android.view.View.OnClickListener {

	private Context context = this;
	private ImageView back;
	private TextView title, selectType;
	private EditText carNumber, frameNumber, engineNumber;
	private ImageView numerQuery;
	private Button query;
	private PopupWindow popupWindow;
	private ListView lv_group;
	private View view;
	/**
	 * Filled by typeHandler and read by the dropdown; its order matches the rows shown, so a row
	 * position picks the same CarTypeBean.
	 */
	private List<CarTypeBean> groups = new ArrayList<CarTypeBean>();
	/**
	 * engineHandler writes engine and frame; the query button reads the edit fields instead, not
	 * these fields.
	 */
	private String engine,frame,car;
	/**
	 * Holds the value sent as the "type" extra. After a dropdown pick it is CarTypeBean.getValue
	 * while the label shows getText; at startup both come from the same saved string.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_query);
		// Views must be bound before setListener attaches handlers to them, or it would
		// dereference null fields.
		initView();
		// 设置监听
		setListener();
		//连接网络获取违章车辆类型
		getTypeData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.violation_query));
		selectType = (TextView) findViewById(R.id.violation_car_type);
		// The saved type restores the label text and the type value sent with the query.
		type = SharedPreferencesUtils.getUserStringParameter(context, "CAR_TYPE");
		selectType.setText(type);
		carNumber = (EditText) findViewById(R.id.violation_number);
		carNumber.setText(SharedPreferencesUtils.getUserStringParameter(context,
				"CAR_NUMBER"));
		frameNumber = (EditText) findViewById(R.id.violation_frame_number);
		frameNumber.setText(SharedPreferencesUtils.getUserStringParameter(context,
				"FRAME_NUMBER"));
		engineNumber = (EditText) findViewById(R.id.violation_engine_number);
		engineNumber.setText(SharedPreferencesUtils.getUserStringParameter(
				context, "ENGINE_NUMBER"));
		back = (ImageView) findViewById(R.id.back);
		numerQuery = (ImageView) findViewById(R.id.violation_number_query);
		query = (Button) findViewById(R.id.violation_find);
	}

	private void setListener() {
		back.setOnClickListener(this);
		query.setOnClickListener(this);
		numerQuery.setOnClickListener(this);
		selectType.setOnClickListener(this);
	}

	private void getTypeData() {
		if(HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			HttpUtil.clientGet("http://203.0.113.10:57433/VehicleLocation//GetIllegalVehicleType", "",
					typeHandler);
		} else {
			//网络错误
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	}

	/**
	 * Parses the "Code", "Data" and "Message" keys; engineHandler reads lower-case "code", "data"
	 * and "message".
	 */
	AsyncHttpResponseHandler typeHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// Closing the dialog before parsing means a JSONException cannot leave it open.
			HttpUtil.dismissDialog(context);
			// Cleared up front, so a non-zero code, missing Data or bad JSON leaves the dropdown
			// empty.
			groups.clear();
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				if (resultJson.optString("Code").equals("0")) {

					JSONArray array = resultJson.optJSONArray("Data");
					if (array != null) {
						// Each pass parses the whole array into groups, so the end result is the
						// full list; an empty array runs no pass and groups stays empty.
						for (int i = 0; i < array.length(); i++) {
							groups = GsonUtil.toList(
									array.toString(), CarTypeBean.class);
						}
					}
				}
				// The server message is shown whether the code was "0" or not.
				ToolUtil.showToast(context,
						resultJson.optString("Message"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			HttpUtil.dismissDialog(context);
			//网络错误
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 返回键
			onBackPressed();
			break;
		case R.id.violation_car_type:
			// 点击选中类型
			showPoup();
			break;
		// The braces scope this case's local car so the next case can declare its own.
		case R.id.violation_number_query: {
			// 车牌号查询(同时获取车架号和发动机号)
			String car = carNumber.getEditableText().toString().trim();
			if (!car.equals("")) {
				if (HttpUtil.isNetworkConnected(context)) {
					HttpUtil.showProgressDialog(context,
							getString(R.string.finding), false);
					HttpUtil.clientGet(Constants.getVehicleEngine(car),
							"", engineHandler);
				} else {
					// 无网络连接
					ToolUtil.showToast(context,
							getString(R.string.net_hint));
				}
			} else {
				// 车牌号码为空
				ToolUtil.showToast(context,
						getString(R.string.car_number_is_empty_hint));
			}

			break;
		}
		case R.id.violation_find:
			// 查询
			String car = carNumber.getText().toString().trim();
			String frame = frameNumber.getText().toString().trim();
			String engine = engineNumber.getText().toString().trim();
			// Checks run type, then plate, then frame and engine together, and only the first
			// failure is reported; for example, a set type with an empty plate shows the plate
			// hint even if frame is also empty.
			if (!TextUtils.isEmpty(type)) {//违章类型不能为空
				if (!TextUtils.isEmpty(car)) {//车牌号码不能为空
					if (!TextUtils.isEmpty(frame) && !TextUtils.isEmpty(engine)) {//车架号和发动机号不能为空
						Intent intent = new Intent(context,
								ViolationMessageActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("car", car);
						intent.putExtra("engine", engine);
						intent.putExtra("frame", frame);
						startActivity(intent);
					} else {
						// 车架号和发动机号不能为空
						ToolUtil.showToast(context,
								getString(R.string.frame_and_engine_number_is_empty_hint));
					}

				} else {
					// 车牌号码不能为空
					ToolUtil.showToast(context,
							getString(R.string.car_number_is_empty_hint));
				}
			} else {
				// 违章类型不能为空
				ToolUtil.showToast(context,
						getString(R.string.select_type_is_empty));
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 显示车辆类型选择
	 */
	private void showPoup() {
		// The popup and its list are built once and reused; its width is taken from the type label
		// at the first opening.
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.poupwindow_list, null);
			lv_group = (ListView) view.findViewById(R.id.poup_listview);
			popupWindow = new PopupWindow(view, selectType.getWidth(),450);

		}
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the outside-touch dismissal set above takes effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(selectType, 0, 2);
		// The adapter is rebuilt on every opening, so types that arrive after the first opening
		// still show up.
		List<String> texts = new ArrayList<String>();
		for (CarTypeBean group : groups) texts.add(group.getText());
		lv_group.setAdapter(new PoupAdapter(context, texts));

		// 监听事件
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				selectType.setText(groups.get(position).getText());
				// A pick here replaces the type restored from the saved CAR_TYPE at start.
				type = groups.get(position).getValue();
				// 判断弹窗是否存在
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}
	
	/**
	 * On code "0" fills the engine and frame fields from the returned vehicle; otherwise shows the
	 * server message and clears both fields.
	 */
	AsyncHttpResponseHandler engineHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpUtil.dismissDialog(context);
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				if(resultJson.optString("code").equals("0")) {
					JSONObject data = resultJson.optJSONObject("data");
					VehicleBean vehicleBean = GsonUtil.toBean(data.toString(), VehicleBean.class);
					engine = vehicleBean.getEngineNumber();
					frame = vehicleBean.getCheJiaNumber();
					// Both empty leaves the fields as they were and shows a hint; if only one is
					// present, for example engine "E1" with no frame, the engine field gets "E1"
					// and the frame field is cleared.
					if(TextUtils.isEmpty(engine) && TextUtils.isEmpty(frame)) {
						ToolUtil.showToast(context, getString(R.string.violation_not_text_hint));
					} else {
						if(!TextUtils.isEmpty(engine)) {
							engineNumber.setText(engine);
						} else {
							engineNumber.setText("");
						}
						if(!TextUtils.isEmpty(frame)) {
							frameNumber.setText(frame);
						} else {
							frameNumber.setText("");
						}
					}
				}else {
					ToolUtil.showToast(context, resultJson.optString("message"));
					engineNumber.setText("");
					frameNumber.setText("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Leaves the engine and frame fields unchanged.
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpUtil.dismissDialog(context);
			//网络错误
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};
}
