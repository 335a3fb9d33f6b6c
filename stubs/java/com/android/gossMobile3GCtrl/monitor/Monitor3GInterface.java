// Stand-in for the 3G media server SDK (a media server; vendor jar, not served): the monitor front end; connecting logs in at once (login_rsp(0) on the main looper), a
// car list refresh answers with an empty list, and play/stop are accepted without any video.
package com.android.gossMobile3GCtrl.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.socket.InterfaceComm;
import com.android.socket.message.Md;

import java.util.ArrayList;

public class Monitor3GInterface {
	private InterfaceComm comm;
	private View ctrlView;
	public GossClient gossClient = new GossClient();

	public class GossClient {
		public void SendRefershCarListCmd() {
			final InterfaceComm c = comm;
			if (c != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						c.sendmdlist_req(0, 0, 0, new ArrayList<Md>());
					}
				});
			}
		}
	}

	public void Init3GCtrlSocket(final InterfaceComm comm, Context context, String ip, int port,
			String user, String pwd) {
		this.comm = comm;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				comm.login_rsp(0);
			}
		});
	}

	public void Set3GCtrlView(View view) {
		ctrlView = view;
	}

	public void Init3GCtrlView(Context context) {
	}

	public void Play(int terID, int channel, boolean talk, String num) {
	}

	public void Stop(int terID, int channel, boolean talk) {
	}
}
