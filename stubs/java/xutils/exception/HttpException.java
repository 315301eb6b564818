// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls: the error
// handed to RequestCallBack.onFailure.
package xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
