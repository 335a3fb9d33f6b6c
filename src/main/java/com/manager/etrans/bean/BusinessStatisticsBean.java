/*
 * Holds one business type with three int counts, All, Yes and No.
 */
package com.manager.etrans.bean;

public class BusinessStatisticsBean {
	private String BusType;
	private int All;
	private int Yes;
	private int No;
	public String getBusType() {
		return BusType;
	}
	/**
	 * The class neither computes nor checks the counts, so All need not equal Yes plus No.
	 */
	public void setBusType(String flistName) {
		this.BusType = flistName;
	}
	public int getAll() {
		return All;
	}
	public void setAll(int allNum) {
		this.All = allNum;
	}
	public int getYes() {
		return Yes;
	}
	public void setYes(int donenum) {
		this.Yes = donenum;
	}
	public int getNo() {
		return No;
	}
	public void setNo(int todonum) {
		this.No = todonum;
	}
	
	
	
}
