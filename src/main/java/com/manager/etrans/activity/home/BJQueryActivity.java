/*
 * Lists vehicle alarms returned by a search and lets the user locate or handle the selected ones.
 * The search icon opens a DialogUtil history dialog whose request reports to onResponseListener,
 * which parses the reply into list, rebuilds the adapter and writes the record count into the
 * title. The bottom-bar buttons read the selection flag of each row the adapter holds. Locating
 * starts BJLocationActivity, and handling opens a DialogUtil dialog that reports to
 * dealonResponseListener, which on success reloads through the same onResponseListener. Tapping a
 * row opens BJRecordActivity for that alarm.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.adapter.BjQueryAdapter;
import com.manager.etrans.bean.BJqueryBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJQueryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private TextView titleTv;
    private ImageView back;
    private ListView listView;
    private ImageView search;
    private TextView dwwzTv;
    private TextView ckspTv;
    private TextView bjclTv;
    /**
     * Rows of the last search: replaced by a new list on each HTTP 200 search reply, and emptied
     * when a handling succeeds.
     */
    private List<BJqueryBean> list;
    /**
     * Built anew from list on every HTTP 200 search reply, and null before the first one, which
     * the bottom-bar null checks rely on.
     */
    private BjQueryAdapter adapter;
    private Intent intent;
    private TextView bjlxHint;
    private static BJQueryActivity instence = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bj_query);
        initView();
        setListener();
        instence = this;
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        // The count in brackets stays 0 until a search reply with code 0 replaces it.
        titleTv.setText("报警查询（0）");
        dwwzTv = (TextView) findViewById(R.id.bottom_bar_dwwz);
        ckspTv = (TextView) findViewById(R.id.bottom_bar_cksp);
        bjclTv = (TextView) findViewById(R.id.bottom_bar_bjcl);
        back = (ImageView) findViewById(R.id.back);
        search = (ImageView) findViewById(R.id.all);
        search.setImageResource(R.drawable.icon_search);
        search.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.bj_list);
        bjlxHint = (TextView) findViewById(R.id.bj_lx_hint);
    }

    private void setListener() {
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        dwwzTv.setOnClickListener(this);
        ckspTv.setOnClickListener(this);
        bjclTv.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Set once any shown row is selected, so the toast asking for a vehicle appears only when
        // no row is.
        boolean flag = false;
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.bottom_bar_dwwz:
                // adapter is null until the first search response arrives. No adapter and no rows
                // shown give the same toast; the rows shown are read, as list may be emptied.
                if (adapter != null) {
                    if (adapter.list.size() > 0) {
                        // Every selected row starts its own BJLocationActivity, so two selected
                        // rows open two location screens.
                        for (int i = 0; i < adapter.list.size(); i++) {
                            if (adapter.list.get(i).isSelect()) {
                                flag = true;
                                intent = new Intent(context, BJLocationActivity.class);
                                // The row bean goes under the key bj_bean, the same key
                                // BJRecordActivity uses when it opens this location screen.
                                intent.putExtra("bj_bean", adapter.list.get(i));
                                startActivity(intent);
                            }
                        }
                        if (!flag) {
                            ToolUtil.showToast(context, "请选择一辆车！");
                        }
                    } else {
                        ToolUtil.showToast(context, "暂无可查询的记录！");
                    }
                } else {
                    ToolUtil.showToast(context, "暂无可查询的记录！");
                }
                break;
            case R.id.bottom_bar_cksp:
                ToolUtil.showToast(context, getString(R.string.str_developing));
                break;
            case R.id.bottom_bar_bjcl:
                if (adapter != null) {
                    if (adapter.list.size() > 0) {
                        // As with locating, every row is checked. A selected alarm with isdeal 1
                        // only gets a toast, and any other value opens a handling dialog for its
                        // vehicle and alarm kind, so two unhandled selections open two dialogs.
                        for (int i = 0; i < adapter.list.size(); i++) {
                            if (adapter.list.get(i).isSelect()) {
                                flag = true;
                                if (adapter.list.get(i).getIsdeal() == 1) {
                                    ToolUtil.showToast(context, "报警已处理！");
                                } else {
                                    DialogUtil.showBJHandle(this, dealonResponseListener, adapter.list.get(i)
                                            .getVehicle_id(), adapter.list.get(i).getAlarmkind_id());
                                }
                            }
                        }
                        if (!flag) {
                            ToolUtil.showToast(context, "请选择一辆车！");
                        }
                    } else {
                        ToolUtil.showToast(context, "暂无可处理的记录！");
                    }
                } else {
                    ToolUtil.showToast(context, "暂无可处理的记录！");
                }
                break;
            case R.id.all:
                // The search sent from this dialog reports back to onResponseListener below.
                DialogUtil.showHistoryDialog(this, onResponseListener, Constants.DIALOG_BJ_FLAG, 2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list, the rows shown, which list may no longer be while a
        // reload is pending or after it failed.
        intent = new Intent(context, BJRecordActivity.class);
        intent.putExtra("bj_record", adapter.list.get(position));
        startActivity(intent);
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Any reply other than HTTP 200 leaves list, adapter, title and hint as they were.
            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                list = new ArrayList<BJqueryBean>();
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.getInt("code");
                    // A code 0 reply with an empty data array sets the title count to 0 and shows
                    // no_data. Three records, for example, give the title 报警查询（3）.
                    if (code == 0) {
                        String data = resultJson.optString("data");
                        JSONArray array = new JSONArray(data);
                        // The data field is parsed as a JSON array and serialised again before
                        // GsonUtil maps each element to a BJqueryBean.
                        list = GsonUtil.toList(array.toString(), BJqueryBean.class);
                        titleTv.setText("报警查询（" + list.size() + "）");
                        if (list.size() == 0) {
                            ToolUtil.showToast(context, getString(R.string.no_data));
                        }
                        // The hint is hidden only on code 0, so an error code or bad JSON leaves
                        // it visible.
                        bjlxHint.setVisibility(View.GONE);
                    } else {
                        ToolUtil.showToast(context, getString(R.string.data_error));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToolUtil.showToast(context, getString(R.string.data_error));
                }
                // Reached for code 0, other codes and a reply that cannot be parsed, which shows
                // the emptied list.
                adapter = new BjQueryAdapter(context, list);
                listView.setAdapter(adapter);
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
                    // Only code 0 triggers a reload. A non-200 reply or an unparsable body shows
                    // no toast here.
                    if (code == 0) {
                        ToolUtil.showToast(context, "处理完成!");
                        // The old rows are dropped before the reload, and the adapter keeps its
                        // own rows until onResponseListener builds a new one.
                        list = new ArrayList<BJqueryBean>();
                        // The reload reuses the search listener, so the title count and the rows
                        // refresh from the new reply.
                        DialogUtil.getBJData(BJQueryActivity.this, onResponseListener);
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
}
