/*
 * Stores one vehicle's record as a LiteOrm row in table car_instract, keyed by an auto-increment
 * _id, with vehicleId and vehicleNo annotated NotNull. Beside them it keeps position as text, four
 * int state fields each paired with a content string of the same prefix, a request date and an
 * image URL. Unlike BJsourceBean it exposes get_id and set_id, so callers can read or overwrite
 * the key.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table(value = "car_instract")
public class InstructBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long _id;
	/**
	 * vehicleId is a primitive int, so it can never be null and an unset value is 0.
	 */
	@NotNull
	private int vehicleId;
	/**
	 * vehicleNo is a String, so it stays null until set; the NotNull annotation applies to this
	 * column.
	 */
	@NotNull
	private String vehicleNo;
	/**
	 * Position is kept as text here, so this class does no parsing or scaling of it.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Each state int pairs with the content string of the same prefix; the class keeps them
	 * independent and checks no values.
	 */
	private int dmState;
	private int ddState;
	private int jtState;
	private int pzState;
	private String dmContent;
	private String ddContent;
	private String jtContent;
	private String pzContent;
	/**
	 * Plain text with no format enforced.
	 */
	private String requstDate;
	private String imgUrl;

	public long get_id() {
		return _id;
	}

	/**
	 * Replaces the key value held in this object; a new object has _id 0 until one is assigned.
	 */
	public void set_id(long _id) {
		this._id = _id;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getDmState() {
		return dmState;
	}

	public void setDmState(int dmState) {
		this.dmState = dmState;
	}

	public int getDdState() {
		return ddState;
	}

	public void setDdState(int ddState) {
		this.ddState = ddState;
	}

	public int getJtState() {
		return jtState;
	}

	public void setJtState(int jtState) {
		this.jtState = jtState;
	}

	public int getPzState() {
		return pzState;
	}

	public void setPzState(int pzState) {
		this.pzState = pzState;
	}

	public String getDmContent() {
		return dmContent;
	}

	public void setDmContent(String dmContent) {
		this.dmContent = dmContent;
	}

	public String getDdContent() {
		return ddContent;
	}

	public void setDdContent(String ddContent) {
		this.ddContent = ddContent;
	}

	public String getJtContent() {
		return jtContent;
	}

	public void setJtContent(String jtContent) {
		this.jtContent = jtContent;
	}

	public String getPzContent() {
		return pzContent;
	}

	public void setPzContent(String pzContent) {
		this.pzContent = pzContent;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getRequstDate() {
		return requstDate;
	}

	public void setRequstDate(String requstDate) {
		this.requstDate = requstDate;
	}

}
