// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: reported when the Wechat
// client is not installed, which is always.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

	public WechatClientNotExistException() {
		super("Wechat client is not installed");
	}
}
