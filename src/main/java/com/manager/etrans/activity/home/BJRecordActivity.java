/*
 * Shows one alarm passed in under the extra bj_record and lets the user locate or handle it.
 * initView fills the text fields straight from the bean and starts a Baidu reverse geocode of its
 * coordinates, whose answer fills the address in onGetReverseGeoCodeResult. The bottom bar opens
 * BJLocationActivity with the same bean, or, for an alarm not yet handled, a DialogUtil handling
 * dialog that reports to dealonResponseListener.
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
import com.manager.etrans.bean.BJqueryBean;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BJRecordActivity extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener {

    private Context context = this;
    /**
     * Set from the intent in initView and read by every later step. If the extra is missing it is
     * null, and the first getter call in initView throws a NullPointerException.
     */
    private BJqueryBean bean;
    private TextView titleTv;
    private ImageView back;
    private TextView carNumTv;
    private TextView timeTv;
    private TextView timesTv;
    private TextView mileageTv;
    private TextView resourceTv;
    private TextView speedTv;
    private TextView addressTv;
    private TextView dwwzTv;
    private TextView ckspTv;
    private TextView bjclTv;
    private Intent intent;
    private TextView dealContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_record);
        initView();
        setListener();
    }

    private void initView() {
        intent = getIntent();
        // The key bj_record matches the one BJQueryActivity puts the tapped row under.
        bean = (BJqueryBean) intent.getSerializableExtra("bj_record");
        titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(getString(R.string.str_bj_record_title));
        back = (ImageView) findViewById(R.id.back);
        carNumTv = (TextView) findViewById(R.id.bj_record_car_number);
        carNumTv.setText(bean.getRegistration_no());
        timeTv = (TextView) findViewById(R.id.bj_record_time);
        // The alarm time goes through ToolUtil.dateFormat. Count, mileage and speed get units
        // appended, so an alarm_count of 3 shows as 3次.
        timeTv.setText(ToolUtil.dateFormat(bean.getAlarmtime()));
        timesTv = (TextView) findViewById(R.id.bj_record_times);
        timesTv.setText(bean.getAlarm_count() + "次");
        mileageTv = (TextView) findViewById(R.id.bj_record_mileage);
        mileageTv.setText(bean.getGps_mileage() + "公里");
        resourceTv = (TextView) findViewById(R.id.bj_record_resource);
        // source_id is turned into display text by ToolUtil.getBjResource.
        resourceTv.setText(ToolUtil.getBjResource(bean.getSource_id()));
        speedTv = (TextView) findViewById(R.id.bj_record_speed);
        speedTv.setText(bean.getGps_speed() + "Km/h");
        addressTv = (TextView) findViewById(R.id.bj_record_address);
        dwwzTv = (TextView) findViewById(R.id.bottom_bar_dwwz);
        ckspTv = (TextView) findViewById(R.id.bottom_bar_cksp);
        bjclTv = (TextView) findViewById(R.id.bottom_bar_bjcl);
        dealContent = (TextView) findViewById(R.id.bj_record_deal_content);
        dealContent.setText(bean.getContent());

        // 发起反地编
        LatLng cenpt = ToolUtil.gpsFormatBd(new LatLng(bean.getLatitude(), bean.getLongitude()));
        // The converted point goes to a new GeoCoder. The listener is attached right after the
        // request, and the address text stays as the layout sets it until the callback fills it.
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    private void setListener() {
        back.setOnClickListener(this);
        dwwzTv.setOnClickListener(this);
        ckspTv.setOnClickListener(this);
        // ckspTv gets this listener, but onClick has no case for its id, so tapping it does
        // nothing.
        bjclTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.bottom_bar_dwwz:
                intent = new Intent(context, BJLocationActivity.class);
                intent.putExtra("bj_bean", bean);
                startActivity(intent);
                break;
            case R.id.bottom_bar_bjcl:
                // Only isdeal 1 counts as handled, and any other value opens the handling dialog.
                // The bean is not updated after a handling reply, so on this screen the button
                // keeps opening the dialog.
                if (bean.getIsdeal() == 1) {
                    ToolUtil.showToast(context, "报警已处理！");
                } else {
                    DialogUtil.showBJHandle(this, dealonResponseListener, bean.getVehicle_id(), bean.getAlarmkind_id());
                }
                break;
        }
    }

    /**
     * Unlike the list screen, a successful handling here only shows a toast and reloads nothing. A
     * non-200 reply or an unparsable body shows nothing at all.
     */
    private OnResponseListener<String> dealonResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 0) {
                        ToolUtil.showToast(context, "处理完成!");
                    } else {
                        ToolUtil.showToast(context, getString(R.string.data_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                long networkMillis) {
            HttpUtil.dismissDialog(context);
            ToolUtil.showToast(context, getString(R.string.data_error));
        }

        @Override
        public void onFinish(int what) {
            HttpUtil.dismissDialog(context);
        }
    };

    /**
     * Makes the same code check as dealonResponseListener for a reply from the async-http client.
     * It closes the dialog first, decodes the body with the platform default charset, and on
     * failure shows http_error rather than data_error.
     */
    AsyncHttpResponseHandler dealresponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            HttpUtil.dismissDialog(context);
            String result = new String(responseBody);
            JSONObject json;
            try {
                json = new JSONObject(result);
                int code = json.getInt("code");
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
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            HttpUtil.dismissDialog(context);
            ToolUtil.showToast(context, getString(R.string.http_error));
        }
    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code gives a toast and leaves the address field unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToolUtil.showToast(context, "抱歉，未能找到结果");
        } else {
            addressTv.setText(result.getAddress());
        }
    }
}
