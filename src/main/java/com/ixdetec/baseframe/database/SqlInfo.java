/*
 * Carries one statement and its values from SqlBuilder to the code that runs it. Values are kept
 * in the order addValue was called, which must be the order of the ? marks in sql.
 */
package com.ixdetec.baseframe.database;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL text with the values bound to its ? placeholders, in order.
 */
public class SqlInfo {
    private String sql;
    private final List<Object> args = new ArrayList<Object>();

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addValue(Object value) {
        args.add(value);
    }

    public Object[] getArgs() {
        // Returns a new array on each call, so changing it leaves args as they are.
        return args.toArray();
    }

    /**
     * The values as text, the form rawQuery binds.
     */
    public String[] getStringArgs() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            // A null value stays null instead of the text null; other values use String.valueOf,
            // so 1500L gives 1500.
            strings[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return strings;
    }
}
