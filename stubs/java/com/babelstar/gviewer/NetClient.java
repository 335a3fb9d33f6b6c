// Stand-in for the gViewer video SDK (a device; vendor jar, not served): the client library set-up, which accepts every call and connects nowhere.
package com.babelstar.gviewer;

public class NetClient {
	public static int Initialize() {
		return 0;
	}

	public static int UnInitialize() {
		return 0;
	}

	public static int SetDirSvr(String ip, String lanIp, int port, int type) {
		return 0;
	}
}
