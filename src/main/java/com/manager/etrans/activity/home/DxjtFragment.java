/*
 * Lists the locally stored instruction records that have non-empty Jt content, and lets the user
 * send a Jt instruction for a set of vehicles and store the result. onCreateView reads the
 * launching Intent's flags and its "zlList" vehicle list, finds the views, loads the list when the
 * fragment is visible, and registers for the "jt" broadcast, which also reloads the list. A click
 * on the send view joins the target vehicle ids with commas and passes them to
 * DialogUtil.showDxjtDialog together with onResponseListener. That listener's callbacks call
 * saveList, which writes the outcome through LiteOrm and then calls setData to rebuild the list.
 * The filter row switches the adapter between all shown records and those whose JtState is 0.
 */
package com.manager.etrans.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.manager.etrans.BaseFragment;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.InstructCldmAdapter;
import com.manager.etrans.bean.InstructBean;
import com.manager.etrans.bean.MoreCarBean;
import com.manager.etrans.util.DialogUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intent flag sets the mode. With 1, the send targets the vehicles passed in "zlList" and
 * results are matched to them one by one. With 2, the send and filter controls are hidden. With
 * any other value, the send targets the listed vehicles and their records are updated in place.
 */
public class DxjtFragment extends BaseFragment implements View.OnClickListener {


    private View view;
    private LiteOrm liteOrm;
    private Intent intent;
    /**
     * Flags of the host activity's Intent, read once in initView and compared with 1 and 2 in
     * initView, onClick and saveList.
     */
    private int flag;
    /**
     * Vehicles passed in under "zlList"; onClick and saveList read it only when flag is 1.
     */
    private List<MoreCarBean> requsetlist;
    /**
     * All InstructBean rows from the database, replaced by a new query on every setData.
     */
    private List<InstructBean> responseList;
    /**
     * Rows of responseList with non-empty Jt content; the adapter's unfiltered list and the target
     * of updates when flag is not 1.
     */
    private List<InstructBean> showResponseList;

