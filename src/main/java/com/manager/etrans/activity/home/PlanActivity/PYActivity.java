/*
 * Tracks one vehicle on a Baidu map. A Timer polls the server for the vehicle's latest position,
 * and each reply is converted, appended to the points track and redrawn by initMap as a plate
 * marker plus a red polyline, with the reverse-geocoded address shown in two views. An initial
 * request stores start coordinates in latitude0/longitude0, which the phone's location callback
 * uses to centre the map. The plan button opens PYlistActivity, whose returned coordinates
 * drawRoute draws as a second polyline with start and end markers. initView must run before the
 * listeners, timer and requests, which read the views, vehicleId and timeType it sets.
 */
package com.manager.etrans.activity.home.PlanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.litesuits.orm.LiteOrm;
import com.manager.etrans.R;
import com.manager.etrans.bean.LonLatBean;
import com.manager.etrans.bean.planBean;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.umeng.message.PushAgent;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the reverse-geocode listener for initMap's lookups and as the click handler wired in
 * setListener.
 */
public class PYActivity extends Activity implements OnGetGeoCoderResultListener, View.OnClickListener {

    public static final String PAR_KEY = "com.andy.par";
    private static double x_pi = 52.35987755982988;
    private static final Serializable toDoItem = 1001;


    private Context context = this;
    private TextView tv, gpsTimeTv, speedTv, directionTv, address, addressOne,carNumTv;
    private ImageView back, up, down;
    private ImageButton planbtn;
    private RelativeLayout downRl, upRl;
    private Intent intent;
    Polyline mColorfulPolyline;
    Polyline mPolyline;
    private InfoWindow mInfoWindow;
    private LiteOrm liteOrm;
    public List<planBean> list;
    public List<LonLatBean> responsezidingyiList;
    private List<LonLatBean> LonLatList;
    /**
     * Default marker icon; initMap replaces it with a bitmap rendered from the plate TextView on
     * every redraw, and onDestroy recycles whichever descriptor is current then.
     */
    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private String uid = "", token;
    /**
     * Start position from the initial request; a latitude of 0 is treated as not yet received by
     * the location listener, which then copies latitude/longitude in.
     */
    private double latitude0;
    private double longitude0;
    /**
     * Last polled position; these defaults serve as the marker position until the first successful
     * reply overwrites them.
     */
    private double longitude = 116.402544, latitude = 39.916042;
    private int head, speed;
    private String carNum = "", gpsTime = "", directionText = "";
    /**
     * Vehicle track, one converted point per successful poll; initMap draws only while it holds at
     * least one point.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Planned route rebuilt from LonLatList by drawRoute; cleared first so a second selection does
     * not join onto the first.
     */
    private List<LatLng> Pypoints = new ArrayList<LatLng>();
    /**
     * True until the first successful poll; decides between duplicating the first point and
     * removing the previous marker.
     */
    private boolean isFirst = true;
    /**
     * Which info panel is shown: true means downRl is visible and upRl hidden.
     */
    private boolean isShow = false;
    private String deviceToken = "";
    private int timeType, vehicleId;
    private Timer timer;


    private LocationClient locationClient;
    private BDLocationListener listener = new MyLocationListener();
    boolean isFirstLoc = true;
    private BaiduMap mBaiduMap;
    private MapView map;
    private Marker mMarker, myLocationMarker;
    private TextView title;
    private View view;

    private static final int EDIT_CODE = 0xca;
    private static final int REQ_CODE_LP = 0xcc;
    private PushAgent mPushAgent;
    private LinearLayout lll;
    private Button resetBtn;
    private static final String TAG = "MainActivity";


