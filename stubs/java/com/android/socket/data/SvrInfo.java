// Stand-in for the 3G media server SDK (a media server; vendor jar, not served): a server entry passed to the callbacks (no members are read).
package com.android.socket.data;

public class SvrInfo {
}
