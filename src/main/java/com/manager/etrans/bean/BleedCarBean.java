/*
 * Holds one loss record as five strings: vehicle number, name, phone, loss date and loss reason.
 */
package com.manager.etrans.bean;

public class BleedCarBean {
	private String VehicleNumber;
	private String Name;
	private String Phone;
	private String LossDate;
	private String LossReason;
	
	/**
	 * Accessor names differ from the fields: the vehicleNum pair reads and writes VehicleNumber,
	 * and the remark pair reads and writes LossReason, so bean tools see vehicleNum and remark.
	 */
	public String getVehicleNum() {
		return VehicleNumber;
	}
	public void setVehicleNum(String vehicleNum) {
		VehicleNumber = vehicleNum;
	}
	public String getName() {
		return Name;
	}
	public void setName(String ownerName) {
		Name = ownerName;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String ownerPhone) {
		Phone = ownerPhone;
	}
	public String getLossDate() {
		return LossDate;
	}
	public void setLossDate(String lossDate) {
		LossDate = lossDate;
	}
	public String getRemark() {
		return LossReason;
	}
	public void setRemark(String remark) {
		this.LossReason = remark;
	}
	
	

	
}
