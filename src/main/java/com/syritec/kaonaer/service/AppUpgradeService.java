/*
 * Downloads a new APK on a background thread and shows its progress in a notification.
 * onStartCommand reads the version bean, picks the target file and shows the notification; the
 * worker thread then updates the progress, marks success or failure, opens the installer on
 * success and stops the service. The downloading flag is set on the main thread and cleared by the
 * worker.
 */
package com.syritec.kaonaer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.AppVersionBean;
import com.syritec.kaonaer.util.DownloadUtils;

import java.io.File;

import net.tsz.afinal.utils.Utils;

/**
 * 下载新版本：进度显示在通知栏，下载完成后打开安装界面
 */
public class AppUpgradeService extends Service {

	private static final int NOTIFY_ID = 2016;
	private static final String CHANNEL_ID = "app_upgrade";

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	/**
	 * Only one download runs at a time; a second start while it runs is ignored.
	 */
	private boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent and a missing bean are both ignored.
		AppVersionBean bean = intent == null ? null : (AppVersionBean) intent.getSerializableExtra("appVersionBean");
		if (bean == null || downloading) {
			return START_NOT_STICKY;
		}
		downloading = true;
		// The same folder rule as the app's other path constants (KaowenAppLication).
		File dir = Utils.getDiskCacheDir(this, ConstantUtil.DOWNLOAD_PATH);
		dir.mkdirs();
		// The version is part of the file name, so version 2.1 is saved as kaonaer_2.1.apk and
		// files of different versions do not collide.
		File apk = new File(dir, "kaonaer_" + bean.getAndroidVersion() + ".apk");
		// The notification must exist first, because the download callbacks update it through
		// mBuilder and mNotificationManager.
		showNotification();
		startDownload(bean.getAndroidUrl(), apk);
		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void showNotification() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Since Android 8.0 a notification needs a channel; low importance keeps the progress
		// updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			mBuilder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			mBuilder = new Notification.Builder(this);
		}
		mBuilder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("正在下载新版本 0%")
				.setProgress(100, 0, false)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void updateNotification(String text, int progress, boolean done) {
		mBuilder.setContentText(text);
		if (done) {
			// A finished notification drops its progress bar, can be swiped away and is cleared
			// when tapped.
			mBuilder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true);
		} else {
			mBuilder.setProgress(100, progress, false);
		}
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void startDownload(final String url, final File apk) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DownloadUtils.download(url, apk, false, new DownloadUtils.DownloadListener() {
						@Override
						public void downloading(int progress) {
							updateNotification("正在下载新版本 " + progress + "%", progress, false);
						}

						@Override
						public void downloaded() {
						}
					});
					// Reached only when download returns without throwing; any exception shows the
					// failure text instead and skips the installer.
					updateNotification("下载完成", 100, true);
					installApk(apk);
				} catch (Exception e) {
					e.printStackTrace();
					updateNotification("下载失败", 0, true);
				}
				// Cleared on both paths so that a later start can download again, and then the
				// service stops itself.
				downloading = false;
				stopSelf();
			}
		}).start();
	}

	/**
	 * Same intent as UpdaterUI.installApk, which can't serve here: started from a service, the
	 * intent needs a new task.
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
