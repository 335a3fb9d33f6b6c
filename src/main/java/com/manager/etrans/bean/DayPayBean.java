/*
 * Pairs a fee name with its amount, read by Gson into capitalised field names.
 */
package com.manager.etrans.bean;

/**
 * 缴费明细，最后一条为合计
 */
public class DayPayBean {

	private String Name;
	private float Price;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}
}
