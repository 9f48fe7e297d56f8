/*
 * Builds one entity from the cursor's current row. It looks up the class's table metadata, creates
 * an instance, and copies each named column's value as a string into the matching field. It then
 * gives relation fields holder objects bound to this entity, its class, the target class and the
 * DAO. It returns null when the cursor is null, has no columns, or any step throws.
 */
package com.ixdetec.baseframe.database;

import android.database.Cursor;

import com.ixdetec.baseframe.database.table.ColumnInfo;
import com.ixdetec.baseframe.database.table.ManyToOneMeta;
import com.ixdetec.baseframe.database.table.OneToManyMeta;
import com.ixdetec.baseframe.database.table.TableInfo;

/**
 * 游标转换操作类
 */
public class CursorMapper {

    /**
     * 解析游标
     * @param cursor 游标
     * @param clazz 类对象
     * @param dao 数据库操作对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T mapCursor(Cursor cursor, Class<T> clazz,
                                  DatabaseDao dao) {
        if (cursor != null) {
            try {
                TableInfo info = TableInfo.get(clazz);
                int count = cursor.getColumnCount();
                if (count > 0) {
                    // Needs an accessible no-argument constructor; otherwise newInstance throws
                    // and the method returns null.
                    T entity = clazz.newInstance();
                    for (int i = 0; i < count; i++) {
                        String columnName = cursor.getColumnName(i);
                        // Columns are matched by name; a column that has no mapped field and is
                        // not the primary key is skipped.
                        ColumnInfo column = info.columnInfos.get(columnName);
                        if (column != null) {
                            column.setValue(entity, cursor.getString(i));
                        }else if(info.getPrimaryKeyColumn().getColumnName().equals(columnName)){
                            // Reached when the name is not in the column map but equals the
                            // primary key column's name, so the key field is filled too.
                            info.getPrimaryKeyColumn().setValue(entity, cursor.getString(i));
                        }
                    }
                    // Among the one-to-many metadata, only fields whose info type is ManyToOneInfo
                    // get a new holder for this entity; other info types are left unset.
                    for (OneToManyMeta one : info.oneToManyMetas.values()) {
                        if (one.getInfoType() == ManyToOneInfo.class) {//一对多
                            one.setValue(
                                    entity,
                                    new ManyToOneInfo(entity, clazz, one
                                            .getTargetClass(), dao));
                        }
                    }
                    // The same applies to the many-to-one metadata: only OneToManyInfo fields
                    // receive a holder.
                    for (ManyToOneMeta many : info.manyToOneMetas.values()) {
                        if (many.getInfoType() == OneToManyInfo.class) {//多对一
                            many.setValue(
                                    entity,
                                    new OneToManyInfo(entity, clazz, many
                                            .getTargetClass(), dao));
                        }
                    }
                    return entity;
                }
            } catch (Exception e) {
                // Reflection and cursor errors are printed and swallowed, so the caller just gets
                // null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
