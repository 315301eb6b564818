/*
 * Keeps UserModel rows in the FinalDb database "student.db" (schema version 2, no-op upgrade)
 * behind a lazily created singleton. Rows are matched by sid, and the first stored row acts as the
 * cached logged-in user.
 */
package com.syritec.kaonaer.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syritec.kaonaer.bean.UserModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class UserModelService extends BaseService {

	private static UserModelService instance;
	public FinalDb mDb;
	
	private UserModelService(Context cxt){
		setmDb(FinalDb.create(cxt, "student.db", true, 2, new FinalDb.DbUpdateListener() {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}));
	}
	/**
	 * Only the first caller's Context creates the database; Contexts passed later are ignored.
	 */
	public static UserModelService getInstance(Context cxt){
		if(instance==null){
			instance = new UserModelService(cxt);
		}
		return instance;
	}
	
	/**
	 * Upserts by sid: a new sid is inserted, and an existing one is updated after the incoming
	 * model's loginplatform is overwritten with the stored row's value. Always returns true.
	 */
	public boolean record(UserModel model){
		boolean success = true;
    	List<UserModel> datas = getmDb().findAllByWhere(UserModel.class, "sid=\""+model.sid+"\"");
    	UserModel wm = null;
    	if(datas!=null && datas.size() > 0){
    		wm = datas.get(0);
    	}
    	
    	if(wm == null){
    		insert(model);
    	}else{
    		model.loginplatform = wm.loginplatform;
    		update(model);
    	}
    	
    	return success;
    }
	
    private void insert(UserModel model){
    	getmDb().save(model);
    }
    
    private void update(UserModel model){
    	getmDb().update(model, "sid = \"" + model.sid + "\"");
    }
    
    public UserModel queryById(int id){
    	return getmDb().findById(id, UserModel.class);
    }
    
    /**
     * Returns null when the table is empty; otherwise it returns the first row after clearNull().
     */
    public UserModel getCache() {
		UserModel model = null;
		List<UserModel> datas = getmDb().findAll(UserModel.class);
		if (datas != null && datas.size() > 0) {
			model = datas.get(0);
			model.clearNull();
		}
		return model;
	}
    
    public void deleteById(int id){
    	getmDb().deleteById(UserModel.class, id);
    }
    
    public void deleteAll(){
    	// The " 1=1" condition matches every row, so this empties the table.
    	getmDb().deleteByWhere(UserModel.class, " 1=1");
    }
    
	public boolean saveCache(UserModel model) {
		return record(model);
	}
    
}
