/*
 * Shows the details of one mileage record from the extras of its launching intent: plate, start
 * and end mileage, total, formatted start and end times, and places. The start button opens
 * TrackActivity for that record's time span. Missing mileage extras show as 0.0, and missing times
 * as the epoch instant.
 */
package com.manager.etrans.activity.home.baobiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.activity.home.TrackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LCXQActivity extends Activity implements View.OnClickListener {
    private Context context = this;
    private ImageView back;
    public List<LCBean> LCList;
    private Intent intent;

    private String startStr;
    private String endStr;
    private TextView CarNum_tv;
    private TextView kslc_tv;
    private TextView jslc_tv;
    private TextView lczs_tv;
    private TextView kssj_tv;
    private TextView jssj_tv;
    private TextView ksdz_tv;
    private TextView jsdz_tv;
    private String carNum;
    private Button start_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lichengday);
        intent =new Intent();
        initView();
        setListener();
    }

    private void initView() {
        // Kept in the field so the start button can forward this same intent.
        intent=getIntent();
        back = (ImageView) findViewById(R.id.back);
        CarNum_tv = (TextView) findViewById(R.id.carsnum_tv);
        CarNum_tv.setText(intent.getStringExtra("registrationNo"));
        kslc_tv = (TextView) findViewById(R.id.kslc_tv);
        // Joining a double with "" uses Java's default text form, so 12.5 shows as "12.5" and 10
        // as "10.0".
        kslc_tv.setText(intent.getDoubleExtra("startmileage", 0) + "");
        jslc_tv = (TextView) findViewById(R.id.jslc_tv);
        jslc_tv.setText(intent.getDoubleExtra("endmileage", 0) + "");
        lczs_tv = (TextView) findViewById(R.id.lczs_tv);
        lczs_tv.setText(intent.getDoubleExtra("mileageSum", 0) + "");
        kssj_tv = (TextView) findViewById(R.id.kssj_tv);
        // A missing time defaults to 0, the epoch start in the device zone: "1970-01-01 00:00:00"
        // in UTC.
        kssj_tv.setText(getDateTimeFromMillisecond(intent.getLongExtra("starttime", 0)));
        jssj_tv = (TextView) findViewById(R.id.jssj_tv);
        jssj_tv.setText(getDateTimeFromMillisecond(intent.getLongExtra("endtime", 0)));
        ksdz_tv = (TextView) findViewById(R.id.ksdz_tv);
        ksdz_tv.setText(intent.getStringExtra("startposition"));
        jsdz_tv = (TextView) findViewById(R.id.jsdz_tv);
        jsdz_tv.setText(intent.getStringExtra("endposition"));
        start_btn= (Button) findViewById(R.id.start_btn);
    }

    private void setListener() {
        back.setOnClickListener(this);
        start_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_btn:
                startStr =getDateTimeFromMillisecond( intent.getLongExtra("starttime",0));
                endStr =getDateTimeFromMillisecond( intent.getLongExtra("endtime",0));
                // Reuses the launching intent, so every extra received here, such as carNum or
                // vehicleId, also reaches TrackActivity along with the two formatted times.
                intent.setClass(context,TrackActivity.class);
                intent.putExtra("startTime", startStr);
                intent.putExtra("endTime", endStr);
                startActivity(intent);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Includes the year and seconds, so 86400000 ms gives "1970-01-02 00:00:00" in UTC, using the
     * device's default zone.
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millisecond);//将毫秒转化成日期
        String dateStr = simpleDateFormat.format(date);
        // 把时间转化为字符串
        return dateStr;
    }
}
