// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: the QQ platform, whose
// client is never installed.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public static class ShareParams extends Platform.ShareParams {
	}

	@Override
	protected Throwable newClientNotExistException() {
		return new QQClientNotExistException();
	}
}
