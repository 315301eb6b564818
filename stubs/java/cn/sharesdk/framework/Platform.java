// Plain stand-in for the ShareSDK (Mob) SDK that lets the app's code run: the platform's client is
// never installed, so share, authorize and showUser report to the listener set at the time of the
// call, through onError on the main thread, with the platform's client-missing exception. No
// account is ever held.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;
	private final PlatformDb db = new PlatformDb();

	/**
	 * The exception a missing client of this platform is reported with.
	 */
	protected abstract Throwable newClientNotExistException();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return false;
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void authorize() {
		reportClientMissing(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		reportClientMissing(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		reportClientMissing(ACTION_SHARE);
	}

	public PlatformDb getDb() {
		return db;
	}

	private void reportClientMissing(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action, newClientNotExistException());
			}
		});
	}

	/**
	 * What is shared: the app only sets these.
	 */
	public static class ShareParams {
		private int shareType;
		private String title;
		private String text;
		private String imagePath;
		private String imageUrl;
		private String url;
		private String titleUrl;
		private String siteUrl;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
