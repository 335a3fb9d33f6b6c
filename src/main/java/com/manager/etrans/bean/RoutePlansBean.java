/*
 * Describes one route's details and maps them to the LiteOrm table zidingyiBean, the same table
 * name and field set used by RoutePlanBean. Each accessor stores or returns its field unchanged.
 * Coordinates stay strings, and the int fields read as 0 until they are set. The ORM generates _id
 * on insert, while id is a separate value that the caller supplies.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 一条路线的详情
 */
@Table("zidingyiBean")
public class RoutePlansBean implements Serializable {
	//自增长的主键
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long _id;
	/**
	 * Kept apart from the generated _id. Only _id is the table key, so this value may repeat
	 * across rows.
	 */
	private int id;
	private String address;
	/**
	 * Longitude is kept as text; callers must parse lon and lat before using them as numbers.
	 */
	private String lon;
	private String mapiconid;
	private String workunitName;
	private String name;
	private String customcode;
	private String namecolor;
	private String lat;    //纬度
	/**
	 * Layer, work unit and map type ids are primitives, so a missing value is stored and read back
	 * as 0.
	 */
	private int maplayerid;
	private int workunitid;
	private int maptype;
	
	@NotNull  //no null
	private String maptypename;

	/**
	 * Returns the ORM-generated key. It only holds a generated value after the row has been saved
	 * or loaded through the ORM.
	 */
	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getMaptypename() {
		return maptypename;
	}

	public void setMaptypename(String maptypename) {
		this.maptypename = maptypename;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getMapiconid() {
		return mapiconid;
	}

	public void setMapiconid(String mapiconid) {
		this.mapiconid = mapiconid;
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

	public String getCustomcode() {
		return customcode;
	}

	public void setCustomcode(String customcode) {
		this.customcode = customcode;
	}

	public String getNamecolor() {
		return namecolor;
	}

	public void setNamecolor(String namecolor) {
		this.namecolor = namecolor;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getMaplayerid() {
		return maplayerid;
	}

	public void setMaplayerid(int maplayerid) {
		this.maplayerid = maplayerid;
	}

	public int getWorkunitid() {
		return workunitid;
	}

	public void setWorkunitid(int workunitid) {
		this.workunitid = workunitid;
	}

	public int getMaptype() {
		return maptype;
	}

	public void setMaptype(int maptype) {
		this.maptype = maptype;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}





}
