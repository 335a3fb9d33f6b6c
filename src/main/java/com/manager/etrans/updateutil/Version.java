/*
 * Version information read from the server: the version as a string and the package download
 * address.
 */
package com.manager.etrans.updateutil;

/**
 * 版本信息
 */
public class Version {

	private String appVersion;	//版本号(整数)
	private String appUpdateURL;	//安装包下载地址

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppUpdateURL() {
		return appUpdateURL;
	}
}
