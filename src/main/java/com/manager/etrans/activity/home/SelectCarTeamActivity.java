/*
 * Shows the companies (car teams) linked to the stored user and saves the one the user picks.
 * onCreate binds views, attaches listeners and then sends one GET built from the stored USER_ID,
 * and responseHandler fills list and the adapter from the reply. Tapping a row writes that entry's
 * owner under COMPANY_ID, which other screens read later. The launching intent's flags decide the
 * mode: when they equal 1, the back arrow is hidden and choosing a team opens MainActivity before
 * this screen closes.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.manager.etrans.MainActivity;
import com.manager.etrans.R;
import com.manager.etrans.adapter.SeclectCarTeamAdapter;
import com.manager.etrans.bean.SelectTeamBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车队
 * 
 * 
 */
@SuppressWarnings("unused")
public class SelectCarTeamActivity extends Activity {

	private Context context = SelectCarTeamActivity.this;
	private ImageView back;
	private TextView title;
	private ListView listView;
	/**
	 * Set only by responseHandler; row taps index into it, so it must hold the same items the
	 * adapter shows.
	 */
	private List<SelectTeamBean> list;
	private SeclectCarTeamAdapter adapter;
	/**
	 * Read from shared preferences in initView, which runs before getData, so the request URL uses
	 * the stored id.
	 */
	private String userId = "";
	private Intent intent;
	/**
	 * Raw flags of the launching intent, compared with 1 in initView and again on item click.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_team);
		initView();
		setListener();
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Without a connection only a toast is shown and list stays unset.
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context, getString(R.string.get_message), false);
			HttpUtil.clientGet(Constants.getUnionCompany(userId), "", responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		userId = SharedPreferencesUtils.getUserStringParameter(context, "USER_ID");
		intent = this.getIntent();
		flag = intent.getFlags();
		back = (ImageView) findViewById(R.id.back);
		if (flag == 1) {
			back.setVisibility(View.INVISIBLE);
		}
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.select_car_team));
		listView = (ListView) findViewById(R.id.select_car_team_lv);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The owner value, not any other id of the team, is stored as COMPANY_ID;
				// appending "" turns it into a string.
				SharedPreferencesUtils.saveUserPrameter(context, "COMPANY_ID", list.get(position).getOwner() + "");
				if (flag == 1) {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);
				}
				// The screen closes in both modes, so it never stays on the back stack after a
				// choice.
				finish();
			}
		});
	}

	/**
	 * 数据监听
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HttpUtil.dismissDialog(context);
			String result = HttpUtil.splitResultContent(new String(responseBody));
			// Starts empty so that a non-zero code still gives an empty adapter rather than a
			// stale list.
			list = new ArrayList<SelectTeamBean>();
			try {
				JSONObject resultJson = new JSONObject(result);
				// getString throws JSONException when "code" is absent; the catch then only prints
				// the trace and no adapter is set.
				if (resultJson.getString("code").equals("0")) {
					list = GsonUtil.toList(resultJson.optJSONArray("datas").toString(), SelectTeamBean.class);
				}
				adapter = new SeclectCarTeamAdapter(context, list);
				listView.setAdapter(adapter);
				// The server's message is toasted whatever the code was; optString gives an empty
				// text when there is none.
				ToolUtil.showToast(context, resultJson.optString("message"));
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
}
