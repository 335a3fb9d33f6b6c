/*
 * Pairs an alarm handling option's integer flag with the text that describes it.
 */
package com.manager.etrans.bean;

/**
 * 报警处理方式
 */
public class HandleWayBean {

	private int flag;
	private String content;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
