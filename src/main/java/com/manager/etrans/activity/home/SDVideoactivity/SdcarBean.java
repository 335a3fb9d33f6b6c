/*
 * Holds a SIM, a car plate, a device type and a camera number, with getters, setters and a
 * toString that prints all four.
 */
package com.manager.etrans.activity.home.SDVideoactivity;

public class SdcarBean {
	private String sim;
	private String CarPlate;
	private String DeviceType;
	private int CameraNo;

	public SdcarBean() {
	}

	public SdcarBean(String sim, String carPlate, String deviceType,
			int cameraNo) {
		this.sim = sim;
		CarPlate = carPlate;
		DeviceType = deviceType;
		CameraNo = cameraNo;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getCarPlate() {
		return CarPlate;
	}

	public void setCarPlate(String carPlate) {
		CarPlate = carPlate;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public int getCameraNo() {
		return CameraNo;
	}

	public void setCameraNo(int cameraNo) {
		CameraNo = cameraNo;
	}

	/**
	 * Prints the four fields in declaration order inside a "sdcar [...]" wrapper.
	 */
	@Override
	public String toString() {
		return "sdcar [sim=" + sim + ", CarPlate=" + CarPlate + ", DeviceType="
				+ DeviceType + ", CameraNo=" + CameraNo + "]";
	}

}
