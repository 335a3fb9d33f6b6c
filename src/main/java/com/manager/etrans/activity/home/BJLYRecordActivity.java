/*
 * Shows the details of one alarm record, passed in as a BJsourceBean under the "bjly_record"
 * intent extra. initView fills the text views directly from the bean and starts an asynchronous
 * reverse geocode of the alarm position. The Baidu GeoCoder later calls onGetReverseGeoCodeResult,
 * which fills in the address line. The bean must be present, because every field is read from it
 * without a null check.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.R;
import com.manager.etrans.bean.BJsourceBean;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警详情界面
 */
public class BJLYRecordActivity extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener {
    private Context context = this;
    private ImageView back;
    private TextView titleTv;
    private TextView carNumTv;
    private TextView timeTv;
    private TextView timesTv;
    private TextView mileageTv;
    private TextView resourceTv;
    private TextView speedTv;
    private TextView longitudeTv;
    private TextView latitudeTv;
    private TextView alarmType;
    private TextView pulseSpeed;
    private TextView addressTv;
    private Intent intent;
    private BJsourceBean bean;
    private double longitude = 108.95, latitude = 34.26667;
    /**
     * Holds only the single converted alarm position, which is used as the geocode request
     * location.
     */
    private List<LatLng> latlnglist;
    private TextView dwwzTv;
    private TextView bjclTv;
    private TextView dealContent;
    private TextView ckspTv;
    private GeoCoder coder;

    // 处理报警回调
    AsyncHttpResponseHandler dealresponseHandler = new AsyncHttpResponseHandler() {

        // Parses the raw body directly, without the result splitting used elsewhere. It reports
        // success only when the integer code is 0; any other code shows the generic data error. A
        // body that is not JSON only logs the stack trace, and the dialog has already been
        // dismissed by then.
        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            HttpUtil.dismissDialog(context);
            String result = new String(arg2);
            try {
                int code = new JSONObject(result).getInt("code");
                if (code == 0) {
                    ToolUtil.showToast(context, "处理完成!");
                } else {
                    ToolUtil.showToast(context, getString(R.string.data_error));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            HttpUtil.dismissDialog(context);
            ToolUtil.showToast(context, getString(R.string.http_error));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjly_record);
        initView();
        setListener();
    }

    private void initView() {
        intent = getIntent();
        bean = (BJsourceBean) intent.getSerializableExtra("bjly_record");
        titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("报警详情");
        back = (ImageView) findViewById(R.id.back);

        latlnglist = new ArrayList<LatLng>();
        // LatLng takes latitude first. The bean's raw coordinates are converted with
        // ToolUtil.gpsFormatBd before the geocoder uses them, while the longitude and latitude
        // text views below show the unconverted values.
        LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
        //坐标转换
        latLng = ToolUtil.gpsFormatBd(latLng);
        latlnglist.add(latLng);

        //根据坐标逆地理编码，返回地址信息
        coder = GeoCoder.newInstance();
        // The listener is registered before the request is sent; the address arrives later through
        // onGetReverseGeoCodeResult.
        coder.setOnGetGeoCodeResultListener(this);
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(latlnglist.get(0)));

        carNumTv = (TextView) findViewById(R.id.bj_record_car_number);
        // Concatenating with an empty string always gives setText a String, whatever type the
        // getter returns.
        carNumTv.setText("" + bean.getVehicleNo());
        timeTv = (TextView) findViewById(R.id.bj_record_time);
        timeTv.setText(ToolUtil.dateFormat(bean.getAlarmTime()));
        timesTv = (TextView) findViewById(R.id.bj_firstTime);
        timesTv.setText(bean.getFirstTime());
        mileageTv = (TextView) findViewById(R.id.bj_record_mileage);
        mileageTv.setText(bean.getPulseMileage() + "公里");
        resourceTv = (TextView) findViewById(R.id.bj_record_resource);
        // The source label is fixed text here and is not read from the bean.
        resourceTv.setText("平台");
        speedTv = (TextView) findViewById(R.id.bj_record_speed);
        speedTv.setText(bean.getGpsSpeed() + "Km/h");
        longitudeTv = (TextView) findViewById(R.id.bj_record_longitude);
        longitudeTv.setText("" + bean.getLongitude());
        latitudeTv = (TextView) findViewById(R.id.bj_record_latitude);
        latitudeTv.setText("" + bean.getLatitude());
        alarmType = (TextView) findViewById(R.id.bj_record_alarmType);
        // Only two alarm type codes get their own label: 9999 is shown as an offline alarm and
        // 100104 as a blind-area alarm. Every other value falls back to the generic alarm label.
        int state = bean.getAlarmType();
        if (state == 9999) {
            alarmType.setText("离线报警");
        } else if (state == 100104) {
            alarmType.setText("盲区报警");
        } else {
            alarmType.setText("报警");
        }
        pulseSpeed = (TextView) findViewById(R.id.bj_record_pulseSpeed);
        pulseSpeed.setText(bean.getPulseSpeed() + "Km/h");
        // This view stays empty until the reverse geocode succeeds.
        addressTv = (TextView) findViewById(R.id.bjly_record_address);
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Only reverse geocoding is requested on this screen, so this forward-geocode callback has
     * nothing to do.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code leaves the address line empty and shows no message.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        } else {
            addressTv.setText(result.getAddress());
        }
    }

}
