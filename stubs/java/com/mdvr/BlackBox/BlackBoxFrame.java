// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): a black-box frame passed to the listener (no members are read).
package com.mdvr.BlackBox;

public class BlackBoxFrame {
}
