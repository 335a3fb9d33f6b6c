// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): a connection to a recorder that accepts every call; nothing connects anywhere and no
// frames arrive.
package com.dvr.net;

import com.dvr.avstream.AVStream;

import java.util.HashMap;
import java.util.Map;

public class DvrNet {
	private IRegisterIOTCListener listener;
	private final AVStream[] streams = new AVStream[32];

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		this.listener = listener;
	}

	public Map<String, Object> GetDeviceHandle(String ip, int port, String ip2, int port2,
			int type, String devId, String user, String pwd) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("devId", devId);
		return map;
	}

	public int SetAVStream(int channel, AVStream stream) {
		streams[channel] = stream;
		return 0;
	}

	public int StartRealAv(int channel, int streamType) {
		return 0;
	}

	public int StopRealAv(int channel) {
		return 0;
	}

	public int CloseDeviceHandle() {
		listener = null;
		return 0;
	}
}
