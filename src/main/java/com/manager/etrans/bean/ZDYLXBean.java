/*
 * Minimal LiteOrm record holding an auto-increment key and one text value. It maps to the same
 * table name, "zidingyiBean", as ZDYBean. Its setter hands the value back so it can be used
 * inline.
 */
package com.manager.etrans.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("zidingyiBean")
public class ZDYLXBean implements Parcelable {

	private static final long serialVersionUID = 2L;

	/**
	 * Filled in by LiteOrm on insert.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT) private long _id;
	
	private String zidingyi;
   

	public ZDYLXBean() {
		super();
	}

	public ZDYLXBean(long _id,String zidingyi) {
		super();
		this._id = _id;
		this.zidingyi = zidingyi;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getZidingyi() {
		return zidingyi;
	}

	/**
	 * Returns the same string it stores, so a call can sit inside an expression.
	 */
	public String setZidingyi(String zidingyi) {
		this.zidingyi = zidingyi;
		return zidingyi;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are involved.
		return 0;
	}
	 @Override
	public void writeToParcel(Parcel dest,int flags){
		 
	 }

}
