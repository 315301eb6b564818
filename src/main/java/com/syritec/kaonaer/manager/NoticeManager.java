/*
 * Posts and cancels status-bar notifications through the system NotificationManager. One shared
 * instance keeps the Context from its first creation, and later getInstance calls ignore their
 * argument. showDefaultNotification builds a notification that opens the given Intent when tapped.
 * The same integer id later removes it through clearNotifationWithID or clearNotifationWithIDs.
 */
package com.syritec.kaonaer.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.syritec.kaonaer.R;

/**
 * 通知管理，通知在顶部显示
 * @title NoticeManager.java
 *
 */
public class NoticeManager {
	
	/**
	 * Created lazily by the first getInstance call and reused after that.
	 */
	private static NoticeManager noticeManager = null;

	private Context context;
	
	private NoticeManager(Context context){
		this.context = context;
	}
	
	/**
	 * 获取单例
	 * @return 实例
	 */
	public static NoticeManager getInstance(Context context){
		// Only the first caller's context is kept; a different context passed later is ignored.
		if(noticeManager == null){
			noticeManager = new NoticeManager(context);
		}
		return noticeManager;
	}
	
	
	/**
	 * 显示通知
	 * @param titleStr 标题
	 * @param contentText 通知内容
	 * @param intent 通知打开所要对应的actiivy意图，如有传递数据，放在此意图的扩展数据里面
	 * @param notifactionid 通知标志ID,请保证唯一性
	 */
	@SuppressWarnings("deprecation")
	public void showDefaultNotification(String titleStr,String contentText,Intent intent,int notifactionid){
		// Marks the intent so the opened activity can tell it came from a notification; the
		// caller's Intent object itself is changed.
		intent.putExtra("fromNotification", true);
	    Notification mNotification = new Notification();

	     // 设置属性值
	     mNotification.ledARGB = Color.GREEN;
	     // The LED blinks green, on for 300 ms then off for 1000 ms.
	     mNotification.ledOnMS = 300;
	     mNotification.ledOffMS = 1000;
	     mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
	    
	     // Auto-cancel removes the notification once the user taps it.
	     mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	
	
	     mNotification.icon = R.drawable.ic_launcher;
	     mNotification.tickerText = titleStr;
	     mNotification.when = System.currentTimeMillis();
	     
	     mNotification.defaults |= Notification.DEFAULT_SOUND;
	     mNotification.flags |=  Notification.FLAG_AUTO_CANCEL;
	 	
	 	// The notification id doubles as the PendingIntent request code, so different ids get
	 	// separate PendingIntents, and FLAG_UPDATE_CURRENT replaces the extras of an existing one
	 	// with the same id.
	 	PendingIntent contentIntent = PendingIntent.getActivity(context, notifactionid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	     
	     mNotification.setLatestEventInfo(context, titleStr, contentText, contentIntent);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	     
	     // Posting with an id that is already shown replaces that notification instead of adding
	     // another.
	     mNotificationManager.notify(notifactionid, mNotification);
	 	
	
	}
	/**
	 * 清除所有通知
	 */
	public void clearAllNotifation(){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancelAll();
	}
	/**
	 * 根据ID清除通知
	 * @param id 通知标志ID,请保证唯一性
	 */
	public void clearNotifationWithID(int id){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(id);
	}
	/**
	 * 根据ID数组清除多个通知
	 * @param idArray 通知标志ID数组
	 */
	public void clearNotifationWithIDs(String []idArray){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		try {
			// Each entry is parsed as an int; a non-numeric entry throws, the catch ends the loop,
			// and the ids after it stay shown.
			for(String idStr:idArray){
				  mNotificationManager.cancel(Integer.parseInt(idStr));
			}
		} catch (Exception e) {
		}
	
	}
	
}
