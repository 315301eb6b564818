// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: the Wechat platform, whose
// client is never installed.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	protected Throwable newClientNotExistException() {
		return new WechatClientNotExistException();
	}
}
