/*
 * One vehicle in a multi-vehicle picker: its id, its plate, its map position as strings, and a
 * selected flag. The class is Serializable, so a list of these can be put in an Intent or Bundle.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

/**
 * 可选择的车辆(多车操作时使用)
 */
public class MoreCarBean implements Serializable {

	/**
	 * The fixed version id keeps serialised copies readable for as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private int vehicleIds;
	private String vehicleNo;
	private boolean isSelect;
	private String latitude;
	private String longitude;

	public int getVehicleIds() {
		return vehicleIds;
	}

	public void setVehicleIds(int vehicleIds) {
		this.vehicleIds = vehicleIds;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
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
}
