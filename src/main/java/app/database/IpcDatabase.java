/*
 * Stores camera device records in the ipcInfo table of a SQLite database reached through a single
 * shared instance. getInstance must be called first, because it builds the helper that
 * openDatabase uses to obtain the writable handle. Each method that needs the handle opens it
 * lazily when the database field is still null, and then reuses that one handle. saveDevice uses
 * getDeviceBySerial to choose between updateDevice and a fresh insert. Every query copies each
 * column of a matching row, looked up by name, into a new DeviceInfo.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import model.DeviceInfo;

public class IpcDatabase {
    /**
     * Counts calls to openDatabase; only a call whose first increment yields 1 fetches the
     * writable database, and nothing in this class ever decrements it.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;
    /**
     * Static and set once by the first getInstance call, so later Context arguments are ignored.
     */
    private static SQLiteOpenHelper helper;
    private static IpcDatabase instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances or two helpers.
     */
    synchronized public static IpcDatabase getInstance(Context context) {
        if (null == instance) {
            instance = new IpcDatabase();
            helper = new IpcDatabaseHelper(context);
        }
        return instance;
    }


    /**
     * Upsert keyed by serial; returns false only for a null device, and true on both the update
     * and the insert path.
     */
    public boolean saveDevice(DeviceInfo device) {
        if (device == null) return false;
        // An existing row keeps its stored list number, overriding whatever the caller put in the
        // device, and is then overwritten column by column.
        DeviceInfo oldDevice = getDeviceBySerial(device.getDeviceSerial());
        if (oldDevice != null) {
            device.setListNo(oldDevice.getListNo());
            updateDevice(device);
            return true;
        }

        // List number 255: take the first unused slot among 0..3
        if (device.getListNo() == 255) {
            // Marks which of slots 0 to 3 are used by stored rows; any other list numbers are
            // ignored.
            List<DeviceInfo> deviceList = getAllDevices();
            boolean isHave0 = false;
            boolean isHave1 = false;
            boolean isHave2 = false;
            boolean isHave3 = false;
            for (int i = 0; i < deviceList.size(); i++) {
                int index = deviceList.get(i).getListNo();
                switch (index) {
                    case 0:
                        isHave0 = true;
                        break;
                    case 1:
                        isHave1 = true;
                        break;
                    case 2:
                        isHave2 = true;
                        break;
                    case 3:
                        isHave3 = true;
                        break;
                }

            }
            // Picks the lowest free slot: with stored list numbers 0 and 2 the device gets 1; if
            // all four are taken, its list number stays 255.
            if (!isHave0)
                device.setListNo(0);
            else if (!isHave1)
                device.setListNo(1);
            else if (!isHave2)
                device.setListNo(2);
            else if (!isHave3)
                device.setListNo(3);

        }
        if (database == null) {
            openDatabase();
        }
        database.beginTransaction();
        // The null id lets SQLite assign the integer primary key; the twelve arguments must follow
        // the column order of the create statement in IpcDatabaseHelper.
        database.execSQL("insert into ipcInfo values(null,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{device.getDeviceNo(), device.getDeviceSerial(), device.getDeviceTypeName(), device.getNickName(),
                        device.getLongitude(), device.getLatitude(), device.getType(), device.getDeviceStatus(),
                        device.getDeviceChannelNo(), device.getDeviceChannelName(), device.getDeviceChannelState(),
                        device.getListNo(),
                });
        // Marking success before endTransaction is what makes the insert commit rather than roll
        // back.
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * Empties both tables, including danaleipc_info, which no other method here touches;
     * synchronized only with respect to other synchronized methods of this class.
     */
    synchronized public boolean clearAll() {
        if (database == null) {
            openDatabase();
        }
        database.delete("ipcInfo", null, null);
        database.delete("danaleipc_info", null, null);
        return true;
    }

    /**
     * Removes every row with this serial and reports true whatever the number of rows deleted.
     */
    public boolean deleteBySerial(String deviceSerial) {
        if (database == null) {
            openDatabase();
        }
        database.delete("ipcInfo", "device_serial = ?", new String[]{deviceSerial});
        return true;
    }

    /**
     * On the first call the count goes from 0 to 1 and the handle is fetched from the helper;
     * later calls skip that and return the cached field.
     */
    synchronized public SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            Log.i("openDatabase Count", String.valueOf(openCount.incrementAndGet()));
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Exceptions are caught and printed, so a failed query yields whatever rows were read before
     * the failure, possibly an empty list.
     */
    public List<DeviceInfo> getAllDevices() {
        List<DeviceInfo> deviceList = new ArrayList();
        Cursor cursor = null;
        try {
            if (database == null) {
                openDatabase();
            }
            // Reads every row with no ordering clause, so the list follows SQLite's scan order.
            cursor = database.rawQuery("select * from ipcInfo ", null);
            while (cursor.moveToNext()) {
                DeviceInfo device = new DeviceInfo();
                // Columns are found by name, so the mapping does not depend on the column order of
                // the table.
                device.setDeviceNo(cursor.getLong(cursor.getColumnIndex("device_no")));
                device.setDeviceSerial(cursor.getString(cursor.getColumnIndex("device_serial")));

                device.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("device_type_name")));

                device.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));

                device.setLongitude(cursor.getLong(cursor.getColumnIndex("longitude")));
                device.setLatitude(cursor.getInt(cursor.getColumnIndex("latitude")));
                device.setType(cursor.getInt(cursor.getColumnIndex("type")));
                device.setDeviceStatus(cursor.getInt(cursor.getColumnIndex("device_status")));

                device.setDeviceChannelNo(cursor.getInt(cursor.getColumnIndex("device_channel_no")));
                device.setDeviceChannelName(cursor.getString(cursor.getColumnIndex("device_channel_name")));
                device.setDeviceChannelState(cursor.getInt(cursor.getColumnIndex("device_channel_state")));
                device.setListNo(cursor.getInt(cursor.getColumnIndex("list_no")));
                deviceList.add(device);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return deviceList;
    }

    /**
     * Returns null when no row has this list number; if several do, each loop pass replaces the
     * result, so the last row read wins.
     */
    public DeviceInfo getDeviceByListNo(int listNo) {
        Cursor cursor = null;
        DeviceInfo device = null;
        try {
            if (database == null) {
                openDatabase();
            }
            // The list number is passed as a string argument, since rawQuery only accepts string
            // selection arguments.
            cursor = database.rawQuery("select * from ipcInfo where list_no=?", new String[]{String.valueOf(listNo)});
            while (cursor.moveToNext()) {
                device = new DeviceInfo();
                device.setDeviceNo(cursor.getLong(cursor.getColumnIndex("device_no")));
                device.setDeviceSerial(cursor.getString(cursor.getColumnIndex("device_serial")));

                device.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("device_type_name")));

                device.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));

                device.setLongitude(cursor.getLong(cursor.getColumnIndex("longitude")));
                device.setLatitude(cursor.getInt(cursor.getColumnIndex("latitude")));
                device.setType(cursor.getInt(cursor.getColumnIndex("type")));
                device.setDeviceStatus(cursor.getInt(cursor.getColumnIndex("device_status")));

                device.setDeviceChannelNo(cursor.getInt(cursor.getColumnIndex("device_channel_no")));
                device.setDeviceChannelName(cursor.getString(cursor.getColumnIndex("device_channel_name")));
                device.setDeviceChannelState(cursor.getInt(cursor.getColumnIndex("device_channel_state")));
                device.setListNo(cursor.getInt(cursor.getColumnIndex("list_no")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return device;
    }

    /**
     * Same mapping as getDeviceByListNo, filtered on device_no; null when nothing matches.
     */
    public DeviceInfo getDeviceByDeviceNo(long deviceNo) {
        Cursor cursor = null;
        DeviceInfo device = null;
        try {
            if (database == null) {
                openDatabase();
            }
            cursor = database.rawQuery("select * from ipcInfo where device_no=?", new String[]{String.valueOf(deviceNo)});
            while (cursor.moveToNext()) {
                device = new DeviceInfo();
                device.setDeviceNo(cursor.getLong(cursor.getColumnIndex("device_no")));
                device.setDeviceSerial(cursor.getString(cursor.getColumnIndex("device_serial")));

                device.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("device_type_name")));

                device.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));

                device.setLongitude(cursor.getLong(cursor.getColumnIndex("longitude")));
                device.setLatitude(cursor.getInt(cursor.getColumnIndex("latitude")));
                device.setType(cursor.getInt(cursor.getColumnIndex("type")));
                device.setDeviceStatus(cursor.getInt(cursor.getColumnIndex("device_status")));

                device.setDeviceChannelNo(cursor.getInt(cursor.getColumnIndex("device_channel_no")));
                device.setDeviceChannelName(cursor.getString(cursor.getColumnIndex("device_channel_name")));
                device.setDeviceChannelState(cursor.getInt(cursor.getColumnIndex("device_channel_state")));
                device.setListNo(cursor.getInt(cursor.getColumnIndex("list_no")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return device;
    }

    /**
     * Used by saveDevice to decide between update and insert; null when no row has this serial,
     * and the last row read wins if there are several.
     */
    public DeviceInfo getDeviceBySerial(String serial) {
        Cursor cursor = null;
        DeviceInfo device = null;
        try {
            if (database == null) {
                openDatabase();
            }
            cursor = database.rawQuery("select * from ipcInfo where device_serial =?", new String[]{serial});
            while (cursor.moveToNext()) {
                device = new DeviceInfo();
                device.setDeviceNo(cursor.getLong(cursor.getColumnIndex("device_no")));
                device.setDeviceSerial(cursor.getString(cursor.getColumnIndex("device_serial")));

                device.setDeviceTypeName(cursor.getString(cursor.getColumnIndex("device_type_name")));

                device.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));

                device.setLongitude(cursor.getLong(cursor.getColumnIndex("longitude")));
                device.setLatitude(cursor.getInt(cursor.getColumnIndex("latitude")));
                device.setType(cursor.getInt(cursor.getColumnIndex("type")));
                device.setDeviceStatus(cursor.getInt(cursor.getColumnIndex("device_status")));

                device.setDeviceChannelNo(cursor.getInt(cursor.getColumnIndex("device_channel_no")));
                device.setDeviceChannelName(cursor.getString(cursor.getColumnIndex("device_channel_name")));
                device.setDeviceChannelState(cursor.getInt(cursor.getColumnIndex("device_channel_state")));
                device.setListNo(cursor.getInt(cursor.getColumnIndex("list_no")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Here the cursor is closed only if the query produced one.
            if (cursor != null) cursor.close();
        }
        return device;
    }

    /**
     * Writes every column, including device_no and list_no, into all rows whose serial matches.
     */
    public boolean updateDevice(DeviceInfo device) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("device_no", device.getDeviceNo());
        values.put("device_serial", device.getDeviceSerial());

        values.put("device_type_name", device.getDeviceTypeName());

        values.put("nick_name", device.getNickName());

        values.put("longitude", device.getLongitude());
        values.put("latitude", device.getLatitude());
        values.put("type", device.getType());
        values.put("device_status", device.getDeviceStatus());

        values.put("device_channel_no", device.getDeviceChannelNo());
        values.put("device_channel_name", device.getDeviceChannelName());
        values.put("device_channel_state", device.getDeviceChannelState());
        values.put("list_no", device.getListNo());
        try {
            if (database == null) {
                openDatabase();
            }
            // The row count returned by update is not checked, so the method reports true even
            // when no row matched; it reports false only when an exception is thrown.
            database.update("ipcInfo", values, "device_serial = ?", new String[]{device.getDeviceSerial()});
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

}
