/*
 * Holds app-wide constants: WeChat authorization parameters, a broadcast action string and a
 * notification ID. Fields of an interface are implicitly public, static and final.
 */
package com.syritec.kaonaer.util;

public interface Constant
{
    String SECRET = "YOUR_SECRET";

    //微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID"; //微信应用ID
    public static final String WX_SCOPE = "snsapi_userinfo"; //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
    public static final String WX_STATE = "kaowen"; //用于保持请求和回调的状态，授权请求后原样带回给第三方

    public static final String ACTION_COMMENT = "com.syritec.kaonaer.action_comment";
    public static final int NOTIFY_ID_COMMENT = 2015;

}
