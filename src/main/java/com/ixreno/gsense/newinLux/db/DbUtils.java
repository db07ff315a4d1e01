/*
 * Runs the SQL for two tables, PeripheralValue and AutoConnLight, against a database handle the
 * caller supplies, normally from DBhelper.getDatabase so the tables already exist. Writes use
 * execSQL with bound arguments and return nothing; reads use rawQuery, copy columns by name into
 * PeripheralValue or AutoConnLight objects and close the cursor. Lookups by id, Mid or mac return
 * the first matching row or null, and the getAll methods return rows in ascending id order.
 */
package com.ixreno.gsense.newinLux.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixreno.gsense.newinLux.bean.AutoConnLight;
import com.ixreno.gsense.newinLux.bean.PeripheralValue;

import java.util.ArrayList;

public class DbUtils {
    public static long getPeripheralValueCount(SQLiteDatabase db){
        String sql="select count(*) from PeripheralValue";
        Cursor cursor = db.rawQuery(sql,null);
        // count(*) always returns one row, so moveToFirst succeeds and an empty table gives 0.
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    public static void insertPeripheralValue(SQLiteDatabase db,PeripheralValue peri){
        // id is filled by autoincrement, and the SR to SW columns are left out, so new rows hold
        // null there.
        String sql="insert into PeripheralValue( Mid,rValue ,gValue ,bValue ,cValue ,wValue ) values(?,?,?,?,?,?)";
        db.execSQL(sql,new Object[]{
                peri.getMid(),
                peri.getrValue(),
                peri.getgValue(),
                peri.getbValue(),
                peri.getcValue(),
                peri.getwValue()
        });
    }
    /**
     * Deletes at most one row, since id is the primary key; an unknown id leaves the table
     * unchanged.
     */
    public static void deletePeripheralValueById(SQLiteDatabase db,int id){
        String sql="delete from PeripheralValue where id=?";
        db.execSQL(sql, new Object[]{id});
    }
    /**
     * Mid is not unique in the schema, so this removes every row that shares the value.
     */
    public static void deletePeripheralValueByMid(SQLiteDatabase db,int mid){
        String sql="delete from PeripheralValue where Mid=?";
        db.execSQL(sql, new Object[]{mid});
    }
    /**
     * Rewrites Mid as well as the five values; the S columns keep what they held.
     */
    public static void upDataPeripheralValueById(SQLiteDatabase db,PeripheralValue peri){
        String sql="update PeripheralValue set Mid = ?,rValue = ?,gValue = ?,bValue = ?,cValue = ?,wValue = ? where id=?";
        db.execSQL(sql,new Object[]{
                peri.getMid(),
                peri.getrValue(),
                peri.getgValue(),
                peri.getbValue(),
                peri.getcValue(),
                peri.getwValue(),
                peri.getId()
        });
    }
    /**
     * Every row with this Mid gets the same values; if none matches, nothing changes and no error
     * is raised.
     */
    public static void upDataPeripheralValueByMid(SQLiteDatabase db,PeripheralValue peri){
        String sql="update PeripheralValue set rValue = ?,gValue = ?,bValue = ?,cValue = ?,wValue = ? where Mid=?";
        db.execSQL(sql,new Object[]{
                peri.getrValue(),
                peri.getgValue(),
                peri.getbValue(),
                peri.getcValue(),
                peri.getwValue(),
                peri.getMid()
        });
    }
    public static PeripheralValue findPeripheralValueById(SQLiteDatabase db, Integer id){
        PeripheralValue result =null;
        String sql="select * from PeripheralValue where id=?";
        // toString binds the id as text; a null id throws here.
        Cursor cursor = db.rawQuery(sql, new String[]{id.toString()});
        // moveToFirst is false when no row matches, which leaves result null; the S columns are
        // not read back.
        if (cursor.moveToFirst()){
            int id1 = cursor.getInt(cursor.getColumnIndex("id"));
            int Mid = cursor.getInt(cursor.getColumnIndex("Mid"));
            int rValue = cursor.getInt(cursor.getColumnIndex("rValue"));
            int gValue = cursor.getInt(cursor.getColumnIndex("gValue"));
            int bValue = cursor.getInt(cursor.getColumnIndex("bValue"));
            int cValue = cursor.getInt(cursor.getColumnIndex("cValue"));
            int wValue = cursor.getInt(cursor.getColumnIndex("wValue"));
            // Constructor order is id, Mid, then r, g, b, c, w.
            result=new PeripheralValue(
                    id1,
                    Mid,
                    rValue,
                    gValue,
                    bValue,
                    cValue,
                    wValue
            );
        }
        cursor.close();
        return result;
    }
    public static PeripheralValue findPeripheralValueByMid(SQLiteDatabase db, Integer mid){
        PeripheralValue result =null;
        String sql="select * from PeripheralValue where Mid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{mid.toString()});
        // Only the first matching row is used, and with no order by clause which of several rows
        // sharing a Mid comes first is not fixed.
        if (cursor.moveToFirst()){
            int id1 = cursor.getInt(cursor.getColumnIndex("id"));
            int Mid = cursor.getInt(cursor.getColumnIndex("Mid"));
            int rValue = cursor.getInt(cursor.getColumnIndex("rValue"));
            int gValue = cursor.getInt(cursor.getColumnIndex("gValue"));
            int bValue = cursor.getInt(cursor.getColumnIndex("bValue"));
            int cValue = cursor.getInt(cursor.getColumnIndex("cValue"));
            int wValue = cursor.getInt(cursor.getColumnIndex("wValue"));

            result=new PeripheralValue(
                    id1,
                    Mid,
                    rValue,
                    gValue,
                    bValue,
                    cValue,
                    wValue
            );
        }
        cursor.close();
        return result;
    }

    public static ArrayList<PeripheralValue> getAllPeripheralValue(SQLiteDatabase db){
        String sql="select * from PeripheralValue order by id asc";
        ArrayList<PeripheralValue> result= new ArrayList<>();
        // An empty argument array behaves like no arguments; an empty table gives an empty list,
        // never null.
        Cursor cursor = db.rawQuery(sql, new String[]{});
        // Column indexes are looked up by name for each row, so the column order of select * does
        // not matter.
        while (cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int Mid = cursor.getInt(cursor.getColumnIndex("Mid"));
            int rValue = cursor.getInt(cursor.getColumnIndex("rValue"));
            int gValue = cursor.getInt(cursor.getColumnIndex("gValue"));
            int bValue = cursor.getInt(cursor.getColumnIndex("bValue"));
            int cValue = cursor.getInt(cursor.getColumnIndex("cValue"));
            int wValue = cursor.getInt(cursor.getColumnIndex("wValue"));
            result.add(new PeripheralValue(id,Mid,rValue,gValue,bValue,cValue,wValue));
        }
        cursor.close();
        return result;
    }


    public static long getStorageLightInformationCount(SQLiteDatabase db){
        String sql="select count(*) from AutoConnLight";
        Cursor cursor = db.rawQuery(sql,null);
        // Same single-row count pattern as getPeripheralValueCount.
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    public static void insertStorageLightInformation(SQLiteDatabase db,AutoConnLight autoConnLight){
        // The schema has no unique constraint on mac, so saving the same mac twice creates two
        // rows.
        String sql="insert into AutoConnLight( name,mac ,auto_conn ) values(?,?,?)";
        db.execSQL(sql,new Object[]{
                autoConnLight.getName(),
                autoConnLight.getMac(),
                autoConnLight.getAuto_conn()
        });
    }
    public static void deleteStorageLightInformationById(SQLiteDatabase db,int id){
        String sql="delete from AutoConnLight where id=?";
        db.execSQL(sql, new Object[]{id});
    }
    public static void deleteStorageLightInformationByMac(SQLiteDatabase db,String mac){
        String sql="delete from AutoConnLight where mac=?";
        // Removes every row with this mac, duplicates included.
        db.execSQL(sql, new Object[]{mac});
    }
    public static void upDataStorageLightInformationById(SQLiteDatabase db,AutoConnLight light){
        // The only update that can change a stored mac, since the row is chosen by id.
        String sql="update AutoConnLight set name = ?,mac = ?,auto_conn = ? where id=?";
        db.execSQL(sql,new Object[]{
                light.getName(),
                light.getMac(),
                light.getAuto_conn(),
                light.getId()
        });
    }
    public static void upDataStorageLightInformationByMac(SQLiteDatabase db,AutoConnLight light){
        // mac is the key here, so it cannot be changed this way; with duplicate macs every one of
        // them gets the new name and flag.
        String sql="update AutoConnLight set name = ?,auto_conn = ? where mac=?";
        db.execSQL(sql,new Object[]{
                light.getName(),
                light.getAuto_conn(),
                light.getMac()
        });
    }
    public static AutoConnLight findStorageLightInformationById(SQLiteDatabase db, Integer id){
        AutoConnLight result =null;
        String sql="select * from AutoConnLight where id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{id.toString()});
        if (cursor.moveToFirst()){
            int id1 = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String mac = cursor.getString(cursor.getColumnIndex("mac"));
            int auto_conn = cursor.getInt(cursor.getColumnIndex("auto_conn"));
            result=new AutoConnLight(id1,name,mac,auto_conn);
        }
        cursor.close();
        return result;
    }
    public static AutoConnLight findStorageLightInformationByMac(SQLiteDatabase db, String mac){
        AutoConnLight result =null;
        String sql="select * from AutoConnLight where mac=?";
        // mac is bound as text and compared with =, so the match is exact and case-sensitive.
        Cursor cursor = db.rawQuery(sql, new String[]{mac});
        // With duplicate macs only the first row the cursor yields is returned.
        if (cursor.moveToFirst()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String mac1 = cursor.getString(cursor.getColumnIndex("mac"));
            int auto_conn = cursor.getInt(cursor.getColumnIndex("auto_conn"));
            result=new AutoConnLight(id,name,mac1,auto_conn);
        }
        cursor.close();
        return result;
    }
    public static ArrayList<AutoConnLight> getAllStorageLightInformations(SQLiteDatabase db){
        // Ascending id keeps rows in insertion order, which is the order AutoLightUtils scans when
        // matching a mac.
        String sql="select * from AutoConnLight order by id asc";
        ArrayList<AutoConnLight> result= new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String mac = cursor.getString(cursor.getColumnIndex("mac"));
            int auto_conn = cursor.getInt(cursor.getColumnIndex("auto_conn"));
            result.add(new AutoConnLight(id,name,mac,auto_conn));
        }
        cursor.close();
        return result;
    }
}
