/*
 * Carries one vehicle alarm record: identity and owning unit, alarm kind, time and count, then
 * position, speeds, mileages and height, then handling state and a selection flag. Each field has
 * its own accessor pair that copies the value straight through with no checks, except position.
 * Longitude and latitude go in as whole numbers and come out divided by 1000000, so what a setter
 * receives is not what the matching getter returns.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape and adding or removing a member changes it.
 */
public class BJqueryBean implements Serializable{

	private int vehicle_id;
	private String registration_no;
	private String registration_no_color_name;
	private String unit_name;	
	private int alarmkind_id;
	private long alarmtime;
	private int alarm_count;

	private int source_id;
	/**
	 * Holds the raw position value exactly as given to setLongitude; only getLongitude applies the
	 * scaling.
	 */
	private double longitude;
	private double latitude;
	private int gps_speed;
	private double pulse_speed;
	private double gps_mileage;
	private double pulse_mileage;
	private int height;
	

	private int isdeal;
	private String deal_content;	

	private boolean isSelect;

	public int getVehicle_id() {
		return vehicle_id;
	}

	public void setVehicle_id(int vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public String getRegistration_no() {
		return registration_no;
	}

	public void setRegistration_no(String registration_no) {
		this.registration_no = registration_no;
	}

	public String getRegistration_no_color_name() {
		return registration_no_color_name;
	}

	public void setRegistration_no_color_name(String registration_no_color_name) {
		this.registration_no_color_name = registration_no_color_name;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public int getAlarmkind_id() {
		return alarmkind_id;
	}

	public void setAlarmkind_id(int alarmkind_id) {
		this.alarmkind_id = alarmkind_id;
	}

	public long getAlarmtime() {
		return alarmtime;
	}

	public void setAlarmtime(long alarmtime) {
		this.alarmtime = alarmtime;
	}

	public int getAlarm_count() {
		return alarm_count;
	}

	public void setAlarm_count(int alarm_count) {
		this.alarm_count = alarm_count;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	/**
	 * Divides the raw value in floating point each time it is called, without changing the field,
	 * so a stored 116397128 reads back as 116.397128 on every call.
	 */
	public double getLongitude() {
		return longitude/1000000;
	}

	/**
	 * Takes a long, so callers pass the unscaled integer; a degree value such as 116.39 needs a
	 * cast, truncates to 116, and then reads back as 0.000116.
	 */
	public void setLongitude(long longitude) {
		this.longitude = longitude;
	}

	/**
	 * Same scaling as longitude: a stored 39907456 reads back as 39.907456.
	 */
	public double getLatitude() {
		return latitude/1000000;
	}

	public void setLatitude(long latitude) {
		this.latitude = latitude;
	}

	public int getGps_speed() {
		return gps_speed;
	}

	public void setGps_speed(int gps_speed) {
		this.gps_speed = gps_speed;
	}

	public double getPulse_speed() {
		return pulse_speed;
	}

	public void setPulse_speed(double pulse_speed) {
		this.pulse_speed = pulse_speed;
	}

	public double getGps_mileage() {
		return gps_mileage;
	}

	public void setGps_mileage(double gps_mileage) {
		this.gps_mileage = gps_mileage;
	}

	public double getPulse_mileage() {
		return pulse_mileage;
	}

	public void setPulse_mileage(double pulse_mileage) {
		this.pulse_mileage = pulse_mileage;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Stored as an int rather than a boolean, and the class puts no limit on the values it
	 * accepts.
	 */
	public int getIsdeal() {
		return isdeal;
	}

	public void setIsdeal(int isdeal) {
		this.isdeal = isdeal;
	}

	/**
	 * getContent and setContent read and write deal_content, so bean tools see a property called
	 * content, not deal_content.
	 */
	public String getContent() {
		return deal_content;
	}

	public void setContent(String deal_content) {
		this.deal_content = deal_content;
	}

	/**
	 * Named isSelect for the boolean field isSelect, so JavaBeans introspection reports the
	 * property as select.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