    /**
     * Refresh schedules its first tick with no delay, but its Handler posts to this main thread,
     * so getData runs only after onCreate returns and mBaiduMap has been assigned below. initView
     * must come first because Refresh reads timeType and both requests read vehicleId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pianyi);

        mPushAgent = PushAgent.getInstance(this);
        initView();

        setListener();

        // 循环取最新点
        Refresh();

        mBaiduMap = map.getMap();
        // Removes the map view's child at index 1; the index depends on the MapView's own child
        // order.
        map.removeViewAt(1);
        getInitialData();
        // 调用百度地图方法定位
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(listener);
        initLocation();
    }


    /**
     * 获取初位置
     */
    private void getInitialData() {
        // Same endpoint and parameter as getData, but the reply goes to onInitialResponseListener,
        // which only records the start coordinates. Without a connection only a toast is shown;
        // nothing is retried here.
        if (HttpUtil.isNetworkConnected(context)) {
            HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
            Map<String, String> param = new HashMap<>();
            param.put("vehicleId", vehicleId + "");

            // The progress dialog is dismissed in the listener's onFinish or onFailed.
            HttpUtil.noHttpPost(context, "http://203.0.113.10:57433/VehicleLocation/getOneVehicleLocation.action", param, onInitialResponseListener);
        } else {
            ToolUtil.showToast(context,getString(R.string.net_hint));
        }
    }
    /**
     * 获取最新位置
     */
    private void getData() {
        if (HttpUtil.isNetworkConnected(context)) {
            HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
            Map<String, String> param = new HashMap<>();
            param.put("vehicleId", vehicleId + "");
            // Called on every timer tick; the reply goes to onResponseListener, which appends to
            // the track and redraws.
            HttpUtil.noHttpPost(context, "http://203.0.113.10:57433/VehicleLocation/getOneVehicleLocation.action", param, onResponseListener);
        } else {
            ToolUtil.showToast(context, getString(R.string.net_hint));
        }
    }
    /**
     * 初始化控件
     */
    private void initView() {
        intent = getIntent();
        // vehicleId keeps its field default of 0 when the extra is absent, and that value is sent
        // to the server.
        vehicleId = intent.getIntExtra("vehicleId", vehicleId);
        carNum = intent.getStringExtra("carNum");
        uid = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(intent.getStringExtra("carNum"));

        map = (MapView) findViewById(R.id.location_map);
        gpsTimeTv = (TextView) findViewById(R.id.location_time);
        speedTv = (TextView) findViewById(R.id.location_speed);
        directionTv = (TextView) findViewById(R.id.location_direction);
        address = (TextView) findViewById(R.id.location_address);
        addressOne = (TextView) findViewById(R.id.location_address_again);
        downRl = (RelativeLayout) findViewById(R.id.location_down_rl);
        upRl = (RelativeLayout) findViewById(R.id.location_up_rl);
        up = (ImageView) findViewById(R.id.location_up);
        down = (ImageView) findViewById(R.id.location_down);
        planbtn = (ImageButton) findViewById(R.id.planbtn);

        // Polling period in units of ten seconds, read here so Refresh can use it when scheduling.
        timeType = SharedPreferencesUtils.getUserIntParameter(context, "MAP_SET_TIME");
    }

    /**
     * 设置监听
     */
    private void setListener() {
        back.setOnClickListener(this);
        up.setOnClickListener(this);
        down.setOnClickListener(this);
        planbtn.setOnClickListener(this);
    }

    /**
     * 初始化地图
     */
    private void initMap(LatLng cenpt) {
        // state selects the plate background; unknown values fall back to the same drawable as 0.
        int state = intent.getIntExtra("state", 0);
        tv = new TextView(context);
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
        // Splits the plate after its first two characters, e.g. "AB12345" becomes "AB\n12345"; the
        // extra must be non-null with at least two characters or substring throws.
        String carNum = intent.getStringExtra("carNum").substring(0, 2) + "\n"
                + intent.getStringExtra("carNum").substring(2, intent.getStringExtra("carNum").length());
        tv.setText(carNum);
        // The styled TextView is rendered into a bitmap so the marker shows the plate text.
        bd = BitmapDescriptorFactory.fromView(tv);

        // With an empty track nothing is drawn, which is why drawRoute may pass a null position
        // here.
        if (points != null && points.size() > 0) {
            MarkerOptions oo = new MarkerOptions().position(cenpt).icon(bd).zIndex(9).draggable(true);
            mMarker = (Marker) (mBaiduMap.addOverlay(oo));

            // Adds a polyline of the whole track on each call; the colour is ARGB with alpha 0xAA
            // over pure red.
            OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
            mBaiduMap.addOverlay(ooPolyline);

            // Reverse lookup of the marker position; the result arrives in
            // onGetReverseGeoCodeResult, which fills both address views.
            GeoCoder coder = GeoCoder.newInstance();
            coder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
            coder.setOnGetGeoCodeResultListener(this);
        }

    }

