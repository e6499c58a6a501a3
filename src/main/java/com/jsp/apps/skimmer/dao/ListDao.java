/*
 * Keeps the list of device names and passcodes in SQLite through ListSQLHelper, and shares one
 * instance for reads, inserts and deletes. That instance must first be created with
 * newInstance(Context). The no-argument newInstance only returns it, and returns null before it
 * exists; DeviceFactory relies on this. Rows map to DeviceInfo by column position, so the column
 * order set in ListSQLHelper.onCreate must not change.
 */
package com.jsp.apps.skimmer.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jsp.apps.skimmer.dao.helper.ListSQLHelper;
import com.jsp.apps.skimmer.data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ListDao {

    private ListSQLHelper dbHelper;

    /**
     * The shared instance is set once by newInstance(Context) and kept afterwards, so contexts
     * passed on later calls are ignored.
     */
    private static ListDao listDao = null;

    private ListDao() {}

    private ListDao(Context context) {
        dbHelper = new ListSQLHelper(context);
    }

    public static ListDao newInstance(Context context) {
        if (listDao == null) {
            listDao = new ListDao(context);
        }
        return listDao;
    }

    public static ListDao newInstance() {
        return listDao;
    }

    /**
     * Reads every row into a new list that is never null; an empty table gives an empty list.
     * Column 0 is _id, read as the entry's id; name, passcode and removable are read from
     * positions 1, 2 and 3.
     * Removable is true only when the stored value is 1.
     */
    public List<DeviceInfo> getAll() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = "select * from " + ListSQLHelper.TABLE_NAME;
        final Cursor result = db.rawQuery(query, null);
        List<DeviceInfo> list;
        if (result.getCount() == 0) {
            list = new ArrayList<DeviceInfo>(0);
        } else {
            list = new ArrayList<DeviceInfo>();
            while (result.moveToNext()) {
                final DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setId(result.getLong(0));
                deviceInfo.setDeviceName(result.getString(1));
                deviceInfo.setPassCode(result.getString(2));
                deviceInfo.setRemovable(result.getInt(3) == 1);
                list.add(deviceInfo);
            }
        }
        result.close();
        return list;
    }

    /**
     * Matches names without regard to case by upper-casing both the column and the argument, so
     * "hc-05" finds "HC-05". Returns null when nothing matches. If several rows match, each one
     * overwrites the same object, so the last row's values are returned.
     */
    public DeviceInfo findByName(String deviceName) {
        DeviceInfo deviceInfo = null;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String query = "select * from "
                + ListSQLHelper.TABLE_NAME
                + " WHERE upper(" + ListSQLHelper.COL1_NAME
                + ") = ?";
        final Cursor result = db.rawQuery(query, new String[]{deviceName.toUpperCase()});
        if (result.getCount() != 0) {
            deviceInfo = new DeviceInfo();
            while (result.moveToNext()) {
                deviceInfo.setDeviceName(result.getString(1));
                deviceInfo.setPassCode(result.getString(2));
                deviceInfo.setRemovable(result.getInt(3) == 1);
            }
        }
        result.close();
        return deviceInfo;
    }

    /**
     * Removable is stored as 1 or 0. The result is false when insert reports -1.
     */
    public boolean add(DeviceInfo device) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(ListSQLHelper.COL1_NAME, device.getDeviceName());
        values.put(ListSQLHelper.COL2_NAME, device.getPassCode());
        values.put(ListSQLHelper.COL3_NAME, device.isRemovable() ? 1 : 0);
        return db.insert(ListSQLHelper.TABLE_NAME, null, values) != -1;
    }

    /**
     * Uses the same upper-case comparison as findByName, so every row whose name matches, whatever
     * its case, is removed.
     */
    public void deleteByName(String deviceName) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String deleteSql = "DELETE FROM " + ListSQLHelper.TABLE_NAME
                + " WHERE upper(" + ListSQLHelper.COL1_NAME
                + ") = ?";
        db.execSQL(deleteSql, new Object[]{deviceName.toUpperCase()});
    }

    public void delete(long id) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String deleteSql = "DELETE FROM " + ListSQLHelper.TABLE_NAME
                + " WHERE " + ListSQLHelper._ID + " = '" + id + "'";
        db.execSQL(deleteSql);
    }

    public void closeConnection() {
        dbHelper.close();
    }
}
