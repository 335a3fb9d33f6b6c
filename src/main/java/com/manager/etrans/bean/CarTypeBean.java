/*
 * One vehicle type option: the text that is shown and the value sent back to the server.
 */
package com.manager.etrans.bean;

/**
 * 违章查询车辆类型(/GetIllegalVehicleType)
 */
public class CarTypeBean {

	/**
	 * The capitalised names match the JSON keys, which Gson reads by field name.
	 */
	private String Text;	//显示名称
	private String Value;	//提交的类型值

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
