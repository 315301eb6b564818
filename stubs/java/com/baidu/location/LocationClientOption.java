// Plain stand-in for the Baidu location SDK that lets the app's code run: fix options.
package com.baidu.location;

public class LocationClientOption {

	private boolean isNeedAddress;

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
