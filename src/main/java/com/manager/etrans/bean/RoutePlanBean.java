/*
 * Maps one route-plan point to the LiteOrm table zidingyiBean: address, longitude and latitude as
 * strings, icon, name colour, work unit and map layer and type fields. The ORM generates _id on
 * insert, while id is an ordinary column that the caller sets. RoutePlansBean declares the same
 * table name with the same fields, so a field change made to only one class would leave the two
 * describing the same table differently.
 */
package com.manager.etrans.bean;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("zidingyiBean")
public class RoutePlanBean implements Serializable {
	/**
	 * AUTO_INCREMENT asks the ORM to generate this key, so callers normally leave it unset before
	 * saving. It is a long and is separate from the int id below.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long _id;
	/**
	 * A plain int column distinct from _id. Only _id is the table key, so nothing here rejects
	 * duplicate id values.
	 */
	private int id;
	private String address;
	/**
	 * Longitude and latitude stay strings, so callers must parse them before doing any arithmetic
	 * or distance work.
	 */
	private String lon;
	private String mapiconid;
	private String workunitName;
	private String name;
	private String customcode;
	private String namecolor;
	private String lat;
	private int maplayerid;
	private int workunitid;
	private int maptype;
	/**
	 * The ORM creates this column NOT NULL, so maptypename must be set before a save. No other
	 * field carries this constraint.
	 */
	@NotNull
	private String maptypename;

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
