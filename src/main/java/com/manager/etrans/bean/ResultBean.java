/*
 * Wraps a single result string, reusltS, set and read through setReuslt and getReuslt.
 */
package com.manager.etrans.bean;

public class ResultBean {
	private String reusltS;

	public String getReuslt() {
		return reusltS;
	}

	public void setReuslt(String reusltS) {
		this.reusltS = reusltS;
	}
	
}
