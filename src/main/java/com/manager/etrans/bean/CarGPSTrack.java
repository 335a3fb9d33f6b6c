/*
 * Holds one GPS track point for a vehicle: a flag, speeds, mileages, position, time, a heading
 * value, oil and a free extension string. Longitude and latitude are stored raw and divided by
 * 1000000 on read; every other field is returned exactly as set.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

public class CarGPSTrack implements Serializable{
	/**
	 * Fixed id, so a serialized copy stays readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int gps_flag;
	private int  gps_speed;
	private int  gps_mileage;
	private int  pulse_mileage;
	private double  longitude;
	private double  latitude;
	/**
	 * A plain long; the class applies no unit or time zone to it.
	 */
	private long gps_time;
	private int   pulse_speed;
	/**
	 * Stored and returned unchanged; the class sets no range on it.
	 */
	private int   head;
	private double  oil;
	private String  extension;
 
	
	
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public int getGps_flag() {
		return gps_flag;
	}
	public int getGps_speed() {
		return gps_speed;
	}
	public void setGps_speed(int gps_speed) {
		this.gps_speed = gps_speed;
	}
	public void setGps_flag(int gps_flag) {
		this.gps_flag = gps_flag;
	}
	public int getGps_mileage() {
		return gps_mileage;
	}
	public void setGps_mileage(int gps_mileage) {
		this.gps_mileage = gps_mileage;
	}
	public int getPulse_mileage() {
		return pulse_mileage;
	}
	public void setPulse_mileage(int pulse_mileage) {
		this.pulse_mileage = pulse_mileage;
	}
	/**
	 * Divides on each read without changing the field, so a stored 116397128 reads back as
	 * 116.397128.
	 */
	public double getLongitude() {
		return longitude/1000000;
	}
	/**
	 * Takes a double, unlike BJqueryBean's long setter, but still expects the unscaled value
	 * because the getter divides.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude/1000000;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public long getGps_time() {
		return gps_time;
	}
	public void setGps_time(long gps_time) {
		this.gps_time = gps_time;
	}
	public int getPulse_speed() {
		return pulse_speed;
	}
	public void setPulse_speed(int pulse_speed) {
		this.pulse_speed = pulse_speed;
	}
	public int getHead() {
		return head;
	}
	public void setHead(int head) {
		this.head = head;
	}
	public double getOil() {
		return oil;
	}
	public void setOil(double oil) {
		this.oil = oil;
	}




}
