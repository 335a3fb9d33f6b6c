// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): the multi-channel frame callback the app implements.
package com.dvr.net;

public interface MultiplaybackInterface {
	void MultiplayCallback(int nUserData, int nChannel, int nFrameType, byte[] data,
			int nWidth, int nHeight, int nParams);
}
