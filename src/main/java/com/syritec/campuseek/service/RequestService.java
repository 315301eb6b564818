/*
 * Sends GET or POST requests through FinalHttp and pairs them with a local response cache kept by
 * CacheService. A request's cache key is derived from its URL and parameters; the cacheType
 * decides whether a stored response goes to the listener first, whether the network is skipped
 * while that response is fresh, and whether the new response is stored. MyCallBack carries the
 * key, policy and any cached bean from the request step to the asynchronous reply, where it runs
 * the listener's pre-check, reports success or failure and writes the cache. XsCallBackListener
 * holds per-request state (cache id, cache time, save flag) that both steps read and write.
 */
package com.syritec.campuseek.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syritec.campuseek.KaowenAppLication;
import com.syritec.campuseek.base.ConstantUtil;
import com.syritec.campuseek.bean.CacheBean;
import com.syritec.campuseek.util.CommonUtil;
import com.syritec.kaonaer.R;
import com.miteto.mba.imageloader.utils.L;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestService extends BaseService {
    /**
     * Cache policies for cacheType: NORMAL (500) hands over the cache and skips the network while
     * it is younger than the timeout, IGNORE_TIME (501) hands over the cache and still fetches,
     * NOCACHE (502) hands over no cache and stops the reply being stored, NETWORK_FIRST (503) uses
     * the cache only when offline or when the request fails.
     */
    public static final int CACHE_TYPE_IGNORE_TIME = 501;
    public static final int CACHE_TYPE_NETWORK_FIRST = 503;
    public static final int CACHE_TYPE_NOCACHE = 502;
    public static final int CACHE_TYPE_NORMAL = 500;
    /**
     * Default cache lifetime in milliseconds; 1800000 ms is 30 minutes.
     */
    public static final int DEFAULT_REQ_TIME_SPACE = 1800000;
    private static final String TAG = "RequestService";
    private static RequestService instance;
    protected FinalHttp fh = null;
    private Context mContext;

    /**
     * An Activity is swapped for its application context so the singleton does not hold the
     * Activity; a null context falls back to the application's static context.
     */
    private RequestService(Context cxt) {
        if (cxt instanceof Activity) {
            mContext = ((Activity) cxt).getApplicationContext();
        } else if (cxt != null) {
            mContext = cxt;
        } else {
            mContext = KaowenAppLication.context;
        }
        fh = new FinalHttp();
    }

    /**
     * Lazily created singleton; only the context of the first call is kept, and later arguments
     * are ignored.
     */
    public static RequestService getInstance(Context cxt) {
        if (instance == null) {
            instance = new RequestService(cxt);
        }
        return instance;
    }

    /**
     * Uses the 30 minute default lifetime.
     */
    public void requestData(Request request, XsCallBackListener dataListener, int cacheType) {
        requestData(request, dataListener, cacheType, DEFAULT_REQ_TIME_SPACE);
    }

    public void requestData(Request request, XsCallBackListener dataListener, int cacheType, int cacheTimeoutMillis) {
        encrypAndRequest(request, dataListener, cacheType, cacheTimeoutMillis);
    }

    /**
     * Serves the cached response when allowed, otherwise issues the request.
     * The timeout is compared against milliseconds.
     */
    private void encrypAndRequest(Request request, XsCallBackListener dataListener, int cacheType,
            int cacheTimeoutMillis) {
        String url = request.url;
        if (request.params == null) {
            request.params = new AjaxParams();
        }
        // The key is built before the "channel" parameter is added, so that parameter never
        // affects which cache entry a request maps to.
        String paramString = new StringBuilder(String.valueOf(url)).append(request.params.getParamString()).toString();
        request.params.put("channel", KaowenAppLication.CHANNEL_STR);
        String cacheKey = new StringBuilder(String.valueOf(paramString.hashCode())).toString();
        L.d(TAG, "RequestData, url: " + url + ", bodyContent: " + paramString + ", method: " + request.reqMethod);
        System.out.println("\u8bf7\u6c42url:" + url + "  \u8bf7\u6c42\u53c2\u6570:" + request.params.toString());
        boolean hasCache = false;
        CacheService mCacheService = CacheService.getInstance(mContext);
        CacheBean mCacheBean = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            mCacheBean = mCacheService.getCacheValue(cacheKey);
            // Id and cache time are copied to the listener for every policy, NOCACHE included,
            // even when the cached value is not handed over.
            if (mCacheBean != null) {
                hasCache = true;
                dataListener.setId(mCacheBean.getId());
                dataListener.setCacheTime(mCacheBean.getDatetime());
                if (cacheType == CACHE_TYPE_NORMAL) {
                    dataListener.onCacheLoaded(mCacheBean.getValue());
                    // Example with the default timeout: an entry stored 600000 ms ago is under
                    // 1800000, so the cached value is the only result; an entry 40 minutes old
                    // falls through, and the listener gets the cache and later the network reply.
                    if (System.currentTimeMillis() - mCacheBean.getDatetime() < cacheTimeoutMillis) {
                        return;
                    }
                } else if (cacheType == CACHE_TYPE_IGNORE_TIME) {
                    dataListener.onCacheLoaded(mCacheBean.getValue());
                }
            }
        }
        // The listener's flag, not cacheType, is what MyCallBack checks before storing.
        if (cacheType == CACHE_TYPE_NOCACHE) {
            dataListener.setShouldSaveCache(false);
        }
        // Offline, the listener gets a failure with status 9999 and the no-connection text; only
        // NETWORK_FIRST then gets the cached value, after that failure.
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            dataListener.onFailure(new HttpResponseException(9999, mContext.getString(R.string.network_no_connect)),
                    mContext.getString(R.string.network_no_connect));
            if (hasCache && cacheType == CACHE_TYPE_NETWORK_FIRST) {
                dataListener.onCacheLoaded(mCacheBean.getValue());
            }
        } else if (request.reqMethod == Request.REQ_METHOD_GET) {
            fh.get(url, request.params,
                    new MyCallBack(dataListener, mCacheBean, cacheType, hasCache, mCacheService, cacheKey, url));
        } else if (request.reqMethod == Request.REQ_METHOD_POST) {
            fh.post(url, request.params,
                    new MyCallBack(dataListener, mCacheBean, cacheType, hasCache, mCacheService, cacheKey, url));
        }
    }

    /**
     * Same send path as requestData but with no cache read and no "channel" parameter; hasCached
     * is false and the bean is null, so a failure never falls back to cache, while a successful
     * reply is still stored unless the listener turned saving off.
     */
    public void uploadData(Request request, XsCallBackListener dataListener, int cacheType) {
        String url = request.url;
        if (request.params == null) {
            request.params = new AjaxParams();
        }
        String paramString = new StringBuilder(String.valueOf(url)).append(request.params.getParamString()).toString();
        String cacheKey = new StringBuilder(String.valueOf(paramString.hashCode())).toString();
        CacheService mCacheService = CacheService.getInstance(mContext);
        CacheBean mCacheBean = null;
        if (!CommonUtil.isNetworkAvailable(mContext)) {
            dataListener.onFailure(new HttpResponseException(9999, mContext.getString(R.string.network_no_connect)),
                    mContext.getString(R.string.network_no_connect));
        } else if (request.reqMethod == Request.REQ_METHOD_GET) {
            fh.get(url, request.params,
                    new MyCallBack(dataListener, mCacheBean, cacheType, false, mCacheService, cacheKey, url));
        } else if (request.reqMethod == Request.REQ_METHOD_POST) {
            fh.post(url, request.params,
                    new MyCallBack(dataListener, mCacheBean, cacheType, false, mCacheService, cacheKey, url));
        }
    }

	/**
	 * Per-request callback holding what the request step found, so the asynchronous reply can fall
	 * back to or update the same cache entry.
	 */
	class MyCallBack extends AjaxCallBack<String> {
		
		XsCallBackListener dataListener;
		CacheBean mCacheBean;
		int cacheType;
		boolean hasCached;
		CacheService mCacheService;
		String cacheKey;
		
		String url;
		
		public MyCallBack(XsCallBackListener dataListener, CacheBean mCacheBean, int cacheType,
		        boolean hasCached, CacheService mCacheService,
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
	        dataListener.onFailure(error, mContext.getString(R.string.system_error));
	        if (hasCached && cacheType == CACHE_TYPE_NETWORK_FIRST && mCacheBean != null) {
	            dataListener.onCacheLoaded(mCacheBean.getValue());
	        }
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
	        if (!dataListener.onPreCheck(content)) {
    	        dataListener.onFailure(null, mContext.getString(R.string.system_error));
    	        return;
            }
	        dataListener.onSuccess(content);
	        
	        if (dataListener.isShouldSaveCache()) {
		        long curTime = System.currentTimeMillis();
		        // The cache time is written for the key even when the content is empty and no
		        // value is stored.
		        mCacheService.setCacheTime(cacheKey, curTime);
		        
		        if (!TextUtils.isEmpty(content))  {
		        	// An existing bean is updated in place, keeping its id and key; otherwise a
		        	// new bean is keyed by cacheKey.
		        	if (mCacheBean != null) {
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

    /**
     * Defaults: url is the base URL and reqMethod is 0, which matches neither constant, so
     * reqMethod must be set for anything to be sent.
     */
    public static class Request {
        public static final int REQ_METHOD_GET = 1;
        public static final int REQ_METHOD_POST = 2;
        public AjaxParams params;
        public int reqMethod;
        public String url = ConstantUtil.BASE_URL;
    }

    /**
     * Caller-supplied callbacks plus state that RequestService fills in before the reply arrives;
     * one instance serves one request.
     */
    public abstract static class XsCallBackListener {
        private long cacheTime;
        private long id;
        /**
         * Saving is on unless the NOCACHE policy or the caller turns it off.
         */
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

        /**
         * An empty response passes; otherwise it must be JSON with a "code" or "status" field.
         */
        public boolean onPreCheck(String content) {
            boolean valid = true;
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject json = new JSONObject(content);
                    if (!json.has("code") && !json.has("status")) {
                        valid = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    valid = false;
                }
            }
            return valid;
        }

        /**
         * May be called from the request step or from the reply, and with NORMAL or IGNORE_TIME
         * before onSuccess or onFailure.
         */
        public abstract void onCacheLoaded(String content);

        public abstract void onFailure(Throwable error, String message);

        public abstract void onSuccess(String content);
    }
}
