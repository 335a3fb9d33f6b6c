/*
 * Holds one vehicle's position and status. Gson parses it from the vehicle list response, and
 * LiteOrm stores it in its own table under a local auto-increment key kept beside the server's
 * vehicle id. The class has plain getters and setters only, and no field is checked or converted.
 */
package com.manager.etrans.bean;

import com.google.gson.annotations.SerializedName;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 车辆列表(getVehicleList.action)中的一辆车，同时缓存在表 car_gps_info 中
 */
@Table("car_gps_info")
public class CarGPSInfo {

	/**
	 * LiteOrm fills this row key in on insert. It is separate from vehicleId, so nothing here
	 * stops the same vehicle from being stored in several rows.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long _id;
	/**
	 * Gson reads either key spelling into this one field, so both response shapes map to the same
	 * id.
	 */
	@SerializedName(value = "vehicleId", alternate = { "vehicleID" })
	private int vehicleId;
	private String vehicleNo;	//车牌号
	private int vehicleState;	//0离线 1在线 2报警 3盲区
	/**
	 * The coordinates stay as the strings received and are never parsed in this class.
	 */
	private String latitude;
	private String longitude;
	private int speed;
	private int alarmType;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public int getVehicleState() {
		return vehicleState;
	}

	public void setVehicleState(int vehicleState) {
		this.vehicleState = vehicleState;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}
}
