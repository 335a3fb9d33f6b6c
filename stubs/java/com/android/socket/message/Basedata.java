// Stand-in for the 3G media server SDK (a media server; vendor jar, not served): a GPS report passed to the callbacks (no members are read).
package com.android.socket.message;

public class Basedata {
}
