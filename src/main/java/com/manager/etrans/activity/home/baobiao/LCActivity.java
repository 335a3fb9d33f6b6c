/*
 * Shows a mileage report for one vehicle from the list of LCBean records in the launching intent.
 * A line chart plots each record's mileage sum against its start date, and a list shows the same
 * records. Chart and list read LCList in the same order, so point i and row i are one record.
 * Tapping a row opens LCXQActivity with that record's fields, and tapping the header area forwards
 * the launching intent itself.
 */
package com.manager.etrans.activity.home.baobiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.manager.etrans.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LCActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = this;
    private TextView title;
    private ImageView back;
    private LineChart mCharts;
    /**
     * Chart background, an amber tone; the line, labels and legend are drawn white on top of it.
     */
    private int mColors = Color.rgb(250, 192, 0);
    /**
     * Filled from the "LC_List" extra. getData and the list adapter index it directly, so it must
     * be set before either runs.
     */
    public List<LCBean> LCList;
    private LinearLayout licheng_ll;
    private Intent intent;
    private ListView lvlist;
    /**
     * Also serves as the legend label of the chart's single data set.
     */
    private String carNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licheng);
        // initView replaces this with the launching intent. Clicking licheng_ll reuses it, so all
        // of its extras go on to LCXQActivity.
        intent =new Intent();
        initView();
        setListener();

        setData();
    }

    private void initView() {
        intent=getIntent();
        title = (TextView) findViewById(R.id.title);
        title.setText("里程日报");
        back = (ImageView) findViewById(R.id.back);
        licheng_ll = (LinearLayout) findViewById(R.id.licheng_ll);
        mCharts = (LineChart) findViewById(R.id.chart);
        lvlist = (ListView) findViewById(R.id.lvlist);

        // Both extras are read before the chart is built, because getData walks LCList and names
        // the data set after carNum.
        LCList = intent.getParcelableArrayListExtra("LC_List");
        carNum=intent.getStringExtra("carNum");


        // Passing the list size keeps both loops in getData inside LCList.
        LineData data = getData(LCList.size(), 0);
        setupChart(mCharts, data, mColors);


    }

    private void setData() {

        lvlist.setAdapter(new LClistAdapter(context, LCList));
    }

    private void setListener() {
        back.setOnClickListener(this);
        licheng_ll.setOnClickListener(this);
        lvlist.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.licheng_ll:
                intent.putExtra("carNum",carNum);
                intent.setClass(context,LCXQActivity.class);
                context.startActivity(intent);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * 初始化UI
     */
    private void setupChart(LineChart chart, LineData data, int color) {

        // The y axis starts at zero, not at the smallest mileage.
        chart.setStartAtZero(true);
        chart.setDrawYValues(false);
        chart.setDrawBorder(false);
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        chart.setDrawVerticalGrid(false);
        chart.setDrawGridBackground(false);
        // Keeps white's colour bits and lowers alpha to 0x70, about 44% opaque, so grid lines show
        // faintly over the background.
        chart.setGridColor(Color.WHITE & 0x70FFFFFF);
        chart.setGridWidth(1.25f);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(color);
        chart.setData(data);
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        YLabels y = chart.getYLabels();
        y.setTextColor(Color.WHITE);
        y.setLabelCount(4);
        XLabels x = chart.getXLabels();
        x.setTextColor(Color.WHITE);
        // Animates the line drawing along x over 1500 ms.
        chart.animateX(1500);


    }

    /**
     * 给折线图设置数据
     */
    private LineData getData(int count, float range) {

        ArrayList<String> xVals = new ArrayList<String>();
        //给x轴设置数据
        for (int i = 0; i < count; i++) {
            // Label i is record i's start date, so a start time of 86400000 ms gives "01月02日" when
            // the device zone is UTC.
            xVals.add(getDateTimeFromMillisecond(LCList.get(i).getStarttime()));
        }

        //给y轴设置数据
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {

            float val = (float) LCList.get(i).getMileageSum();

            // x index i ties this point to label i.
            yVals.add(new Entry(val, i));
        }
        LineDataSet set1 = new LineDataSet(yVals, carNum);
        set1.setLineWidth(1.75f);
        set1.setCircleSize(1.5f);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setHighLightColor(Color.WHITE);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        return new LineData(xVals, dataSets);
    }


    /**
     * Formats in the device's default time zone and locale, with a new SimpleDateFormat on each
     * call. The long arguments reach the Long parameter by autoboxing.
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM月dd日");
        Date date = new Date(millisecond);//将毫秒转化成日期
        String dateStr = simpleDateFormat.format(date);
        // 把时间转化为字符串
        return dateStr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each field goes under its own bean name, plus carNum, and LCXQActivity reads them back
        // by those keys.
        Intent intent = new Intent(context, LCXQActivity.class);
        intent.putExtra("startposition",LCList.get(position).getStartposition());
        intent.putExtra("startmileage",LCList.get(position).getStartmileage());
        intent.putExtra("endmileage",LCList.get(position).getEndmileage());
        intent.putExtra("endposition",LCList.get(position).getEndposition());
        intent.putExtra("registrationNo",LCList.get(position).getRegistrationNo());
        intent.putExtra("endtime",LCList.get(position).getEndtime());
        intent.putExtra("mileageSum",LCList.get(position).getMileageSum());
        intent.putExtra("vehicleId",LCList.get(position).getVehicleId());
        intent.putExtra("starttime",LCList.get(position).getStarttime());
        intent.putExtra("carNum",carNum);
        startActivity(intent);

    }
}
