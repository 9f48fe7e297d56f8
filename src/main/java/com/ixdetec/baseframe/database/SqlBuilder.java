/*
 * Turns the mapping that TableInfo.get builds for an entity class into SQLite statements: the
 * CREATE TABLE text, selects and deletes by key, by caller condition or by key order, and the
 * insert and update of a whole entity. Statements that carry values come back as SqlInfo, whose
 * values are added in the same order as the ? marks written into the text. Columns are always
 * walked in info.columnInfos order, so the column names, the marks and the bound values line up.
 */
package com.ixdetec.baseframe.database;

import com.ixdetec.baseframe.database.table.ColumnInfo;
import com.ixdetec.baseframe.database.table.TableInfo;

/**
 * Builds the SQL of DatabaseDao from an entity class's TableInfo. Values are bound as parameters;
 * where clauses handed in by the caller are used as given.
 */
public class SqlBuilder {

    /**
     * Writes the key column first, then every mapped column in columnInfos order. An
     * auto-increment key is written as INTEGER whatever its Java type, since SQLite fills in only
     * an INTEGER PRIMARY KEY. Example: a class with long id and String name gives (id INTEGER
     * PRIMARY KEY AUTOINCREMENT, name TEXT).
     */
    public static String createTableSql(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        ColumnInfo key = info.getPrimaryKeyColumn();
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(info.getTableName()).append(" (").append(key.getColumnName());
        if (info.isAutoIncrement()) {
            sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        } else {
            // Any other key keeps its own SQL type, e.g. a String id gives id TEXT PRIMARY KEY.
            sb.append(' ').append(key.getSqlType()).append(" PRIMARY KEY");
        }
        for (ColumnInfo column : info.columnInfos.values()) {
            sb.append(", ").append(column.getColumnName()).append(' ').append(column.getSqlType());
        }
        return sb.append(')').toString();
    }

    public static String selectAllSql(Class<?> clazz) {
        return "SELECT * FROM " + TableInfo.get(clazz).getTableName();
    }

    /**
     * whereSql goes after WHERE exactly as given, without the WHERE keyword and with no bound
     * values, so any values in it must already be written into the text.
     */
    public static String selectWhereSql(Class<?> clazz, String whereSql) {
        return selectAllSql(clazz) + " WHERE " + whereSql;
    }

    public static SqlInfo selectByIdSql(Class<?> clazz, Object id) {
        TableInfo info = TableInfo.get(clazz);
        // The key value is bound as the single value rather than written into the text.
        return keySql(selectAllSql(clazz), info, id);
    }

    /**
     * The first rows in key order, at most limit of them.
     */
    public static SqlInfo selectFirstSql(Class<?> clazz, int limit) {
        TableInfo info = TableInfo.get(clazz);
        SqlInfo sqlInfo = new SqlInfo();
        sqlInfo.setSql(selectAllSql(clazz) + " ORDER BY "
                + info.getPrimaryKeyColumn().getColumnName() + " LIMIT ?");
        // limit is the only bound value, matching the single ?.
        sqlInfo.addValue(limit);
        return sqlInfo;
    }

    public static SqlInfo deleteFirstSql(Class<?> clazz, int limit) {
        TableInfo info = TableInfo.get(clazz);
        String key = info.getPrimaryKeyColumn().getColumnName();
        SqlInfo sqlInfo = new SqlInfo();
        // The rows are chosen by a subquery on the key, because a DELETE in a default SQLite build
        // takes no ORDER BY or LIMIT. With limit 3, the rows with the three lowest keys are
        // removed.
        sqlInfo.setSql("DELETE FROM " + info.getTableName() + " WHERE " + key + " IN (SELECT "
                + key + " FROM " + info.getTableName() + " ORDER BY " + key + " LIMIT ?)");
        sqlInfo.addValue(limit);
        return sqlInfo;
    }

    public static SqlInfo deleteByIdSql(Class<?> clazz, Object id) {
        TableInfo info = TableInfo.get(clazz);
        return keySql("DELETE FROM " + info.getTableName(), info, id);
    }

    /**
     * Follows the same rule as selectWhereSql: whereSql is used as written after WHERE.
     */
    public static String deleteWhereSql(Class<?> clazz, String whereSql) {
        return "DELETE FROM " + TableInfo.get(clazz).getTableName() + " WHERE " + whereSql;
    }

    public static SqlInfo deleteSql(Object entity) {
        TableInfo info = TableInfo.get(entity.getClass());
        // Removes the row whose key equals the entity's current key value, so the entity must
        // already carry that key.
        return keySql("DELETE FROM " + info.getTableName(), info,
                info.getPrimaryKeyColumn().getValue(entity));
    }

    /**
     * Every column with its value; an unset whole-number key is left for SQLite to assign.
     */
    public static SqlInfo insertSql(Object entity) {
        TableInfo info = TableInfo.get(entity.getClass());
        SqlInfo sqlInfo = new SqlInfo();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        ColumnInfo key = info.getPrimaryKeyColumn();
        Object id = key.getValue(entity);
        // The key is written only when the table does not number it or the entity already has a
        // positive key. The cast holds because isAutoIncrement is true only for int and long keys.
        // Example: id 0 or null on an auto key leaves the key out and SQLite assigns one, while id
        // 7 inserts key 7.
        if (!info.isAutoIncrement() || (id != null && ((Number) id).longValue() > 0)) {
            names.append(key.getColumnName());
            marks.append('?');
            sqlInfo.addValue(id);
        }
        for (ColumnInfo column : info.columnInfos.values()) {
            // Checking names rather than a flag puts no comma before the first name, whether or
            // not the key was written.
            if (names.length() > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(column.getColumnName());
            marks.append('?');
            // The value is added in the same loop as its mark, so the nth ? binds the nth value.
            sqlInfo.addValue(column.getValue(entity));
        }
        sqlInfo.setSql("INSERT INTO " + info.getTableName() + " (" + names + ") VALUES (" + marks
                + ")");
        return sqlInfo;
    }

    public static SqlInfo updateSql(Object entity) {
        TableInfo info = TableInfo.get(entity.getClass());
        SqlInfo sqlInfo = new SqlInfo();
        StringBuilder sb = new StringBuilder("UPDATE ").append(info.getTableName()).append(" SET ");
        boolean first = true;
        // Every non-key column is written back as name=?, with its value added in the same order.
        for (ColumnInfo column : info.columnInfos.values()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(column.getColumnName()).append("=?");
            sqlInfo.addValue(column.getValue(entity));
        }
        ColumnInfo key = info.getPrimaryKeyColumn();
        // The key is the last ? and the last value, so it never appears in SET and the row keeps
        // its key.
        sb.append(" WHERE ").append(key.getColumnName()).append("=?");
        sqlInfo.addValue(key.getValue(entity));
        sqlInfo.setSql(sb.toString());
        return sqlInfo;
    }

    /**
     * Shared tail of the by-key statements: appends WHERE <key>=? to head and binds id as the only
     * value.
     */
    private static SqlInfo keySql(String head, TableInfo info, Object id) {
        SqlInfo sqlInfo = new SqlInfo();
        sqlInfo.setSql(head + " WHERE " + info.getPrimaryKeyColumn().getColumnName() + "=?");
        sqlInfo.addValue(id);
        return sqlInfo;
    }
}
