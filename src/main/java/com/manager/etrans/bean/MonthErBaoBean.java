/*
 * Holds one row of a monthly-check listing as four strings: plate, owner name, operation start
 * date and an operation date. Each value is stored and returned unchanged, with no checks or
 * conversion.
 */
package com.manager.etrans.bean;

/**
 * 月检bean类
 *
 */
public class MonthErBaoBean {
	private String VehicleNum;
	private String CheZhuName;
	private String StartYingYunDate;
	private String OpDate;
	
	
	
	/**
	 * The accessor pair names this property vehicleNumber while the field is VehicleNum, so code
	 * that reads fields by reflection sees a different name than code that uses the getter.
	 */
	public String getVehicleNumber() {
		return VehicleNum;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNum = vehicleNumber;
	}
	public String getCheZhuName() {
		return CheZhuName;
	}
	public void setCheZhuName(String cheZhuName) {
		CheZhuName = cheZhuName;
	}
	public String getStartYingYunDate() {
		return StartYingYunDate;
	}
	public void setStartYingYunDate(String startYingYunDate) {
		StartYingYunDate = startYingYunDate;
	}
	public String getOpDate() {
		return OpDate;
	}
	public void setOpDate(String opDate) {
		OpDate = opDate;
	}
	
	
}
