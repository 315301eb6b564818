/*
 * Keeps one lazily created instance holding a ShareSDK Platform and its ShareParams for each share
 * target. Each initXxxShare fills these from a ShareBean, and the matching startXxxShare then
 * sends them. Calling start before init finds a null platform, so it skips the share but still
 * shows the toast. Init methods cast their context to PlatformActionListener, so that context must
 * implement it or a ClassCastException follows. showShare is a separate static path that opens a
 * OnekeyShare dialog with fixed sample content.
 */
package com.syritec.kaonaer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.bean.ShareBean;
import com.onekeyshare.OnekeyShare;
import com.onekeyshare.OnekeyShareTheme;

public class ShareUtils
{
    /**
     * Created once on the first getInstance call. All share state lives in this one instance, so
     * two screens sharing at once would overwrite each other's params.
     */
    private static ShareUtils shareUtils;
    private Platform qq;
    private Platform qzone;
    private Platform wechatplatform;
    private Platform sinaWeiboplatform;
    private Platform tencentweibo;
    private Platform wechatmo;
    private Platform sms;
    private QQ.ShareParams smssp;
    private Context context;

    private ShareUtils(Context context)
    {
	this.context = context;
	ShareSDK.initSDK(context);
    }

    public static ShareUtils getInstance(Context context)
    {
	// Only the first call's context is stored and passed to initSDK. Contexts given to later calls
	// are ignored here.
	if (shareUtils == null)
	{
	    shareUtils = new ShareUtils(context);
	}
	return shareUtils;
    }

    public void initEmsShare(Context context, ShareBean bean)
    {
    }

    /**
     * 腾讯微博
     */
    private QQ.ShareParams tenweibo;

    public void startTencentShare(Context context)
    {
	cancelAccount(tencentweibo);
	if (tencentweibo != null)
	{
	    tencentweibo.share(tenweibo);
	}
	CustomToast.showToast(context, "加载微博中", Toast.LENGTH_SHORT);
    }

    /**
     * 新浪微博相关的变量
     */
    private QQ.ShareParams sinaWeibosp;

    public void startSinaShare(Context context)
    {
	cancelAccount(sinaWeiboplatform);
	if (sinaWeiboplatform != null)
	{
	    sinaWeiboplatform.share(sinaWeibosp);
	}
	CustomToast.showToast(context, "加载微博中", Toast.LENGTH_SHORT);
    }

    /**
     * 微信朋友圈变量
     */
    private QQ.ShareParams wechatmosp;

    public void initWeiXinFirendShare(Context context, ShareBean bean)
    {
	// Replaces any earlier platform and params, so the latest init call decides what the next
	// start shares.
	wechatmo = ShareSDK.getPlatform(context, WechatMoments.NAME);
	if (wechatmo != null)
	{
	    // Share results go to the calling context. It must implement PlatformActionListener or
	    // this cast throws.
	    wechatmo.setPlatformActionListener((PlatformActionListener) context);
	}

	wechatmosp = new QQ.ShareParams();
	wechatmosp.setShareType(Platform.SHARE_WEBPAGE);
	wechatmosp.setTitle(bean.title);
	wechatmosp.setText(bean.text);
	// An empty imagePath falls through to imageUrl. A null imagePath is not equal to "", so it is
	// passed on as the path.
	if (!"".equals(bean.imagePath))
	{
	    wechatmosp.setImagePath(bean.imagePath);
	}
	else if (!"".equals(bean.imageUrl))
	{
	    wechatmosp.setImageUrl(bean.imageUrl);
	}
	wechatmosp.setImageUrl(bean.imageUrl);
	wechatmosp.setUrl(bean.url);
    }

    public void startWeiXinFirendShare(Context context)
    {
	// Each start method except QZone removes any stored authorization before sharing, through
	// cancelAccount.
	cancelAccount(wechatmo);
	if (wechatmo != null)
	{
	    wechatmo.share(wechatmosp);
	}
	CustomToast.showToast(context, "加载朋友圈中", Toast.LENGTH_SHORT);
    }

    /**
     * 微信好友变量
     */
    private QQ.ShareParams wechatsp;

    public void initWeiXinShare(Context context, ShareBean bean)
    {
	wechatplatform = ShareSDK.getPlatform(context, Wechat.NAME);
	if (wechatplatform != null)
	{
	    wechatplatform.setPlatformActionListener((PlatformActionListener) context);
	}

	wechatsp = new QQ.ShareParams();
	wechatsp.setShareType(Platform.SHARE_WEBPAGE);
	wechatsp.setTitle(bean.title);
	wechatsp.setText(bean.text);
	if (!"".equals(bean.imagePath))
	{
	    wechatsp.setImagePath(bean.imagePath);
	}
	else if (!"".equals(bean.imageUrl))
	{
	    wechatsp.setImageUrl(bean.imageUrl);
	}
	wechatsp.setImageUrl(bean.imageUrl);
	wechatsp.setUrl(bean.url);
    }

