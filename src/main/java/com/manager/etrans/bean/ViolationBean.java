/*
 * One traffic violation record as returned by the server: plate, time, place, content, document
 * number, fine and points, all kept as strings. Field names start with a capital to match the JSON
 * keys Gson reads, and the class is Serializable so a record can travel in an Intent or Bundle.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

/**
 * 违章记录(/GetIllegalRecord)
 */
public class ViolationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String VehicleNum;	//车牌号
	private String Time;	//违章时间
	private String Address;	//违章地点
	private String Content;	//违章内容
	private String LegalNum;	//文书编号
	/**
	 * Fine and points stay strings, so no number formatting or arithmetic is done on them here.
	 */
	private String Price;	//罚款金额
	private String Score;	//扣分

	public String getVehicleNum() {
		return VehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		VehicleNum = vehicleNum;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getLegalNum() {
		return LegalNum;
	}

	public void setLegalNum(String legalNum) {
		LegalNum = legalNum;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}
}
