// Stand-in for the 3G media server SDK (a media server; vendor jar, not served): a vehicle entry of the server's list.
package com.android.socket.message;

public class Md {
	private String identtag;
	private int termid;
	private int vid;
	private int mstate;

	public String getidenttag() {
		return identtag;
	}

	public int getTermid() {
		return termid;
	}

	public int getVid() {
		return vid;
	}

	public int getMstate() {
		return mstate;
	}
}
