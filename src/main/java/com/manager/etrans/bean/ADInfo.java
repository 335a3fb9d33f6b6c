/*
 * Holds one ad entry as two strings, a picture URL and an action URL, each read and written
 * through its own accessor pair.
 */
package com.manager.etrans.bean;

public class ADInfo {
	String ActionUrl;
	String PictureUrl;

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public String getActionUrl() {
		return ActionUrl;
	}

	public void setActionUrl(String actionUrl) {
		ActionUrl = actionUrl;
	}

}
