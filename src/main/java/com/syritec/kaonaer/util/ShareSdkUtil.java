/*
 * Starts a third-party login through ShareSDK for WeChat or QQ and passes the result to a caller's
 * callback. Each method initializes the SDK and fetches the platform, then removes any stored
 * authorization. It attaches a listener and then calls showUser to begin. On completion, the user
 * ID, nickname and icon are read from the platform's getDb(). For WeChat, province, gender and
 * city come from getDb() too, and for QQ from the result map. A null callback makes the outcome go
 * unreported.
 */
package com.syritec.kaonaer.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSdkUtil
{
    public static void login4Wx(Context context, final WeixinLoginCallBack wxCb)
    {
        ShareSDK.initSDK(context);
        final Platform weibo = ShareSDK.getPlatform(context, Wechat.NAME);
        // Removing a still-valid account forces a new authorization on every login instead of
        // reusing stored credentials.
        if (weibo.isAuthValid())
            weibo.removeAccount();
        // Registered before showUser so that the listener is in place for whatever outcome
        // showUser produces.
        weibo.setPlatformActionListener(new PlatformActionListener()
        {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2)
            {
                // Passes only the throwable's message, which can be null.
                if (wxCb != null)
                    wxCb.onError(arg2.getMessage());

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res)
            {

                // Ignores res and reads every field from the platform's stored getDb() values, and
                // the three location and gender fields are passed as strings.
                if (wxCb != null)
                    wxCb.onFinish(weibo.getDb().getUserId(), weibo.getDb().get("nickname"), weibo.getDb().getUserIcon(),
                            weibo.getDb().get("province"), weibo.getDb().get("gender"),
                            weibo.getDb().get("city"));

            }

            @Override
            public void onCancel(Platform arg0, int arg1)
            {
                if (wxCb != null)
                    wxCb.onCancel();

            }
        });

        // Starts the request. The outcome arrives through one of the three listener methods above.
        weibo.showUser(null);
    }

    /**
     * As the WeChat login, but the profile fields come from the res map.
     */
    public static void login4QQ(Context context, final QQLoginCallBack qqCb)
    {
        ShareSDK.initSDK(context);
        final Platform weibo = ShareSDK.getPlatform(context, QQ.NAME);

        if (weibo.isAuthValid())
            weibo.removeAccount();
        weibo.setPlatformActionListener(new PlatformActionListener()
        {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2)
            {
                if (qqCb != null)
                    qqCb.onError(arg2.getMessage());

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res)
            {

                // Province, gender and city come from the result map as raw Objects, so the
                // callback may receive null or non-string values.
                if (qqCb != null)
                    qqCb.onFinish(weibo.getDb().getUserId(), weibo.getDb().get("nickname"), weibo.getDb().getUserIcon(),
                            res.get("province"), res.get("gender"), res.get("city"));

            }

            @Override
            public void onCancel(Platform arg0, int arg1)
            {
                if (qqCb != null)
                    qqCb.onCancel();

            }
        });

        weibo.showUser(null);
    }

    /**
     * onFinish argument order is openId, username, userIcon, province, gender, city. The QQ
     * callback uses the same order.
     */
    public interface WeixinLoginCallBack
    {
        public void onFinish(String openId, String username, String userIcon, Object province, Object gender,
                Object city);

        public void onError(String errorInfo);

        public void onCancel();

        public void onNoInstall();

    }

    public interface QQLoginCallBack
    {
        public void onFinish(String openId, String username, String userIcon, Object province, Object gender,
                Object city);

        public void onError(String errorInfo);

        public void onCancel();
    }
}
