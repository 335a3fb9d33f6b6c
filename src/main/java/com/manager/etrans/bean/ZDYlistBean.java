/*
 * LiteOrm record, also Serializable, for a saved custom route. It has the same fields and
 * accessors as ZDYBean but is kept in its own table, "ZDYlistBean", so rows of the two classes
 * stay apart. Every accessor stores or returns the field as given, with no checks.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 自定义路径,可以保存
 */
@Table("ZDYlistBean")
public class ZDYlistBean implements Serializable {
	/**
	 * The row key is assigned by LiteOrm on insert through AUTO_INCREMENT. It is distinct from the
	 * int id field, which is only stored.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT) private long _id;

	@NotNull private String startPoint;

	/**
	 * No constraint here, so the end address may be saved as null.
	 */
	private String endPoint;

	private String workunitName;
	private String name;
	/**
	 * Mileage stays text, and callers must parse it before doing any math.
	 */
	private String mileage;
	private int workUnitID;
	private int id;
	private int strokeWeight;

	/**
	 * The coordinates are strings with no parsing or range check in this class.
	 */
	private String qdlongitude;
	private String qdlatitude;
	private String zdlatitude;
	private String zdlongitude;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	
	public String getWorkunitName() {
		return workunitName;
	}

	public void setWorkunitName(String workunitName) {
		this.workunitName = workunitName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public int getWorkUnitID() {
		return workUnitID;
	}

	public void setWorkUnitID(int workUnitID) {
		this.workUnitID = workUnitID;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStrokeWeight() {
		return strokeWeight;
	}

	public void setStrokeWeight(int strokeWeight) {
		this.strokeWeight = strokeWeight;
	}

	public String getQdlongitude() {
		return qdlongitude;
	}

	public void setQdlongitude(String qdlongitude) {
		this.qdlongitude = qdlongitude;
	}

	public String getQdlatitude() {
		return qdlatitude;
	}

	public void setQdlatitude(String qdlatitude) {
		this.qdlatitude = qdlatitude;
	}

	public String getZdlatitude() {
		return zdlatitude;
	}

	public void setZdlatitude(String zdlatitude) {
		this.zdlatitude = zdlatitude;
	}

	public String getZdlongitude() {
		return zdlongitude;
	}

	public void setZdlongitude(String zdlongitude) {
		this.zdlongitude = zdlongitude;
	}

	
	
}
