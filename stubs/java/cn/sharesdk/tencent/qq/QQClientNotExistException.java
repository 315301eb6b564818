// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: reported when the QQ
// client is not installed, which is always.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Throwable {

	public QQClientNotExistException() {
		super("QQ client is not installed");
	}
}
