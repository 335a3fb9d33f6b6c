/*
 * Holds one vehicle's reminder dates as strings, keyed by plate number: service validity,
 * inspection, operating permit, compulsory insurance and ShYX. Nothing here parses or compares the
 * dates, so callers must handle the text format before ordering or checking them against today.
 */
package com.manager.etrans.bean;

/**
 *提醒车辆bean
 *
 */
public class RemindDateBean {
	private String VehicleNumber; //车牌号
	private String SaDate;  //服务功能有效期
	private String ShenChe;   //审车时间
	private String YYZ;   //营运证时间
	private String JiaoQX;   //交强险时间
	/**
	 * Read and written only through getShYX and setShYX, and, like the other date fields, stored
	 * as plain text.
	 */
	private String ShYX;
	
	public String getShYX() {
		return ShYX;
	}
	public void setShYX(String shYX) {
		ShYX = shYX;
	}
	public String getVehicleNumber() {
		return VehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}
	public String getShenChe() {
		return ShenChe;
	}
	public void setShenChe(String shenChe) {
		ShenChe = shenChe;
	}
	public String getYYZ() {
		return YYZ;
	}
	public void setYYZ(String yYZ) {
		YYZ = yYZ;
	}
	public String getJiaoQX() {
		return JiaoQX;
	}
	public void setJiaoQX(String jiaoQX) {
		JiaoQX = jiaoQX;
	}
	public String getSaDate() {
		return SaDate;
	}
	public void setSaDate(String saDate) {
		SaDate = saDate;
	}
	
	
}
