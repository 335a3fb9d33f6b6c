/*
 * Plays one video channel of a device in a window 80% of the screen tall, which closes on an
 * outside touch or on either close control. onCreate reads the VideoInfo extra to set the title
 * and channel. init then initializes NetClient, starts the stream and launches UpdateViewThread,
 * which redraws the view until onDestroy stops the thread, waits for it, and then stops the stream
 * and NetClient.
 */
package com.manager.etrans;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.babelstar.gviewer.NetClient;
import com.babelstar.gviewer.VideoView;
import com.manager.etrans.bean.VideoInfo;

public class VideoChannelActivity extends Activity implements View.OnClickListener {
	
	private Context mContext;
	private TextView tv_title;
	private VideoView video_view;
	private VideoInfo videoInfo;
	private ImageView iv_close;
	private RelativeLayout rl_close;
	
	private UpdateViewThread mUpdateViewThread = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_channel);
		// Must be set before checkWifi, which uses it for the toast.
		mContext = this;
		
		checkWifi();
		
		WindowManager wm = this.getWindowManager();
	    Display dp = wm.getDefaultDisplay();
	    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    // Example: on a display 1920 pixels tall, the window is 1536 pixels high and full width.
	    lp.height = (int)(dp.getHeight() * 0.8);
	    lp.width = dp.getWidth();
	    this.getWindow().setAttributes(lp);
	    
		findView();
		this.setFinishOnTouchOutside(true);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			videoInfo = (VideoInfo) bundle.getSerializable("VIDEO_INFO");
			if (videoInfo != null) {
				tv_title.setText(videoInfo.getmChnName() + "号通道");
			}
		}
		// init reads videoInfo, so it must run after the extras are read. Without it, channel 0 is
		// shown.
		init();
	}
	
	/**
	 * 功能：判断是否连接WIFI
	 */
	private void checkWifi() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The toast is only advice; playback starts whether or not Wi-Fi is connected.
		if (!mWifi.isConnected()) {
			Toast.makeText(mContext, "建议WIFI环境下使用", Toast.LENGTH_LONG).show();
		}
	}
	
	private void init() {
		NetClient.Initialize();
		NetClient.SetDirSvr("203.0.113.10", " 203.0.113.10", 6605, 0);
		// The device id and name are fixed values; only the channel number comes from the extra.
		video_view.setViewInfo("65058", "65058", videoInfo != null ? videoInfo.getmChannel() : 0, "CH1");
		video_view.StartAV();
		mUpdateViewThread = new UpdateViewThread();
		mUpdateViewThread.start();
	}
	
	private void findView() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		video_view = (VideoView)findViewById(R.id.video_view);
		
		iv_close = (ImageView) this.findViewById(R.id.iv_close);
		rl_close = (RelativeLayout) this.findViewById(R.id.rl_close);
		
		iv_close.setOnClickListener(this);
		rl_close.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_close:
			finish();
			break;
		case R.id.iv_close:
			finish();
			break;
		}
	}
	
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:// 隐藏进度条
				// Handles only what 1, and hides the ProgressBar carried in obj when one is
				// present.
				if (msg.obj != null) {
					((ProgressBar) msg.obj).setVisibility(ProgressBar.INVISIBLE);
				}
				break;
			}
		}
	};
	
	// 循环刷新视频画面，直到退出
	private class UpdateViewThread extends Thread {
		/**
		 * Declared volatile so the loop sees the write made by onDestroy on the main thread.
		 */
		private volatile boolean isExit = false;
		private boolean isPause = false;

		public void setExit(boolean isExit) {
			this.isExit = isExit;
		}

		public void setPause(boolean isPause) {
			this.isPause = isPause;
		}

		@Override
		public void run() {
			while (!isExit) {
				try {
					// While running, the loop refreshes about 50 times a second because of the 20
					// ms sleep. While paused, it checks again every 100 ms without drawing.
					if (!isPause) {
						video_view.updateView();
						Thread.sleep(20);
					} else {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the loop keeps going until isExit is set.
					e.printStackTrace();
				}
			}
			isExit = true;
		}
	}
	@Override
	protected void onDestroy() {
		// The exit flag is set and the loop waited for before the stream stops, so no update
		// reaches a stopped view.
		mUpdateViewThread.setExit(true);
		try {
			mUpdateViewThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mUpdateViewThread = null;
		video_view.StopAV();
		NetClient.UnInitialize();
		super.onDestroy();
	}
}
