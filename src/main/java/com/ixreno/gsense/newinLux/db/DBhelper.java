/*
 * Opens the single app database file and makes sure its four tables exist. onCreate and onUpgrade
 * do nothing; instead getDatabase checks sqlite_master on every call and runs the matching create
 * statement for any table that is missing. The helper and the database handle are static
 * singletons, and Close drops both so the next getDBhelper and getDatabase calls start fresh.
 */
package com.ixreno.gsense.newinLux.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class DBhelper extends SQLiteOpenHelper {
    public static final String dbname="inlux.db";
    /**
     * 保存连接过的灯具
     */
    public static final String StorageLightInformation ="AutoConnLight";
    /**
     * SQLite does not enforce the sizes in var(20) or byte(1024), and these declared types give
     * the columns numeric affinity, so a value that looks like a number may be stored as one.
     */
    public static final String StorageLightInformation_table = "create table AutoConnLight(" +
            "id integer primary key autoincrement," +
            "name var(20)," +
            "mac var(20)," +
            "auto_conn integer)";
    /**
     * 场景表
     */
    public static final String Scene ="Scene";
    public static final String Scene_table = "create table Scene(" +
            "id integer primary key autoincrement," +
            "title var(20)," +
            "color integer ," +
            "bitmap byte(1024))";
    /**
     * 房间表
     */
    public static final String Room ="Room";
    public static final String Room_table = "create table Room(" +
            "id integer primary key autoincrement," +
            "room_name var(20)," +
            "room_img byte(1024))";
    /**
     * 灯具值
     */
    public static final String PeripheralValue ="PeripheralValue";
    /**
     * The SR to SW columns are not written by the DbUtils insert or update statements.
     */
    public static final String PeripheralValue_table = "create table PeripheralValue(" +
            "id integer primary key autoincrement," +
            "Mid integer," +
            "rValue integer," +
            "gValue integer," +
            "bValue integer," +
            "cValue integer," +
            "wValue integer," +
            "SR integer," +
            "SG integer," +
            "SB integer," +
            "SC integer," +
            "SW integer" +
            ")";

    private static SQLiteDatabase database;
    private static DBhelper dBhelper =null;
    private DBhelper(Context context) {
        super(context, dbname,null,1);
    }
    public static DBhelper getDBhelper(Context context) {
        if (dBhelper == null){
            dBhelper =new DBhelper(context);
        }
        return dBhelper;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public SQLiteDatabase getDatabase() {
        if (database==null){
            // Opened once and cached in the static field; later calls reuse the same handle until
            // Close clears it.
            database =dBhelper.getReadableDatabase();
        }
        // The existence checks run on each call, so a table dropped elsewhere is recreated on the
        // next access.
        if (!tabIsExist(database ,Scene)){
            database.execSQL(Scene_table);
        }
        if (!tabIsExist(database ,Room)){
            database.execSQL(Room_table);
        }
        if (!tabIsExist(database ,PeripheralValue)){
            database.execSQL(PeripheralValue_table);
        }
        if (!tabIsExist(database ,StorageLightInformation)){
            database.execSQL(StorageLightInformation_table);
        }
        return database;
    }
    public  boolean tabIsExist(SQLiteDatabase db ,String tabName){
        boolean result = false;
        if(TextUtils.isEmpty(tabName)){
            return false;
        }
        Cursor cursor = null;
        try {
            // count(*) always yields one row, so the answer turns on whether that count is above
            // zero.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if (cursor==null){
                return  false;
            }
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return result;
    }
    /**
     * Clearing database as well matters: a handle from the closed helper would otherwise be
     * returned by getDatabase.
     */
    public void Close(){
        if (dBhelper !=null){
            dBhelper.close();
            dBhelper =null;
            database =null;
        }
    }
}
