/*
 * Returns the SQL that creates TableMigrationTb, one row per table name with its version; if not
 * exists makes repeat runs do nothing.
 */
package com.bradavel.live.club.love.db.schema;

/**
 * The table that records which schema version each table of the database is at.
 */
public class TableMigration {

    public static String buildCreateSql() {
        return "create table if not exists TableMigrationTb( name text primary key not null, version integer);";
    }
}
