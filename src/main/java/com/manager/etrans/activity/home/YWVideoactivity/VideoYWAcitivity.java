/*
 * Shows a 3G video monitor screen. onCreate builds a fresh Monitor3GInterface, connects it to the
 * media server with mInterfaceComm as the callback sink, and hands it the tree view. After a
 * successful login the callbacks ask for the car list, and sendmdlist_req and mdupdate_rst keep
 * the static online-car list current. The play button opens four channels for the first car in
 * that list, and the back button finishes the activity.
 */
package com.manager.etrans.activity.home.YWVideoactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.gossMobile3GCtrl.monitor.Monitor3GInterface;
import com.android.socket.InterfaceComm;
import com.android.socket.data.SvrInfo;
import com.android.socket.message.Basedata;
import com.android.socket.message.Md;
import com.manager.etrans.R;

import java.util.ArrayList;
import java.util.List;

public class VideoYWAcitivity extends Activity implements View.OnClickListener  {
	protected static final String TAG = "VideoYWAcitivity";
	/**
	 * Replaced with a new instance in every onCreate, so this static field holds the one made by
	 * the most recently created screen.
	 */
	public static Monitor3GInterface mMonitor3GInterface = new Monitor3GInterface();
	/**
	 * Static, so the list outlives the activity and is shared. It only ever receives cars whose
	 * status is 2 (online). The socket thread writes it and the UI thread reads it, so both lock it.
	 */
	public static ArrayList<CarInfo> CarsListFromMideaServer = new ArrayList<CarInfo>(); // 媒体服务器车辆列表
	private Button play;
	private TextView title;
	private ImageView back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ywvideo);
		mMonitor3GInterface = new Monitor3GInterface();
		play = (Button) findViewById(R.id.button1);
		title = (TextView) findViewById(R.id.title);
		title.setText("视频播放");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		play.setOnClickListener(this);


		// 连接媒体服务器
		mMonitor3GInterface.Init3GCtrlSocket(mInterfaceComm, this, "203.0.113.20", 7291, "sa", "");
		mMonitor3GInterface.Set3GCtrlView(findViewById(R.id.test3G)); // 树状图
		mMonitor3GInterface.Init3GCtrlView(this);

	}

	/**
	 * Callbacks arrive on the socket thread, so every toast goes through runOnUiThread.
	 */
	private InterfaceComm mInterfaceComm = new InterfaceComm() {

		@Override
		public void unsubscribe_rsp(int arg0, int arg1, int arg2) {
			// A non-zero result is only printed; nothing else changes.
			if (arg0 != 0) {
				System.out.println("取消订阅失败");
			}
		}
	
		public void sessionError(int arg0) {
			
		}
		// 接收到登陆媒体服务器成功信息
		public void login_rsp(final int _result) {
			// 0 means login succeeded; the refresh request is sent from the UI thread after the
			// toast, and the list itself arrives later through sendmdlist_req.
			if (_result == 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(VideoYWAcitivity.this, "登陆媒体服务器成功", Toast.LENGTH_LONG).show();
						// 登录成功，刷新车辆列表
						mMonitor3GInterface.gossClient.SendRefershCarListCmd();
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(VideoYWAcitivity.this, "登陆媒体服务器失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		};

		// 服务器连接结束
		public void sessionClosed(int _result) {
			// -1 is logged as the central server link closing, and any other value as a video
			// channel closing with that code.
			if (_result == -1) {
				Log.i(TAG, "与中心服务器连接关闭");
			} else {
				Log.i(TAG, "视频通道连接关闭:" + _result);
			}
		}
		

		public void subscribe_rsp(int _result, int _terID, final int _terCH) {
			// Both 0 and 10 count as success; any other result stops that terminal's channel and
			// shows a failure toast.
			if (_result != 0 && _result != 10) {
				// 订阅失败，关闭通道
				mMonitor3GInterface.Stop(_terID, _terCH, false);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(VideoYWAcitivity.this, "订阅监控视频失败", Toast.LENGTH_LONG).show();
					}
				});

			}

		};


		@Override
		public void gpsinfo_rpt(int arg0, Basedata arg1) {
			Log.i(TAG, " === 接收到GPS定位信息，终端ID：" + arg0);

		}

		
		public void sendmdlist_req(int _totle, int _counts, int _sendseq, List<Md> _lmd) {
			 System.out.println("从媒体服务器接收到车辆列表, Totle=" + _totle);
			// A null list shows a toast, while an empty one returns silently, leaving the stored
			// list as it was.
			if (_lmd == null) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(VideoYWAcitivity.this, "没有收到车辆列表", Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
			if (_lmd.size() <= 0) {
				return;
			}
			
			synchronized (CarsListFromMideaServer) {
				for (int i = 0; i < _lmd.size(); i++) {
					// The identification tag fills both num and sim, and both image ids are 0.
					CarInfo tmp = new CarInfo(0, 0, _lmd.get(i).getidenttag(), _lmd.get(i).getTermid(), _lmd.get(i).getVid(), _lmd.get(i).getidenttag(), _lmd.get(i).getMstate());
					// An entry with the same terID is replaced, so a repeated list adds no terminal
					// twice. Only status 2 is kept.
					for (int k = 0; k < CarsListFromMideaServer.size(); k++) {
						if (CarsListFromMideaServer.get(k).terID == tmp.terID) {
							CarsListFromMideaServer.remove(k);
							break;
						}
					}
					// Because the old entry is removed first, a listed terminal whose status is
					// not 2 drops out: terminal 7 sent with status 0 removes a kept entry for 7
					// and adds nothing.
					if(tmp.mstatus == 2){
						CarsListFromMideaServer.add(tmp);
					}
				}
			}
		}

		@Override
		public void reset_media_req(int arg0, int arg1, int arg2, int arg3) {
			Log.i(TAG, " === 接收到服务器通知重置信息");
		}

		@Override
		public void reset_media_rsp(int arg0) {
			Log.i(TAG, " === 接收到服务器通知重置完成信息");
		}

		@Override
		public void Connect_result(int arg0) {

		}

		@Override
		public void mdupdate_rst(int _gid, int _vid, final int _termid, String _identtag, String _loltime, final int _mstate, int _mreason, int _cameras) {
			
			System.out.println("接收到车辆状态更新通知,TID=" + _termid);
			synchronized (CarsListFromMideaServer) {
				// Only states 0 and 2 change the list; any other state leaves it untouched.
				if (_mstate == 0) // 车辆下线
				{
					for (int i = 0; i < CarsListFromMideaServer.size(); i++) {
						CarInfo tmp = CarsListFromMideaServer.get(i);
						if (tmp != null) {
							// 判断车辆TID是否相等
							if (tmp.terID == _termid) {
								// Only the first match is removed, which is enough because both
								// writers keep at most one entry per terID.
								CarsListFromMideaServer.remove(i);
								return;
							}
						}
					}

				} else if (_mstate == 2) // 车辆上线
				{
					// An online car is moved to the end of the list, which changes the car the
					// play button picks: with [A(5), B(9)], an update for terminal 5 gives [B(9),
					// A(5)], so B plays next.
					CarInfo news = new CarInfo(0, 0, _identtag, _termid, _vid,_identtag, _mstate);
					for (int i = 0; i < CarsListFromMideaServer.size(); i++) {
						CarInfo tmp = CarsListFromMideaServer.get(i);
						if (tmp != null) {
							// 判断车辆TID是否相等
							if (tmp.terID == _termid) {
								CarsListFromMideaServer.remove(i);
								CarsListFromMideaServer.add(news);
								return;
							}
						}
					}

					// No entry for this terminal exists yet, so it is appended.
					CarsListFromMideaServer.add(news);
				}
			}
		

		}

		@Override
		public void queryupmedia_rsp(int arg0, int arg1, String arg2, int arg3) {

		}

		@Override
		public void getmd_rsp(int arg0, Md arg1) {

		}

		@Override
		public void getsvrlist_rsp(int arg0, int arg1, List<SvrInfo> arg2) {

		}

		@Override
		public void getmdlist_rsp(int arg0, int arg1) {
			Log.i(TAG, " === 接收到获取车辆列表请求应答" + arg0 + "---" + arg1);
		}

		@Override
		public void logout_rsp(int arg0) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(VideoYWAcitivity.this,"接收到注销返回结果", Toast.LENGTH_LONG).show();
				}
			});
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:

			// The lock is held across the four Play calls so a socket callback cannot change the
			// first entry between them.
			synchronized (CarsListFromMideaServer) {
				if (CarsListFromMideaServer.size() > 0) {
					// Opens channels 0 to 3 of the first car's terminal, under that car's plate.
					mMonitor3GInterface.Play(CarsListFromMideaServer.get(0).terID, 0, false, CarsListFromMideaServer.get(0).num);
					mMonitor3GInterface.Play(CarsListFromMideaServer.get(0).terID, 1, false, CarsListFromMideaServer.get(0).num);
					mMonitor3GInterface.Play(CarsListFromMideaServer.get(0).terID, 2, false, CarsListFromMideaServer.get(0).num);
					mMonitor3GInterface.Play(CarsListFromMideaServer.get(0).terID, 3, false, CarsListFromMideaServer.get(0).num);
				
					Toast.makeText(VideoYWAcitivity.this, "测试播放第一辆车", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(VideoYWAcitivity.this, "没有从媒体服务器收到车辆列表", Toast.LENGTH_LONG).show();
				}
			}

			break;
		case R.id.back:
			// Only finishes the screen; the static list and the static interface stay as they are.
			finish();
			break;

		default:
			break;
		}

	}

	
}
