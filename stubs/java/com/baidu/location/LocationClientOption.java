// Stand-in for the Baidu location SDK (not served by any reachable registry): location request settings; kept, not used.
package com.baidu.location;

public class LocationClientOption {

	String coorType;
	boolean isNeedAddress;
	boolean locationNotify;
	boolean ignoreKillProcess;
	boolean ignoreCacheException;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void SetIgnoreCacheException(boolean ignoreCacheException) {
		this.ignoreCacheException = ignoreCacheException;
	}
}
