/*
 * Holds one insurance row as four strings: vehicle number, name, insurance type and end date.
 */
package com.manager.etrans.bean;

public class InsuranceBean {
	private String VehicleNumber;
	private String CheZhuName;
	private String BaoXianType;
	/**
	 * EndDate is text, so comparing or ordering dates needs parsing first, and string order
	 * matches date order only for fixed-width formats.
	 */
	private String EndDate;
	public String getVehicleNumber() {
		return VehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}
	public String getCheZhuName() {
		return CheZhuName;
	}
	public void setCheZhuName(String cheZhuName) {
		CheZhuName = cheZhuName;
	}
	public String getBaoXianType() {
		return BaoXianType;
	}
	public void setBaoXianType(String baoXianType) {
		BaoXianType = baoXianType;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

}