    private TextView jtTv;
    private TextView cfTv; //重发
    private ListView listView;
    private LinearLayout sxsbLl; //筛选失败
    private CheckBox cb; //筛选失败复选框
    private boolean isSxsb = false; //筛选失败状态(true:只显示失败 false：全部)
    private InstructCldmAdapter adapter;
    private String vehicleIds = ""; //车辆id 逗号分开
    private String deviceToken = "";
    /**
     * Set in onCreateView before setlazyLoad runs, so that setData is only reached after the views
     * have been found.
     */
    private boolean isPrepared;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_instruct_dxjt, null);
        isPrepared = true;
        initView();
        setListener();
        // Loads the list at once when isVisible is already true as the view is built.
        setlazyLoad();
        // Paired with the unregister call in onDestroy; the receiver reloads the list on the "jt"
        // action.
        registerBoradcastReceiver();
        return view;
    }

    @Override
    protected void setlazyLoad() {
        super.setlazyLoad();
        // Both must hold: without isPrepared the views and liteOrm would not yet be set, and
        // isVisible limits loading to when the fragment is shown.
        if (isPrepared && isVisible) {
            setData();
            Log.e("执行了-------->", "setlazyLoad");
        }
    }

    private void initView() {
        liteOrm = MyApplication.getInstance().liteOrm;
        intent = getActivity().getIntent();
        flag = intent.getFlags();
        requsetlist = (List<MoreCarBean>) intent.getSerializableExtra("zlList");
        deviceToken = SharedPreferencesUtils.getUserStringParameter(getActivity(), "DEVICE_TOKEN");
        listView = (ListView) view.findViewById(R.id.fragment_instruct_dxjt_list);
        jtTv = (TextView) view.findViewById(R.id.fragment_instruct_dxjt_xfjt);
        cfTv = (TextView) view.findViewById(R.id.fragment_instruct_dxjt_cf);
        sxsbLl = (LinearLayout) view.findViewById(R.id.fragment_instruct_dxjt_sxsb);
        cb = (CheckBox) view.findViewById(R.id.fragment_instruct_cldm_dxjt_cb);
        // With flag 2 the send view and the filter row are removed, so neither branch of onClick
        // can be started from them.
        if (flag == 2) {
            jtTv.setVisibility(View.GONE);
            sxsbLl.setVisibility(View.GONE);
        }
    }

    private void setData() {
        if (responseList == null) {
            responseList = new ArrayList<>();
        }
        // Every call reloads all rows, so records written by saveList, or by a sender of the "jt"
        // broadcast, show up here.
        responseList = liteOrm.query(InstructBean.class);
        showResponseList = new ArrayList<>();
        showResponseList.clear();
        // Keeps only rows with Jt content. A row that carries only Dd content has empty Jt content
        // and stays off this list.
        for (int i = 0; i < responseList.size(); i++) {
            if (!TextUtils.isEmpty(responseList.get(i).getJtContent())) {
                showResponseList.add(responseList.get(i));
            }
        }
        // A new adapter of type 3 is built on each reload, so the list is shown unfiltered again
        // after every setData.
        adapter = new InstructCldmAdapter(getActivity(), 3, showResponseList);
        listView.setAdapter(adapter);
    }

    private void setListener() {
        jtTv.setOnClickListener(this);
        sxsbLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_instruct_dxjt_xfjt:
                StringBuffer vehicleIdsSB = new StringBuffer();
                // Mode 1 targets the vehicles passed in. Other modes target the shown vehicles and
                // stop with a toast if there are none.
                if (flag == 1) {
                    for (int i = 0; i < requsetlist.size(); i++) {
                        vehicleIdsSB = vehicleIdsSB.append(requsetlist.get(i).getVehicleIds()).append(",");
                    }
                } else {
                    if (showResponseList.size() <= 0) {
                        ToolUtil.showToast(getActivity(), "暂无车辆！");
                        return;
                    }
                    for (int i = 0; i < showResponseList.size(); i++) {
                        vehicleIdsSB = vehicleIdsSB.append(showResponseList.get(i).getVehicleId()).append(",");
                    }
                }
                // Drops the trailing comma: ids 7 and 9 build "7,9," and send "7,9".
                vehicleIds = vehicleIdsSB.substring(0, vehicleIdsSB.length() - 1); //去除逗号
                Map<String, String> param = new HashMap<String, String>();
                param.put("vehicleId", vehicleIds);
                param.put("requestID", ToolUtil.getCurrentDateFlag());
                param.put("token", deviceToken);
                param.put("type", "2");
                // The dialog gets the request parameters and onResponseListener; the recording of
                // the result happens in that listener's callbacks.
                DialogUtil.showDxjtDialog(getActivity(), param, onResponseListener);
                break;
            case R.id.fragment_instruct_dxjt_sxsb:
                // The first click shows only records with JtState 0, and the next click restores
                // showResponseList. Only the adapter's list is swapped, so the unfiltered list is
                // kept.
                if (!isSxsb) {
                    isSxsb = true;
                    List<InstructBean> sxList = new ArrayList<>();
                    for (int i = 0; i < showResponseList.size(); i++) {
                        if (showResponseList.get(i).getJtState() == 0) { //失败
                            sxList.add(showResponseList.get(i));
                        }
                    }
                    adapter.setList(sxList);
                    adapter.notifyDataSetChanged();
                } else {
                    isSxsb = false;
                    adapter.setList(showResponseList);
                    adapter.notifyDataSetChanged();
                }
                // The checkbox only mirrors isSxsb; the click listener is set on the surrounding
                // row.
                cb.setChecked(isSxsb);
                break;
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 body is parsed. A "code" of 0 stores state 1 with the sent text,
            // and any other code stores state 0 with the failure text. Other HTTP codes, or a body
            // that fails to parse, store nothing.
            if (response.getHeaders().getResponseCode() == 200) {
                String result = response.get();
                Log.d("vehicleList-->", result);
                try {
                    int code = new JSONObject(result).getInt("code");
                    if (code == 0) {
                        saveList(1, getString(R.string.str_xf_dd));
                    } else {
                        saveList(0, getString(R.string.str_xf_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed request is recorded as state 0 with the failure text, so it appears under
            // the failed filter.
            saveList(0, getString(R.string.str_xf_fail));
            HttpUtil.dismissDialog(getActivity());
            ToolUtil.showToast(getActivity(), getString(R.string.data_error));
        }

        @Override
        public void onFinish(int what) {
            // Closes the progress dialog once the request ends.
            HttpUtil.dismissDialog(getActivity());
        }
    };

    //更新本地数据
    private void saveList(int state, String content) {
        // state is 1 for sent and 0 for failed, and content is the matching text. Both are written
        // to every affected record together with the current date.
        if (flag == 1) { //针对传入的车辆，在所对应的集合中找到该车辆, 然后进行相应的更新
            if (responseList != null && responseList.size() > 0) {
                // For each passed vehicle, the first stored row with a matching vehicle id is
                // updated; if none matches, a new row is saved with that vehicle's number and
                // coordinates. For example, sending for A and B when only A is stored updates A's
                // row and inserts one row for B.
                for (int i = 0; i < requsetlist.size(); i++) {
                    boolean isSame = false;
                    for (int j = 0; j < responseList.size(); j++) {
                        if (requsetlist.get(i).getVehicleIds() == responseList.get(j).getVehicleId()) { //找到要更新的车辆
                            isSame = true;
                            responseList.get(j).setJtState(state);
                            responseList.get(j).setJtContent(content);
                            responseList.get(j).setRequstDate(ToolUtil.getCurrentDate());
                            liteOrm.update(responseList.get(j));
                            break;
                        }
                    }
                    if (!isSame) { //没有找到要更新的车辆
                        InstructBean bean = new InstructBean();
                        bean.setJtState(state);
                        bean.setJtContent(content);
                        bean.setVehicleId(requsetlist.get(i).getVehicleIds());
                        bean.setVehicleNo(requsetlist.get(i).getVehicleNo());
                        bean.setLatitude(requsetlist.get(i).getLatitude());
                        bean.setLongitude(requsetlist.get(i).getLongitude());
                        bean.setRequstDate(ToolUtil.getCurrentDate());
                        liteOrm.save(bean);
                    }
                }
            } else {
                // With no stored rows, one new row per passed vehicle is appended to responseList,
                // and all of them are saved in one call.
                for (int i = 0; i < requsetlist.size(); i++) {
                    InstructBean bean = new InstructBean();
                    bean.setJtState(state);
                    bean.setJtContent(content);
                    bean.setVehicleId(requsetlist.get(i).getVehicleIds());
                    bean.setVehicleNo(requsetlist.get(i).getVehicleNo());
                    bean.setLatitude(requsetlist.get(i).getLatitude());
                    bean.setLongitude(requsetlist.get(i).getLongitude());
                    bean.setRequstDate(ToolUtil.getCurrentDate());
                    responseList.add(bean);
                }
                liteOrm.save(responseList);
            }
        } else { //其他情况直接在显示列表里面进行更新
            // Each pass sets one shown record's state, content and date, and then writes the whole
            // shown list back through LiteOrm.
            for (int i = 0; i < showResponseList.size(); i++) {
                showResponseList.get(i).setJtState(state);
                showResponseList.get(i).setJtContent(content);
                showResponseList.get(i).setRequstDate(ToolUtil.getCurrentDate());
                liteOrm.update(showResponseList);
            }
        }
        // Re-querying rebuilds showResponseList and the adapter, so the stored result is visible
        // at once.
        setData();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only the "jt" action triggers a reload; the filter registered below admits just that
            // action.
            if (intent.getAction().equals("jt")) {
                setData();
            }
        }
    };

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("jt");
        // The receiver is tied to the host activity, so it must be unregistered from that same
        // activity, which onDestroy does.
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity used at registration, so that "jt" broadcasts no longer
        // call setData on this fragment.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
