// Small replacement for the afinal SDK (net.tsz.afinal), written from the app's calls: an ORM over
// android.database.sqlite. A class's table is created on first use (or gains the columns of new
// fields): named by @Table or by the class name with dots as underscores; the key is the @Id field,
// else a field named id or _id, autoincremented when it is an int or long; every non-static scalar
// field (String, int, long, boolean, double, float, Date), inherited ones included, is a column unless
// it is @Transient. The where strings are SQL fragments written by the callers. The debug flag is
// accepted and ignored.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

public class FinalDb {
	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();
	private static final Set<Class<?>> SCALARS = new HashSet<Class<?>>(Arrays.<Class<?>> asList(String.class,
			int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class, double.class,
			Double.class, float.class, Float.class, Date.class));

	private final SQLiteDatabase db;
	private final Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static class Entity {
		String table;
		Field key;
		boolean autoIncrement;
		List<Field> columns = new ArrayList<Field>();
	}

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return create(context, "afinal.db", false, 1, null);
	}

	/** One instance per database name; an upgrade only calls the listener. */
	public static synchronized FinalDb create(Context context, String dbName, boolean debug, int version,
			final DbUpdateListener listener) {
		FinalDb fdb = instances.get(dbName);
		if (fdb == null) {
			fdb = new FinalDb(new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					// When no listener is given, an upgrade changes nothing here, unlike afinal,
					// which drops every table in that case.
					if (listener != null) {
						listener.onUpgrade(db, oldVersion, newVersion);
					}
				}
			}.getWritableDatabase());
			instances.put(dbName, fdb);
		}
		return fdb;
	}

	/** Inserts the object; an autoincrement key is set back on it. */
	public void save(Object entity) {
		Entity e = entity(entity.getClass());
		List<Field> fields = new ArrayList<Field>(e.columns);
		if (!e.autoIncrement) {
			fields.add(0, e.key);
		}
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Field f : fields) {
			cols.append(cols.length() > 0 ? ", " : "").append(q(f.getName()));
			marks.append(marks.length() > 0 ? ", ?" : "?");
		}
		SQLiteStatement st = db.compileStatement("INSERT INTO " + q(e.table) + " (" + cols + ") VALUES (" + marks
				+ ")");
		try {
			for (int i = 0; i < fields.size(); i++) {
				DatabaseUtils.bindObjectToProgram(st, i + 1, get(fields.get(i), entity));
			}
			long rowId = st.executeInsert();
			// Here save writes the new row id back into an int or long key, which afinal's save
			// does not do; afinal only does that in saveBindId. Code that relies on this will not
			// see the key set under the real library.
			if (e.autoIncrement) {
				Class<?> t = e.key.getType();
				e.key.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
			}
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		} finally {
			st.close();
		}
	}

	/** Updates the row with the object's key; a List saves or updates each of its elements. */
	public void update(Object entity) {
		if (entity instanceof List) {
			for (Object item : (List<?>) entity) {
				Object id = get(entity(item.getClass()).key, item);
				if (id != null && findById(id, item.getClass()) != null) {
					update(item);
				} else {
					save(item);
				}
			}
			return;
		}
		Entity e = entity(entity.getClass());
		update(e, entity, q(e.key.getName()) + " = ?", get(e.key, entity));
	}

	/** Sets every column but the key, on the rows matching where. */
	public void update(Object entity, String where) {
		update(entity(entity.getClass()), entity, where);
	}

	private void update(Entity e, Object entity, String where, Object... whereArgs) {
		StringBuilder sql = new StringBuilder("UPDATE " + q(e.table) + " SET ");
		List<Object> args = new ArrayList<Object>();
		for (Field f : e.columns) {
			sql.append(args.isEmpty() ? "" : ", ").append(q(f.getName())).append(" = ?");
			args.add(get(f, entity));
		}
		args.addAll(Arrays.asList(whereArgs));
		db.execSQL(sql.append(" WHERE ").append(where).toString(), args.toArray());
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, where, null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, q(entity(clazz).key.getName()) + " = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteById(Class<?> clazz, Object id) {
		Entity e = entity(clazz);
		db.execSQL("DELETE FROM " + q(e.table) + " WHERE " + q(e.key.getName()) + " = ?", new Object[] { id });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		db.execSQL("DELETE FROM " + q(entity(clazz).table) + " WHERE " + where);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		Entity e = entity(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery("SELECT * FROM " + q(e.table) + (where == null ? "" : " WHERE " + where), args);
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T item = ctor.newInstance();
				read(c, e.key, item);
				for (Field f : e.columns) {
					read(c, f, item);
				}
				list.add(item);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			c.close();
		}
		return list;
	}

	private static void read(Cursor c, Field f, Object item) throws IllegalAccessException {
		int i = c.getColumnIndex(f.getName());
		Class<?> t = f.getType();
		if (i < 0 || c.isNull(i)) {
			if (i >= 0 && !t.isPrimitive()) {
				f.set(item, null);
			}
			return;
		}
		Object v;
		if (t == String.class) {
			v = c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			v = c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			v = c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			v = c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			v = c.getDouble(i);
		} else if (t == float.class || t == Float.class) {
			v = c.getFloat(i);
		} else {
			v = new Date(c.getLong(i));
		}
		f.set(item, v);
	}

	/** The field's value as stored: a Date becomes its milliseconds. */
	private static Object get(Field f, Object item) {
		try {
			Object v = f.get(item);
			return v instanceof Date ? (Object) ((Date) v).getTime() : v;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private synchronized Entity entity(Class<?> clazz) {
		Entity e = entities.get(clazz);
		if (e != null) {
			return e;
		}
		e = new Entity();
		Table table = clazz.getAnnotation(Table.class);
		e.table = table != null ? table.name() : clazz.getName().replace('.', '_');
		Map<String, Field> fields = new LinkedHashMap<String, Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)
						|| !SCALARS.contains(f.getType()) || fields.containsKey(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				fields.put(f.getName(), f);
			}
		}
		for (Field f : fields.values()) {
			if (f.isAnnotationPresent(Id.class)) {
				e.key = f;
			}
		}
		if (e.key == null) {
			e.key = fields.containsKey("id") ? fields.get("id") : fields.get("_id");
		}
		if (e.key == null) {
			throw new RuntimeException(clazz.getName() + " has no primary key (@Id, id or _id)");
		}
		fields.remove(e.key.getName());
		e.columns.addAll(fields.values());
		Class<?> t = e.key.getType();
		e.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
		createOrAlterTable(e);
		entities.put(clazz, e);
		return e;
	}

	private void createOrAlterTable(Entity e) {
		Set<String> existing = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + q(e.table) + ")", null);
		try {
			while (c.moveToNext()) {
				existing.add(c.getString(c.getColumnIndex("name")));
			}
		} finally {
			c.close();
		}
		if (existing.isEmpty()) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + q(e.table) + " (" + q(e.key.getName())
					+ (e.autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + type(e.key) + " PRIMARY KEY"));
			for (Field f : e.columns) {
				sql.append(", ").append(q(f.getName())).append(' ').append(type(f));
			}
			db.execSQL(sql.append(')').toString());
		} else {
			for (Field f : e.columns) {
				if (!existing.contains(f.getName())) {
					db.execSQL("ALTER TABLE " + q(e.table) + " ADD COLUMN " + q(f.getName()) + " " + type(f));
				}
			}
		}
	}

	private static String type(Field f) {
		Class<?> t = f.getType();
		if (t == String.class) {
			return "TEXT";
		}
		return t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER";
	}

	/** Quotes a table or column name, so names such as key stay plain identifiers. */
	private static String q(String name) {
		return "\"" + name + "\"";
	}
}