    /**
     * 定位
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);// 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        locationClient.setLocOption(option);
        // Fixes arrive in MyLocationListener, which uses them only as a trigger to recentre the
        // map.
        locationClient.start();
    }


    /**
     * 循环刷新
     */
    public void Refresh() {

        // Built without a Looper argument, the Handler binds to the calling main thread, so
        // getData and its UI work run there rather than on the Timer thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
        // A daemon Timer whose thread only posts one message per tick and does no network work
        // itself.
        timer = new Timer(true);
        // Period is timeType × 10000 ms, e.g. timeType 3 polls every 30 s; Timer.schedule rejects
        // a period of zero or less, so timeType must be positive.
        timer.schedule(task, 0, timeType * 10000); // 延时0ms，每隔timeType*10000ms执行一次task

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
        // Cancelling the timer keeps further ticks from reaching getData once the activity is
        // gone.
        super.onDestroy();
        timer.cancel();
        map.onDestroy();
        locationClient.stop();
        // Only the descriptor from the most recent initMap call is recycled here.
        bd.recycle();
    }

    /**
     * Forward geocoding is never requested, so this stays empty.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code keeps the previous address text and shows a toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToolUtil.showToast(context, "抱歉，未能找到结果");
        } else {
            address.setText(result.getAddress());
            addressOne.setText(result.getAddress());
        }
    }

    /**
     * 最新位置回调
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {



        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            // Non-200 replies are ignored apart from onFinish dismissing the dialog.
            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                // Starts at the previous position, so when code is not 0 initMap redraws at the
                // last known point.
                LatLng latLng = new LatLng(latitude, longitude);
                Log.d("loction-->", result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    if (code == 0) {
                        String data = resultJson.getString("data");
                        JSONObject dataJson = new JSONObject(data);
                        latitude = dataJson.getDouble("latitudeD");
                        longitude = dataJson.getDouble("longitudeD");
                        speed = dataJson.getInt("pulseSpeed");
                        if (speed == 0) {
                            speed = dataJson.getInt("gpsSpeed");
                        }
                        SimpleDateFormat   sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // DateFormat.format(Object) accepts a Date or a Number of epoch
                        // milliseconds, so gpsTime must arrive as one of these.
                        gpsTime = sdf.format(dataJson.get("gpsTime"));
                        head = dataJson.getInt("head");
                        gpsTimeTv.setText(gpsTime);
                        speedTv.setText(speed + "");
                        directionTv.setText(ToolUtil.getHead(head));

                        // The raw coordinates stay in latitude/longitude; only the converted point
                        // goes into the track and the marker.
                        latLng = ToolUtil.gpsFormatBd(new LatLng(latitude, longitude));
                        points.add(latLng);

                        // The first point is added twice so the track already has two points for
                        // the polyline; later replies remove the old marker because initMap adds a
                        // new one each time.
                        if (isFirst) {
                            points.add(latLng);
                        } else {
                            mMarker.remove();
                        }
                        isFirst = false;
                    } else {
                        ToolUtil.showToast(context, getString(R.string.data_error));
                    }
                    // Runs on both code branches, redrawing marker and track and starting a new
                    // reverse lookup.
                    initMap(latLng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            HttpUtil.dismissDialog(context);
            ToolUtil.showToast(context, getString(R.string.data_error));
        }

        @Override
        public void onFinish(int what) {
            HttpUtil.dismissDialog(context);
        }
    };
    private OnResponseListener<String> onInitialResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {



        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                // Parsed coordinates go only into latitude0/longitude0; initMap still gets the
                // polling position, and draws nothing while the track is empty.
                LatLng latLng = new LatLng(latitude, longitude);
                Log.d("loction-->", result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    if (code == 0) {
                        String data = resultJson.getString("data");
                        JSONObject dataJson = new JSONObject(data);
                        latitude0 = dataJson.getDouble("latitudeD");
                        longitude0 = dataJson.getDouble("longitudeD");

                    } else {
                        ToolUtil.showToast(context, getString(R.string.data_error));
                    }
                    initMap(latLng);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            HttpUtil.dismissDialog(context);
            ToolUtil.showToast(context, getString(R.string.data_error));
        }

        @Override
        public void onFinish(int what) {
            HttpUtil.dismissDialog(context);
        }
    };
    /**
     * 定位数据回调
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or any location type other than 161 or 66, shows a toast and leaves the
            // map where it is.
            if (location == null
                    || (location.getLocType() != 161 && location.getLocType() != 66)) {
                Toast.makeText(PYActivity.this, "定位失败，请检查手机网络或设置！", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The phone's own coordinates are never used; the map centres on the vehicle's
                // start. If the initial reply has not arrived, latitude0 is 0 and the centre
                // becomes latitude/longitude, initially 39.916042, 116.402544, after which that
                // copy sticks.
                if (latitude0 == 0) {
                    latitude0 = latitude;
                    longitude0 = longitude;
                }
                LatLng point = new LatLng(latitude0, longitude0);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));


            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here, stopping polling before
        // leaving; repeats fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (timer != null) {
                timer.cancel();
            }
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_down:
                // The isShow checks make a tap on the arrow of the panel already shown do nothing.
                if (isShow) {
                    isShow = false;
                    upRl.setVisibility(View.VISIBLE);
                    downRl.setVisibility(View.GONE);
                }
                break;
            case R.id.location_up:
                if (!isShow) {
                    isShow = true;
                    upRl.setVisibility(View.GONE);
                    downRl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.back:
                if (timer != null) {
                    timer.cancel();
                }
                onBackPressed();
                break;
            case R.id.planbtn:

                // The chosen route comes back in onActivityResult under REQ_CODE_LP.
                startActivityForResult(new Intent(PYActivity.this, PYlistActivity.class), REQ_CODE_LP);
                break;
            default:
                break;
        }
    }
    interface OnItemInDlgClickListener {
        public void onItemClick(int position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_LP:
                // A pick that returns no data Intent leaves the map unchanged.
                if (data != null) {
                    LonLatList = new ArrayList<LonLatBean>();
                    // Reads the parcelable list under key "list"; drawRoute indexes its first and
                    // last entries, so the list must hold at least one point.
                    LonLatList = data.getParcelableArrayListExtra("list");

                    if (LonLatList == null) {
                        Toast.makeText(this, "pace传递数据为null", Toast.LENGTH_LONG).show();
                    } else {
                        drawRoute();
                    }

                }
                break;
        }
    }

    private void drawRoute() {
        if (mMarker != null) { // 还没有位置返回时车辆标记尚未画出
            mMarker.remove();
        }
        // Pypoints is rebuilt from scratch so it mirrors only the latest returned list.
        Pypoints.clear();
        for (int i=0;i<LonLatList.size();i++){
            Pypoints.add(new LatLng(LonLatList.get(i).getLatitude(),LonLatList.get(i).getLongitude()));
        }
        OverlayOptions ooPolyline1 = new PolylineOptions().width(6).color(0xAAFF0000).points(Pypoints);

       // Start and end markers come from the first and last entries; with one entry both sit on
       // the same point.
       LatLng sp = new LatLng(LonLatList.get(0).getLatitude(),LonLatList.get(0).getLongitude());
        LatLng ep = new LatLng(LonLatList.get(LonLatList.size()-1).getLatitude(),LonLatList.get(LonLatList.size()-1).getLongitude());


        BitmapDescriptor endIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_en);
        BitmapDescriptor startIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_st);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions startoption = new MarkerOptions()
                .position(sp)
                .icon(startIcon);
        OverlayOptions endoption = new MarkerOptions()
            .position(ep)
            .icon(endIcon);
        //在地图上添加Marker，并显示
        myLocationMarker = (Marker) (mBaiduMap.addOverlay(startoption));

        // myLocationMarker ends up referencing only the end marker, since this assignment
        // overwrites the start marker's.
        myLocationMarker = (Marker) (mBaiduMap.addOverlay(endoption));

        mColorfulPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline1);
        // Redraws the car at the last tracked point; with an empty track null is passed and
        // initMap draws nothing.
        LatLng latLng = points.isEmpty() ? null : points.get(points.size() - 1);
        initMap(latLng);

    }
}
