/*
 * Fetches notices for the user id kept in shared preferences, saves them in the local LiteOrm
 * database and lists every stored notice for that user. onCreate runs init, addListener and
 * getData in that order, because getData needs the userId and liteOrm set by init. responseHandler
 * stamps and saves each received notice, then sends a second GET, built by
 * Constants.getUpdateNotice, whose noticeHandler closes the progress dialog. The list shows rows
 * read back from the database rather than the reply itself, so notices saved on earlier visits
 * stay visible. Tapping a row passes the stored NoticeBean to NoticeInfoActivity under "notice".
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

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.log.OrmLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.manager.etrans.MyApplication;
import com.manager.etrans.R;
import com.manager.etrans.adapter.NoticeAdapter;
import com.manager.etrans.bean.NoticeBean;
import com.manager.etrans.util.Constants;
import com.manager.etrans.util.GsonUtil;
import com.manager.etrans.util.HttpUtil;
import com.manager.etrans.util.SharedPreferencesUtils;
import com.manager.etrans.util.ToolUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageView back;
	private TextView title;
	private ListView lv_notice;
	/**
	 * Holds the value stored under "USER_ID". It tags saved notices and filters the query that
	 * reads them back.
	 */
	private String userId = "";
	private List<NoticeBean> list;
	private NoticeAdapter adapter;
	private Context context;
	/**
	 * Database handle taken from MyApplication in init. Notices are both saved and queried through
	 * it.
	 */
	private LiteOrm liteOrm;
	private RequestParams params;
	/**
	 * A new queue on each reply, holding that reply's notices for one batch save.
	 */
	private ConcurrentLinkedQueue<NoticeBean> saveQueue;
	/**
	 * Rows last read from the database for this user. onItemClick indexes into it, so it must be
	 * the same list the adapter shows.
	 */
	private List<NoticeBean> allList = new ArrayList<NoticeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		context = this;
		init();
		addListener();
		getData();
	}

	private void getData() {
		if (HttpUtil.isNetworkConnected(context)) {
			HttpUtil.showProgressDialog(context,
					getString(R.string.get_message), false);
			HttpUtil.clientGet(Constants.getNotice(userId),
					"", responseHandler);
		} else {
			ToolUtil.showToast(context, getString(R.string.net_hint));
		}
	}

	private void addListener() {
		back.setOnClickListener(this);
		lv_notice.setOnItemClickListener(this);
	}

	private void init() {
		// Both values must be set here before getData builds its URL from userId.
		liteOrm = MyApplication.getInstance().liteOrm;
		userId = SharedPreferencesUtils.getUserStringParameter(context,
				"USER_ID");
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.notice_title));
		back = (ImageView) findViewById(R.id.back);
		lv_notice = (ListView) findViewById(R.id.lv_notice);
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			list = new ArrayList<NoticeBean>();
			saveQueue = new ConcurrentLinkedQueue<NoticeBean>();
			String result = HttpUtil.splitResultContent(new String(arg2));
			try {
				JSONObject resultJson = new JSONObject(result);
				// getString throws JSONException when "code" is absent. The catch then skips the
				// save, the query and the list.
				if (resultJson.getString("code").equals("0")) {
					list = GsonUtil.toList(
							resultJson.optJSONArray("data").toString(),
							NoticeBean.class);
					// Each notice is stamped with the user and the current time before saving.
					// saveQueue holds the same objects that are in list.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setUserId(userId);
						// The saved time is when the reply was handled on the device, not a value
						// from the server.
						Date date = new Date();
						list.get(i).setDate(date.getTime());
						saveQueue.add(list.get(i));
					}
					// The whole batch is saved in one call.
					liteOrm.save(saveQueue);
					// Sent only after the save. Its handler, not this one, closes the dialog that
					// getData opened.
					HttpUtil.clientGet(Constants.getUpdateNotice(userId),
							"", noticeHandler);
				} else {
					// A refused request sends no second one, so the dialog is closed here.
					HttpUtil.dismissDialog(context);
				}
				// Counts rows for all users. The count is only logged.
				long nums = liteOrm.queryCount(NoticeBean.class);
				OrmLog.i(this, "NoticeBean All Count : " + nums);

				// Reads back only this user's rows, including those saved on earlier visits. These
				// rows are what the list displays.
				allList = liteOrm.query(new QueryBuilder<NoticeBean>(
						NoticeBean.class).where("userId=?",
						new String[] { userId }));

				for (NoticeBean notice : allList) {
					OrmLog.i(this, "Query NoticeBean: " + notice);
				}
				// A new adapter over the queried rows replaces any earlier one.
				adapter = new NoticeAdapter(context, allList);
				lv_notice.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

	/**
	 * Handles the reply to the second request. It closes the progress dialog opened in getData and
	 * shows an error toast on failure.
	 */
	AsyncHttpResponseHandler noticeHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpUtil.dismissDialog(context);
			HttpUtil.splitResultContent(new String(arg2));
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.http_error));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(context, NoticeInfoActivity.class);
		// Read back in NoticeInfoActivity with getSerializableExtra under the same key.
		intent.putExtra("notice", allList.get(position));
		startActivity(intent);
	}

}
