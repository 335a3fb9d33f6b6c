// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): the device event callbacks the app implements.
package com.dvr.net;

import com.mdvr.BlackBox.BlackBoxFrame;

public interface IRegisterIOTCListener {
	int receiveEventStatusInfo(int nChannel, int nEventType, int nEventParam);

	int receiveFrameData(int nChannel, int nFrameType, int nWidth, int nHeight, int nFlag, long lTimestamp);

	int receiveHearbeatInfo(int nStatus);

	int receiveParameter(String strName, String strValue);

	int receivePlaybackInfo(String strName, int nState, String strInfo);

	int receiveSessionInfo(int nSessionId, int nState, String strInfo);

	int receiveTransData(byte[] data, int len);

	int receiveBlackBoxFrame(int nChannel, BlackBoxFrame[] frames);

	int receiveIOStatusInfo(IOInfo[] ioInfos, AccInfo accInfo, PluseInfo pluseInfo);

	int receiveOBDInfo(OBDInfo obdInfo);

	int receiveGPSInfo(SimpleGPSInfo gpsInfo);

	int receiveX6Info(X6Info x6Info);

	int receiveAccelerateInfo(AccelInfo accelInfo);

	int receiveStateInfo(StateInfo stateInfo);

	int receiveSensorInfo(SensorInfo sensorInfo);
}
