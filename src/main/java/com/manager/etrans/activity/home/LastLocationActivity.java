/*
 * Shows one vehicle's latest reported position on a Baidu map and refreshes it on a timer.
 * onCreate reads the vehicle id and plate from the Intent, then starts a repeating Timer whose
 * task hands off to a main-thread Handler, which calls getData. Each POST response goes to
 * onResponseListener. It fills the speed, mileage, ACC, direction and temperature views, converts
 * the coordinate with ToolUtil.gpsFormatBd and appends it to points. It then builds a plate label
 * as the marker icon and calls initMap, which draws the marker and optional track and starts
 * reverse geocoding. The geocoded address sets currentAddr, which shareRoute needs before it can
 * request a share URL.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.manager.etrans.R;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LastLocationActivity extends Activity implements OnGetGeoCoderResultListener,View.OnClickListener,OnGetShareUrlResultListener {
	private Context 	context = this;
	private TextView 	tv;
	/**
	 * Marker icon that initMap uses. Each successful response replaces it with a view-based plate
	 * label, and onDestroy recycles whichever descriptor is current.
	 */
	BitmapDescriptor 	bd 		= BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	private ImageView 	back,down,up,mapRoad,share_iv;
	private TextView 	title,address,temperature1TV,temperature2TV,temperature3TV,temperature4TV,addressOne,tv_mileage;

	private RelativeLayout downRl,upRl;
	private String 		token,temperature1,temperature2,temperature3,temperature4,extension;
	/**
	 * Last converted vehicle position. It stays 0 until the first successful response, and
	 * MyLocationListener uses that 0 to fall back to latitude/longitude.
	 */
	private double 		latitude0,longitude0;
	private TextView 	carNumTv,gpsTimeTv,speedTv,accTv,directionTv;
	private String 		uid = "";
	private double 		longitude=113.16965;
	private double 		latitude=22.923677;
	private View 		view;
	private String 		carNum = "";
	private int 		vehicleId,mileage,speed,head;
	private String 		gpsTime = "";
	private String 		directionText = "";
	private LocationClient 	locationClient;
	private BDLocationListener listener;
	private boolean 	isSatellite;
	/**
	 * Track of converted positions, drawn as a polyline by initMap. It only grows while the
	 * activity lives.
	 */
	private List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * True until the first successful response. After that, each response removes the previous
	 * marker before initMap adds a new one.
	 */
	private boolean 	isFirst=true;
	private boolean 	isShow=false;
	private Timer 		 timer;
	private int 		 timeType;
	private Intent 		 intent;
	private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	LatLng 				 latLng = new LatLng(latitude, longitude);
	GeoCoder 			 mSearch = null; // 搜索模块
	private Marker 		 mMarker; // 设置marker
	private BaiduMap 	 mBaiduMap;
	private MapView map;
	private ShareUrlSearch mShareUrlSearch = null;
	private InfoWindow mInfoWindow;
	private String currentAddr = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_location);
		initView();
		setListener();
		mBaiduMap = map.getMap();
		map.removeViewAt(1);
		Refresh();
		getData();
		// 定位服务
		listener = new MyLocationListener();
		locationClient = new LocationClient(getApplicationContext());// 实例化LocationClient类
		locationClient.registerLocationListener(listener);// 注册监听函数
		initLocation();
	}
	/* 初始化定位参数 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);// 需要地址信息
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void setMapOverlay(LatLng point) {
		latitude = point.latitude;
		longitude = point.longitude;
		//定义Marker 图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		//构建Marker图标
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message),false);
			Map<String, String> param = new HashMap<String, String>();
			param.put("vehicleId", vehicleId + "");

			HttpUtil.noHttpPost(context,"http://203.0.113.10:57433/VehicleLocation/getOneVehicleLocation.action", param, onResponseListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	private void initView() {
		intent = getIntent();
		// vehicleId stays 0 when the Intent has no "vehicleId" extra, because the field's own
		// value is passed as the default.
		vehicleId = intent.getIntExtra("vehicleId", vehicleId);
		carNum = intent.getStringExtra("carNum");
		uid = SharedPreferencesUtils.getUserStringParameter(context,"USER_ID");

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("carNum"));
		share_iv = (ImageView)findViewById(R.id.share_btn);
		share_iv.setVisibility(View.VISIBLE);
		map = (MapView) findViewById(R.id.location_map);
		gpsTimeTv = (TextView) findViewById(R.id.location_time);
		speedTv = (TextView) findViewById(R.id.location_speed);
		accTv = (TextView) findViewById(R.id.location_acc);
		directionTv = (TextView) findViewById(R.id.location_direction);
		temperature1TV=(TextView) findViewById(R.id.location_temperature1);
		temperature2TV=(TextView) findViewById(R.id.location_temperature2);
		temperature3TV=(TextView) findViewById(R.id.location_temperature3);
		temperature4TV=(TextView) findViewById(R.id.location_temperature4);
		tv_mileage = (TextView) findViewById(R.id.tv_mileage);
		address = (TextView) findViewById(R.id.location_address);
		addressOne = (TextView) findViewById(R.id.location_address_again);
		downRl=(RelativeLayout)findViewById(R.id.location_down_rl);
		upRl=(RelativeLayout)findViewById(R.id.location_up_rl);
		up=(ImageView) findViewById(R.id.location_up);
		mapRoad=(ImageView) findViewById(R.id.road_condition);
		down=(ImageView) findViewById(R.id.location_down);
		
		// Multiplied by 5000 ms in Refresh to get the polling period. For example, 2 gives a
		// 10-second refresh. It must be positive, since Timer.schedule rejects a period of zero or
		// less.
		timeType = SharedPreferencesUtils.getUserIntParameter(context, "MAP_SET_TIME");
	}

	private void setListener(){
		back.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		mShareUrlSearch = ShareUrlSearch.newInstance();
		mShareUrlSearch.setOnGetShareUrlResultListener(this);
	}
	/**
	 * Only draws when points is non-empty, so nothing appears before the first successful
	 * response. The marker uses bd, which onSucceed has just set to the plate label. The polyline
	 * is added only when the SAVE_GUIJI preference is true. The reverse-geocode result arrives
	 * later in onGetReverseGeoCodeResult.
	 */
	private void initMap(LatLng cenpt) {
		// 增加Marker
		if (points != null && points.size() > 0) {
			MarkerOptions oo = new MarkerOptions().position(cenpt).icon(bd)
					.zIndex(9).draggable(true);
			mMarker = (Marker) (mBaiduMap.addOverlay(oo));
			//增加轨迹
			OverlayOptions ooPolyline = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);
			boolean guiji = SharedPreferencesUtils.getUserBooleanParameter(context, "SAVE_GUIJI");
			if(guiji) mBaiduMap.addOverlay(ooPolyline);
			// 反向地址解析
			GeoCoder coder = GeoCoder.newInstance();
			coder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
			coder.setOnGetGeoCodeResultListener(this);

		}
	}

	/**
	 * The Timer is a daemon thread, so its task does not touch views directly. It posts a message,
	 * and the Handler (created here on the main thread) runs getData on the UI thread. The first
	 * run has delay 0, and onCreate also calls getData right after, so two requests go out at
	 * startup.
	 */
	public void Refresh() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				getData();
			}
		};
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer = new Timer(true);
		timer.schedule(task, 0 , timeType * 5000);
	}

	@Override
	protected void onPause() {
		map.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		map.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops polling so no further responses arrive for a destroyed map.
		timer.cancel();
		mShareUrlSearch.destroy();
		map.onDestroy();
		locationClient.stop();
		bd.recycle();

	}

	// 地址解析
	// 地理编码查询结果回调函数
	// 地址转经纬度：
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LastLocationActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		}
	}

	// 反向地址解析回调函数
	// 经纬度转地址
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToolUtil.showToast(context, "抱歉，未能找到结果");
		} else {
			// The same address goes into both the collapsed and the expanded panel. It is kept in
			// currentAddr for shareRoute.
			address.setText(result.getAddress());
			addressOne.setText(result.getAddress());
			currentAddr = result.getAddress();
		}
	}

	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// 请求成功，处理结果
			int responseCode = response.getHeaders().getResponseCode();// 请求码
			// Non-200 responses are ignored silently. onFinish still dismisses the progress
			// dialog.
			if (responseCode == 200) {
				String result = response.get();
				Log.d("loction-->", result);

				JSONObject jsonObject;
				try {

					jsonObject = new JSONObject(result);
					int errorCode = jsonObject.getInt("code");
					if (errorCode == 0) {
						String data = jsonObject.getString("data");
						JSONObject jsData = new JSONObject(data);
						latitude = jsData.getDouble("latitudeD");
						longitude = jsData.getDouble("longitudeD");
						extension = jsData.getString("extension");

						// extension is a ';'-separated list of key=value pairs. Keys 2, 6, 7 and 8
						// fill temperature1 to temperature4 in that order. For example,
						// "2=5.1;6=4.8" sets temperature1 to "5.1" and temperature2 to "4.8". The
						// fields are never cleared, so a value from an earlier response stays
						// shown if a later one omits its key.
						String[] Value	 = extension.split(";");
						for(int i = 0;i<Value.length;i++){
							if(Value[i].startsWith("7=")){
								temperature3 = Value[i].substring(Value[i].indexOf("=")+1);
							}
							if(Value[i].startsWith("8=")){
								temperature4 = Value[i].substring(Value[i].indexOf("=")+1);
							}
							if(Value[i].startsWith("2=")){
								temperature1 = Value[i].substring(Value[i].indexOf("=")+1);
							}
							if(Value[i].startsWith("6=")){
								temperature2 = Value[i].substring(Value[i].indexOf("=")+1);
							}
						}
						if(temperature1!=null){
							temperature1TV.setVisibility(View.VISIBLE);
							temperature1TV.setText("温度1="+temperature1+" ");
						}
						if(temperature2!=null){
							temperature2TV.setVisibility(View.VISIBLE);
							temperature2TV.setText("温度2="+temperature2+" ");
						}
						if(temperature3!=null){
							temperature3TV.setVisibility(View.VISIBLE);
							temperature3TV.setText("温度3="+temperature3+" ");
						}
						if(temperature4!=null){
							temperature4TV.setVisibility(View.VISIBLE);
							temperature4TV.setText("温度4="+temperature4+" ");
						}
						// Pulse values are preferred. The GPS value is used only when the pulse
						// value is exactly 0.
						speed = jsData.getInt("pulseSpeed");
						if(speed == 0){
							speed = jsData.getInt("gpsSpeed");
						}
						mileage = jsData.getInt("pulseMileage");
						if(mileage == 0){
							mileage = jsData.getInt("gpsMileage");
						}
						int flag = jsData.getInt("flag");
						// Only the lowest bit of flag decides the ACC text. For example, flag 5
						// shows on and flag 4 shows off.
						if((flag & 1) == 1){
							accTv.setText("ACC开");
						}else{
							accTv.setText("ACC关");
						}
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		                // DateFormat.format takes a Number as epoch milliseconds, so this expects
		                // gpsTime to be a numeric JSON value.
		                gpsTime = sdf.format(jsData.get("gpsTime"));
						head = jsData.getInt("head");
						gpsTimeTv.setText(gpsTime);
						speedTv.setText(speed+"");
						// Integer division happens before Math.round, so the tenths are truncated.
						// For example, 1239 becomes 123, shown as "123公里".
						tv_mileage.setText(String.format("%s公里", Math.round((mileage)/10)));
						directionTv.setText(ToolUtil.getHead(head));
						latLng = new LatLng(latitude, longitude);
						latLng = ToolUtil.gpsFormatBd(latLng);
						// On the first response the same point is added a second time. That way
						// the list holds at least two points when the first polyline is built.
						points.add(latLng);
						// 画轨迹
						if (isFirst) {
							points.add(latLng);
						} else {
							mMarker.remove();
						}
						isFirst = false;
						
						//地图改变
						latitude0 = latLng.latitude;
						longitude0 = latLng.longitude;
						// The camera follows the vehicle on every refresh, which overrides any pan
						// the user made.
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
						//状态
					    String extension  = jsData.getString("extension");
					    int    indexOf   = extension.indexOf("state=");
					    // Slicing starts one character after "state" and then skips to the next
					    // '='. Example: "2=5;state=1;7=3" gives indexOf 4, then "tate=1;7=3", then
					    // "1". When "state=" is absent, indexOf is -1 and the indexOf check keeps
					    // stateCode at 0.
					    String substring = extension.substring(indexOf+1);
						String substring1 = substring.substring(substring.indexOf("=")+1).split(";")[0];
						int stateCode = 0;
						if (indexOf >= 0 && !TextUtils.isEmpty(substring1)) {
							stateCode = Integer.parseInt(substring1);
						}

						tv = new TextView(context);
						// State 0 and any unknown code share the same background drawable.
						switch (stateCode) {
							case 0:
								tv.setBackgroundResource(R.drawable.pic_more_car_number_lx);
								break;
							case 1:
								tv.setBackgroundResource(R.drawable.pic_more_car_number_zx);
								break;
							case 2:
								tv.setBackgroundResource(R.drawable.pic_more_car_number_bj);
								break;
							case 3:
								tv.setBackgroundResource(R.drawable.pic_more_car_number_mq);
								break;
							default:
								tv.setBackgroundResource(R.drawable.pic_more_car_number_lx);
								break;
						}
						tv.setMaxEms(3);
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						tv.setTextSize(13);
						tv.setPadding(0, 11, 0, 0);
						// Splits the plate after its first two characters, so "粤A12345" becomes
						// "粤A" and "12345" on two lines. This requires the "carNum" extra to be
						// present and at least two characters long.
						String text = intent.getStringExtra("carNum").substring(
										0, 2)+"\n"+intent.getStringExtra("carNum").substring(2, intent.getStringExtra("carNum").length());
						tv.setText(text);
						// The label view becomes the marker icon that initMap uses just below.
						bd = BitmapDescriptorFactory.fromView(tv);
					} else {
						ToolUtil.showToast(context,getString(R.string.data_error));
					}
					// Runs even when code is non-zero. In that case it redraws with the previous
					// latLng and track.
					initMap(latLng);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			// 请求失败
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			// 请求结束，关闭对话框
			HttpUtil.dismissDialog(context);
		}
	};

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only location types 161 and 66 count as success. The device's own position is not
			// drawn. A fix only re-centres the map on the vehicle position, or on
			// latitude/longitude before any response has been parsed.
			if (location != null
					&& ((location.getLocType() == 161) || (location
							.getLocType() == 66))) {
				if (latitude0 == 0) {
					latitude0 = latitude;
					longitude0 = longitude;
				}
				LatLng point = new LatLng(latitude0, longitude0);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
			} else {
				Toast.makeText(LastLocationActivity.this, "定位失败，请检查手机网络或设置！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is handled here. It stops polling before leaving,
		// and held-key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& 0 == event.getRepeatCount()) {
			if (timer != null) {
				timer.cancel();
			}
			// 自定义回退按钮业务
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_down:
			// isShow is true while the expanded panel (downRl) is visible. Each button only acts
			// when the state differs, so repeated taps do nothing.
			if(isShow){
				isShow=false;
				upRl.setVisibility(View.VISIBLE);
				downRl.setVisibility(View.GONE);
			}
			break;
		case R.id.location_up:
			if(!isShow){
				isShow=true;
				upRl.setVisibility(View.GONE);
				downRl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.back:
			if (timer != null) {
				timer.cancel();
			}
			// 自定义回退按钮业务
			onBackPressed();
			break;
		}
	}
	
	// 切换实时路况
	public void setTraffic(View v){
		// The road-condition icon is switched alongside the map's traffic layer so the two stay in
		// step.
		if(mBaiduMap.isTrafficEnabled()){
			mBaiduMap.setTrafficEnabled(false);
			mapRoad.setImageResource(R.drawable.main_icon_roadcondition_off);
		}else{
			mBaiduMap.setTrafficEnabled(true);
			mapRoad.setImageResource(R.drawable.main_icon_roadcondition_on);
		}
	}
	// 切换卫星地图
	public void Satellite(View v){
		if(isSatellite){
			isSatellite=false;
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); 
		}else{
			isSatellite=true;
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE); 
		}
	}

	// 分享车辆位置
	public void shareRoute(View view) {
		// currentAddr is only set after a successful reverse geocode, so sharing fails with a
		// toast until the first address has arrived. The shared point is the converted latLng from
		// the latest response.
		if(currentAddr != null) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			mShareUrlSearch.requestLocationShareUrl(new LocationShareURLOption().location(latLng)
					.snippet(currentAddr).name(carNum));
		} else {
			Toast.makeText(context, "分享失败，请重试！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult mpshareUrlResult) {
		// 启动分享
		Intent it = new Intent(Intent.ACTION_SEND);
		// The message combines the plate, the last geocoded address and the URL returned by
		// ShareUrlSearch. The progress dialog shown in shareRoute is dismissed only here.
		it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过示例应用与您分享车辆位置: "
				+ carNum + "在" + currentAddr + "附近 -- " + mpshareUrlResult.getUrl());
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, "车辆位置分享到"));
		HttpUtil.dismissDialog(context);
	}

	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult shareUrlResult) {
	}

}
