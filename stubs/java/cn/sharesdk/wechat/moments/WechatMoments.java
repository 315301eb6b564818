// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: the WechatMoments platform, whose
// client is never installed.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	protected Throwable newClientNotExistException() {
		return new WechatClientNotExistException();
	}
}
