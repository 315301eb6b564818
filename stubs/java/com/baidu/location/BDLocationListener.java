// Plain stand-in for the Baidu location SDK that lets the app's code run: receives fixes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
