/*
 * Local cache built on one FinalDb. It holds CacheBean rows keyed by a string with a stored
 * datetime, and it also stores province, major and sub-major tables. For a request, the cache time
 * is looked up first in an in-memory map and then in the CacheBean table, both under the hash of
 * the URL plus its parameter string. The single instance keeps the database created from the
 * context passed to the first getInstance call.
 */
package com.syritec.kaonaer.service;

import android.content.Context;
import android.text.TextUtils;

import com.syritec.kaonaer.bean.CacheBean;
import com.syritec.kaonaer.bean.MajorModel;
import com.syritec.kaonaer.bean.ProvinceModel;
import com.syritec.kaonaer.bean.SubMajorModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 缓存相关处理
 */
public class CacheService extends BaseService {

    private static CacheService instance;

    public FinalDb mDb;

    /**
     * In-memory cache times by key, filled through setCacheTime and emptied by clearCacheTime. It
     * is never written to the database.
     */
    private Map<String, Long> mCacheTimes;

    public static CacheService getInstance(Context cxt) {
        if (instance == null) {
            instance = new CacheService(cxt);
        }

        return instance;
    }

    private CacheService(Context cxt) {
        setmDb(FinalDb.create(cxt));
        mCacheTimes = new HashMap<String, Long>();
    }

    public void setCacheTime(String key, Long time) {
        if (mCacheTimes != null) {
            mCacheTimes.put(key, time);
        }
    }

    /**
     * The key is the decimal hashCode of url followed by the parameter string. A hit in the map
     * returns at once. Otherwise the same key is looked up in the CacheBean table, and if nothing
     * is found the result is 0.
     */
    public long getCacheTime(RequestService.Request request) {
        String paramString = request.url + request.params.getParamString();
        String cacheKey = "";
        if (!TextUtils.isEmpty(paramString)) {
            cacheKey = paramString.hashCode() + "";
            if (mCacheTimes.containsKey(cacheKey)) {
                return mCacheTimes.get(cacheKey).longValue();
            }
        }

        return getCacheTime(cacheKey);
    }

    public void clearCacheTime() {
        mCacheTimes.clear();
    }

    public void deleteAllFromLocalDB() {
        // The where clause " 1= 1" matches every row, so this empties the CacheBean table.
        getmDb().deleteByWhere(CacheBean.class, " 1= 1");
    }

    public long getCacheTime(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            // Single quotes are doubled so that a key containing ' stays inside the SQL string
            // literal. Only the first matching row's datetime is used.
            List<CacheBean> result = getmDb().findAllByWhere(CacheBean.class, " key='" + cacheKey.replace("'", "''") + "'");
            if (result != null && result.size() > 0 && result.get(0) != null) {
                return result.get(0).getDatetime();
            }
        }

        return 0;
    }

    public CacheBean getCacheValue(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            List<CacheBean> result = getmDb().findAllByWhere(CacheBean.class, " key = '" + cacheKey.replace("'", "''") + "'");
            if (null != result && result.size() > 0) {
                return result.get(0);
            }
        }

        return null;
    }

    /**
     * Looks up existing rows by key and then either updates or inserts. A bean with an empty key
     * is silently skipped.
     */
    public void insertOrUpdateToLocalDB(CacheBean cacheBean) {
        if (!TextUtils.isEmpty(cacheBean.getKey())) {
            List<CacheBean> result = getmDb().findAllByWhere(CacheBean.class, "key = '" + cacheBean.getKey().replace("'", "''") + "'");
            if (result != null && result.size() > 0) {
                getmDb().update(cacheBean);
            } else {
                getmDb().save(cacheBean);
            }
        }
    }

    public void deleteAllProvince(){
        getmDb().deleteByWhere(ProvinceModel.class, " 1= 1");
    }

    public List<ProvinceModel> getProvince(){
        List<ProvinceModel> result = getmDb().findAll(ProvinceModel.class);

        if(null != result && result.size() > 0){

        }
        return result;
    }


    public void insertOrUpdateProToLocalDB(List<ProvinceModel> caches) {
        if(null != caches && caches.size() > 0){
            getmDb().update(caches);
        }
    }

    /**
     * Sub-majors are deleted together with their majors, so no sub-major rows are left behind.
     */
    public void deleteAllMajors(){
        getmDb().deleteByWhere(MajorModel.class, " 1= 1");
        deleteAllSubMajors();
    }

    public List<MajorModel> getMajor(){
        List<MajorModel> result = getmDb().findAll(MajorModel.class);
        if(null != result && result.size() > 0){

        }
        return result;
    }

    public void insertOrUpdateMajorToLocalDB(List<MajorModel> caches) {
        if(null != caches && caches.size() > 0){
            getmDb().update(caches);
            for(MajorModel mm : caches){
                // The sub-major list of each major is written after the majors themselves.
                insertOrUpdateSubMajorToLocalDB(mm.getSubs());
            }
        }
    }

    public void insertOrUpdateSubMajorToLocalDB(List<SubMajorModel> caches) {
        if(null != caches && caches.size() > 0){
            getmDb().update(caches);
        }
    }

    public void deleteAllSubMajors(){
        getmDb().deleteByWhere(SubMajorModel.class, " 1= 1");
    }

    public List<SubMajorModel> getSubMajorByPCode(String pCode){
        // When no row matches the parent code, the result is null rather than an empty list.
        List<SubMajorModel> result = getmDb().findAllByWhere(SubMajorModel.class, " parentCode = " + pCode);
        if(null == result || result.size() <= 0){
            result = null;
        }
        return result;
    }
}
