/*
 * Lets the user name and save a custom route whose points arrive in the launching intent. initView
 * reads the point list and display values. It then reverse-geocodes the first and last points with
 * two separate GeoCoder instances, whose callbacks fill the start and end labels and the address
 * fields. Tapping save checks the name and the network, then posts the name, distance, company id,
 * both addresses, both end coordinates and the whole point list as JSON. The response listener
 * reads the server code and, on 0, also stores the route string locally through LiteOrm; the
 * addresses sent are whatever the geocode callbacks have set by the time save is tapped.
 */
package com.manager.etrans.activity.home.PlanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.litesuits.orm.LiteOrm;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.bean.ZDYLXBean;
import com.manager.etrans.bean.ZDYLonLatBean;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.JSONUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自定义路线保存
 * 
 */
public class ZDYsaveActivity extends Activity implements View.OnClickListener{
	private Context context = this;
	private static ZDYsaveActivity instence = null;
	private ImageView back;
	private TextView titleTv;
	private LiteOrm liteOrm;
	private TextView bjclTv;
	private TextView dwwzTv;
	private TextView ckspTv;

	private Intent intent;
	private TextView bjlxHint;

	public List<ZDYLXBean> responsezidingyiList;

	
	/**
	 * Route string from the zidingyiluxian extra; it is not sent to the server but is what gets
	 * stored locally after a successful save.
	 */
	private String ZDYzuobiaolist;

	private Button save_btn;


	private TextView startPoint;

	private TextView endPoint;

	private String address;

	private String endaddress;

	private GeoCoder startCoder;

	private List<LatLng> latlnglist;

	/**
	 * Route points from the list extra; initView and the save call read its first and last
	 * entries, so it must hold at least one point, and with exactly one the start and end are the
	 * same point. An empty list makes get(0) throw.
	 */
	private ArrayList<ZDYLonLatBean> ZDYLonLatBeanlist;

	private TextView mileage;

	/**
	 * Mileage text from the intent, only shown on screen; the server gets distance instead.
	 */
	private String mileages;

	private GeoCoder endCoder;

	private EditText name;

	private String zuobiao;

	/**
	 * Distance from the distance extra, 0 when absent; it is sent as the mileage parameter, so
	 * 1520 goes out as "1520".
	 */
	private int distance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zidingyi_list);
		// The shared LiteOrm instance held by the application, used only to store the route after
		// the server accepts it.
		this.liteOrm = MyApplication.getInstance().liteOrm;
		initView();
		setListener();
		instence = this;
	}

	private void initView() {
		intent = getIntent();
		ZDYLonLatBeanlist = intent.getParcelableArrayListExtra("list");
		ZDYzuobiaolist = intent.getStringExtra("zidingyiluxian");
		mileages = intent.getStringExtra("mileage");
		distance = intent.getIntExtra("distance", 0);
		back = (ImageView) findViewById(R.id.back);
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("保存路线");
		save_btn = (Button) findViewById(R.id.save_btn);
		startPoint = (TextView) findViewById(R.id.startPoint);
		endPoint = (TextView) findViewById(R.id.endPoint);
		mileage = (TextView) findViewById(R.id.mileage);
		mileage.setText(mileages);
		latlnglist = new ArrayList<LatLng>();
		
		// Only the two ends of the route are geocoded: index 0 of latlnglist is the start and
		// index 1 the end, and each bean gives latitude first to match the LatLng constructor.
		LatLng startLatLng = new LatLng(ZDYLonLatBeanlist.get(0).getLatitude(),ZDYLonLatBeanlist.get(0).getLongitude());
		LatLng endLatLng = new LatLng(ZDYLonLatBeanlist.get(ZDYLonLatBeanlist.size()-1).getLatitude(),ZDYLonLatBeanlist.get(ZDYLonLatBeanlist.size()-1).getLongitude());
		latlnglist.add(startLatLng);
		latlnglist.add(endLatLng);	
		// One coder per end keeps the two results apart, since each coder's listener writes only
		// its own label and address field.
		startCoder = GeoCoder.newInstance();
		endCoder = GeoCoder.newInstance();
		startCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlnglist.get(0)));
		endCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlnglist.get(1)));
		startCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() { 
			@Override 
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) { 
				startPoint.setText(arg0.getAddress()); 
				address = arg0.getAddress();
			} 
			@Override 
			public void onGetGeoCodeResult(GeoCodeResult arg0) {  
			} 
		}); 
		endCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() { 
			@Override 
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) { 
				endPoint.setText(arg0.getAddress()); 
				endaddress = arg0.getAddress();
			} 
			@Override 
			public void onGetGeoCodeResult(GeoCodeResult arg0) {  
			} 
		}); 
		 name = (EditText) findViewById(R.id.name);
	}
	
	private void setListener() {
		back.setOnClickListener(this);
		save_btn.setOnClickListener(this);
	}
	
	
	/**
     * 单击事件
     * 
     * @param v
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.save_btn:
			getZDYSaveData();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * 自定义保存路线接口
	 */
	private void getZDYSaveData() {
		// isEmpty only catches a zero-length name, so a name made of spaces passes and is sent as
		// typed.
		if(TextUtils.isEmpty(name.getText())){
			Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
		}else {
			// The progress dialog opened here is closed by the listener's onFinish or onFailed.
			if (HttpUtil.isNetworkConnected(context)) {// 判断是否有网络
				HttpUtil.showProgressDialog(context, getString(R.string.get_message),
						false);
				Map<String, String> param = new HashMap<String, String>();
				param.put("name", name.getText().toString());
				param.put("mileage", distance+"");
				// Appending an empty string turns a missing company id into the text "null" rather
				// than a null value.
				param.put("workUnitID", SharedPreferencesUtils.getUserStringParameter(context, "COMPANY_ID")+"");
				param.put("startPoint", address);
				param.put("endPoint", endaddress);
				// End coordinates go as longitude then latitude, taken from the first and last
				// points; lineList below carries every point.
				param.put("qdlongitude", ZDYLonLatBeanlist.get(0).getLongitude()+"");
				param.put("qdlatitude", ZDYLonLatBeanlist.get(0).getLatitude()+"");
				param.put("zdlongitude", ZDYLonLatBeanlist.get(ZDYLonLatBeanlist.size()-1).getLongitude()+"");
				param.put("zdlatitude", ZDYLonLatBeanlist.get(ZDYLonLatBeanlist.size()-1).getLatitude()+"");
				param.put("lineList", JSONUtil.toJson(ZDYLonLatBeanlist));
				HttpUtil.noHttpPost(context, "http://203.0.113.10:57433/VehicleLocation/insertMapLine.action",
						param, onResponseListenerZDYSAVE);
			} else {
				ToolUtil.showToast(context, getString(R.string.net_hint));
			}	
		}
		
	}
	
	private OnResponseListener<String> onResponseListenerZDYSAVE = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {

		}
		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only HTTP 200 is parsed; any other status shows nothing here, and onFinish still
			// closes the dialog.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				Log.d("111122-->",result);
				try {
					JSONObject json = new JSONObject(result);
					// getInt throws when code is missing or not a number; the catch below only
					// prints the trace, so no toast appears.
					int code = json.getInt("code");
					// A code of 0 means the route was stored; it is then kept in the local route
					// table too. Any other value shows the failure toast.
					if (code==0) {
						liteOrm.save(new ZDYLXBean(0, ZDYzuobiaolist));
						Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			// Closes the dialog and shows the data error text when the request did not complete.
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}
	};
}