    public void startWeiXinShare(Context context)
    {
	// Exceptions from removing the account, sharing or the toast are logged at info level rather
	// than thrown.
	try
	{
	    cancelAccount(wechatplatform);
	    if (wechatplatform != null)
	    {
		wechatplatform.share(wechatsp);
	    }
	    CustomToast.showToast(context, "加载微信中", Toast.LENGTH_SHORT);
	}
	catch (Exception e)
	{
	    LogUtil.i("aaa", e.toString());
	}
    }

    /**
     * Qzone变量
     */
    private QQ.ShareParams qzoneparams;

    public void initQQSpaceShare(Context context, ShareBean bean)
    {
	qzone = ShareSDK.getPlatform(context, QZone.NAME);
	if (qzone != null)
	{
	    qzone.setPlatformActionListener((PlatformActionListener) context);
	}
	// Unlike the WeChat params, no share type is set, and imagePath and siteUrl are copied as-is,
	// even when empty or null.
	qzoneparams = new QQ.ShareParams();
	qzoneparams.setTitle(bean.title);
	qzoneparams.setTitleUrl(bean.titleUrl);
	qzoneparams.setText(bean.text);
	qzoneparams.setImagePath(bean.imagePath);
	qzoneparams.setSiteUrl(bean.siteUrl);
    }

    public void startQQSpaceShare(Context context)
    {
	// Unlike the other start methods, this one doesn't clear the stored account before sharing.
	if (qzone != null)
	{
	    qzone.share(qzoneparams);
	}
	CustomToast.showToast(context, "加载QQ空间中", Toast.LENGTH_SHORT);
    }

    /**
     * 分享弹出框
     */
    public static void showShare(Context context, String platformToShare)
    {
	final OnekeyShare oks = new OnekeyShare();
	oks.setSilent(false);
	// A null name skips setPlatform and leaves the dialog's platform choice at its default.
	if (platformToShare != null)
	{
	    oks.setPlatform(platformToShare);
	}
	oks.setTheme(OnekeyShareTheme.CLASSIC);
	oks.setDialogMode();
	oks.disableSSOWhenAuthorize();
	oks.setTitle("ShareSDK--Title");
	oks.setTitleUrl("http://mob.com");
	oks.setText("ShareSDK--文本");
	oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
	oks.setUrl("http://www.mob.com");
	oks.setComment("分享");
	oks.setSite("ShareSDK");
	oks.setSiteUrl("http://mob.com");
	oks.setVenueName("ShareSDK");
	oks.setVenueDescription("This is a beautiful place!");
	oks.setShareFromQQAuthSupport(false);

	// Both logos decode the same launcher icon, so the custom entry looks the same whether enabled
	// or disabled.
	Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
	Bitmap disableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

	String label = "ShareSDK";
	View.OnClickListener listener = new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
	    }
	};

	oks.setCustomerLogo(enableLogo, disableLogo, label, listener);
	oks.show(context);
    }

    /**
     * QQ变量
     */
    private QQ.ShareParams qqsp;

    public void initQQShare(Context context, ShareBean bean)
    {
	qq = ShareSDK.getPlatform(context, QQ.NAME);
	if (qq != null)
	{
	    qq.setPlatformActionListener((PlatformActionListener) context);
	}
	qqsp = new QQ.ShareParams();
	qqsp.setTitle(bean.title);
	qqsp.setTitleUrl(bean.titleUrl);
	qqsp.setText(bean.text);
	// Unlike the WeChat init, these are two separate tests, so when both are non-empty the QQ
	// params carry both the path and the URL.
	if (!"".equals(bean.imagePath))
	{
	    qqsp.setImagePath(bean.imagePath);
	}
	if (!"".equals(bean.imageUrl))
	{
	    qqsp.setImageUrl(bean.imageUrl);
	}
	qqsp.setSiteUrl(bean.siteUrl);
    }

    public void startQQShare(Context context)
    {
	cancelAccount(qq);
	if (qq != null)
	{
	    qq.share(qqsp);
	}
	// Any exception from showing the toast is swallowed, so the share call above is never reported
	// as failing.
	try
	{
	    CustomToast.showToast(context, "加载QQ中", Toast.LENGTH_SHORT);
	}
	catch (Exception e)
	{

	}
    }

    private void cancelAccount(Platform platform)
    {
	// A null platform, or one whose isValid() returns false, is left alone, so this is safe to
	// call before any init.
	if (platform != null && platform.isValid())
	{
	    platform.removeAccount();
	}
    }
}
