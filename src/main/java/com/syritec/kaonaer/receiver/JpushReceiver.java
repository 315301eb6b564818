/*
 * Handles JPush broadcasts by comparing the intent action against the JPush action constants,
 * taking the first branch that matches. When a notification arrives, it reads the notification's
 * title, alert text and extras JSON. It stores them as a MessageBean, stamped with the current
 * day, in the local FinalDb store. When a notification is opened, it reads pType and pVal from the
 * same extras JSON and starts either the post detail screen or the web page screen. Connection
 * changes and unrecognised actions are only logged.
 */
package com.syritec.kaonaer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.activity.BbsDetailActivity;
import com.syritec.kaonaer.activity.WebViewActivity;
import com.syritec.kaonaer.bean.JpushBean;
import com.syritec.kaonaer.bean.MessageBean;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {

    public String pVal;
    public UserModel userBean;
    public UserManager dao;
    //推送的消息类型
    public int pType;
    JpushBean pushBean;

    /**
     * Each broadcast replaces pushBean with a new JpushBean before dispatching, and the action is
     * read again for each comparison.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        pushBean = new JpushBean();
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject webJson = new JSONObject(json);
                JpushBean bean = new JpushBean();
                bean.push_code = webJson.getString("push_code");
                bean.push_value = webJson.getString("push_value");
                String title = context.getResources().getString(R.string.app_name);
            } catch (JSONException e) {
                LogUtil.e("jpush", "", e);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Only the date is kept (year-month-day), not the time of day, so several messages on
            // one day share the same time value.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String time = sDateFormat.format(new Date());
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject webJson =  new JSONObject(json);
                // optString and optInt fall back to "" and 0 when a key is absent, so extras
                // without pVal or pType are still saved, with type "0".
                pVal = webJson.optString("pVal");
                pType = webJson.optInt("pType");
                MessageBean mb = new MessageBean();
                // The numeric type is stored as text, so a pType of 3 is saved as "3".
                mb.setType("" + pType);
                mb.setTypeData(pVal);
                mb.setTime(time);
                mb.setContent(content);
                mb.setTitle(title);
                // FinalDb.create is called with this broadcast's context, and save then inserts
                // the message as a new row.
                FinalDb db = FinalDb.create(context);
                // 将item存入本地数据库
                db.save(mb);
            } catch (JSONException e) {
                LogUtil.e("jpush", "", e);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject webJson =  new JSONObject(json);
                pVal = webJson.optString("pVal");
                pType = webJson.optInt("pType");
            } catch (JSONException e) {
                LogUtil.e("jpush", "", e);
                // Returning here means a malformed extras string never reaches the switch, so no
                // activity is started.
                return;
            }
            //根据消息类型跳转，pVal为跳转所需的参数
            switch (pType) {
                case 1:
                    Intent i = new Intent(context, BbsDetailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver
                    // context rather than an Activity. CLEAR_TOP brings an existing instance of
                    // the screen forward and removes the screens above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("id", pVal);
                    context.startActivity(i);
                    break;
                case 3:
                    Intent intent2 = new Intent(context, WebViewActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("url", pVal);
                    context.startActivity(intent2);
                    break;

            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_EXTRA);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The flag defaults to false when the broadcast carries no connection extra.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("jpush", "[JpushReceiver]" + intent.getAction() + " connected state change to "
                    + connected);
        } else {
            Log.d("jpush", "[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Returns the versionName of the running package, or "-1" when the package lookup throws
     * NameNotFoundException.
     */
    public String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0代表不附加额外信息
        PackageInfo packInfo;
        String version = "-1";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
