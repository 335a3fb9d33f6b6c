// Stand-in for the vehicle recorder SDK (a device; vendor jar, not served): a decoder stream that accepts every call; no frames are decoded or delivered.
package com.dvr.avstream;

public class AVStream {
	private int channel = -1;
	private RealPlayInterface videoInterface;
	private boolean playing;

	public int GetHandle(int channel) {
		this.channel = channel;
		return 0;
	}

	public void SetVideoInterface(RealPlayInterface videoInterface) {
		this.videoInterface = videoInterface;
	}

	/** The app only ever passes null here. */
	public void SetAudioInterface(Object audioInterface) {
	}

	public int StartPlay() {
		playing = true;
		return 0;
	}

	public int StopPlay() {
		playing = false;
		return 0;
	}

	public int CloseHandle() {
		channel = -1;
		return 0;
	}
}
