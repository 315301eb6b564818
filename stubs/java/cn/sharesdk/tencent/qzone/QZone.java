// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: the QZone platform, whose
// client is never installed.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQClientNotExistException;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	@Override
	protected Throwable newClientNotExistException() {
		return new QQClientNotExistException();
	}
}
