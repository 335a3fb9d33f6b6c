/*
 * Holds one operating-permit row as four strings: plate, owner name, owner phone and inspection
 * deadline.
 */
package com.manager.etrans.bean;

/**
 * 营运证bean类
 *
 */
public class YingYunBean {
	private String VehNum; //车牌号
	private String VehName;   //车主姓名
	private String VehPhone;  //车主电话
	private String VehCheckDate;   //审车截止日期
	public String getVehNum() {
		return VehNum;
	}
	public void setVehNum(String vehicleNumber) {
		VehNum = vehicleNumber;
	}
	public String getVehName() {
		return VehName;
	}
	public void setVehName(String cheZhuName) {
		VehName = cheZhuName;
	}
	public String getVehPhone() {
		return VehPhone;
	}
	public void setVehPhone(String cheZhuPhone) {
		VehPhone = cheZhuPhone;
	}
	public String getVehCheckDate() {
		return VehCheckDate;
	}
	/**
	 * The parameter is named endDate but fills VehCheckDate; the stored text is not parsed or
	 * checked.
	 */
	public void setVehCheckDate(String endDate) {
		VehCheckDate = endDate;
	}
	
	
	
}
