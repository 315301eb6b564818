// Small replacement for the xUtils SDK (repackaged as xutils), written from the app's calls. HttpUtils
// delivers every method on the main looper: onStart before the request, then onSuccess or onFailure.
package xutils.http.callback;

import xutils.exception.HttpException;
import xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
