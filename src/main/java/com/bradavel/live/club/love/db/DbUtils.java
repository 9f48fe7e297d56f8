/*
 * Derives SQLite table metadata from Thrift-generated classes by reflection, and offers a close
 * helper. readTableFields collects the class's static TField constants sorted by Thrift field id.
 * getTableInfo caches that list, together with a field-to-position map, in tableCache, which
 * buildCreateTableSql, getFieldList and getColumnIndex all read. Column order in the generated
 * CREATE TABLE therefore follows field ids, and getColumnIndex returns a position in that same
 * order.
 */
package com.bradavel.live.club.love.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TField;

/**
 * 数据库简单工具.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DbUtils {

	// Filled lazily per class and never cleared. A class that yields no fields is not stored, so
	// it is read again on each lookup.
	private static final Map<Class, TableInfo> tableCache = new HashMap<Class, TableInfo>();

	// Null is ignored. Types are tried in order: Closeable, Cursor, SQLiteDatabase, then a no-arg
	// close() found by reflection. Any exception, including a missing method, is printed and
	// swallowed.
	public static void closeQuietly(Object o) {
		if (o == null) {
			return;
		}

		try {
			if (o instanceof Closeable) {
				((Closeable) o).close();
			} else if (o instanceof Cursor) {
				((Cursor) o).close();
			} else if (o instanceof SQLiteDatabase){
				((SQLiteDatabase) o).close();
			} else {
				// getDeclaredMethod sees only methods declared on the object's own class, not
				// inherited ones.
				Method mtd = o.getClass().getDeclaredMethod("close");
				mtd.invoke(o);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	// Example: for a class with fields _id (id 1, I64) and name (id 2, STRING), tableName t and
	// recreate true, the result is "CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY NOT NULL
	// , name TEXT)". When the class has no fields, getFieldList throws NullPointerException, and
	// the catch turns that into null.
	public static String buildCreateTableSql(Class<? extends TBase> thriftClass, String tableName, boolean recreate) {
		// 列类型: NONE\TEXT\INTEGER\REAL
		try {
			ArrayList<TField> list = getFieldList(thriftClass);
			if (list == null) {
				return null;
			}

			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ").append(recreate ? "IF NOT EXISTS " : "");
			builder.append(tableName).append(" (");

			Iterator<TField> iterator = list.iterator();
			// Writes the first column without a separator, then prefixes each later column with a
			// comma.
			if (iterator.hasNext()) {
				TField field = iterator.next();
				builder.append(buildColumnDef(field));

				while (iterator.hasNext()) {
					TField field1 = iterator.next();
					builder.append(", ").append(buildColumnDef(field1));
				}
			}
			builder.append(")");

			return builder.toString();
		} catch (Exception e) {
			return null;
		}
	}

	// 主键必须是字段 _id.
	static String buildColumnDef(TField field) {
		String name = field.name;
		String type = toSqlType(field.type);

		StringBuilder builder = new StringBuilder();
		// Only a column named exactly _id gets PRIMARY KEY NOT NULL, which leaves a trailing space
		// before the next comma.
		if ("_id".equals(name)) {
			builder.append(name).append(" ").append(type).append(" PRIMARY KEY NOT NULL ");
		} else {
			builder.append(name).append(" ").append(type);
		}

		return builder.toString();
	}

	// BOOL and every integer width map to INTEGER, DOUBLE maps to REAL and STRING maps to TEXT.
	// Lists, maps, structs and any other type fall to NONE.
	static String toSqlType(int thriftType) {
		switch (thriftType) {
		case org.apache.thrift.protocol.TType.BOOL:
			return "INTEGER";
		case org.apache.thrift.protocol.TType.BYTE:
		case org.apache.thrift.protocol.TType.I16:
		case org.apache.thrift.protocol.TType.I32:
		case org.apache.thrift.protocol.TType.I64:
			return "INTEGER";
		case org.apache.thrift.protocol.TType.DOUBLE:
			return "REAL";
		case org.apache.thrift.protocol.TType.STRING:
			return "TEXT";
		default:
			return "NONE";
		}
	}
	
	// Throws NullPointerException when the class has no usable fields, because getTableInfo then
	// returns null.
	public static ArrayList<TField> getFieldList(Class<? extends TBase> thriftClass) {
		return getTableInfo(thriftClass).fields;
	}
	
	private static TableInfo getTableInfo(Class<? extends TBase> thriftClass) {
		TableInfo tableInfo = tableCache.get(thriftClass);
		if (tableInfo != null) {
			return tableInfo;
		}

		ArrayList<TField> fieldList = readTableFields(thriftClass);
		if (fieldList == null) {
			return null;
		}

		tableInfo = new TableInfo(fieldList);
		tableCache.put(thriftClass, tableInfo);

		return tableInfo;
	}
	
	// 获取一个字段对应的索引列
	public static int getColumnIndex(Class<? extends TBase> thriftClass, TField field) {
		try {
			TableInfo tableInfo = getTableInfo(thriftClass);
			if (tableInfo == null) {
				return -1;
			}
			// Unboxing a missing entry throws NullPointerException, which is caught below. So an
			// unknown field gives -1, as does a class with no fields.
			return tableInfo.columnIndex.get(field);

		} catch (Exception e) {
			return -1;
		}
	}

	public static String getColumnName(Class<? extends TBase> thriftClass,TField field){
		try {
			// Column names are the Thrift field names as they stand. A null field throws inside
			// the try and yields null.
			return field.name;
		}catch (Exception e){
			return null;
		}
	}

	private static class TableInfo {
		public final ArrayList<TField> fields;
		public final Map<TField, Integer> columnIndex;

		/**
		 * Maps each field to its position i in the sorted list, which is also its column position
		 * in the CREATE TABLE order.
		 */
		public TableInfo(ArrayList<TField> fields) {
			this.fields = fields;
			this.columnIndex = new HashMap<TField, Integer>();
			for (int i = 0; i < fields.size(); i++) {
				TField field = fields.get(i);
				this.columnIndex.put(field, Integer.valueOf(i));
			}
		}
	}
	
	private static ArrayList<TField> readTableFields(Class<? extends TBase> thriftClass) {
		try {
			Field[] fields = thriftClass.getDeclaredFields();
			if (fields == null) {
				return null;
			}

			ArrayList<TField> fieldList = new ArrayList<TField>();
			for (Field f : fields) {
				// Keeps only static members typed TField, which are the field descriptor constants
				// of a Thrift class.
				if (f == null 
						|| f.getType() != TField.class 
						|| !Modifier.isStatic(f.getModifiers())) {
					continue;
				}

				// Needed so that non-public constants can be read.
				f.setAccessible(true);
				Object o =  f.get(null);
				TField tField = (TField)o;
				// Null descriptors and descriptors typed STOP are dropped.
				if (tField == null || tField.type == org.apache.thrift.protocol.TType.STOP) {
					continue;
				}				
				
				fieldList.add(tField);
			}
			
			// An empty result becomes null, so callers treat it the same as a reflection failure.
			if (fieldList.size()<=0) {
				return null;
			}
			
			Collections.sort(fieldList, new Comparator<TField>() {

				@Override
				public int compare(TField lhs, TField rhs) {
					// Sorts ascending by Thrift field id; for example, ids 3, 1, 2 become 1, 2, 3.
					// Ids are shorts, so the subtraction cannot overflow.
					return lhs.id - rhs.id;
				}
			});

			return fieldList;
		} catch (Exception e) {
			return null;
		}
	}

}
