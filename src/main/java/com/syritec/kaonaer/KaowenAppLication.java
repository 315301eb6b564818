/*
 * Application subclass that, when the process starts, publishes static handles to itself and its
 * context and initialises the chat helper. It also reads the screen size, sets up a Baidu location
 * client with its listener and loads the cached user. It then resolves the image and cache paths
 * and configures the image loader. Much of the state lives in public static fields that other
 * screens read and write directly, such as user, pm, createPostType and isRefresh. Location
 * results reach at most one registered LocationCallBack through the inner listener. The chat
 * methods at the end keep no state and forward to the shared static hxSDKHelper.
 */
package com.syritec.kaonaer;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.PublishBbsModel;
import com.syritec.kaonaer.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.service.UserModelService;
import com.syritec.kaonaer.util.CommonUtil;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.miteto.mba.imageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.miteto.mba.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.miteto.mba.imageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.miteto.mba.imageloader.core.DisplayImageOptions;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.ImageLoaderConfiguration;
import com.miteto.mba.imageloader.core.assist.QueueProcessingType;
import com.miteto.mba.imageloader.core.download.ExtendedImageDownloader;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.utils.Utils;

public class KaowenAppLication extends Application{
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static KaowenAppLication mInstance = null; 
	public LocationClient mLocationClient;
	public static Context context;
	public static Context applicationContext;
	private LocationCallBack mLocationCallBack;
	/**
	 * 记录键是否有效
	 */
	public boolean m_bKeyRight = true;
	/**
	 * 当前窗口的宽度
	 */
	public static int WIDTH = 320;
	/**
	 * 当前窗口的高度
	 */
	public static int HEIGHT = 480;
	
	/**
	 * Copies of WIDTH and HEIGHT that initDeviceWidthAndHeight overwrites together with them;
	 * until onCreate runs they hold the 320 by 480 defaults.
	 */
	public static int screenHight = 480;
	public static int screenWidth = 320;
	
	/**
	 * Loaded from UserModelService's cache in onCreate and stays null when the cache gives none;
	 * other screens read fields such as sid from it.
	 */
	public static UserModel user = null;
	
	public static String CHANNEL_STR = "SYRITEC";
	public static PublishBbsModel pm = null;
	public static String createPostType = "";
	public static DisplayMetrics dm = new DisplayMetrics();
	public static boolean isRefresh = false;
	
	public LocationCallBack getmLocationCallBack() {
		return mLocationCallBack;
	}

	/**
	 * Only one callback is kept, so setting a new one replaces the old, and while it is null
	 * location results are dropped.
	 */
	public void setmLocationCallBack(LocationCallBack mLocationCallBack) {
		this.mLocationCallBack = mLocationCallBack;
	}
	public MyLocationListener mMyLocationListener;
	public static DisplayMetrics getDisplayMetrics(){
		return  dm;
	}
	
	public Integer weixinFrom = 0;//记录是否是成功登陆还是绑定账号
	
	public Integer getWeixinFrom() {
		return weixinFrom;
	}

	public void setWeixinFrom(Integer weixinFrom) {
		this.weixinFrom = weixinFrom;
	}

	public void onCreate(){
		super.onCreate();
		// The static contexts are stored before any other setup step, so code run from here on can
		// reach them through the static fields.
		context = getApplicationContext();
		applicationContext = getApplicationContext();
		mInstance = this;
		hxSDKHelper.onInit(context);
		initDeviceWidthAndHeight();
		mLocationClient =new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		initLocation();
		user = UserModelService.getInstance(context).getCache();
		// Replaces the relative names in ConstantUtil with absolute paths from
		// Utils.getDiskCacheDir; this must come before initBitmapTools, whose disc cache is built
		// on IMAGES_PATH.
		ConstantUtil.IMAGES_PATH = Utils.getDiskCacheDir(this, ConstantUtil.IMAGES_PATH).getAbsolutePath();
		ConstantUtil.CACHE_PATH = Utils.getDiskCacheDir(this, ConstantUtil.CACHE_PATH).getAbsolutePath();
		initBitmapTools();
		// Replaces the "SYRITEC" default. Later requests, such as the version check, send this
		// value.
		CHANNEL_STR = CommonUtil.getChannel(mInstance);
		// Runs last, after the channel string and the cached user are in place.
		SettingValue.initSettingValue(mInstance,null);
	}
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is reported as a failure; in either branch nothing happens when no
			// callback is registered.
			if(null==location){
				if(mLocationCallBack!=null){
					mLocationCallBack.onLocFailed();
					
				}
			}else if(mLocationCallBack!=null){
				mLocationCallBack.onLocationSuccess(location);
			}
		}
	}
	
	private void initBitmapTools(){
		
		// Shared display options: images are cached in memory and on disc and decoded as RGB_565,
		// which takes two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()  
		.cacheInMemory()  
		.cacheOnDisc()  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();  
		
		//SD卡缓存大小设置  
		final int cacheSize = 100 * 1024 * 1024;  
		// cacheSize is 100 * 1024 * 1024 = 104,857,600 bytes, the limit of the disc cache. The
		// memory cache takes an eighth of the heap. FIFO loads images in request order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())  
		.threadPriority(Thread.NORM_PRIORITY)  
		.memoryCache(new LRULimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))  
		.discCache(new TotalSizeLimitedDiscCache(new File(ConstantUtil.IMAGES_PATH), new Md5FileNameGenerator(), cacheSize))  
		.imageDownloader(new ExtendedImageDownloader(getApplicationContext())) //自定义的ImageDownloader  
		.tasksProcessingOrder(QueueProcessingType.FIFO)  
		.build();  
		//初始化ImageLoader  
		ImageLoader.getInstance().init(config);  
	}
	
	public static DisplayImageOptions options;  
	
	public static KaowenAppLication getInstance(){
		return mInstance;
	}
	
	private void initDeviceWidthAndHeight(){
		//设置屏幕宽
		WIDTH= this.getResources().getDisplayMetrics().widthPixels;
		screenWidth = WIDTH;
		//设置屏幕高
		HEIGHT= this.getResources().getDisplayMetrics().heightPixels;
		screenHight = HEIGHT;
	}
	
	/**
	 * Implemented by screens that want a location result; for each delivered result the listener
	 * calls exactly one of these two methods, provided a callback is set.
	 */
	public interface LocationCallBack{
		public void onLocationSuccess(BDLocation location);
		public void onLocFailed();
	}
	
	//环信聊天
	
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	public  static String currentUserNick = "";


	
	/**
	 * The contact and account methods below hold no state of their own; each forwards to the
	 * static hxSDKHelper.
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}
	public final String PREF_USERNAME = "username";
	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}
	
	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		// emCallBack is handed to the helper unchanged, and the helper reports the outcome of the
		// logout through it.
		hxSDKHelper.logout(emCallBack);
	}
	
}
