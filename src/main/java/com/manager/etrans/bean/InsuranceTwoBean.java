/*
 * Holds the same four values as InsuranceBean under the field names VehNum and VehName.
 */
package com.manager.etrans.bean;

public class InsuranceTwoBean {
	private String VehNum;
	private String VehName;
	private String BaoXianType;
	private String EndDate;

	public String getVehNum() {
		return VehNum;
	}
	/**
	 * The parameters carry InsuranceBean's longer names but write VehNum and VehName, so bean
	 * tools see the properties vehNum and vehName.
	 */
	public void setVehNum(String vehicleNumber) {
		VehNum = vehicleNumber;
	}
	public String getVehName() {
		return VehName;
	}
	public void setVehName(String cheZhuName) {
		VehName = cheZhuName;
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
