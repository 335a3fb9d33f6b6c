/*
 * Lets the user pick one vehicle from the server's vehicle list and hands its plate and id back to
 * the caller as the activity result. onCreate sets up the views, empties the local CarGPSInfo
 * table and posts the list request. The response listener parses the vehicles, saves them to that
 * table and rebuilds the adapter. The search button then filters the saved rows by plate text. The
 * field list is shared by the adapter, the search and the item click, so whatever the list shows
 * is what a tapped position indexes.
 */
package com.manager.etrans.activity.home.baobiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.log.OrmLog;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.CarsstatisticslistAdapter;
import com.manager.etrans.bean.CarGPSInfo;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.manager.etrans.view.MyListView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarslistActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bound to this activity when the object is built, and used for dialogs, toasts, requests and
     * adapters.
     */
    private Context context = CarslistActivity.this;
    private TextView title;
    private ImageView back;
    private CarsstatisticslistAdapter adapter;
    private MyListView listView;
    /**
     * Rows currently shown. The initial setup, each response and each search replace it and hand
     * the same object to the adapter in the same step, so screen positions match list indexes.
     */
    private List<CarGPSInfo> list;
    /**
     * One unselected MoreCarBean per vehicle of the last successful response, holding its id,
     * plate and coordinates in the same order as list.
     */
    private List<MoreCarBean> moreCarlist;
    private String uid = "";
    private LiteOrm liteOrm;
    private TextView searchTx;
    private ImageView search;
    /**
     * Last trimmed search text, wrapped in % signs to build the LIKE pattern.
     */
    private String searchStr = "";
    /**
     * A pull starts a new request, and its spinner is stopped in onSucceed or onFinish.
     */
    private SwipeRefreshLayout refresh; // 下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carslist);
        initView();
        setListener();
        getData();

    }

    /**
     * Without a connection only a toast appears and no request is sent, so no progress dialog is
     * left to dismiss. The parameter map is empty, so nothing sent from here narrows the list.
     */
    private void getData() {
        if (HttpUtil.isNetworkConnected(context)) {
            HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
            Map<String, String> param = new HashMap<String, String>();
            HttpUtil.noHttpPost(context, "http://203.0.113.1:57433/VehicleLocation/getVehicleList.action", param, onResponseListener);
        } else {
            ToolUtil.showToast(context, getString(R.string.net_hint));
        }
    }

    private void initView() {
        uid = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
        liteOrm = MyApplication.getInstance().liteOrm;
        // Drops rows saved on an earlier visit, so a search can only match vehicles from the
        // coming response.
        liteOrm.deleteAll(CarGPSInfo.class);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        refresh = (SwipeRefreshLayout) findViewById(R.id.vehicle_monitoring_refresh);
        title.setText("查询车辆");
        listView = (MyListView) findViewById(R.id.vehicle_monitoring_list);
        // An empty list until the first answer, so a search before it shows no rows.
        list = new ArrayList<CarGPSInfo>();
        adapter = new CarsstatisticslistAdapter(context, list);
        listView.setAdapter(adapter);

        search = (ImageView) findViewById(R.id.search_vehicle_img);
        searchTx = (TextView) findViewById(R.id.search_vehicle_text);
    }

    private boolean isSelectAll = false;

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request ties both the saved table and the later row count to
                // this refresh alone.
                liteOrm.deleteAll(CarGPSInfo.class);
                getData();
            }
        });


        back.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Only message code 0 does anything: it redraws the current adapter's rows. Other codes fall
     * through the switch unhandled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private int countType;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search_vehicle_img:
                searchStr = searchTx.getEditableText().toString().trim();
                // Blank input such as "  " trims to "", so only a hint is shown and the current
                // rows stay.
                if (!TextUtils.isEmpty(searchStr)) {
                    // Empties the old list object, which the adapter still holds, before the query
                    // result takes its place.
                    list.clear();
                    // Matches the text anywhere in vehicleNo, so "12" finds both "B1234" and
                    // "A5120". Only rows saved by a successful response can match.
                    list = liteOrm.query(new QueryBuilder(CarGPSInfo.class).where("vehicleNo LIKE ?", new String[]{"%" + searchStr + "%"}));
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToolUtil.showToast(context, getString(R.string.car_number_is_empty_hint));
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Any other HTTP status leaves list and adapter as they were.
            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                // Fresh lists here mean a code other than 0, or a body that fails to parse, leaves
                // list empty rather than holding the previous vehicles.
                list = new ArrayList<CarGPSInfo>();
                moreCarlist = new ArrayList<>();
                Log.d("vehicleList-->", result);
                JSONObject resultJson = null;
                try {
                    resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    if (code == 0) {
                        String data = resultJson.getString("data");
                        JSONArray array = new JSONArray(data);
                        list = GsonUtil.toList(array.toString(), CarGPSInfo.class);
                        // Builds the MoreCarBean copies one per vehicle and in the same order,
                        // each starting unselected.
                        for (int i = 0; i < list.size(); i++) {
                            MoreCarBean moreCarBean = new MoreCarBean();
                            moreCarBean.setVehicleIds(list.get(i).getVehicleId());
                            moreCarBean.setVehicleNo(list.get(i).getVehicleNo());
                            moreCarBean.setSelect(false);
                            moreCarBean.setLatitude(list.get(i).getLatitude());
                            moreCarBean.setLongitude(list.get(i).getLongitude());
                            moreCarlist.add(moreCarBean);
                        }
                        Log.d("listCount-->", list.size() + "");
                        // The saved rows feed the LIKE search. count covers the whole table, and
                        // the table was cleared before the request, so 0 means the server sent no
                        // vehicles.
                        liteOrm.save(list);
                        long count = liteOrm
                                .queryCount(CarGPSInfo.class);
                        OrmLog.i(this, "CarGPSInfol All Count : " + count);
                        if (count == 0) {
                            ToolUtil.showToast(context, getString(R.string.no_data));
                        }
                    } else {
                        // Here list is still the empty list made above, so the new adapter shows
                        // no rows.
                        ToolUtil.showToast(context, getString(R.string.data_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is recreated on each response, whatever the code. After a body
                // that is not JSON it shows list, which is then empty, so rows and clicks agree.
                adapter = new CarsstatisticslistAdapter(context, list);
                listView.setAdapter(adapter);
                refresh.setRefreshing(false);


            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Dismisses the dialog and shows the same error text as a non-zero code.
            HttpUtil.dismissDialog(context);
            ToolUtil.showToast(context, getString(R.string.data_error));
        }

        @Override
        public void onFinish(int what) {
            HttpUtil.dismissDialog(context);
            // A pull's indicator stops after a failure or another status too, so it can be pulled again.
            refresh.setRefreshing(false);
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Sends vehicleNo as "carsnum" and the id as a string under "carsID", so id 57 goes as
        // "57". After a search, position indexes the filtered list, which is what the screen
        // shows.
        Intent intent = new Intent();
        intent.putExtra("carsnum", list.get(position).getVehicleNo());
        intent.putExtra("carsID", list.get(position).getVehicleId() + "");
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

}
