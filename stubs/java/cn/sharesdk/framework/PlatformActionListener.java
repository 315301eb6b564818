// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: no platform client is
// present, so every platform action ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
