/*
 * Creates and versions the SQLite file used by ListDao. It holds one table with an auto-increment
 * _id followed by name, passcode and removable, and seeds it with two device entries when it is
 * created. ListDao reads columns by position, so the column order here is part of its contract.
 */
package com.jsp.apps.skimmer.dao.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ListSQLHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "DEVICES";
    public static final String DB_NAME = "skimmer.devices.list.db";
    /**
     * Raising this number makes the framework call onUpgrade on databases that already exist.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String _ID = "_id";
    public static final String COL1_NAME = "name";
    public static final String COL2_NAME = "passcode";
    public static final String COL3_NAME = "removable";

    public ListSQLHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqlDB) {
        final String createDevicesTable = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " ( "
                + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL1_NAME
                + " TEXT, "
                + COL2_NAME
                + " TEXT, "
                + COL3_NAME
                + " INTEGER)";
        sqlDB.execSQL(createDevicesTable);
        // One ContentValues object is reused for both seed rows, so it is cleared before each row.
        // Both rows get passcode "1234" and removable 0, which getAll reads as false.
        final ContentValues values = new ContentValues();
        values.clear();
        values.put(COL1_NAME, "HC-05");
        values.put(COL2_NAME, "1234");
        values.put(COL3_NAME, 0);
        sqlDB.insertWithOnConflict(TABLE_NAME,
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE);
        values.clear();
        values.put(COL1_NAME, "HC-06");
        values.put(COL2_NAME, "1234");
        values.put(COL3_NAME, 0);
        sqlDB.insertWithOnConflict(TABLE_NAME,
                null,
                values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlDB, int oldVersion, int newVersion) {
        // Runs the create and seed steps again on the given database: an existing table is kept,
        // and the two seed rows are inserted again.
        onCreate(sqlDB);
    }
}
