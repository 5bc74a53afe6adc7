// Stand-in for xUtils 2's DbUtils: a small ORM on Android's SQLite, one table per entity class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each entity class gets the table "its_full_class_name" with an auto-increment primary key "id"
 * (bound to the entity's field id) and one column per other non-static, non-transient field of type
 * String or int (boxed or not); fields of other types are not stored.
 */
public class DbUtils {

	private static final String DB_NAME = "xUtils.db";
	private static final String ID = "id";

	private static DbUtils instance;

	private final Context context;
	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

	private DbUtils(Context context) {
		this.context = context;
		database = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** The app's one database; the instance is shared while the application context stays the same. */
	public static synchronized DbUtils create(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new DbUtils(appContext);
		}
		return instance;
	}

	/** Inserts the entity as a new row and sets the generated id on it. */
	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		try {
			createTableIfNotExist(type);
			long rowId = database.insertOrThrow(tableName(type), null, values(entity, columns(type)));
			Field idField = idField(type);
			idField.set(entity, (int) rowId);
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** The first row matching the selector as an entity, or null when none matches. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		try {
			createTableIfNotExist(type);
			Cursor cursor = database.query(tableName(type), null, selector.getWhereClause(),
					selector.getWhereArgs(), null, null, null, "1");
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				Object entity = constructor.newInstance();
				List<Field> fields = columns(type);
				fields.add(idField(type));
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				return (T) entity;
			} finally {
				cursor.close();
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** Writes the given columns (all columns when none is given) of the entity's row, found by its id. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		Class<?> type = entity.getClass();
		List<Field> fields = columns(type);
		if (updateColumnNames.length > 0) {
			List<Field> chosen = new ArrayList<Field>();
			for (String name : updateColumnNames) {
				Field found = null;
				for (Field field : fields) {
					if (field.getName().equals(name)) {
						found = field;
					}
				}
				if (found == null) {
					throw new DbException("no column " + name + " in " + type.getName());
				}
				chosen.add(found);
			}
			fields = chosen;
		}
		try {
			createTableIfNotExist(type);
			database.update(tableName(type), values(entity, fields), "\"" + ID + "\" = ?", idArgs(entity));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Deletes the entity's row, found by its id; a null entity is ignored. */
	public void delete(Object entity) throws DbException {
		if (entity == null) {
			return;
		}
		Class<?> type = entity.getClass();
		try {
			createTableIfNotExist(type);
			database.delete(tableName(type), "\"" + ID + "\" = ?", idArgs(entity));
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) throws DbException {
		if (createdTables.contains(type)) {
			return;
		}
		idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type))
				.append("\" (\"" + ID + "\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
		}
		database.execSQL(sql.append(')').toString());
		createdTables.add(type);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(ID) && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		throw new DbException("no id field in " + type.getName());
	}

	/** The stored fields other than id. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!field.getName().equals(ID) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
						&& !field.isSynthetic() && sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class) {
			return "INTEGER";
		}
		return null;
	}

	private static ContentValues values(Object entity, List<Field> fields) throws DbException {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				Object value = field.get(entity);
				String name = field.getName();
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Integer) {
					values.put(name, (Integer) value);
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		return cursor.getString(index);
	}

	private static String[] idArgs(Object entity) throws DbException {
		try {
			return new String[] { String.valueOf(idField(entity.getClass()).get(entity)) };
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}
}
