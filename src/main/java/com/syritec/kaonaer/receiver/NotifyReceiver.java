/*
 * Turns the comment broadcast action into a status-bar notification. Tapping it opens the post
 * detail screen with every extra of the broadcast copied over. Any other action is ignored.
 */
package com.syritec.kaonaer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.manager.NoticeManager;
import com.syritec.kaonaer.util.Constant;

/**
 * 收到评论广播时显示通知
 */
public class NotifyReceiver extends BroadcastReceiver {

    public static long lastTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("com.syritec.kaonaer.action_comment".equals(action)){
            Intent in = new Intent(context, BbsDetailActivity.class);
            // Copying the whole set of incoming extras lets the detail screen read whatever keys
            // the sender put in the broadcast.
            in.putExtras(intent);
            NoticeManager.getInstance(context).showDefaultNotification(context.getString(R.string.app_name),context.getString(R.string.notify_msg),in,Constant.NOTIFY_ID_COMMENT);
        }
    }

}
