// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): a device report passed to the listener (no members are read).
package com.dvr.net;

public class StateInfo {
}
