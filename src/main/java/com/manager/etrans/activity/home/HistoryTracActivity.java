/*
 * Implements a history-track screen that lists GPS track records for a vehicle chosen through a
 * search dialog. Requests are issued by DialogUtil, from the search dialog or directly on refresh,
 * and all report back to the single onResponseListener. That listener parses the JSON reply,
 * replaces the list adapter, and toggles the refresh area depending on whether any records came
 * back.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.adapter.HistoryTrackAdapter;
import com.manager.etrans.bean.CarGPSTrack;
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

public class HistoryTracActivity extends Activity implements View.OnClickListener{

	private Context context = this;
	private ImageView back;
	private TextView refresh;
	private ListView listView;
	private LinearLayout refreshLl;
	private HistoryTrackAdapter adapter;
	private List<CarGPSTrack> gpslist;
	private TextView title;
	private ImageView search;
	
	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only an HTTP 200 reply is parsed; any other code leaves the current list untouched.
			if (response.getHeaders().getResponseCode() == 200) {
				String result = response.get();
				gpslist = new ArrayList<CarGPSTrack>();
				Log.d("Track-result", result);
				try {
					JSONObject resultJson = new JSONObject(result);
					int code = resultJson.getInt("code");
					if(code == 0){
						String data = resultJson.optString("data");
						// Building a JSONArray throws JSONException when data is not an array,
						// which jumps to the catch block before the adapter is replaced.
						new JSONArray(data);
						gpslist = GsonUtil.toList(data, CarGPSTrack.class);
						adapter = new HistoryTrackAdapter(context,gpslist);
						listView.setAdapter(adapter);
						// An empty result shows the refresh area again so the same vehicle can be
						// queried once more.
						if(gpslist.size()>0){
							refreshLl.setVisibility(View.GONE);
						}else{
							refreshLl.setVisibility(View.VISIBLE);
							ToolUtil.showToast(context, "暂无记录！");
						}
					}else {
						ToolUtil.showToast(context, getString(R.string.data_error));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception,
				int responseCode, long networkMillis) {
			// The dialog is also dismissed in onFinish, so a failure dismisses it twice.
			HttpUtil.dismissDialog(context);
			ToolUtil.showToast(context, getString(R.string.data_error));
		}

		@Override
		public void onFinish(int what) {
			HttpUtil.dismissDialog(context);
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_track);
		initView();
		setListener();
	}

	private void initView() {
		
		back = (ImageView) findViewById(R.id.back);
		refresh = (TextView) findViewById(R.id.history_track_refresh);
		refreshLl = (LinearLayout) findViewById(R.id.history_track_ll);
		search = (ImageView) findViewById(R.id.all);
		search.setImageResource(R.drawable.icon_search);
		search.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.history_track));
		listView = (ListView) findViewById(R.id.history_track_list);
	}
	
	private void setListener() {
		back.setOnClickListener(this);
		refresh.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.history_track_refresh:	
			// Refresh reuses the vehicle last chosen in the search dialog; while
			// DialogUtil.vehicleId is 0 the user is told to search first.
			if(DialogUtil.vehicleId == 0){
				ToolUtil.showToast(context, "请先搜索车辆！");
			}else{
				DialogUtil.getHistoryData(this, onResponseListener);	
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.all:
			// The search icon opens the history search dialog, whose result arrives through the
			// same listener as refresh.
			DialogUtil.showHistoryDialog(this, onResponseListener, Constants.DIALOG_HISTORY_FLAG, 24);
			break;
		}
	}
}
