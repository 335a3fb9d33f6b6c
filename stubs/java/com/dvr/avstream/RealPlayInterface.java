// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): the decoded RGB_565 frame callback the app implements.
package com.dvr.avstream;

public interface RealPlayInterface {
	void RealPlayRGBFrame(int nChannel, byte[] data, int nWidth, int nHeight);
}
