/*
 * Holds one new-vehicle registration record as four strings: plate, owner name, owner phone and
 * registration date.
 */
package com.manager.etrans.bean;

/**
 * 新车登记bean类
 *
 */
public class NewCarBean {
	private String VehNum; // 车牌
	private String OwnName; // 车主姓名
	private String OwnPhone0; // 车主电话
	private String CreatedDate; // 登记日期
	public String getVehNum() {
		return VehNum;
	}
	public void setVehNum(String vehicleNum) {
		VehNum = vehicleNum;
	}
	public String getOwnName() {
		return OwnName;
	}
	public void setOwnName(String ownerName) {
		OwnName = ownerName;
	}
	public String getOwnPhone0() {
		return OwnPhone0;
	}
	public void setOwnPhone0(String ownerPhone) {
		OwnPhone0 = ownerPhone;
	}
	/**
	 * Exposes the CreatedDate field under the property name regDate, so the getter and setter
	 * names differ from the field name.
	 */
	public String getRegDate() {
		return CreatedDate;
	}
	public void setRegDate(String regDate) {
		CreatedDate = regDate;
	}
}
