/*
 * Stores one vehicle alarm as a LiteOrm row in the table BJsourceBean, holding the plate, vehicle
 * id, first time as text, alarm type and time, source id, position and speeds. An object is either
 * built empty and filled through setters, or built through the ten-argument constructor, which
 * fills every field except vehicleNo and the key. Unlike BJqueryBean, longitude and latitude come
 * back exactly as stored, with no scaling.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table(value = "BJsourceBean")
public class BJsourceBean implements Serializable {
	 /**
	  * Fixed at 2L so Java serialization uses this id instead of a computed one; changing it makes
	  * copies serialized with the old id fail with InvalidClassException.
	  */
	 private static final long serialVersionUID = 2L;

	private String vehicleNo;
	/**
	 * LiteOrm assigns this key on insert, so vehicleID below keeps the vehicle's id and one
	 * vehicle can have many stored alarms.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT) private long _id;
	private int vehicleID;
	private String firstTime;	
	private int alarmType;

	private long alarmTime;
	private int sourceID;
	private double longitude;
	private double latitude;	
	
	private int gpsSpeed;
	/**
	 * pulseSpeed and pulseMileage are int here, while BJqueryBean holds them as double, so filling
	 * them from those doubles needs an explicit cast that drops the fraction, e.g. 12.7 becomes
	 * 12.
	 */
	private int pulseSpeed;
	private int pulseMileage;
	
	
	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	/**
	 * Leaves every field at its default: null strings, zero numbers and an _id of 0.
	 */
	public BJsourceBean() {

	}

	/**
	 * Arguments map in order onto the camelCase fields; vehicleNo is not among them, so it stays
	 * null until setVehicleNo is called.
	 */
	public BJsourceBean(int vehicleID, String first_time,
			int alarmkind_id, long alarmtime,int source_id, double longitude, double latitude,
			int gps_speed, int pulse_speed,
			int pulse_mileage) {
		this.vehicleID = vehicleID;
		this.firstTime = first_time;
		this.alarmType = alarmkind_id;
		this.alarmTime = alarmtime;
		
		this.sourceID = source_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.gpsSpeed = gps_speed;
		
		this.pulseSpeed = pulse_speed;
		this.pulseMileage = pulse_mileage;
	}

	public int getVehicleID() {
		return vehicleID;
	}

	public void setVehicleID(int vehicleID) {
		this.vehicleID = vehicleID;
	}

	public String getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getSourceID() {
		return sourceID;
	}

	public void setSourceID(int sourceID) {
		this.sourceID = sourceID;
	}

	/**
	 * Returns the stored value unchanged, so callers must store degrees, not the raw millionths
	 * that BJqueryBean scales.
	 */
	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public int getGpsSpeed() {
		return gpsSpeed;
	}

	public void setGpsSpeed(int gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public int getPulseSpeed() {
		return pulseSpeed;
	}

	public void setPulseSpeed(int pulseSpeed) {
		this.pulseSpeed = pulseSpeed;
	}

	public int getPulseMileage() {
		return pulseMileage;
	}

	public void setPulseMileage(int pulseMileage) {
		this.pulseMileage = pulseMileage;
	}


}
