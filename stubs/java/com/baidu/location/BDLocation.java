// Plain stand-in for the Baidu location SDK that lets the app's code run: a fix, of which
// only the province is known.
package com.baidu.location;

public class BDLocation {

	private final String province;

	BDLocation(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}
}
