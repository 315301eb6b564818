/*
 * Sends HTTP GET or POST requests through one FinalHttp client and combines them with a local
 * response cache kept by CacheService. requestData adds the channel parameter and looks up a
 * cached entry keyed by the hash of the URL plus parameters. Depending on the cache type and the
 * entry's age, it may hand the cached text to the listener, then either stop or go to the network.
 * MyCallBack checks each reply with the listener's onPreCheck, passes it on and writes it back to
 * the cache. uploadData takes the same network path but never reads the cache.
 */
package com.syritec.kaonaer.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.ConstantUtil;
import com.syritec.kaonaer.bean.CacheBean;
import com.syritec.kaonaer.util.CommonUtil;
import com.miteto.mba.imageloader.utils.L;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestService extends BaseService {
	private static final String TAG = "RequestService";
	
	private static RequestService instance;

	/**
	 * Cache policies: NORMAL serves the cache and skips the network while the entry is younger
	 * than the timeout. NOCACHE keeps the reply out of the cache. NETWORK_FIRST serves the cache
	 * only when there is no connection.
	 */
	public static final int CACHE_TYPE_NORMAL = 500;
	public static final int CACHE_TYPE_IGNORE_TIME = 501; // 不判断缓存时间，直接返回，同时也进行网络查询，并更新缓存
	public static final int CACHE_TYPE_NOCACHE = 502;
	public static final int CACHE_TYPE_NETWORK_FIRST = 503;
	public static final int DEFAULT_REQ_TIME_SPACE = 1800000; // 30 mins

	protected FinalHttp fh = null;
	private Context mContext;

	/**
	 * An Activity is replaced by its application context so the long-lived singleton does not hold
	 * the Activity; a null context falls back to the application's static context.
	 */
	private RequestService(Context cxt) {
		if (cxt instanceof Activity) {
			this.mContext = ((Activity) cxt).getApplicationContext();
		} else if (cxt != null) {
			this.mContext = cxt;
		} else {
			this.mContext = KaowenAppLication.context;
		}
		this.fh = new FinalHttp();
	}

	/**
	 * Only the context from the first call is used; later arguments are ignored once the instance
	 * exists.
	 */
	public static RequestService getInstance(Context cxt) {
		if (instance == null) {
			instance = new RequestService(cxt);
		}
		return instance;
	}

	public void requestData(Request request, XsCallBackListener dataListener,
			int cacheType) {
		this.requestData(request, dataListener, cacheType,
				DEFAULT_REQ_TIME_SPACE);

	}

	public void requestData(Request request, XsCallBackListener dataListener,
			int cacheType, int cacheTimeoutMillis) {
		encrypAndRequest(request, dataListener, cacheType, cacheTimeoutMillis);
	}

	private void encrypAndRequest(Request request,
			XsCallBackListener dataListener, int cacheType,
			int cacheTimeoutMillis) {

		String url = request.url;
		if (request.params == null) {
			request.params = new AjaxParams();
		}

		// The key string is built before channel is added, so the channel value never changes the
		// cache key.
		final String paramString = url + request.params.getParamString();
		request.params.put("channel", KaowenAppLication.CHANNEL_STR);
		final String cacheKey = paramString.hashCode() + "";

		L.d(TAG, "RequestData, url: " + url + ", bodyContent: " + paramString
				+ ", method: " + request.reqMethod);
		System.out.println("请求url:" + url + "  请求参数:" + request.params.toString());
		// check cache
		CacheService mCacheService = CacheService.getInstance(this.mContext);
		CacheBean mCacheBean = null;
		boolean hasCache = false;
		if (!TextUtils.isEmpty(cacheKey)) {
			mCacheBean = mCacheService.getCacheValue(cacheKey);
			if (null != mCacheBean) {
				hasCache = true;
				// The cached row id and time are set on the listener for every cache type, even
				// when the cached content is not delivered.
				dataListener.setId(mCacheBean.getId());
				dataListener.setCacheTime(mCacheBean.getDatetime());
				if (cacheType == CACHE_TYPE_NORMAL) {
					dataListener.onCacheLoaded(mCacheBean.getValue());
					long curTime = System.currentTimeMillis();
					// With the default 1800000 ms, an entry saved 600000 ms ago ends the call
					// here. An entry saved 2400000 ms ago is delivered and then refreshed from the
					// network.
					if (curTime - mCacheBean.getDatetime() < cacheTimeoutMillis) {
						return;
					}
				} else if (cacheType == CACHE_TYPE_IGNORE_TIME) {
					dataListener.onCacheLoaded(mCacheBean.getValue());
				}
			}
		}

		if (cacheType == CACHE_TYPE_NOCACHE) {
			dataListener.setShouldSaveCache(false); // do not cache data
		}

		// Without a connection the listener gets a failure with code 9999, and for NETWORK_FIRST
		// the cached content follows that failure.
		if (!CommonUtil.isNetworkAvailable(this.mContext)) {
			dataListener.onFailure(new HttpResponseException(9999, mContext
					.getString(R.string.network_no_connect)), mContext
					.getString(R.string.network_no_connect));
			if (hasCache && cacheType == CACHE_TYPE_NETWORK_FIRST) {
				dataListener.onCacheLoaded(mCacheBean.getValue());
			}
			return;
		}
		// reqMethod must be GET or POST; any other value, including the default 0, sends nothing
		// and calls no listener method.
		if (request.reqMethod == Request.REQ_METHOD_GET) {
			this.fh.get(url, request.params, new MyCallBack(dataListener,
					mCacheBean, cacheType, hasCache, mCacheService, cacheKey,
					url));
		} else if (request.reqMethod == Request.REQ_METHOD_POST) {
			this.fh.post(url, request.params, new MyCallBack(dataListener,
					mCacheBean, cacheType, hasCache, mCacheService, cacheKey,
					url));
		}
	}

	class MyCallBack extends AjaxCallBack<String> {
		int cacheType;
		CacheBean mCacheBean;
		boolean hasCached;
		CacheService mCacheService;
		String cacheKey;
		String url;
		XsCallBackListener dataListener;

		public MyCallBack(XsCallBackListener dataListener, CacheBean mCacheBean,
				int cacheType, boolean hasCached, CacheService mCacheService,
				String cacheKey, String url) {
			this.dataListener = dataListener;
			this.mCacheBean = mCacheBean;
			this.cacheType = cacheType;
			this.hasCached = hasCached;
			this.mCacheService = mCacheService;
			this.cacheKey = cacheKey;
			this.url = url;
		}

		@Override
		public void onFailure(Throwable error, int errorNo, String strMsg) {
			super.onFailure(error, errorNo, strMsg);
			dataListener.onFailure(error, mContext
					.getString(R.string.service_error));
		}

		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// A reply that fails onPreCheck reaches onFailure with a null error and is never
			// cached.
			if (!dataListener.onPreCheck(content)) {
				dataListener.onFailure(null, mContext
						.getString(R.string.service_error));
				return;
			}
			dataListener.onSuccess(content);
			if (dataListener.isShouldSaveCache()) {
				long curTime = System.currentTimeMillis();
				// setCacheTime is called even for an empty reply, whose content is then not
				// stored.
				mCacheService.setCacheTime(cacheKey, curTime);
				if (!TextUtils.isEmpty(content)) {

					// An entry loaded by requestData is updated in place; otherwise a new entry is
					// created under the same key.
					if (null != mCacheBean) {
						mCacheBean.setDatetime(curTime);
						mCacheBean.setValue(content);
						mCacheService.insertOrUpdateToLocalDB(mCacheBean);
					} else {
						CacheBean bean = new CacheBean();
						bean.setDatetime(curTime);
						bean.setValue(content);
						bean.setKey(cacheKey);
						mCacheService.insertOrUpdateToLocalDB(bean);
					}
				}
			}
		}
	}

	public static abstract class XsCallBackListener {
		private long id;
		private long cacheTime;
		private boolean shouldSaveCache = true;

		public boolean isShouldSaveCache() {
			return shouldSaveCache;
		}

		public void setShouldSaveCache(boolean shouldSaveCache) {
			this.shouldSaveCache = shouldSaveCache;
		}

		protected long getId() {
			return id;
		}

		protected void setId(long id) {
			this.id = id;
		}

		public long getCacheTime() {
			return cacheTime;
		}

		public void setCacheTime(long cacheTime) {
			this.cacheTime = cacheTime;
		}

		public abstract void onSuccess(String content);

		public abstract void onCacheLoaded(String content);

		public abstract void onFailure(Throwable error, String message);

		/**
		 * 检测服务器是否有异常信息，内容为空时视为通过
		 */
		public boolean onPreCheck(String content) {
			boolean result = true;
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject json = new JSONObject(content);
					String code = json.optString("code");
					// A reply passes only if it has a code or status key and its code is "1000000"
					// or "100000". For example, {"status":1} fails because its code is empty, and
					// text that is not a JSON object fails through the catch. Empty content
					// passes.
					if (json.has("code") || json.has("status")) {
						if (TextUtils.isEmpty(code)) {
							result = false;
						} else if (code.equals("1000000")){
							result = true;
						}else if(code.equals("100000")){
							result = true;
						}
						else {
							result = false;
						}
					} else {
						result = false;
					}
				} catch (JSONException e) {
					result = false;
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	public static class Request {
		/**
		 * url defaults to the base URL, and a null params is replaced with an empty AjaxParams by
		 * requestData and uploadData.
		 */
		public String url = ConstantUtil.BASE_URL;
		public AjaxParams params;
		public static final int REQ_METHOD_GET = 1;
		public static final int REQ_METHOD_POST = 2;
		public int reqMethod;

	}

	public void uploadData(Request request, XsCallBackListener dataListener,
			int cacheType) {
		String url = request.url;
		if (request.params == null) {
			request.params = new AjaxParams();
		}
		// Unlike requestData, no channel parameter is added and the cache is not read. Because the
		// bean is null, a successful reply is stored as a new entry as long as the listener still
		// allows saving.
		final String paramString = url + request.params.getParamString();
		final String cacheKey = paramString.hashCode() + "";

		CacheService mCacheService = CacheService.getInstance(this.mContext);
		CacheBean mCacheBean = null;

		if (!CommonUtil.isNetworkAvailable(this.mContext)) {
			dataListener.onFailure(new HttpResponseException(9999, mContext
					.getString(R.string.network_no_connect)), mContext
					.getString(R.string.network_no_connect));
			return;
		}
		if (request.reqMethod == Request.REQ_METHOD_GET) {
			this.fh.get(url, request.params, new MyCallBack(dataListener,
					mCacheBean, cacheType, false, mCacheService, cacheKey, url));
		} else if (request.reqMethod == Request.REQ_METHOD_POST) {
			this.fh.post(url, request.params, new MyCallBack(dataListener,
					mCacheBean, cacheType, false, mCacheService, cacheKey, url));
		}

	}

}
