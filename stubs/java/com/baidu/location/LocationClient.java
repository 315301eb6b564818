// Plain stand-in for the Baidu location SDK that lets the app's code run: after start(), each
// registered listener gets one fix, posted on the main looper, whose province is the system
// property "kaonaer.location.province"; with it unset there is no fix, and each listener gets
// null. stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String province = System.getProperty("kaonaer.location.province");
				BDLocation location = province == null ? null : new BDLocation(province);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
