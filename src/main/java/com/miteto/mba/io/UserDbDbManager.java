/*
 * Caches user records in the "userinfo_table" table through the shared DBManager, keyed by the id
 * column matched against the model's sid. record performs an upsert: it looks up the existing row
 * and inserts when none is found, otherwise it copies the stored loginplatform onto the model and
 * updates that row. getCache reads back the first row the unfiltered query yields, and saveCache
 * writes through record.
 */
package com.miteto.mba.io;

import android.database.Cursor;

import com.syritec.kaonaer.bean.UserModel;

/**
 * 用户验证数据缓存
 *
 *
 */
public class UserDbDbManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserDbDbManager instance = null;
    private DBManager manager = null;

    private UserDbDbManager() {
        manager = DBManager.getInstance();
    }

    public static UserDbDbManager getInstance() {
        if (instance == null) {
            instance = new UserDbDbManager();
        }
        return instance;
    }

    /**
     * 根据id插入并且更新记录
     *
     * @param model
     * @return
     */
    public boolean record(UserModel model) {
        // A null lookup means no row has this id, so the record is inserted; otherwise the
        // caller's loginplatform value is replaced by the cached one before the update.
        UserModel wm = queryById(model.sid);
        if (wm == null) {
            return insert(model);
        }
        // 保留已缓存的登录平台
        model.loginplatform = wm.loginplatform;
        return update(model);
    }

    private boolean insert(UserModel model) {
        // The insert result is a row id, so only a positive value counts as success.
        return 0L < manager.insert("userinfo_table", null, model.createContenValues());
    }

    private boolean update(UserModel model) {
        // Success means at least one row with this id was changed.
        return manager.update("userinfo_table", model.createContenValues(), "id=?", new String[]{model.sid}) > 0;
    }

    public UserModel queryById(String id) {
        UserModel wm = null;
        Cursor cs = manager.queryBySeletion("userinfo_table", "id = ?", new String[]{id});
        if (cs != null) {
            // Only the first matching row is read, and the cursor is closed whether or not a row
            // was found.
            if (cs.moveToNext())
                wm = UserModel.CursorToModel(cs);
            cs.close();
        }
        return wm;
    }

    public boolean deleteById(String id) {
        return manager.delete("userinfo_table", "id = ?", new String[]{id + ""}) > 0;
    }

    public boolean deleteAll() {
        return manager.delete("userinfo_table", null, null) > 0;
    }

    public UserModel getCache() {
        UserModel wm = null;
        // With no selection this returns the first row of the whole table, or null when the table
        // is empty.
        Cursor cs = manager.queryBySeletion("userinfo_table", null, null);
        if (cs != null) {
            if (cs.moveToNext()) wm = UserModel.CursorToModel(cs);
            cs.close();
        }
        return wm;
    }

    public boolean saveCache(UserModel model) {
        return record(model);
    }
}
