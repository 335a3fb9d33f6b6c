// Stand-in for the 3G media server SDK (a media server; vendor jar, not served): the server callbacks the app implements.
package com.android.socket;

import com.android.socket.data.SvrInfo;
import com.android.socket.message.Basedata;
import com.android.socket.message.Md;

import java.util.List;

public interface InterfaceComm {
	void unsubscribe_rsp(int result, int terID, int terCH);

	void sessionError(int error);

	void login_rsp(int result);

	void sessionClosed(int result);

	void subscribe_rsp(int result, int terID, int terCH);

	void gpsinfo_rpt(int terID, Basedata data);

	void sendmdlist_req(int total, int count, int seq, List<Md> list);

	void reset_media_req(int a, int b, int c, int d);

	void reset_media_rsp(int result);

	void Connect_result(int result);

	void mdupdate_rst(int gid, int vid, int termid, String identtag, String loltime, int mstate, int mreason, int cameras);

	void queryupmedia_rsp(int a, int b, String c, int d);

	void getmd_rsp(int result, Md md);

	void getsvrlist_rsp(int result, int count, List<SvrInfo> list);

	void getmdlist_rsp(int a, int b);

	void logout_rsp(int result);
}
