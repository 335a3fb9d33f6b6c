/*
 * Pairs an alarm type with a source id, with an accessor pair for each and a toString that prints
 * both values.
 */
package com.manager.etrans.bean;

import java.io.Serializable;

public class BJsourcesBean implements Serializable {
	 /**
	  * Fixed id, so a serialized copy stays readable while this value is unchanged.
	  */
	 private static final long serialVersionUID = 1L;
	
	private int alarmType;
	private int sourceID;
	
	
	public BJsourcesBean() {
		
	}
	public BJsourcesBean(int alarmType, int sourceID) {
		this.alarmType = alarmType;
		this.sourceID = sourceID;
	}

	
	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public int getSourceID() {
		return sourceID;
	}

	public void setSourceID(int sourceID) {
		this.sourceID = sourceID;
	}
	@Override
	public String toString() {
		// For alarmType 3 and sourceID 7 this yields BJsourcesBean [alarmType=3, sourceID=7].
		return "BJsourcesBean [alarmType=" + alarmType + ", sourceID=" + sourceID
				+ "]";
	}

}
