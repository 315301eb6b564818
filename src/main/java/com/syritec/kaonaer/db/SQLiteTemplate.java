/*
 * Wraps the database of a DBManager: writes use the writable handle, queries use the readable one,
 * and each query maps rows through a caller-supplied RowMapper before closing its cursor.
 * getInstance builds a new wrapper on each call, and wrappers over the same DBManager share its
 * database.
 */
package com.syritec.kaonaer.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DBManager 上的增删改查。条件和查询语句中的值都用 ? 占位，由 args 绑定。
 */
public class SQLiteTemplate {

	/**
	 * 把游标当前行转换为对象，index 为行号（从0开始）
	 */
	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int index);
	}

	private DBManager manager;

	private SQLiteTemplate(DBManager manager) {
		this.manager = manager;
	}

	public static SQLiteTemplate getInstance(DBManager manager) {
		return new SQLiteTemplate(manager);
	}

	/**
	 * 插入一行，返回行id，失败（如违反 UNIQUE）时返回 -1
	 */
	public long insert(String table, ContentValues values) {
		return manager.getWritableDatabase().insert(table, null, values);
	}

	/**
	 * 更新满足条件的行（whereClause 为 null 时更新全部），返回更新的行数
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return manager.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * 删除满足条件的行，返回删除的行数
	 */
	public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
		return manager.getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * 查询第一行，没有结果时返回 null
	 */
	public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
		Cursor cursor = manager.getReadableDatabase().rawQuery(sql, args);
		try {
			// Only the first row is mapped, with index 0, even when the query matches more rows.
			if (cursor.moveToFirst()) {
				return rowMapper.mapRow(cursor, 0);
			}
			return null;
		} finally {
			// Closed in finally, so the cursor is released even when mapRow throws.
			cursor.close();
		}
	}

	/**
	 * 查询所有行，没有结果时返回空列表
	 */
	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = manager.getReadableDatabase().rawQuery(sql, args);
		try {
			int index = 0;
			// Starting before the first row, moveToNext visits every row; index counts from 0, so
			// a three-row result calls mapRow with 0, 1 and 2.
			while (cursor.moveToNext()) {
				list.add(rowMapper.mapRow(cursor, index++));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
