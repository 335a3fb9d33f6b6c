/*
 * Replays a vehicle's GPS track around an alarm on a Baidu map. initView reads the BJqueryBean
 * extra, builds a window of fifteen minutes either side of the alarm time and reverse-geocodes the
 * alarm point for the address line. getData posts that window to the track query; on a non-empty
 * list, onSucceed calls initMap, which places the start, end and alarm markers and then calls
 * Refresh. Refresh starts a 200 ms timer whose ticks let a handler extend the polyline one fix at
 * a time, moving the marker and recentering the map as it goes.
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.manager.etrans.R;
import com.manager.etrans.bean.BJqueryBean;
import com.manager.etrans.bean.CarGPSTrack;
import com.manager.etrans.util.Constants;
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
 * 报警历史记录轨迹回放界面
 *
 */
public class BJLocationActivity extends Activity implements OnGetGeoCoderResultListener {

    private Context context = this;
    private MapView map;
    private BaiduMap mBaiduMap;
    private TextView address, title;
    private ImageView back;
    private int vehicleId;
    private String startTime, endTime;
    private Intent intent;
    private BJqueryBean bean;

    /**
     * The alarm position, converted for the Baidu map; it is used for the address lookup and for
     * the alarm marker.
     */
    private LatLng bjCenpt;
    private String uid = "";
    private Marker mMarker;
    /**
     * This icon serves both the moving marker and the alarm marker; all three descriptors are
     * recycled in onDestroy.
     */
    private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private MapStatus mMapStatus;
    private MapStatusUpdate mMapStatusUpdate;
    private BitmapDescriptor st = BitmapDescriptorFactory.fromResource(R.drawable.pic_start);
    private BitmapDescriptor en = BitmapDescriptorFactory.fromResource(R.drawable.pic_end);
    private LatLng p;
    private Timer timer;
    /**
     * The polyline's points; initMap creates the list, and each handler tick adds one point.
     */
    private List<LatLng> points = null;
    private List<CarGPSTrack> gpslist;
    private Polyline mMarkerPolyLine = null;
    /**
     * Index of the next fix to draw; only the handler advances it.
     */
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_location);
        initView();
        getData();
    }

    private void initView() {
        uid = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
        intent = getIntent();
        bean = (BJqueryBean) intent.getSerializableExtra("bj_bean");
        //车辆ID
        vehicleId = bean.getVehicle_id();
        //开始和结束时间
        startTime = ToolUtil.dateFormat(bean.getAlarmtime() - (1000 * 60 * 15l));
        endTime = ToolUtil.dateFormat(bean.getAlarmtime() + (1000 * 60 * 15l));
        //坐标转换
        bjCenpt = ToolUtil.gpsFormatBd(new LatLng(bean.getLatitude(), bean.getLongitude()));

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(bean.getRegistration_no());

        map = (MapView) findViewById(R.id.bj_location_map);
        address = (TextView) findViewById(R.id.bj_location_address);

        GeoCoder coder = GeoCoder.newInstance();
        // The address lookup runs independently of the track request and reports through
        // onGetReverseGeoCodeResult.
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(bjCenpt));
        coder.setOnGetGeoCodeResultListener(this);

        // Cancelling the timer before leaving stops further ticks from reaching the handler.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (timer != null) {
                    //销毁定时器
                    timer.cancel();
                }
                onBackPressed();
            }
        });
    }

    private void initMap() {
        points = new ArrayList<LatLng>();
        mBaiduMap = map.getMap();
        // Requires a non-empty gpslist, because the first and last entries are read here;
        // onSucceed calls this method only when the size is above zero.
        LatLng cenpt = new LatLng(gpslist.get(0).getLatitude(), gpslist.get(0).getLongitude());
        //坐标转换
        cenpt = ToolUtil.gpsFormatBd(cenpt);
        mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
        mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // The polyline starts with the first fix twice, so it has two points before any tick
        // arrives. The first tick, at i = 0, adds that same fix a third time.
        points.add(cenpt);
        points.add(cenpt);
        OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
        OverlayOptions ooA = new MarkerOptions().position(cenpt).icon(bd);
        OverlayOptions ooST = new MarkerOptions().position(cenpt).icon(st);
        OverlayOptions ooBj = new MarkerOptions().position(bjCenpt).icon(bd);
        LatLng enc = new LatLng(gpslist.get(gpslist.size() - 1).getLatitude(), gpslist.get(gpslist.size() - 1).getLongitude());
        enc = ToolUtil.gpsFormatBd(enc);
        OverlayOptions ooEN = new MarkerOptions().position(enc).icon(en);

        // References to the polyline and the moving marker are kept for the handler to update; the
        // start, end and alarm markers are never touched again.
        mMarkerPolyLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        mBaiduMap.addOverlay(ooST);
        mBaiduMap.addOverlay(ooEN);
        mBaiduMap.addOverlay(ooBj);
        mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
        Refresh();
    }

    public void Refresh() {
        // The Handler is tied to the thread that runs Refresh and receives the messages posted
        // from the timer's background thread, so the overlays are updated there rather than on the
        // timer thread.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Ticks after the last fix change nothing, because i stops at the list size.
                if (i < gpslist.size()) {
                    LatLng p = new LatLng(gpslist.get(i).getLatitude(), gpslist.get(i).getLongitude());
                    //坐标转换
                    p = ToolUtil.gpsFormatBd(p);
                    points.add(p);
                    Log.d("position:", p.toString());
                    mMarkerPolyLine.setPoints(points);
                    mMarker.setPosition(p);
                    // Each tick recentres the map on the newest fix, so the view follows the
                    // moving marker.
                    mMapStatus = new MapStatus.Builder().target(p).build();
                    mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    i++;
                }
            }
        };
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // Timer(true) runs on a daemon thread with no initial delay and a 200 ms period, so a
        // track of 100 fixes takes about 20 seconds to replay.
        timer = new Timer(true);
        timer.schedule(task, 0, 200);
    }

    /**
     * 获取报警记录轨迹
     */
    private void getData() {
        if (HttpUtil.isNetworkConnected(context)) {
            HttpUtil.showProgressDialog(context, context.getString(R.string.get_message), false);
            Map<String, String> param = new HashMap<String, String>();
            param.put("vehicleId", vehicleId + "");
            param.put("startTime", startTime);
            param.put("endTime", endTime);
            // The merge and stop durations are sent as fixed values with every request.
            param.put("mergeSeconds", "" + 60);
            param.put("stopSeconds", "" + 180);
            HttpUtil.noHttpPost(context, Constants.GET_CAR_GPSQUERY, param, onResponseListener);
        } else {
            ToolUtil.showToast(context, context.getString(R.string.net_hint));
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 is processed; any other status leaves the map empty with no message.
            // The progress dialog is closed in onFinish either way.
            if (response.getHeaders().getResponseCode() == 200) {
                gpslist = new ArrayList<CarGPSTrack>();
                String result = response.get();
                Log.d("Track-result", result);
                JSONObject resultJson;
                try {
                    resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    if (code == 0) {
                        //正确
                        String data = resultJson.optString("data");
                        // Parsing data as a JSONArray first means a non-array payload throws the
                        // JSONException caught below before Gson is used; the parsed array itself
                        // is discarded.
                        new JSONArray(data);
                        gpslist = GsonUtil.toList(data, CarGPSTrack.class);
                        // An empty track only shows a toast, because initMap needs at least one
                        // fix.
                        if (gpslist.size() > 0) {
                            initMap();
                        } else {
                            ToolUtil.showToast(context, "暂无记录！");
                        }
                    } else {
                        ToolUtil.showToast(context, getString(R.string.data_error));
                    }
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

    @Override
    protected void onPause() {
        // The MapView's lifecycle calls are forwarded from the activity's own pause, resume and
        // destroy.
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
        map.onDestroy();
        // The marker bitmaps are created once per activity, so they are recycled only after the
        // map is destroyed.
        bd.recycle();
        st.recycle();
        en.recycle();
        super.onDestroy();
    }

    //重写返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 acts only on the first key event, so holding back does
        // not call onBackPressed repeatedly; the timer is cancelled as in the back button handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (timer != null) {
                //销毁定时器
                timer.cancel();
            }
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Unlike the record detail screen, a failed lookup here shows a toast.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            //详细地址回调
            address.setText(result.getAddress());
        } else {
            ToolUtil.showToast(context, "抱歉，未能找到结果");
        }
    }

}
