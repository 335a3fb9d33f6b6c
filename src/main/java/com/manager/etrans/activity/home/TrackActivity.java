/*
 * Replays a vehicle's recorded GPS track on a Baidu map. onCreate reads the vehicle id, time range
 * and plate from the launching Intent, then posts a track request. The success callback parses the
 * points into gpslist and calls initMap, which draws the full route, the start and end pins and
 * the info panel. Pressing play sends message 1 to the main-thread handler, which sets isPlay and
 * starts a background thread running start(). start() walks the shared index i through gpslist,
 * posting one UI update per point and sleeping slowtime between points; pausing or onDestroy
 * clears isPlay so the walk ends after its current step.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.etrans.R;
import com.manager.etrans.bean.CarGPSTrack;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹回放
 */
public class TrackActivity extends Activity implements View.OnClickListener{

	private Context context = this;
	private TextView title,speed,direction,time,address,addressOne;
	private ImageView back,up,down,play,slow_play;
	private RelativeLayout downRl, upRl;
	private TextView temperature1TV,temperature2TV,temperature3TV,temperature4TV;
	private String temperature1,temperature2,temperature3,temperature4;
	private TextView tv_mileage;
	private Intent intent;
	private int vehicleId = 0;
	private String startTime,endTime;
	private String uid = "";
	private MapView map;
	private BaiduMap mBaiduMap;
	private MapStatus mMapStatus;
	private MapStatusUpdate mMapStatusUpdate;
	private GeoCoder coder;
	// 车行方向标记
	private Marker dong1,nan1,xi1,bei1,xibei1,xinan1,dongbei1,dongnan1;
	/**
	 * Eight arrow icons, one per compass heading, plus the start and end pins; they are created
	 * once when the activity is constructed and recycled in onDestroy, so nothing may use them
	 * after that.
	 */
	private BitmapDescriptor dong = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_dong);
	private BitmapDescriptor nan = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_nan);
	private BitmapDescriptor xi = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_xi);
	private BitmapDescriptor bei = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_bei);
	private BitmapDescriptor xibei = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_xibei);
	private BitmapDescriptor xinan = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_xinan);
	private BitmapDescriptor dongbei = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_dongbei);
	private BitmapDescriptor dongnan = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_dongnan);
	private BitmapDescriptor st = BitmapDescriptorFactory.fromResource(R.drawable.pic_start); //起点
	private BitmapDescriptor en = BitmapDescriptorFactory.fromResource(R.drawable.pic_end); //终点
	/**
	 * Point list of the replay line: initMap seeds it with the start point twice, then start()
	 * appends one converted point per step and pushes the whole list to mMarkerPolyLine.
	 */
	private List<LatLng> points = null;
	/**
	 * After initMap this refers to the second (replay) polyline, not the full red route, so
	 * setPoints in start() changes only the replay line.
	 */
	private Polyline mMarkerPolyLine = null;
	private List<CarGPSTrack> gpslist;
	/**
	 * Playback index into gpslist, shared by the playback thread and the UI Runnables it posts; it
	 * is never reset, so once it reaches gpslist.size() pressing play again draws nothing.
	 */
	private int i = 0;
	private int taskId = 0;
	private String extension; //温度传感器信息
	private boolean isShow = false; //上下面板切换状态
	private boolean isPlay; //是否播放
	private boolean slowPlay; //是否慢放
	private LatLng p;
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper; message 1 starts
	 * a playback thread, and message 2 only clears isPlay, letting the running thread stop after
	 * its current sleep.
	 */
	final Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == 1) {
				isPlay = true;

				// start() sleeps between points, so it runs off the main thread and posts every
				// view change back through runOnUiThread.
				new Thread(new Runnable() {
					public void run() {
						TrackActivity.this.start();
					}
				}).start();
			}

			if (msg.what == 2) {
				isPlay = false;

			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track);
		initView();
		getData();

	}

	/**
	 * 初始化
	 */
	private void initView() {
		// vehicleId and taskId default to 0 and the time strings stay null when the extras are
		// absent; uid is sent with the track request in getData.
		coder = GeoCoder.newInstance();
		uid = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
		intent = getIntent();
		vehicleId = intent.getIntExtra("vehicleId",0);
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		taskId = intent.getIntExtra("taskId", taskId);

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("carNum"));
		map = (MapView) findViewById(R.id.track_map);
		speed = (TextView) findViewById(R.id.track_speed);
		direction = (TextView) findViewById(R.id.track_direction);
		time = (TextView) findViewById(R.id.track_time);
		downRl = (RelativeLayout) findViewById(R.id.track_down_rl);
		upRl = (RelativeLayout) findViewById(R.id.track_up_rl);
		up = (ImageView) findViewById(R.id.track_up);
		down = (ImageView) findViewById(R.id.track_down);
		address = (TextView) findViewById(R.id.track_address);
		addressOne = (TextView) findViewById(R.id.track_address_again);
		play = (ImageView) findViewById(R.id.track_play);
		slow_play = (ImageView) findViewById(R.id.slow_play);
		temperature1TV = (TextView) findViewById(R.id.location_temperature1);
		temperature2TV = (TextView) findViewById(R.id.location_temperature2);
		temperature3TV = (TextView) findViewById(R.id.location_temperature3);
		temperature4TV = (TextView) findViewById(R.id.location_temperature4);
		tv_mileage = (TextView) findViewById(R.id.tv_mileage);//里程

		// The Activity itself handles all five clicks in onClick.
		play.setOnClickListener(this);
		slow_play.setOnClickListener(this);
		back.setOnClickListener(this);
		up.setOnClickListener(this);
		down.setOnClickListener(this);
	}

	/**
	 * 显示轨迹
	 */
	private void initMap(){
		// Called only from onSuccess when gpslist is non-empty; it reads gpslist.get(0) and the
		// last element without further checks.
		points = new ArrayList<LatLng>();
		mBaiduMap = map.getMap();
		map.removeViewAt(1);

		// 把所有坐标放到LatLng点集合里
		List<LatLng> allpoints = new ArrayList<LatLng>();
		// Every raw point goes through ToolUtil.gpsFormatBd before drawing, as start() also does,
		// so the full route and the replay line use the same converted coordinates.
		for (int i = 0; i < gpslist.size(); i++) {
			// 坐标转换
			LatLng allcenpt = ToolUtil.gpsFormatBd(new LatLng(gpslist.get(i).getLatitude(), gpslist.get(i)
					.getLongitude()));
			allpoints.add(allcenpt);
		}

		OverlayOptions ooPolyline1 = new PolylineOptions().width(5).color(0xaaFF0000)
				.points(allpoints);
		mMarkerPolyLine = (Polyline) mBaiduMap.addOverlay(ooPolyline1);

		//获得起始坐标位置
		LatLng cenpt = new LatLng(gpslist.get(0).getLatitude(), gpslist.get(0).getLongitude());
		// 转换为百度地图坐标
		cenpt = ToolUtil.gpsFormatBd(cenpt);
		// 设定中心点坐标
		mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
		// 定义地图状态
		mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// The replay line starts as two copies of the start point, so it already has two points
		// before start() appends the first real one.
		points.add(cenpt);
		points.add(cenpt);

		OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xFFFFFF).points(points);
		OverlayOptions ooST = new MarkerOptions().position(cenpt).icon(st);
		LatLng enc = new LatLng(gpslist.get(gpslist.size()-1).getLatitude(), gpslist.get(gpslist.size()-1).getLongitude());
		// 转换为百度地图坐标
		enc = ToolUtil.gpsFormatBd(enc);
		OverlayOptions ooEN = new MarkerOptions().position(enc).icon(en);
		mMarkerPolyLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
		mBaiduMap.addOverlay(ooST);
		mBaiduMap.addOverlay(ooEN);

		// The panel first shows the last point's speed, heading, time and temperatures, while the
		// arrow below is placed at the start point.
		speed.setText(gpslist.get(gpslist.size() - 1).getPulse_speed()+"");
		int head =gpslist.get(gpslist.size() - 1).getHead();
		direction.setText(ToolUtil.getHead(head));
		//画箭头
		String Head = ToolUtil.getHead(head);
		// Only the marker whose heading text from ToolUtil.getHead matches is created and kept in
		// its field, so start() can remove it later; if the text matches none of the eight, no
		// arrow is drawn.
		if(Head=="东"){
			dong1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(dong));

			dong1.setPosition(cenpt);
		}else if(Head=="南"){
			nan1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(nan));

			nan1.setPosition(cenpt);
		}else if(Head=="西"){
			xi1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(xi));

			xi1.setPosition(cenpt);
		}else if(Head=="北"){
			bei1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(bei));

			bei1.setPosition(cenpt);
		}else if(Head=="东北"){
			dongbei1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(dongbei));

			dongbei1.setPosition(cenpt);
		}else if(Head=="西南"){
			xinan1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(xinan));

			xinan1.setPosition(cenpt);
		}else if(Head=="西北"){
			xibei1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(xibei));

			xibei1.setPosition(cenpt);
		}else if(Head=="东南"){
			dongnan1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
					.position(cenpt).anchor(0.5f, 0.5f)
					.icon(dongnan));

			dongnan1.setPosition(cenpt);
		}
		time.setText(ToolUtil.dateFormat(gpslist.get(gpslist.size() - 1).getGps_time()));

		//显示温度传感器信息
		extension = gpslist.get(gpslist.size() - 1).getExtension();
		// The extension is split on ';' into key=value pairs; key 2 feeds temperature 1, 6 feeds
		// 2, 7 feeds 3 and 8 feeds 4, so "2=5.1;6=3.0" sets temperature1 to "5.1", temperature2 to
		// "3.0" and leaves the others as they were.
		String Array[] = extension.split(";");
		for (int i = 0; i < Array.length; i++) {

			if(Array[i].startsWith("7=")){
				temperature3 = Array[i].substring(Array[i].indexOf("=")+1);
			}
			if(Array[i].startsWith("8=")){
				temperature4 = Array[i].substring(Array[i].indexOf("=")+1);
			}
			if(Array[i].startsWith("2=")){
				temperature1 = Array[i].substring(Array[i].indexOf("=")+1);
			}
			if(Array[i].startsWith("6=")){
				temperature2 = Array[i].substring(Array[i].indexOf("=")+1);
			}

		}  //end for

		// A temperature view is made visible only when its value was found; unknown keys are
		// ignored and views for absent sensors keep their layout visibility.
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
	}

	//反地理编码结果监听，显示地址
	class MyLocationAddress implements OnGetGeoCoderResultListener {

		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

			// A null result leaves the previous address text in place; otherwise the same address
			// goes to both address views.
			if (result != null) {
				address.setText(result.getAddress());
				addressOne.setText(result.getAddress());
			}
		}

	}

	/**
	 * 轨迹回放
	 * 同一时间只有一个线程推进进度：暂停后立刻再播放时，新线程等还在睡眠的上一个线程结束
	 */
	public synchronized void start() {
		// Each call handles point i, sleeps, advances i and calls itself for the next point on the
		// same thread, so one play press walks the list until isPlay turns false or i reaches the
		// end; pausing and resuming continue from the current i.
		if (isPlay && gpslist != null && i < gpslist.size()) {    //i是一个全局变量
			// The Runnable reads the shared i when it runs on the UI thread, not a value copied
			// here.
			runOnUiThread(new Runnable() {
				public void run() {

					//删除其他方向的定位图标，保持一直只是一个箭头
					if (dongnan1 != null) {
						dongnan1.remove();
					}
					if (xinan1 != null) {
						xinan1.remove();
					}
					if (dongbei1 != null) {
						dongbei1.remove();
					}
					if (xibei1 != null) {
						xibei1.remove();
					}
					if (dong1 != null) {
						dong1.remove();
					}
					if (xi1 != null) {
						xi1.remove();
					}
					if (nan1 != null) {
						nan1.remove();
					}
					if (bei1 != null) {
						bei1.remove();
					}
					//坐标转换
					LatLng p = new LatLng(gpslist.get(i).getLatitude(), gpslist
							.get(i).getLongitude());

					p = ToolUtil.gpsFormatBd(p);

					//得到坐标对应的实位置
					coder.reverseGeoCode(new ReverseGeoCodeOption().location(p));
					coder.setOnGetGeoCodeResultListener(new MyLocationAddress());

					//每次回放时增加坐标点，直到放完整个轨迹
					points.add(p);
					Log.d("轨迹：", "速度：" + gpslist.get(i).getPulse_speed()
							+ "-----方向：" + gpslist.get(i).getHead());

					// Replacing the whole point list extends the replay line by one segment; the
					// camera then recenters on p, and since no zoom is given the builder's default
					// zoom is used.
					mMarkerPolyLine.setPoints(points);
					// 设定中心点坐标
					mMapStatus = new MapStatus.Builder().target(p).build();
					// 定义地图状态
					mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					// 改变地图状态
					mBaiduMap.setMapStatus(mMapStatusUpdate);
					// Pulse speed is preferred; a pulse speed of 0 falls back to the GPS speed.
					if(gpslist.get(i).getPulse_speed()==0){
						speed.setText(gpslist.get(i).getGps_speed() + "");
					}else{
						speed.setText(gpslist.get(i).getPulse_speed() + "");
					}

					//获得总脉冲里程
					if(gpslist.get(i).getPulse_mileage()==0){
						tv_mileage.setText(Math.round(gpslist.get(i).getPulse_mileage() / 10)
								+ "公里");
					}else{
						tv_mileage.setText(Math.round(gpslist.get(i).getPulse_mileage() / 10)
								+ "公里");
					}
					Log.d("轨迹：", "里程：" + (Math.round(gpslist.get(i).getPulse_mileage() / 10))
							+ "-----方向：" + (Math.round(gpslist.get(i).getPulse_mileage() / 10)));

					int head =gpslist.get(i).getHead();
					direction.setText(ToolUtil.getHead(head));
					//画箭头
					String Head = ToolUtil.getHead(head);
					if(Head=="东"){
						dong1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(dong));

					}else if(Head=="南"){
						nan1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(nan));

					}else if(Head=="西"){
						xi1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(xi));

					}else if(Head=="北"){
						bei1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(bei));

					}else if(Head=="东北"){
						dongbei1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(dongbei));

					}else if(Head=="西南"){
						xinan1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(xinan));

					}else if(Head=="西北"){
						xibei1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(xibei));

					}else if(Head=="东南"){
						dongnan1 = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
								.position(p).anchor(0.5f, 0.5f)
								.icon(dongnan));

					}
					time.setText(ToolUtil.dateFormat(gpslist.get(i).getGps_time()));

					//显示温度传感器信息
					extension = gpslist.get(i).getExtension();
					String Array[] = extension.split(";");
					// This loop's own i shadows the playback index, so the gpslist lookups above
					// and below are unaffected.
					for (int i = 0; i < Array.length; i++) {

						if(Array[i].startsWith("7=")){
							temperature3 = Array[i].substring(Array[i].indexOf("=")+1);
						}
						if(Array[i].startsWith("8=")){
							temperature4 = Array[i].substring(Array[i].indexOf("=")+1);
						}
						if(Array[i].startsWith("2=")){
							temperature1 = Array[i].substring(Array[i].indexOf("=")+1);
						}
						if(Array[i].startsWith("6=")){
							temperature2 = Array[i].substring(Array[i].indexOf("=")+1);
						}

					}  //end for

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

				}

			});

			// At the default 700 ms a 100-point track replays in about 70 s; slow mode's 1400 ms
			// doubles that to about 140 s.
			try {
				Thread.sleep(slowtime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// i advances only here, after the sleep, so a pause takes effect after the current
			// point; the recursive call re-checks isPlay and the bounds.
			i++;
			if (i != gpslist.size()) {
				start();
			}
		}
	}
	/**
	 * 获取数据
	 */
	private void getData() {
		// Without a network only a toast is shown and gpslist stays null, so start() does nothing
		// if play is pressed.
		if(HttpUtil.isNetworkConnected(context)){
			HttpUtil.showProgressDialog(context, context.getString(R.string.get_message), false);
			Map<String, String> param = new HashMap<String, String>();
			param.put("vehicleId", vehicleId+"");
			param.put("startTime", startTime);
			param.put("endTime", endTime);
			param.put("mergeSeconds", "60");
			param.put("stopSeconds", "180");
			// The parameters are wrapped with the user id by HttpUtil.saveDataParams; the reply
			// goes to responseHandler, which is already set because field initializers run before
			// onCreate.
			RequestParams jsonParam = HttpUtil.saveDataParams(uid,param);
			HttpUtil.clientPost("http://203.0.113.10:57433/VehicleLocation/getVehicleTrack.action", jsonParam, responseHandler);
		}else{
			ToolUtil.showToast(context, context.getString(R.string.net_hint));
		}

	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步
		map.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		// 在activity执行onResume时必须调用mMapView. onResume ()
		map.onResume();
		super.onResume();
	}

	/**
	 * 停止回放，释放地图、地理编码及图标资源
	 */
	@Override
	protected void onDestroy() {

		isPlay = false; // 回放线程在下一步停止
		coder.destroy();
		map.onDestroy();
		// Each descriptor was created once per activity instance in a field initializer, so each
		// is recycled once here.
		dong.recycle();
		xi.recycle();
		nan.recycle();
		bei.recycle();
		dongbei.recycle();
		xibei.recycle();
		dongnan.recycle();
		xinan.recycle();
		st.recycle();
		en.recycle();
		super.onDestroy();
	}

	/* 异步请求数据回调处理类 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			// 将gson转换为类
			gpslist = new ArrayList<CarGPSTrack>();
			String result = new String(responseBody);
			Log.d("Track-result", result);
			try {
				JSONObject resultJson = new JSONObject(result);
				int code = resultJson.getInt("code");

				if(code == 0){
					String data = resultJson.optString("data");
					// 校验数据是否为JSON数组
					new JSONArray(data);
					gpslist = GsonUtil.toList(data, CarGPSTrack.class);
					if (gpslist.size() > 0) {
						initMap();
					} else {

						ToolUtil.showToast(context,"暂无记录！");
					}
				}else{
					// A non-zero code shows the server's msg text and leaves gpslist empty.
					ToolUtil.showToast(context, resultJson.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			// On an HTTP or network failure the dialog is closed and gpslist stays as it was.
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};
	//设置快慢放参数
	private int slowtime = 700;
	//返回键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled; pending handler messages are
		// dropped first so a queued play or pause is not delivered after leaving, and true is
		// returned to consume the key.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			onBackPressed();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			onBackPressed();
			break;
		case R.id.track_down:
			// isShow true means downRl is showing; each arrow acts only in the state where it
			// changes something, so repeated taps do nothing.
			if(isShow){
				isShow = false;
				upRl.setVisibility(View.VISIBLE);
				downRl.setVisibility(View.GONE);
			}
			break;
		case R.id.track_up:
			if(!isShow){
				isShow = true;
				upRl.setVisibility(View.GONE);
				downRl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.track_play:
			// The icon switches at once, but isPlay changes only when the handler processes the
			// message.
			if(!isPlay){
				play.setImageResource(R.drawable.icon_pause);
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);

			}else{
				play.setImageResource(R.drawable.icon_play);
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
			break;
		case R.id.slow_play:
			// Toggling changes only the sleep length; a running playback picks up the new slowtime
			// at its next sleep.
			if(slowPlay){
				slowPlay = false;
				slow_play.setImageResource(R.drawable.icon_slowplay);
				slowtime = 700;
			}else{
				slowPlay = true;
				slow_play.setImageResource(R.drawable.icon_slowplay1);
				slowtime = 1400;
			}
			break;

		default:
			break;
		}

	}
}
