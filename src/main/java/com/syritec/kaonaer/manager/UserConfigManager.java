/*
 * Reads and writes rows of the userconfig table, which hold saved logins as userId, password,
 * head_icon_path and an isCurrent flag. The first getInstance call creates the single instance and
 * opens the DBManager kept in a static field, and every method then gets a SQLiteTemplate over
 * that manager. Rows map to UserModel, with userId read into cellphoneNum, password into passWd
 * and head_icon_path into avatar. Switching the active account goes through alterCurrentUser,
 * which clears isCurrent on all rows before setting it on one.
 */
package com.syritec.kaonaer.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syritec.kaonaer.bean.UserModel;
import com.syritec.kaonaer.db.DBManager;
import com.syritec.kaonaer.db.SQLiteTemplate;
import com.syritec.kaonaer.util.StringUtil;

import java.util.List;

/**
 * 
 * 本地数据库简单操作实现类
 * 
 * @title UserConfigManager.java
 * 
 * 
 */
public class UserConfigManager {

	private static UserConfigManager instance = null;
	/**
	 * Static and set by the constructor, so it stays null until getInstance has run once.
	 */
	private static DBManager manager = null;

	private Context context;

	private UserConfigManager(Context context) {
		manager = DBManager.create(context);
		this.context = context;
	}

	/**
	 * 获取单例
	 * 
	 * @return 实例
	 */
	public static UserConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserConfigManager(context);
		}
		return instance;
	}

	/**
	 * 添加用户
	 * 
	 * @param userId
	 *            用户id
	 * @param password
	 *            用户密码
	 * @param isCurrent
	 *            当前用户
	 * @param head_icon_path
	 *            用户头像
	 * @return true 成功；false 失败。
	 */

	public boolean add(String userId, String password, int isCurrent,
			String head_icon_path) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("password", password);
		values.put("isCurrent", isCurrent);
		values.put("head_icon_path", head_icon_path);

		// Any insert result other than -1 counts as success.
		return st.insert("userconfig", values) == -1 ? false : true;
	}

	/**
	 * 更新用户资料
	 * 
	 * @param user
	 *            用户信息
	 * @return true 成功;false 失败。
	 */
	public boolean updateMycenter(UserModel user) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		ContentValues values = new ContentValues();
		// Only non-empty fields go into the update, so empty or null values in the model leave the
		// stored columns as they were.
		if (StringUtil.notEmpty(user.cellphoneNum)) {
			values.put("userId", user.cellphoneNum);
		}
		if (StringUtil.notEmpty(user.passWd)) {
			values.put("password", user.passWd);
		}
		if (StringUtil.notEmpty(user.avatar)) {
			values.put("head_icon_path", user.avatar);
		}
		// The row is matched by comparing the userId column with user.sid.
		return st.update("userconfig", values, "userId=?",
				new String[] { user.sid }) == -1 ? false : true;
	}

	/**
	 * 删除用户
	 * 
	 * @param userId
	 */
	public void delete(String userId) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		st.deleteByCondition("userconfig", "userId=?",
				new String[] { userId });
	}

	/**
	 * 查询用户
	 * 
	 * @param userId
	 *            用户id
	 * @return userModel
	 */

	public UserModel query(String userId) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		return st.queryForObject(new SQLiteTemplate.RowMapper<UserModel>() {
			@Override
			public UserModel mapRow(Cursor cursor, int index) {
				UserModel user = new UserModel();
				user.cellphoneNum = cursor.getString(cursor
						.getColumnIndex("userId"));
				user.passWd = cursor.getString(cursor
						.getColumnIndex("password"));
				user.avatar = cursor.getString(cursor
						.getColumnIndex("head_icon_path"));
				// Any isCurrent value other than the string "0" makes the user current, e.g. "1"
				// gives true.
				if (cursor.getString(cursor.getColumnIndex("isCurrent")).equals("0")) {
					user.isCurrentUser = false;
				} else {
					user.isCurrentUser = true;
				}
				return user;
			}
		}, "select * from userconfig where userId=?", new String[] { userId });
	}
	/**
	 * 修改当前用户
	 * @param userId 用户id
	 * @return 更新结果
	 */
	public int alterCurrentUser(String userId) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		ContentValues value = new ContentValues();
		value.put("isCurrent", "1");
		// All rows are cleared before the target row is set, so the target ends with isCurrent 1;
		// reversing the order would clear it again. The returned count comes only from the second
		// update.
		alterAllNotCurrent();
		return st.update("userconfig", value, "userId=?",
				new String[] { userId });
	}
	/**
	 * 取消所有用户的当前用户
	 * @return 更新结果
	 */
	public int alterAllNotCurrent() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		ContentValues value = new ContentValues();
		value.put("isCurrent", "0");
		// A null where clause and null arguments make this update every row in the table.
		return st.update("userconfig", value, null, null);
	}

	/**
	 * 自定义条件修改
	 * 
	 * @param key
	 *            自定义key值查询
	 * @param condition
	 *            条件值
	 * @param keyField
	 *            字段值
	 * @param value
	 *            值
	 */
	public int updateByField(String key, String condition, String keyField,
			String value) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		ContentValues value1 = new ContentValues();
		value1.put(keyField, value);
		// key is used as the where clause and must hold one ? placeholder for condition, e.g. key
		// "userId=?", condition "u1", keyField "password" sets the password on the row whose
		// userId is u1.
		return st.update("userconfig", value1, key,
				new String[] { condition });
	}

	/**
	 * 自定义条件修改
	 * 
	 * @param key
	 *            自定义key值查询
	 * @param condition
	 *            条件值
	 * @param keyField
	 *            字段值
	 * @param value
	 *            值
	 */
	public int updateByFieldInt(String key, String condition, String keyField,
			int value) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		ContentValues value1 = new ContentValues();
		// Same as updateByField, but the value is stored as an integer.
		value1.put(keyField, value);
		return st.update("userconfig", value1, key,
				new String[] { condition });
	}

	/**
	 * 查询所有用户
	 * 
	 */
	public List<UserModel> findAll() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
		// Newest login first, by logintime descending; each row is mapped the same way as in
		// query.
		return st.queryForList(new SQLiteTemplate.RowMapper<UserModel>() {
			@Override
			public UserModel mapRow(Cursor cursor, int index) {
				UserModel user = new UserModel();
				user.cellphoneNum = cursor.getString(cursor
						.getColumnIndex("userId"));
				user.passWd = cursor.getString(cursor
						.getColumnIndex("password"));
				user.avatar = cursor.getString(cursor
						.getColumnIndex("head_icon_path"));
				if (cursor.getString(cursor.getColumnIndex("isCurrent")).equals("0")) {
					user.isCurrentUser = false;
				} else {
					user.isCurrentUser = true;
				}
				return user;
			}
		}, "select * from userconfig order by logintime  desc", null);
	}

}
