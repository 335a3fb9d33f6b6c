/*
 * Shows the latest positions of several vehicles on a Baidu map and refreshes them on a timer. The
 * vehicle list arrives in the launching intent. A Timer posts to a main-thread Handler, which
 * calls getData to send the joined vehicle IDs; the response listener parses positions into two
 * index-aligned lists, and initMap then redraws every marker and fills the detail panel. The
 * vehicle shown in the panel is chosen by selectedVehicleId, which a marker tap or a popup list
 * choice sets and which later refreshes keep. Each selection starts a reverse geocode whose
 * callback stores currentAddr, and sharing needs that address before it can ask for a share URL.
 */
package com.manager.etrans.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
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
import com.manager.etrans.adapter.PoupMoreCarAdapter;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.bean.MoreCarLocationBean;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the geocoder and share-URL listener interfaces so that coder and mShareUrlSearch,
 * created in initView and setListener, deliver their asynchronous results back into this activity.
 */
public class MoreCarLastLocationActivity extends Activity implements
		OnGetGeoCoderResultListener, OnGetShareUrlResultListener {

	private Context context = this;

	private MapView map;

	private BaiduMap mBaiduMap;

	private GeoCoder coder;

	private ImageView back, downImg, upImg, share_iv;

	private LinearLayout down;

	private TextView title, moreAdress, moreAdressOne, moreCarNumTv,
			gpsTimeTv, speedTv, directionTv, moreSpeedTv,
			moreDirectionTv, moreGpsTimeTv, moreAccTv, carNumTv;

	private TextView temperature1TV, temperature2TV, temperature3TV,
     temperature4TV;

	private ListView lv_group;

	private PopupWindow popupWindow;

	private View view;

	private RelativeLayout downRl, upRl;

	/**
	 * Starting coordinates only: latLng is built from them at construction and is replaced as soon
	 * as a vehicle is shown.
	 */
	private double longitude = 108.95; // 经度

	private double latitude = 34.26667; // 纬度

	private String carNum = "";

	private String gpsTime = "";

	private String directionText = "";

	private boolean isShow = false;

	/**
	 * selectedVehicleId 0 means no vehicle has been picked yet, which makes initMap show the first
	 * vehicle of each response; timeType is the refresh setting read in initView.
	 */
	private int speed, selectedVehicleId, timeType;

	private int head, mileage;

	private boolean isFirst = true;

	/**
	 * Holds only the most recently added marker, not all of them.
	 */
	private Marker mMarker;

	private Timer timer;

	private MapStatus mMapStatus;

	private MapStatusUpdate mMapStatusUpdate;

	private InfoWindow mInfoWindow;

	private Intent intent;

	private String token;

	/**
	 * Index-aligned with list: entry i is the converted map position of list entry i, and both
	 * lists are rebuilt together on every response.
	 */
	private List<LatLng> latlnglist;

	private List<CarGPSInfo> gpslist;

	/**
	 * Must be non-empty, since initView reads entry 0 and getData trims a trailing comma from the
	 * joined IDs; it also feeds the popup list.
	 */
	private List<MoreCarBean> vehicleIdsList;

	/**
	 * Replaced on every successful response; its order follows the server, not vehicleIdsList.
	 */
	private List<MoreCarLocationBean> list;// 多辆车的集合

	private TextView tv;

	private String vehicleIds;

	private TextView tv_mileage;

	BitmapDescriptor bd;

	private ShareUrlSearch mShareUrlSearch = null;

	/**
	 * Stays null until a reverse geocode succeeds, and shareRoute refuses to share while it is
	 * null.
	 */
	private String currentAddr = null;
	private LinearLayout addressLl;
	private ImageView mapRoad;
    /**
     * Scratch values parsed from the shown vehicle's extension string; clearTemperatures nulls
     * them before each parse.
     */
    private String temperature1;
    private String temperature2;
    private String temperature3;
    private String temperature4;
	/**
	 * Mirrors the current map type, since only Satellite changes it.
	 */
	private boolean isSatellite;
	/**
	 * Java runs field initialisers in declaration order, so latitude and longitude already hold
	 * their values here; later this holds the shown vehicle's position for sharing.
	 */
	LatLng latLng = new LatLng(latitude, longitude);

	/**
	 * initView must run first because setListener uses its views and Refresh uses timeType and
	 * vehicleIdsList loaded there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_car_last_location);
		initView();
		setListener();
		Refresh();// 按设置的间隔定时刷新
	}

	/**
	 * 获取多辆车的位置数据
	 */
	private void getData() {

		// Joins the IDs with a trailing comma, then drops the last character: IDs 5 and 9 give
		// "5,9," and then "5,9".
		StringBuffer vehicleIdsSB = new StringBuffer();
		for (int i = 0; i < vehicleIdsList.size(); i++) {
			vehicleIdsSB.append(vehicleIdsList.get(i).getVehicleIds())
					.append(",");
		}
		vehicleIds = vehicleIdsSB.substring(0, vehicleIdsSB.length() - 1);

		// Without network the request is skipped, and the markers already drawn stay until a later
		// tick succeeds.
		if (HttpUtil.isNetworkConnected(context)) {
			// The dialog is dismissed by onFinish or onFailed of the response listener.
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			// 定义一个Map集合存放参数
			Map<String, String> param = new HashMap<>();

			param.put("vehicleIds", vehicleIds);
			HttpUtil.noHttpPost(context,
					"http://203.0.113.10:57433/VehicleLocation/getMoreVehicleLocation.action", param,
					onResponseListener);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	/**
	 * The Timer runs on its own thread, so it only sends a message; the Handler, created on the
	 * main thread here, runs getData there, where views and the map may be touched.
	 */
	public void Refresh() {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 在这里刷新位置点
				getData();
			}
		};
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};

		// A daemon timer with no start delay fetches at once and then every timeType times 10
		// seconds, so a setting of 3 gives 30000 ms; Timer.schedule rejects a period of zero or
		// less, so timeType must be positive.
		timer = new Timer(true);
		// 定时任务：任务,开始执行的时间,间隔周期
		timer.schedule(task, 0, timeType * 10000);
	}

	// 初始化
	private void initView() {

		intent = getIntent();
		// The title and carNum start from the first passed-in vehicle until a response arrives and
		// initMap replaces them.
		vehicleIdsList = (List<MoreCarBean>) intent
				.getSerializableExtra("vehicleIdsList");
		back = (ImageView) findViewById(R.id.more_car_location_back);
		title = (TextView) findViewById(R.id.more_car_title);
		title.setText(vehicleIdsList.get(0).getVehicleNo());
		carNum = vehicleIdsList.get(0).getVehicleNo();
		map = (MapView) findViewById(R.id.location_map);
		down = (LinearLayout) findViewById(R.id.more_car_down);
		mapRoad= (ImageView) findViewById(R.id.road_condition);
		coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(this);
		moreAdress = (TextView) findViewById(R.id.more_car_address);
		moreAdressOne = (TextView) findViewById(R.id.more_car_address_one);
		moreCarNumTv = (TextView) findViewById(R.id.more_car_number);
		moreSpeedTv = (TextView) findViewById(R.id.more_car_speed);
		moreDirectionTv = (TextView) findViewById(R.id.more_car_direction);
		moreGpsTimeTv = (TextView) findViewById(R.id.more_car_time);
		moreAccTv = (TextView) findViewById(R.id.more_car_acc);
		downRl = (RelativeLayout) findViewById(R.id.more_car_down_rl);
		upRl = (RelativeLayout) findViewById(R.id.more_car_up_rl);
		upImg = (ImageView) findViewById(R.id.more_car_up);
		downImg = (ImageView) findViewById(R.id.more_car_down_img);
		// Read before Refresh runs, since it sets the timer period.
		timeType = SharedPreferencesUtils.getUserIntParameter(context,"MAP_SET_TIME");
		temperature1TV = ((TextView) findViewById(R.id.location_temperature1));
		temperature2TV = ((TextView) findViewById(R.id.location_temperature2));
		temperature3TV = ((TextView) findViewById(R.id.location_temperature3));
		temperature4TV = ((TextView) findViewById(R.id.location_temperature4));
		tv_mileage = (TextView) findViewById(R.id.tv_mileage);
		share_iv = (ImageView) findViewById(R.id.share_btn);
		share_iv.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		// Cancels the timer before leaving so no further fetches run against a finishing activity.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timer != null)
					timer.cancel();
				onBackPressed();
			}
		});

		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPoup();
			}
		});

		// isShow records which panel is visible, so each arrow acts only from the opposite state.
		upImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isShow) {
					isShow = true;
					upRl.setVisibility(View.GONE);
					downRl.setVisibility(View.VISIBLE);
				}
			}
		});

		downImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					isShow = false;
					upRl.setVisibility(View.VISIBLE);
					downRl.setVisibility(View.GONE);
				}
			}
		});

		// Created once here and released in onDestroy; its result arrives in
		// onGetLocationShareUrlResult.
		mShareUrlSearch = ShareUrlSearch.newInstance();
		mShareUrlSearch.setOnGetShareUrlResultListener(this);

	}

	/**
	 * Called after every parsed response: updates the panel for the selected vehicle, or the first
	 * one when none is selected, moves the camera, starts a reverse geocode and redraws one
	 * labelled marker per vehicle.
	 */
	private void initMap() {

		// Guarded so the child removal happens only once; repeating it on each refresh would
		// remove a different child every time.
		if (mBaiduMap == null) { // 只在首次加载时去掉地图的logo
			mBaiduMap = map.getMap();
			map.removeViewAt(1);
		}

		// selectedVehicleId stays 0 until a marker or list item is picked, so every refresh until
		// then shows whichever vehicle the server returns first.
		if (selectedVehicleId == 0) {// 首次加载
			if (list != null && list.size() != 0) {

				title.setText(list.get(0).getCarNum());
				carNum = list.get(0).getCarNum();
				latLng = latlnglist.get(0);
				moreCarNumTv.setText(list.get(0).getCarNum());
				moreGpsTimeTv.setText(list.get(0).getGpsTimeS());
				// Pulse speed is preferred; a pulse speed of 0 falls back to the GPS speed.
				if(list.get(0).getPulseSpeed()==0){
					moreSpeedTv.setText(list.get(0).getGpsSpeed()+"");
					}else{
					moreSpeedTv.setText(list.get(0).getPulseSpeed()+"");
					}
				// Mileage is divided by 10 and rounded for display, so 1234 shows 123; GPS mileage
				// is used only when pulse mileage is 0.
				if(list.get(0).getPulseMileage()!=0){
					tv_mileage.setText(Math.round(list.get(0).getPulseMileage()/10)+"");
				}else{
					tv_mileage.setText(Math.round(list.get(0).getGpsMileage()/10)+"");
				}

				int flag = list.get(0).getFlag();

				moreAccTv.setText(list.get(0).getFlag() + "");
				// Bit 0 of flag is the ACC state: flag 3 shows on, flag 2 shows off.
				if ((flag & 1) == 1) {
					moreAccTv.setText("ACC开");
				} else {
					moreAccTv.setText("ACC关");
				}
                // The extension is a semicolon-separated list of key=value pairs; keys 2, 6, 7 and
                // 8 fill temperature1 to temperature4, so "2=25.5;6=3.0" makes only the first two
                // temperature views visible.
                clearTemperatures();
                String Extension=list.get(0).getExtension();
                String temperatures[]=Extension.split(";");
                for(int i=0;i<temperatures.length;i++){

                    if(temperatures[i].startsWith("7=")){
                        temperature3=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
                    }
                    if(temperatures[i].startsWith("8=")){
                        temperature4=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
                    }
                    if(temperatures[i].startsWith("2=")){
                        temperature1=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
                    }
                    if(temperatures[i].startsWith("6=")){
                        temperature2=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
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

				moreDirectionTv.setText(ToolUtil
						.getHead(list.get(0).getHead()));

				// The address arrives later in onGetReverseGeoCodeResult.
				coder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latlnglist.get(0)));
				mMapStatus = new MapStatus.Builder()
						.target(latlnglist.get(0)).build();
			}

		} else {
			if (list != null && list.size() != 0) {

				for (int i = 0; i < list.size(); i++) {

					// Finds the selected vehicle by ID because the response order can change; if
					// it is missing, the panel keeps its old values and mMapStatus keeps the
					// previous camera target.
					if (selectedVehicleId == list.get(i).getVehicleID()) {

						moreCarNumTv.setText(list.get(i).getCarNum());
						moreGpsTimeTv.setText(list.get(i).getGpsTimeS());
						latLng = latlnglist.get(i);

						int flag = list.get(i).getFlag();

						if ((flag & 1) == 1) {
							moreAccTv.setText("ACC开");
						} else {
							moreAccTv.setText("ACC关");
						}

						if(list.get(i).getPulseSpeed()==0){
							moreSpeedTv.setText(list.get(i).getGpsSpeed()+"");
							}else{
							moreSpeedTv.setText(list.get(i).getPulseSpeed()+"");
							}
						
						if(list.get(i).getPulseMileage()!=0){
							tv_mileage.setText(Math.round(list.get(i).getPulseMileage()/10)+"");
						}else{
							tv_mileage.setText(Math.round(list.get(i).getGpsMileage()/10)+"");
						}
						
                        clearTemperatures();
                        String Extension=list.get(i).getExtension();
                        String temperatures[]=Extension.split(";");
                        for(int j=0;j<temperatures.length;j++){

                            if(temperatures[j].startsWith("7=")){
                                temperature3=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
                            }
                            if(temperatures[j].startsWith("8=")){
                                temperature4=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
                            }
                            if(temperatures[j].startsWith("2=")){
                                temperature1=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
                            }
                            if(temperatures[j].startsWith("6=")){
                                temperature2=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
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

						moreDirectionTv.setText(ToolUtil.getHead(list.get(i)
								.getHead()));

						coder.reverseGeoCode(new ReverseGeoCodeOption()
								.location(latlnglist.get(i)));
						mMapStatus = new MapStatus.Builder()
								.target(latlnglist.get(i)).build();
					}
				}
			} else {

				Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
			}

		}

		if (mMapStatus != null) { // 还没有任何车辆位置时地图不动
			mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}

		List<BitmapDescriptor> bdList = new ArrayList<BitmapDescriptor>();

		// The state= entry of the extension picks the marker background; values outside 0 to 3 use
		// the same background as 0.
		int state = 0;
		for (int i = 0; i < latlnglist.size(); i++) {
			tv = new TextView(context);

			MoreCarLocationBean mc = list.get(i);

			if (!TextUtils.isEmpty(mc.getExtension())) {

				// Takes the text after "state=" up to the next semicolon: "a=1;state=2;b=3" gives
				// 2.
				state = Integer.valueOf(mc.getExtension().substring(
						mc.getExtension().indexOf("state=") + 6).split(";")[0]);
			}

			switch (state) {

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
			// Puts the first two characters of the plate above the rest, so "AB1234" shows "AB"
			// over "1234"; the plate needs at least two characters.
			String carNum0 = list.get(i).getCarNum().substring(0, 2)
					+ "\n"
					+ list.get(i).getCarNum()
							.substring(2, list.get(i).getCarNum().length());

			tv.setText(carNum0);
			// Clears every overlay, including the previous refresh's markers, before the next loop
			// adds the new ones; it runs only when at least one vehicle came back.
			mBaiduMap.clear();
			// fromView renders the TextView into a bitmap at this moment, so each marker keeps its
			// own label even though tv is replaced on the next pass.
			bd = BitmapDescriptorFactory.fromView(tv);

			bdList.add(bd);

		}

		// Uses bdList, list and latlnglist at the same index, relying on all three having the same
		// length and order; period carries the vehicle ID back to the click listener.
		for (int i = 0; i < latlnglist.size(); i++) {
			MarkerOptions ooo = new MarkerOptions()
					.position(latlnglist.get(i)).icon(bdList.get(i)).zIndex(9)
					.draggable(true).period(list.get(i).getVehicleID());

			// 添加在地图中
			mMarker = (Marker) mBaiduMap.addOverlay(ooo);

		}

		// Replaced on every refresh; it reads list and latlnglist at tap time, so it always sees
		// the latest response.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// 标记的period保存的是车辆ID
				selectedVehicleId = marker.getPeriod();

				// Matches on ID and refreshes the title and panel but leaves the camera where it
				// is; the stored selectedVehicleId keeps this vehicle shown on later refreshes.
				for (int i = 0; i < list.size(); i++) {

					if (selectedVehicleId == list.get(i).getVehicleID()) {

						title.setText(list.get(i).getCarNum());
						carNum = list.get(i).getCarNum();
						moreCarNumTv.setText(list.get(i).getCarNum());
						moreAccTv.setText(list.get(i).getFlag() + "");
						moreGpsTimeTv.setText(list.get(i).getGpsTimeS());

						int flag = list.get(i).getFlag();

						if ((flag & 1) == 1) {
							moreAccTv.setText("ACC开");
						} else {
							moreAccTv.setText("ACC关");
						}

                        clearTemperatures();
                        String Extension=list.get(i).getExtension();
                        String temperatures[]=Extension.split(";");
                        for(int j=0;j<temperatures.length;j++){

                            if(temperatures[j].startsWith("7=")){
                                temperature3=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
                            }
                            if(temperatures[j].startsWith("8=")){
                                temperature4=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
                            }
                            if(temperatures[j].startsWith("2=")){
                                temperature1=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
                            }
                            if(temperatures[j].startsWith("6=")){
                                temperature2=temperatures[j].substring(temperatures[j] .indexOf("=") + 1);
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

						if(list.get(i).getPulseSpeed()==0){
							moreSpeedTv.setText(list.get(i).getGpsSpeed()+"");
							}else{
							moreSpeedTv.setText(list.get(i).getPulseSpeed()+"");
							}
						
						if(list.get(i).getPulseMileage()!=0){
							tv_mileage.setText(Math.round(list.get(i).getPulseMileage()/10)+"");
						}else{
							tv_mileage.setText(Math.round(list.get(i).getGpsMileage()/10)+"");
						}

						moreDirectionTv.setText(ToolUtil.getHead(list.get(i)
								.getHead()));

						coder.reverseGeoCode(new ReverseGeoCodeOption()
								.location(latlnglist.get(i)));
						latLng = latlnglist.get(i);
					}
				}

				// Returning true marks the tap as consumed by this listener.
				return true;
			}
		});

	}

	/** 清空上一辆车的温度: 没有温度传感器的车不显示温度 */
	private void clearTemperatures() {
		// Every selection path calls this right before parsing an extension, so the hidden state
		// is the default for each newly shown vehicle.
		temperature1 = temperature2 = temperature3 = temperature4 = null;
		temperature1TV.setVisibility(View.GONE);
		temperature2TV.setVisibility(View.GONE);
		temperature3TV.setVisibility(View.GONE);
		temperature4TV.setVisibility(View.GONE);
	}

	/**
	 * Builds the popup once and reuses it, but attaches a fresh adapter and item listener each
	 * time it opens.
	 */
	private void showPoup() {

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		if (popupWindow == null) {

			// 初始化PopupWindow的布局
			view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.poupwindow_list, null);
			// 初始化View
			lv_group = (ListView) view.findViewById(R.id.poup_listview);
			// The popup is half the screen wide.
			popupWindow = new PopupWindow(view, width / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a tap outside dismiss the
		// popup; the x offset then centres it at half of down's measured width from title's left
		// edge, so a 1080-pixel screen with down 400 wide gives 200 minus 270, that is -70.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// showAsDropDown(View anchor, int xoff, int yoff)
		popupWindow.showAsDropDown(title, down.getMeasuredWidth() / 2
				- width / 4, 24);

		// Built from vehicleIdsList, so the clicked position indexes that list, not list.
		PoupMoreCarAdapter groupAdapter = new PoupMoreCarAdapter(context, vehicleIdsList);
		lv_group.setAdapter(groupAdapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// 服务器返回的车辆可能缺少或换了顺序：按车辆ID找到所选的车
				int found = 0;
				// With vehicleIdsList ordered A (ID 5), B (ID 9) and a response ordered B, A,
				// tapping B at position 1 stops with found 0.
				while (found < list.size() && list.get(found).getVehicleID() != vehicleIdsList.get(position).getVehicleIds()) {
					found++;
				}
				// A vehicle absent from the last response ends here without changing the current
				// selection.
				if (found == list.size()) {
					ToolUtil.showToast(context, getString(R.string.no_data));
					popupWindow.dismiss();
					return;
				}
				title.setText(vehicleIdsList.get(position).getVehicleNo());
				// From here on position indexes list and latlnglist.
				position = found;
				carNum = list.get(position).getCarNum();
				latLng = latlnglist.get(position);
				mMapStatus = new MapStatus.Builder()
						.target(latlnglist.get(position)).build();
				mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				// Unlike a marker tap, choosing from the list also moves the camera to the
				// vehicle.
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				moreCarNumTv.setText(list.get(position).getCarNum());
				moreAccTv.setText(list.get(position).getFlag() + "");
				moreGpsTimeTv.setText(list.get(position).getGpsTimeS());
				// Keeps this vehicle selected, so later refreshes in initMap keep showing it.
				selectedVehicleId = list.get(position).getVehicleID();
				int flag = list.get(position).getFlag();
				if ((flag & 1) == 1) {
					moreAccTv.setText("ACC开");
				} else {
					moreAccTv.setText("ACC关");
				}

                clearTemperatures();
                String Extension=list.get(position).getExtension();
                String temperatures[]=Extension.split(";");
                for(int i=0;i<temperatures.length;i++){

                    if(temperatures[i].startsWith("7=")){
                        temperature3=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
                    }
                    if(temperatures[i].startsWith("8=")){
                        temperature4=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
                    }
                    if(temperatures[i].startsWith("2=")){
                        temperature1=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
                    }
                    if(temperatures[i].startsWith("6=")){
                        temperature2=temperatures[i].substring(temperatures[i] .indexOf("=") + 1);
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
				if(list.get(position).getPulseSpeed()==0){
					moreSpeedTv.setText(list.get(position).getGpsSpeed()+"");
					}else{
					moreSpeedTv.setText(list.get(position).getPulseSpeed()+"");
					}
		
				if(list.get(position).getPulseMileage()!=0){
					tv_mileage.setText(Math.round(list.get(position).getPulseMileage()/10)+"");
				}else{
					tv_mileage.setText(Math.round(list.get(position).getGpsMileage()/10)+"");
				}
				
				
				moreDirectionTv.setText(ToolUtil.getHead(list.get(position)
						.getHead()));

				coder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latlnglist.get(position)));

				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});
	}

	@Override
	protected void onPause() {

		// The MapView follows the activity lifecycle through these forwarded calls.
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

		// Refresh in onCreate always sets timer, so it is non-null here; Timer.cancel has no
		// further effect if a back path already cancelled it.
		timer.cancel();
		coder.destroy();
		mShareUrlSearch.destroy();
		map.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only a successful result updates both address views and currentAddr; a failure leaves
		// the last address in place.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			moreAdress.setText(result.getAddress());
			moreAdressOne.setText(result.getAddress());
			currentAddr = result.getAddress();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press acts, so holding the key does not repeat the
		// cancel and leave; returning true skips the default handling.
		boolean isHandled = false;
		// 点击的是返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (timer != null)
				timer.cancel();
			onBackPressed();
			isHandled = true;
		}
		return isHandled || super.onKeyDown(keyCode, event);
	}

	/**
	 * 切换路况图
	 */
	public void setTraffic(View view) {
		// The map's own traffic state drives the toggle, and the icon is updated to match it.
		if (mBaiduMap.isTrafficEnabled()) {
			mBaiduMap.setTrafficEnabled(false);
			mapRoad.setImageResource(R.drawable.main_icon_roadcondition_off);
		} else {
			mBaiduMap.setTrafficEnabled(true);
			mapRoad.setImageResource(R.drawable.main_icon_roadcondition_on);
		}
	}

	/**
	 * 切换卫星图
	 */

	public void Satellite(View view) {

		if (isSatellite) {

			isSatellite = false;
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		} else {
			isSatellite = true;
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}
	}

	/**
	 * 分享
	 */
	public void shareRoute(View view) {

		// Requires an address from a successful reverse geocode; latLng and carNum belong to the
		// last vehicle shown.
		if (currentAddr != null) {
			// 对纠偏后的位置点做了地址反编码
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			mShareUrlSearch.requestLocationShareUrl(new LocationShareURLOption()
					.location(latLng).snippet(currentAddr).name(carNum));

		} else {
			Toast.makeText(context, "分享失败，请重试！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 调用系统自带的分享功能，分享车辆实时位置
	 */
	@Override
	public void onGetLocationShareUrlResult(ShareUrlResult result) {
		// 分享短串结果
		// 设置分享内容

		Intent it = new Intent(Intent.ACTION_SEND);
		// The message combines carNum, currentAddr and the short URL from the result.
		it.putExtra(
				Intent.EXTRA_TEXT,
				"您的朋友通过星途助手与您分享车辆位置: " + carNum + "在"
						+ currentAddr + "附近" + " -- " + result.getUrl());
		it.setType("text/plain");

		startActivity(Intent.createChooser(it, "车辆位置分享到"));

		// Closes the dialog opened by shareRoute.
		HttpUtil.dismissDialog(context);

	}

	@Override
	public void onGetPoiDetailShareUrlResult(ShareUrlResult arg0) {
	}

	/**
	 * Handles the position request sent by getData; onFinish dismisses the progress dialog in
	 * every outcome.
	 */
	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only HTTP 200 is parsed; any other status leaves the markers and panel unchanged.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				// Both lists are replaced before parsing, so when code is not 0 initMap runs with
				// empty lists and adds no markers.
				list = new ArrayList<MoreCarLocationBean>();
				latlnglist = new ArrayList<LatLng>();
				try {
					JSONObject resultJson = new JSONObject(result);
					int code = resultJson.getInt("code");
					if (code == 0) {
						String data = resultJson.getString("data");
						JSONArray array = new JSONArray(data);
						Log.d("loction-->", array.toString());

						list = GsonUtil.toList(array.toString(),
								MoreCarLocationBean.class);

						// Each position is converted before it is stored, so markers, camera,
						// geocoding and sharing all use the converted point.
						for (int i = 0; i < list.size(); i++) {

							LatLng latLng = new LatLng(list.get(i)
									.getLatitudeD(), list.get(i)
									.getLongitudeD());
							latLng = ToolUtil.gpsFormatBd(latLng);

							latlnglist.add(latLng);

							// The plate comes from the intent's list, matched by vehicle ID; a
							// vehicle with no match keeps whatever carNum the parsed data held.
							for (int j = 0; j < vehicleIdsList.size(); j++) {

								if (vehicleIdsList.get(j).getVehicleIds() == list
										.get(i).getVehicleID()) {

									list.get(i).setCarNum(
											vehicleIdsList.get(j).getVehicleNo());
								}
							}

						}

						if (list.size() == 0) {
							ToolUtil.showToast(context,
									getString(R.string.no_data));
						}

					} else {
						ToolUtil.showToast(context,
								getString(R.string.data_error));
					}

					// 移除上一次添加的标记，重新画
					if (mMarker != null) {
						mMarker.remove();
					}

					initMap();

				} catch (JSONException e) {
					// A malformed body is only logged; initMap is skipped, so the map keeps its
					// last drawing.
					e.printStackTrace();
				}

			}
		}

		// 请求失败，请检查url地址、手机网络或者服务器
		@Override
		public void onFailed(int what, String url, Object tag,
				Exception exception, int responseCode, long networkMillis) {

			// Shows the error toast in addition to the dialog dismissal that onFinish also
			// performs.
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		// 结束
		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);

		}
	};
}
