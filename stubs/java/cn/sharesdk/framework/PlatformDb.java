// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: the store of a platform
// account, which never holds one, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String get(String key) {
		return null;
	}

	public String getUserIcon() {
		return null;
	}
}
