/*
 * Carries one vehicle's position sample: plate, GPS time text, heading, coordinates as doubles,
 * and speed and mileage from both pulse and GPS sources. Every public accessor stores or returns
 * its field unchanged. The numeric fields are primitives, so a value that was never set reads as 0
 * rather than as absent.
 */
package com.manager.etrans.bean;

import java.text.SimpleDateFormat;

/**
 * 一台车位置的bean
 *
 */
public class MoreCarLocationBean {
	private String carNum;   //车牌号
	private String gpsTimeS;  //GPS时间
	private int head;   //车头方向
	private int pulseMileage;   //脉冲获取的里程
	private int gpsMileage;    //GPS获取的里程
	/**
	 * A numeric vehicle key kept alongside the plate text in carNum; nothing here ties the two
	 * together or checks that they match.
	 */
	private int vehicleID;
	/**
	 * Coordinates are kept as doubles here, unlike the route beans, which keep lon and lat as
	 * strings.
	 */
	private double longitudeD;
	private double latitudeD;
	private int flag;
	private String extension;
	/**
	 * Speed comes in two forms, as mileage does: one from pulses and one from GPS. Both are stored
	 * as given, and nothing here compares them or picks one.
	 */
	private int pulseSpeed;
	private int gpsSpeed;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public int getPulseSpeed() {
		return pulseSpeed;
	}
	public void setPulseSpeed(int pulseSpeed) {
		this.pulseSpeed = pulseSpeed;
	}
	public int getGpsSpeed() {
		return gpsSpeed;
	}
	public void setGpsSpeed(int gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}
	public int getVehicleID() {
		return vehicleID;
	}
	public void setVehicleID(int vehicleID) {
		this.vehicleID = vehicleID;
	}
	public double getLongitudeD() {
		return longitudeD;
	}
	public void setLongitudeD(double longitudeD) {
		this.longitudeD = longitudeD;
	}
	public double getLatitudeD() {
		return latitudeD;
	}
	public void setLatitudeD(double latitudeD) {
		this.latitudeD = latitudeD;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getGpsTimeS() {
		return gpsTimeS;
	}
	/**
	 * Stores the time text exactly as passed in; no parsing or format check happens here.
	 */
	public void setGpsTimeS(String string) {
		this.gpsTimeS = string;
	}
	public int getHead() {
		return head;
	}
	public void setHead(int head) {
		this.head = head;
	}
	public int getPulseMileage() {
		return pulseMileage;
	}
	public void setPulseMileage(int pulseMileage) {
		this.pulseMileage = pulseMileage;
	}
	public int getGpsMileage() {
		return gpsMileage;
	}
	public void setGpsMileage(int gpsMileage) {
		this.gpsMileage = gpsMileage;
	}

	private String dateFormat(String gpsTime) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] time= sdf.format(gpsTime).split(" ");
		return time[0]+"\n"+time[1];
	}

}
