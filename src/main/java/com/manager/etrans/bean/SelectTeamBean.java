/*
 * Holds one query result row with two strings, SystemName and Owner, which its accessors store and
 * return unchanged.
 */
package com.manager.etrans.bean;

/**
 * 查询bean类
 *
 */
public class SelectTeamBean {
	private String SystemName;
	private String Owner;
	public String getSystemName() {
		return SystemName;
	}
	public void setSystemName(String systemName) {
		SystemName = systemName;
	}
	public String getOwner() {
		return Owner;
	}
	public void setOwner(String owner) {
		Owner = owner;
	}

	
	
}
