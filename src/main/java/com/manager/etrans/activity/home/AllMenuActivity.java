/*
 * Lets the user choose which home-screen functions are shown by toggling entries of the
 * application-wide menu list held in MyApplication. The grid's adapter wraps that same list, so a
 * tap flips an entry's isShow flag and a redraw shows the change. Saving joins the flags of all
 * shown entries into one "|"-separated string, stores it under the "CustomMenuShow" user
 * preference and closes the screen. The toggles edit the shared list in place, so they stay in
 * memory even when the user leaves with back instead of save.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.AllSetAdapter;
import com.manager.etrans.bean.CustomMenuShowBean;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页自定义功能设置界面
 */
public class AllMenuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = this;
    private ImageView back;

    private GridView gv;
    private AllSetAdapter adapter;
    private TextView save;

    private String userId;
    private List<CustomMenuShowBean> saveList = new ArrayList<CustomMenuShowBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_menu);
        initView();
        setListener();
    }

    private void initView() {
        userId = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
        back = (ImageView) findViewById(R.id.back);
        gv = (GridView) findViewById(R.id.all_menu_gv);
        save = (TextView) findViewById(R.id.save);
        save.setText(getString(R.string.save));
        // The adapter gets the shared list itself rather than a copy made here, so changes written
        // through MyApplication in onItemClick appear after notifyDataSetChanged.
        adapter = new AllSetAdapter(context, MyApplication.getInstance().list);
        gv.setAdapter(adapter);
    }

    private void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        gv.setOnItemClickListener(this);
    }

    /**
     * Holds the string written by the last successful save; it stays empty until a save with at
     * least one selection.
     */
    private String saveData = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                this.onBackPressed();
                break;
            case R.id.save: {
                //保存我选择的功能，存入本地
                StringBuffer buffer = new StringBuffer();
                // Walks the shared list in order, so the saved string keeps grid order; with flags
                // A and C shown it builds "A|C|".
                for (int i = 0; i < MyApplication.getInstance().list.size(); i++) {
                    if (MyApplication.getInstance().list.get(i).getIsShow()) {
                        buffer.append(MyApplication.getInstance().list.get(i).getFlag());
                        buffer.append("|");
                    }
                }
                if (buffer.length() != 0) {
                    // Drops the trailing separator, turning "A|C|" into "A|C"; this branch runs
                    // only when something was appended, so the end index is never negative.
                    saveData = buffer.substring(0, buffer.length() - 1);
                    SharedPreferencesUtils
                            .saveUserPrameter(context, "CustomMenuShow", saveData);
                    finish();
                } else {
                    // With nothing selected, no preference is written and the screen stays open.
                    ToolUtil.showToast(context, getString(R.string.select_menu_hint));
                }
            }
            break;

            default:
                break;
        }

    }

    // http回调
    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            HttpUtil.dismissDialog(context);
            // The body goes through HttpUtil.splitResultContent before parsing. A code of "0"
            // closes the screen, and the server's message is toasted whenever the JSON parses,
            // whether or not the code is "0".
            String result = HttpUtil.splitResultContent(new String(arg2));
            try {
                JSONObject resultJson = new JSONObject(result);
                if (resultJson.getString("code").equals("0")) {
                    finish();
                }
                ToolUtil.showToast(context, resultJson.optString("message"));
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's checkbox is read as the current state and the matching list entry gets
        // the opposite value, so each tap toggles it. Only the data changes here; the redraw
        // updates the row.
        CheckBox cb = (CheckBox) view.findViewById(R.id.item_user_set_cb);
        if (cb.isChecked()) {
            MyApplication.getInstance().list.get(position).setIsShow(false);
        } else {
            MyApplication.getInstance().list.get(position).setIsShow(true);
        }
        adapter.notifyDataSetChanged();
    }
}
