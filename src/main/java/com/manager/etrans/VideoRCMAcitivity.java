/*
 * Shows four channels of one fixed device in a grid, one VideoInfo per channel, through
 * VideoPlayAdapter. onCreate initializes NetClient and sets its directory server before the
 * adapter is built. onDestroy clears the adapter's list before uninitializing NetClient.
 */
package com.manager.etrans;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.babelstar.gviewer.NetClient;
import com.manager.etrans.adapter.VideoPlayAdapter;
import com.manager.etrans.bean.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoRCMAcitivity extends Activity implements View.OnClickListener{
	private TextView tv_vehicle;
	private GridView videoGrid;
	private Button ib_back;
	private VideoPlayAdapter vpAdapter;
	private List<Object> vList=new ArrayList<Object>();
	private int vehicleId=0;
	private Context mContext;
	
	@Override
	protected void onDestroy() {
		// The rows' streams stop first. UnInitialize is paired with Initialize in onCreate.
		vpAdapter.clearList();
		NetClient.UnInitialize();
		super.onDestroy();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		mContext=this;
		findView();
		// NetClient is initialized before the grid receives its adapter.
		NetClient.Initialize();
		NetClient.SetDirSvr("203.0.113.10", " 203.0.113.10", 6605, 0);
		getVideoInfo()	;
	
	}
	
	
	private void getVideoInfo() {
		// Builds channels 0 to 3 named CH1 to CH4; for example, i = 2 gives channel 2 named CH3.
		// All four entries share the same device id and name.
		for(int i=0;i<4;i++)	{
			VideoInfo vi=new VideoInfo();
			vi.setmChnName("CH"+(i+1));
			vi.setmDevIdno("65058");
			vi.setmDevName("65058");
			vi.setmChannel(i);
			
			vList.add(vi);
		}
		vpAdapter=new VideoPlayAdapter(mContext, vList);
		videoGrid.setAdapter(vpAdapter);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Shows a toast when Wi-Fi is off and blocks nothing.
	 */
	private void checkWifi() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (!mWifi.isConnected()) {
			Toast.makeText(mContext, "建议WIFI环境下使用", Toast.LENGTH_LONG).show();
		}
	}
	
	private void findView() {
		tv_vehicle=(TextView) findViewById(R.id.tv_vehicle);
		ib_back=(Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		videoGrid=(GridView) findViewById(R.id.grid_video);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}
}
