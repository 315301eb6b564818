// Small replacement for the afinal SDK (net.tsz.afinal), written from the app's calls. FinalHttp calls
// onStart, then onSuccess with the body or onFailure, all on the main looper; onLoading is never
// called.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
