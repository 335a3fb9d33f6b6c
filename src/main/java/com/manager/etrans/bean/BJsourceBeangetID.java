/*
 * Holds the same alarm values as BJsourceBean without the plate or a database key, keeping the
 * first time as a long and pulse speed and mileage as doubles. Objects are built empty or through
 * the ten-argument constructor, and each field then has a plain accessor pair. No field is scaled
 * or checked on the way in or out.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the JVM derives one from the class shape
 * and any member change alters it.
 */
public class BJsourceBeangetID implements Serializable {
		
	
	private int vehicle_id;
	/**
	 * firstTime is a long here while BJsourceBean keeps it as a String, so moving a value between
	 * the two needs String.valueOf or Long.parseLong, and the latter throws NumberFormatException
	 * on non-numeric text.
	 */
	private long firstTime;				    
	private int alarmkind_id;
	private long alarmtime;
	private int source_id;
	/**
	 * Position is returned exactly as stored; nothing in this class divides by 1000000 as
	 * BJqueryBean and CarGPSTrack do.
	 */
	private double longitude;
	private double latitude;
	private int gps_speed;
	/**
	 * Doubles here keep fractions that BJsourceBean's int fields cannot hold.
	 */
	private double pulse_speed;
	private double pulse_mileage;
	
	
	/**
	 * Leaves every numeric field at zero.
	 */
	public BJsourceBeangetID(){
		
	}
	
	/**
	 * Argument order matches BJsourceBean's constructor, except that firstTime is a long rather
	 * than a String.
	 */
	public BJsourceBeangetID(int vehicle_id,
			long firstTime, int alarmkind_id,
			long alarmtime, int source_id, double longitude,
			double latitude, int gps_speed, double pulse_speed,
			double pulse_mileage) {
		this.vehicle_id = vehicle_id;
		this.firstTime = firstTime;
		this.alarmkind_id = alarmkind_id;
		this.alarmtime = alarmtime;
		this.source_id = source_id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.gps_speed = gps_speed;
		this.pulse_speed = pulse_speed;
		this.pulse_mileage = pulse_mileage;
	}


	public int getVehicle_id() {
		return vehicle_id;
	}

	public void setVehicle_id(int vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	public long getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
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

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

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

	public double getPulse_mileage() {
		return pulse_mileage;
	}

	public void setPulse_mileage(double pulse_mileage) {
		this.pulse_mileage = pulse_mileage;
	}
	
	

}
