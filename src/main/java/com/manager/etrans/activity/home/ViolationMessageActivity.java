/*
 * Fetches traffic violations for one vehicle and lists them, opening ViolationDetailActivity for a
 * tapped row. initView reads car, engine, frame and type from the starting intent, getData builds
 * the GET URL from them through Constants.getVioLation, and responseHandler turns the reply into
 * the list and its adapter. After a reply with code 0, the four query values are stored in shared
 * preferences under fixed keys.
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
import com.manager.etrans.R;
import com.manager.etrans.adapter.ViolationMessageAdapter;
import com.manager.etrans.bean.ViolationBean;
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
 * 违法查询结果列表
 */
public class ViolationMessageActivity extends Activity {
	private ListView listView;
	private ImageView back;
	private TextView title;
	private Intent intent;
	private Context context = this;
	/**
	 * Null until the first reply; rows exist only after onSuccess has set an adapter over this
	 * list, so item clicks always find it filled.
	 */
	private List<ViolationBean> list;
	private ViolationMessageAdapter adapter;
	/**
	 * Query values copied from the intent in initView; a missing extra stays null and is passed on
	 * unchanged to the URL builder and the preferences.
	 */
	private String car, engine, frame, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_message);
		initView();
		setListener();
		getData();

	}

	/*
	 * 获取违法查询结果
	 */
	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			// The progress dialog opened above is dismissed first thing in both onSuccess and
			// onFailure.
			HttpUtil.clientGet(
					Constants.getVioLation(type, car, engine, frame),
					"", responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.violation_message));
		back = (ImageView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.violation_message_listview);

		intent = getIntent();
		car = intent.getStringExtra("car");
		engine = intent.getStringExtra("engine");
		frame = intent.getStringExtra("frame");
		type = intent.getStringExtra("type");
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				intent = new Intent(context, ViolationDetailActivity.class);
				// Position i indexes list directly, which matches the rows because the adapter was
				// built over this same list.
				intent.putExtra("violation", list.get(i));
				startActivity(intent);
			}
		});
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int i, Header[] headers, byte[] bytes) {
			HttpUtil.dismissDialog(context);
			list = new ArrayList<ViolationBean>();
			String mString = new String(bytes);
			// Parsing works on what splitResultContent extracts from the body, not on the raw body
			// text.
			mString = HttpUtil.splitResultContent(mString);
			try {
				JSONObject info = new JSONObject(mString);
				// optString turns a numeric code into text, so a reply carrying code as the number
				// 0 matches just as the string "0" does.
				if (info.optString("code").equals("0")) {
					list = GsonUtil.toList(info.optJSONArray("datas")
							.toString(), ViolationBean.class);
					// The query values are saved only when the lookup succeeded, so a failed
					// lookup leaves the previously stored ones in place.
					SharedPreferencesUtils.saveUserPrameter(context,
							"CAR_NUMBER", car);
					SharedPreferencesUtils.saveUserPrameter(context, "CAR_TYPE",
							type);
					SharedPreferencesUtils.saveUserPrameter(context,
							"ENGINE_NUMBER", engine);
					SharedPreferencesUtils.saveUserPrameter(context,
							"FRAME_NUMBER", frame);
				}
				// The adapter is set and the server message shown on every parsed reply, so a
				// non-zero code shows an empty list along with that message.
				adapter = new ViolationMessageAdapter(context, list);
				listView.setAdapter(adapter);
				ToolUtil.showToast(context, info.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int i, Header[] headers, byte[] bytes,
				Throwable throwable) {
			HttpUtil.dismissDialog(context);
			// On a network or HTTP failure the list keeps whatever adapter it had, and only the
			// error toast appears.
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

}
