/*
 * Defines the schema for the device database. onCreate makes the ipcInfo and danaleipc_info tables
 * on a new install, and onUpgrade adds danaleipc_info to databases created at an older version.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IpcDatabaseHelper extends SQLiteOpenHelper {

    public IpcDatabaseHelper(Context context) {
        // Schema version 2; when an older version is stored on the device, opening the database
        // calls onUpgrade.
        super(context, "owon_evmevex_video.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists ipcInfo(id integer primary key,device_no long,"
                + "device_serial varchar,device_type_name varchar,nick_name varchar,longitude long,latitude long,type int,"
                + "device_status int,device_channel_no int,device_channel_name varchar,device_channel_state int,list_no int)");
        db.execSQL("create table if not exists danaleipc_info(id integer primary key,deviceid varchar,empty int,online int,cameraindex int,name varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases 0 and 1 share one statement, and "if not exists" keeps it harmless when the table
        // is already there.
        switch (oldVersion) {
            case 0:
            case 1:
                db.execSQL("create table if not exists danaleipc_info(id integer primary key,deviceid varchar,empty int,online int,cameraindex int,name varchar)");
                break;
        }
    }
}
