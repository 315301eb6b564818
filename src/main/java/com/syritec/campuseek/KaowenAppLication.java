/*
 * Sets up process-wide state when the app starts. onCreate first stores the application context,
 * the singleton and the display size in static fields. It then starts the database, retrying once
 * after a release, and wires a Baidu LocationClient to MyLocationListener, which passes each fix
 * on to whichever LocationCallBack is set. Next it loads the cached user and turns the two cache
 * path constants into absolute disk paths. Last come the image loader, the channel string and the
 * settings. Order matters: initBitmapTools reads the rewritten IMAGES_PATH, and getChannel and
 * initSettingValue receive mInstance, which is set earlier in onCreate.
 */
package com.syritec.campuseek;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.bean.SettingValue;
import com.syritec.kaonaer.bean.UserModel;
import com.syritec.campuseek.util.CommonUtil;
import com.miteto.mba.imageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.miteto.mba.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.miteto.mba.imageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.miteto.mba.imageloader.core.DisplayImageOptions;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.ImageLoaderConfiguration;
import com.miteto.mba.imageloader.core.assist.QueueProcessingType;
import com.miteto.mba.imageloader.core.download.ExtendedImageDownloader;
import com.miteto.mba.io.DBManager;
import com.miteto.mba.io.UserDbDbManager;

import java.io.File;

import net.tsz.afinal.utils.Utils;

public class KaowenAppLication extends Application {
	
	public static Context context;
	/**
	 * Placeholder 320x480 values; initDeviceWidthAndHeight replaces them early in onCreate, so
	 * only code running before the Application is created sees them.
	 */
	public static int WIDTH = 320;
	public static int HEIGHT = 480;
	
	
	public static int screenHight = 480;
	public static int screenWidth = 320;
	
	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static KaowenAppLication mInstance = null;
	
	public static DisplayImageOptions options;
	public boolean m_bKeyRight = true;

	/**
	 * Filled from UserDbDbManager's cache in onCreate; other screens read it directly.
	 */
	public static UserModel user = null;
	public static String CHANNEL_STR = "SYRITEC";
	
	//百度地图相关
	/**
	 * 百度地图的回调
	 *
	 */
	public static interface LocationCallBack{
		
		public void onLocationSuccess(BDLocation location);
		public void onLocFailed();
		
		
	}
	/**
	 * Holds a single callback: setting a new one replaces the old, and MyLocationListener reads
	 * whatever is set at the moment a fix arrives.
	 */
	private LocationCallBack mLocationCallBack;
	public LocationCallBack getmLocationCallBack() {
		return mLocationCallBack;
	}
	public void setmLocationCallBack(LocationCallBack mLocationCallBack) {
		this.mLocationCallBack = mLocationCallBack;
	}
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	@Override
	public void onCreate() {
		super.onCreate();
		
		context = getApplicationContext();
		mInstance = this;
		initDeviceWidthAndHeight();

		// 初始化DB信息
		try{
			// If init throws, the manager is released and init is tried once more; a second
			// failure is swallowed, so startup continues without a signal.
			DBManager.init(this);
		}catch(Exception e){
			try{
			DBManager.getInstance().release();
			}catch(Exception ee){
				
			}
			try{
				DBManager.init(this);
			}catch(Exception ee){
				
			}
		}
		
		
		/**
		 * baidu ditu
		 */
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		// The listener is registered before initLocation applies the options.
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
		initLocation();
		

		// Read only after the DBManager setup above has run.
		user = UserDbDbManager.getInstance().getCache();

		// Each constant is passed in as a directory name and replaced with the absolute path of
		// that directory under the disk cache; this must happen before initBitmapTools builds the
		// disc cache on IMAGES_PATH.
		ConstantUtil.IMAGES_PATH = Utils.getDiskCacheDir(this,
				ConstantUtil.IMAGES_PATH).getAbsolutePath();
		ConstantUtil.CACHE_PATH = Utils.getDiskCacheDir(this,
				ConstantUtil.CACHE_PATH).getAbsolutePath();
		initBitmapTools();
		CHANNEL_STR = CommonUtil.getChannel(mInstance);
		SettingValue.initSettingValue(mInstance, null);
	}

	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		// Asks the location SDK to include address details in each BDLocation.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	
	
	private void initBitmapTools(){
		options = new DisplayImageOptions.Builder()
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption
														// 对象

		int cacheSize = 100 * 1024 * 1024;
		 // cacheSize is 100 * 1024 * 1024 = 104,857,600 bytes, the limit of the disc cache; the
		 // memory cache takes an eighth of the heap.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(5)
				.memoryCache(new LRULimitedMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))
				.discCache(
						new TotalSizeLimitedDiscCache(
								new File(ConstantUtil.IMAGES_PATH),
								new Md5FileNameGenerator(), cacheSize))
				.imageDownloader(
						new ExtendedImageDownloader(getApplicationContext()))
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		 
		 // Initializes the shared ImageLoader singleton that the rest of the app draws through.
		 ImageLoader.getInstance().init(config);
	}

	public static KaowenAppLication getInstance() {
		return mInstance;
	}

	/**
	 * 初始化 设备信息
	 */
	private void initDeviceWidthAndHeight() {
		// Values are in pixels; WIDTH and screenWidth, and HEIGHT and screenHight, end up holding
		// the same numbers.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
		screenHight = HEIGHT;
		screenWidth = WIDTH;
	}
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is reported as onLocFailed and a non-null one as onLocationSuccess;
			// when no callback is set, the fix is dropped.
			if(location==null){
				if(mLocationCallBack!=null){
					mLocationCallBack.onLocFailed();
				}
			}else{
				if(mLocationCallBack!=null){
					mLocationCallBack.onLocationSuccess(location);
				}
			}
			
			
			
		}
	}
}
