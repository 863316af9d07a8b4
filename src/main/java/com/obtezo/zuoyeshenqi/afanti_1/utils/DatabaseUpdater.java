package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Schema steps for DatabaseHelper.onUpgrade. Every user has its own tables (v2_user<id>_qa,
 * _post, _msg, _reply), so each step alters every existing table of its kind. A column that a
 * table already has is left alone, so a step can run on any table. Tables made later get the
 * full schema from DatabaseHelper's CREATE TABLE statements.
 */
public class DatabaseUpdater {

    /**
     * Version 5 to 6: posts keep the name of the picture taken on this device.
     */
    public static void addClientImageColumn(SQLiteDatabase database) {
        addColumn(database, "_post", "client_image_name", "VARCHAR");
    }

    /**
     * Version 4 to 5: messages keep the id of the post they are about.
     */
    public static void addPostIdColumn(SQLiteDatabase database) {
        addColumn(database, "_msg", "post_id", "INTEGER DEFAULT NULL");
    }

    /**
     * Version 3 to 4: message tables get their type, read state, owner, time and content
     * columns.
     */
    public static void addMessageColumns(SQLiteDatabase database) {
        addColumn(database, "_msg", "message_type", "INTEGER");
        addColumn(database, "_msg", "message_readed", "INTEGER");
        addColumn(database, "_msg", "message_userid", "INTEGER");
        addColumn(database, "_msg", "message_sent_time", "INTEGER");
        addColumn(database, "_msg", "message_content", "VARCHAR");
    }

    /**
     * Version 2 to 3: questions and posts keep the url their answer page is shared at.
     */
    public static void addSharedUrlColumns(SQLiteDatabase database) {
        addColumn(database, "_qa", "shared_url", "VARCHAR");
        addColumn(database, "_post", "shared_url", "VARCHAR");
    }

    private static void addColumn(SQLiteDatabase database, String tableSuffix, String column,
            String type) {
        for (String table : listTables(database, tableSuffix)) {
            if (!hasColumn(database, table, column)) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
            }
        }
    }

    /**
     * Names of the user tables that end in the suffix, e.g. "_msg" gives v2_user0_msg,
     * v2_user37_msg and so on.
     */
    private static ArrayList<String> listTables(SQLiteDatabase database, String tableSuffix) {
        ArrayList<String> tables = new ArrayList<String>();
        Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?",
                new String[]{"v2_user%" + tableSuffix});
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // LIKE treats '_' as a wildcard, so the suffix is checked again exactly.
                if (name.endsWith(tableSuffix)) {
                    tables.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    private static boolean hasColumn(SQLiteDatabase database, String table, String column) {
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }
}
