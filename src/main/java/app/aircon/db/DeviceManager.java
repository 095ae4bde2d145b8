/*
 * Maps SQLite rows to SDK beans by reflection: for each bean class and table it matches instance
 * fields to table columns by lower-cased name, caches that match, and uses it both to build
 * ContentValues for writes and to fill new beans from cursors. Every instance shares one static
 * DeviceInfoHelper and so one writable database. Saves are upserts made of an update on the key
 * columns followed by an insert when no row changed. Device, record and scene-group queries filter
 * on the owner string the caller passes; ownerKey is only stored and returned. Many public methods
 * only forward to one implementation, so a change in behaviour belongs in the target method.
 */
package app.aircon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.gateway.OnlineFilter;
import com.app.owon.widget.AppManager;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.DeviceAllStatusInfoBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.RemoteDevicesBean;
import owon.sdk.entity.SceneBindDevicesBean;
import owon.sdk.entity.SceneDeviceInfoBean;
import owon.sdk.entity.SceneGroupInfoBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_ICONParameterBean;

/**
 * The app's local device store, kept in the tables of {@link DeviceInfoHelper}: devices in info_all,
 * gateways in table_gateway, scene groups in scene_info, the devices picked for the record lists in
 * recordInfo and custom icons in icon_info. Every record belongs to an owner key (the gmac column,
 * gaccount for gateways), the key the session passes in as gmac, account or gateway id.
 * Screens reach the one instance as getInstance, getDeviceDao or from.
 */
public class DeviceManager {

    private static final String DEVICES = "info_all";
    private static final String GATEWAYS = "table_gateway";
    private static final String SCENES = "scene_info";
    private static final String RECORDS = "recordInfo";
    private static final String ICONS = "icon_info";
    /**
     * Key of one device endpoint under one owner; key() fills the three placeholders in this
     * order.
     */
    private static final String DEVICE_KEY = "ieee=? AND ep=? AND gmac=?";

    /** Device categories of getSendArgsList: 0 HVAC, 1 home control, 2 security, 3 energy (the lists the pages show). */
    private static final ProductModel[][] CATEGORIES = {
            {ProductModel.PCT512, ProductModel.PCT501, ProductModel.PCT502, ProductModel.PCT503, ProductModel.PCT504,
                    ProductModel.AC211, ProductModel.AC211E, ProductModel.WA201, ProductModel.WA201N, ProductModel.AC201P,
                    ProductModel.AC201A, ProductModel.TRV527, ProductModel.TEMP_SENSOR, ProductModel.HUM_SENSOR,
                    ProductModel.HUM_TEMP_SENSOR},
            {ProductModel.LIGHT_601_ONLY_ON_OFF, ProductModel.LIGHT_PANEL_ONLY_ON_OFF, ProductModel.LIGHT_BRIGHTTNESS_COLORTEMP,
                    ProductModel.LIGHT_LEEDARSON_ONLY_ON_OFF, ProductModel.LIGHT_ONLY_BRIGHTTNESS, ProductModel.CURTAIN_OWON,
                    ProductModel.CURTAIN, ProductModel.LOCK, ProductModel.ILLUMINATION_SENSOR, ProductModel.LIGHT_LO_COLOR_TEMP_GOODVB,
                    ProductModel.LIGHT_EXTEND_LO_COLOR_TEMP_GOODVB, ProductModel.LIGHT_EXTEND_COLOR_TEMP_ZLL_GOODVB,
                    ProductModel.LIGHT_COLOR_TEMP_ZLL_GOODVB},
            {ProductModel.SENSOR, ProductModel.SENSOR_SIREN, ProductModel.FDS315, ProductModel.OPS_305},
            {ProductModel.SMART_PC321, ProductModel.SMART_PLUG_CT, ProductModel.SMART_PLUG, ProductModel.SMART_PLUG_THREEPHASE,
                    ProductModel.SMART_PLUG_TRACK},
    };
    /**
     * Device types that querySceneBindDevices treats as scene panels.
     */
    private static final ProductModel[] SCENE_PANELS = {ProductModel.SCENE_205, ProductModel.SCENE_206, ProductModel.SCENE_603,
            ProductModel.SCENE_602, ProductModel.SCENE_600};
    /**
     * Device types that queryRemoteBindDevices treats as remotes.
     */
    private static final ProductModel[] REMOTES = {ProductModel.REMOTE_603, ProductModel.REMOTE_602, ProductModel.REMOTE_600,
            ProductModel.REMOTE_204, ProductModel.REMOTE_205, ProductModel.REMOTE_600_D};

    /**
     * Made lazily by getInstance; the public constructor does not set it but shares the same
     * helper.
     */
    private static DeviceManager instance;

    /** One helper (one connection) for every DeviceManager, whichever way it was made. */
    private static DeviceInfoHelper helper;
    /** bean field -> table column, per bean class and table */
    private static final Map<String, Map<Field, String>> columnMaps = new HashMap<>();
    /**
     * Static, so every DeviceManager sees the same value; none of the queries here reads it.
     */
    private static String ownerKey;

    /** For screens that make their own manager: it works on the app's store. */
    public DeviceManager() {
        // AppManager.getInstance() serves as the Context, so it must be ready before any screen
        // makes its own manager.
        this(AppManager.getInstance());
    }

    private DeviceManager(Context context) {
        // Locked on the class, the lock static synchronized getInstance also holds, so two threads
        // making managers at once cannot create two helpers.
        synchronized (DeviceManager.class) {
            if (helper == null) {
                // The application context keeps the helper from holding on to an activity.
                helper = new DeviceInfoHelper(context.getApplicationContext());
            }
        }
    }

    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager(context.getApplicationContext());
        }
        return instance;
    }

    public static DeviceManager getDeviceDao(Context context) {
        return getInstance(context);
    }

    public static DeviceManager from(Context context) {
        return getInstance(context);
    }

    private static SQLiteDatabase db() {
        // Called on every access; SQLiteOpenHelper hands back its cached open database after the
        // first call.
        return helper.getWritableDatabase();
    }

    // ---- connection ----

    public void open() {
        // Only forces the database to be created or upgraded now rather than at the first query;
        // openDatabase, initialize and loadDevices do the same.
        db();
    }

    public void openDatabase() {
        open();
    }

    public void initialize() {
        open();
    }

    public void loadDevices() {
        open();
    }

    /** The one connection is shared by every screen holding the instance, so it stays open. */
    public void close() {
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void endTransaction() {
        // Marks the transaction successful before ending it, so every change since
        // beginTransaction is committed; with no open transaction it does nothing.
        SQLiteDatabase db = db();
        if (db.inTransaction()) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /** Remembers the gateway / account the app now works for. */
    public void setOwnerMac(String key) {
        ownerKey = key;
    }

    public void switchAccount(String key) {
        setOwnerMac(key);
    }

    public void setCurrentGateway(String key) {
        setOwnerMac(key);
    }

    public String getOwnerMac() {
        return ownerKey;
    }

    // ---- bean <-> row ----

    /** Fields of the bean class (and its DeviceAllInfoBean / GatewayInfoBean parents) that have a column of the same name. */
    private static Map<Field, String> columns(Class<?> type, String table) {
        synchronized (columnMaps) {
            return columnsLocked(type, table);
        }
    }

    private static Map<Field, String> columnsLocked(Class<?> type, String table) {
        // The key pairs class and table, since one bean class can map to different columns in
        // different tables.
        String key = type.getName() + "/" + table;
        Map<Field, String> map = columnMaps.get(key);
        if (map != null) return map;
        Map<String, String> tableColumns = new HashMap<>();
        Cursor c = db().rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                tableColumns.put(name.toLowerCase(Locale.ROOT), name);
            }
        } finally {
            c.close();
        }
        map = new HashMap<>();
        // Walks from the class up towards Object, subclass first; a column already taken by a
        // subclass field is not mapped again to a parent field of the same name.
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                String name = f.getName().toLowerCase(Locale.ROOT);
                // In the gateway table the bean's mac field is stored in the gmac column.
                if (GATEWAYS.equals(table) && name.equals("mac")) name = "gmac";
                String column = tableColumns.get(name);
                if (column != null && !map.containsValue(column)) {
                    // Needed because the bean fields may be private.
                    f.setAccessible(true);
                    map.put(f, column);
                }
            }
        }
        columnMaps.put(key, map);
        return map;
    }

    private static ContentValues toValues(Object bean, String table) {
        ContentValues v = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : columns(bean.getClass(), table).entrySet()) {
                // The id column is never written, so an update keeps the row's id and an insert
                // lets the database assign one.
                if (e.getValue().equals("id")) continue;
                Object value = e.getKey().get(bean);
                // A null field writes SQL NULL, so an update clears that column.
                if (value == null) {
                    v.putNull(e.getValue());
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0; fromRow reads any non-zero value back as
                    // true.
                    v.put(e.getValue(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    v.put(e.getValue(), (Integer) value);
                } else if (value instanceof Long) {
                    v.put(e.getValue(), (Long) value);
                } else if (value instanceof Double) {
                    v.put(e.getValue(), (Double) value);
                } else if (value instanceof Float) {
                    v.put(e.getValue(), (Float) value);
                } else {
                    // Any other type is stored as its toString text; fromRow loads only String and
                    // primitive fields, so a boxed or other field is written but never read back.
                    v.put(e.getValue(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    private static <T> T fromRow(Cursor c, Class<T> type, String table) {
        try {
            // The bean class needs a no-argument constructor it can reach; otherwise the
            // reflective failure comes out as IllegalStateException.
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<Field, String> e : columns(type, table).entrySet()) {
                int i = c.getColumnIndex(e.getValue());
                // A missing or NULL column leaves the field at the value the constructor gave it.
                if (i < 0 || c.isNull(i)) continue;
                Field f = e.getKey();
                Class<?> t = f.getType();
                if (t == String.class) f.set(bean, c.getString(i));
                else if (t == int.class) f.setInt(bean, c.getInt(i));
                else if (t == long.class) f.setLong(bean, c.getLong(i));
                else if (t == double.class) f.setDouble(bean, c.getDouble(i));
                else if (t == float.class) f.setFloat(bean, c.getFloat(i));
                else if (t == boolean.class) f.setBoolean(bean, c.getInt(i) != 0);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String table, String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        // A null column list selects every column; fromRow picks the mapped ones by name.
        Cursor c = db().query(table, null, where, args, null, null, orderBy);
        try {
            while (c.moveToNext()) list.add(fromRow(c, type, table));
        } finally {
            c.close();
        }
        return list;
    }

    private static String[] key(String ieee, int ep, String owner) {
        // String.valueOf turns a null ieee or owner into the text "null", the same text the saves
        // store, so a null owner still matches its own rows.
        return new String[]{String.valueOf(ieee), String.valueOf(ep), String.valueOf(owner)};
    }

    // ---- devices ----

    /** Inserts or replaces the device with the bean's ieee and endpoint under the owner key. */
    public synchronized void saveDevice(DeviceAllInfoBean bean, String owner) {
        // Update first; a new row is inserted only when no row has this key, so a known device
        // keeps its id. The method is synchronized so two saves of one new device cannot both
        // insert.
        ContentValues v = toValues(bean, DEVICES);
        // Put after the bean's values, so the owner passed in replaces any gmac the bean carried.
        v.put("gmac", String.valueOf(owner));
        if (db().update(DEVICES, v, DEVICE_KEY, key(bean.getIeee(), bean.getEp(), owner)) == 0) {
            db().insert(DEVICES, null, v);
        }
    }

    public void updateDevice(DeviceAllInfoBean bean, String owner) {
        saveDevice(bean, owner);
    }

    /** Renames the stored device only. */
    public void saveDeviceName(DeviceAllInfoBean bean, String owner) {
        ContentValues v = new ContentValues();
        // Only the name column is written; every other field of the stored row stays.
        v.put("name", bean.getName());
        db().update(DEVICES, v, DEVICE_KEY, key(bean.getIeee(), bean.getEp(), owner));
    }

    /** The stored device, or null. */
    public DeviceAllInfoBean getDevice(String ieee, int ep, String owner) {
        // Ordered by id, so the oldest row wins if more than one row ever has the key.
        List<DeviceAllInfoBean> list = query(DeviceAllInfoBean.class, DEVICES, DEVICE_KEY, key(ieee, ep, owner), "id");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Each of these returns getDevice's result for the same key.
     */
    public DeviceAllInfoBean findDevice(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean queryDevice(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean getDeviceInfo(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean getDeviceAllInfo(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean queryDeviceInfo(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean getDeviceStatus(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean getDeviceByIeeeAndEp(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean setDeviceTemperature(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }
    public DeviceAllInfoBean setDeviceSpeedMode(String ieee, int ep, String owner) { return getDevice(ieee, ep, owner); }

    /** The gateway's number for the device, as text; null when the device is not stored. */
    public String getDeviceUid(String ieee, int ep, String owner) {
        DeviceAllInfoBean device = getDevice(ieee, ep, owner);
        // A stored device always gives a text, its getNumId value turned into a string.
        return device == null ? null : String.valueOf(device.getNumId());
    }

    public void deleteDevice(String ieee, int ep, String owner) {
        db().delete(DEVICES, DEVICE_KEY, key(ieee, ep, owner));
    }

    public void removeDevice(String ieee, int ep, String owner) {
        deleteDevice(ieee, ep, owner);
    }

    /** Drops what is kept beside the device record: its custom icons and its record-list entries. */
    public void removeDeviceData(String ieee, int ep) {
        // Not filtered by owner: the icon and record-list rows of that ieee and ep go for every
        // owner.
        String[] args = {String.valueOf(ieee), String.valueOf(ep)};
        db().delete(ICONS, "ieee=? AND ep=?", args);
        db().delete(RECORDS, "ieee=? AND ep=?", args);
    }

    public void deleteDevices(String owner) {
        // Every device row of that owner; gateways, records, icons and scene groups stay.
        db().delete(DEVICES, "gmac=?", new String[]{String.valueOf(owner)});
    }

    /** Detaches the device from its gateway (after an unbind), so the gateway's lists no longer hold it. */
    public void updateDeviceGateway(String ieee, int ep, String owner) {
        ContentValues v = new ContentValues();
        // gmac becomes the empty string, so owner-filtered queries stop returning the row, while
        // the row itself stays.
        v.put("gmac", "");
        db().update(DEVICES, v, DEVICE_KEY, key(ieee, ep, owner));
    }

    /** Stores the device list the gateway reported: new devices are added, known ones keep their other fields. */
    public synchronized void saveDeviceStatuses(List<DeviceAllStatusInfoBean> list, String owner) {
        // One transaction for the whole list: without setTransactionSuccessful, a write that
        // throws rolls back every row of the list, and the list is committed once rather than per
        // row.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (DeviceAllStatusInfoBean s : list) {
                // Only these columns are written, so on update the other columns, such as refresh,
                // keep their stored values.
                ContentValues v = new ContentValues();
                v.put("ieee", s.getIeee());
                v.put("ep", s.getEp());
                v.put("deviceType", s.getDeviceType());
                v.put("name", s.getName());
                v.put("profileId", s.getProfileid());
                // Stored as 1 or 0, the values the online and offline filters of devices() test
                // for.
                v.put("linkStatus", s.getLinkStatus() ? 1 : 0);
                v.put("iasZone", s.getIasZone());
                v.put("supportscene", s.getSupportscene());
                v.put("devModel", s.getDevModel());
                v.put("gmac", String.valueOf(owner));
                if (db.update(DEVICES, v, DEVICE_KEY, key(s.getIeee(), s.getEp(), owner)) == 0) {
                    db.insert(DEVICES, null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // refresh flag: 1 once a report for the device arrived, 0 while the device waits for one

    public int getStatus(String ieee, int ep, String owner) {
        Cursor c = db().query(DEVICES, new String[]{"refresh"}, DEVICE_KEY, key(ieee, ep, owner), null, null, null);
        try {
            // A device with no row reads as 0, the same as waiting for a report.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Both return getStatus's result for the same key.
     */
    public int getIdentifyStatus(String ieee, int ep, String owner) { return getStatus(ieee, ep, owner); }
    public int getRefreshState(String ieee, int ep, String owner) { return getStatus(ieee, ep, owner); }

    public void updateCacheState(String ieee, int ep, int refresh, String owner) {
        ContentValues v = new ContentValues();
        v.put("refresh", refresh);
        // Only the refresh column of the one endpoint is written.
        db().update(DEVICES, v, DEVICE_KEY, key(ieee, ep, owner));
    }

    /**
     * Both forward to updateCacheState with the same arguments.
     */
    public void updateRefresh(String ieee, int ep, int refresh, String owner) { updateCacheState(ieee, ep, refresh, owner); }
    public void setDevicePending(String ieee, int ep, int refresh, String owner) { updateCacheState(ieee, ep, refresh, owner); }

    /** Marks every stored device as waiting for a fresh report. */
    public void clearCache() {
        ContentValues v = new ContentValues();
        v.put("refresh", 0);
        // With no where clause every row of every owner is marked, not only the current owner's.
        db().update(DEVICES, v, null, null);
    }

    /**
     * All three forward to clearCache.
     */
    public void reset() { clearCache(); }
    public void resetDevices() { clearCache(); }
    public void refreshDevices() { clearCache(); }

    // ---- device lists ----

    private static int code(Object o) {
        // Models and zones go in as their code; any other value must be a Number, or the cast
        // throws ClassCastException.
        if (o instanceof ProductModel) return ((ProductModel) o).code;
        if (o instanceof ZoneType) return ((ZoneType) o).code;
        return ((Number) o).intValue();
    }

    /** Devices of the owner whose type is one of the models, zone one of the zones (null or ZoneType.NULL: any), in the online state asked. */
    private List<DeviceAllInfoBean> devices(List<?> models, List<?> zones, OnlineFilter online, String owner) {
        StringBuilder where = new StringBuilder("gmac=?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(owner));
        appendIn(where, args, "deviceType", models);
        // A null zone list, or one of exactly one entry that is null or ZoneType.NULL, adds no
        // zone filter; any other list filters on every entry it holds.
        if (zones != null && !(zones.size() == 1 && (zones.get(0) == null || zones.get(0) == ZoneType.NULL))) {
            appendIn(where, args, "iasZone", zones);
        }
        // Any other filter value, OnlineFilter.all included, leaves the link state open.
        if (online == OnlineFilter.online) where.append(" AND linkStatus=1");
        else if (online == OnlineFilter.offline) where.append(" AND linkStatus=0");
        // E.g. models [PCT512], zones null and OnlineFilter.online give "gmac=? AND deviceType IN
        // (?) AND linkStatus=1" with the args owner and PCT512's code.
        return query(DeviceAllInfoBean.class, DEVICES, where.toString(), args.toArray(new String[0]), "id");
    }

    private static void appendIn(StringBuilder where, List<String> args, String column, List<?> values) {
        // A null list adds no filter, which is how devices() skips the model or zone condition.
        if (values == null) return;
        where.append(" AND ").append(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            // Each value is bound as the text of its code, one placeholder per entry.
            args.add(String.valueOf(code(values.get(i))));
        }
        where.append(")");
    }

    private static List<Object> one(Object o) {
        List<Object> list = new ArrayList<>();
        list.add(o);
        return list;
    }

    /**
     * All five forward to devices() with no zone filter.
     */
    public List<DeviceAllInfoBean> getDevicesByModels(List models, OnlineFilter online, String owner) { return devices(models, null, online, owner); }
    public List<DeviceAllInfoBean> getDevicesOfModels(List models, OnlineFilter online, String owner) { return devices(models, null, online, owner); }
    public List<DeviceAllInfoBean> queryDevicesByType(List models, OnlineFilter online, String owner) { return devices(models, null, online, owner); }
    public List<DeviceAllInfoBean> queryDevicesByModels(List models, OnlineFilter online, String owner) { return devices(models, null, online, owner); }
    public List<DeviceAllInfoBean> getDevicesByProductList(List models, OnlineFilter online, String owner) { return devices(models, null, online, owner); }

    public List<DeviceAllInfoBean> getDevicesByProduct(ProductModel model, ZoneType zone, OnlineFilter online, String owner) {
        // A null zone becomes a one-entry list of null, which devices() reads as any zone.
        return devices(one(model), one(zone), online, owner);
    }

    /**
     * All three forward to getDevicesByProduct.
     */
    public List<DeviceAllInfoBean> getSensorsByZone(ProductModel model, ZoneType zone, OnlineFilter online, String owner) { return getDevicesByProduct(model, zone, online, owner); }
    public List<DeviceAllInfoBean> getDevicesByProductAndZone(ProductModel model, ZoneType zone, OnlineFilter online, String owner) { return getDevicesByProduct(model, zone, online, owner); }
    public List<DeviceAllInfoBean> queryDevices(ProductModel model, ZoneType zone, OnlineFilter online, String owner) { return getDevicesByProduct(model, zone, online, owner); }

    public List<DeviceAllInfoBean> getDevices(ProductModel model, List zones, OnlineFilter online, String owner) {
        // The model goes in as a one-entry list; a null zones list means any zone.
        return devices(one(model), zones, online, owner);
    }

    /**
     * Both forward to getDevices with the same arguments.
     */
    public List<DeviceAllInfoBean> queryDevices(ProductModel model, List zones, OnlineFilter online, String owner) { return getDevices(model, zones, online, owner); }
    public List<DeviceAllInfoBean> getDevicesByProductAndZoneTypes(ProductModel model, List zones, OnlineFilter online, String owner) { return getDevices(model, zones, online, owner); }

    /** Every device stored for the owner. */
    public List<DeviceAllInfoBean> queryDevices(String owner) {
        return query(DeviceAllInfoBean.class, DEVICES, "gmac=?", new String[]{String.valueOf(owner)}, "id");
    }

    /**
     * All three forward to queryDevices(owner).
     */
    public List<DeviceAllInfoBean> queryDevicesByGmac(String owner) { return queryDevices(owner); }
    public List<DeviceAllInfoBean> getDevicesByGateway(String owner) { return queryDevices(owner); }
    public List<DeviceAllInfoBean> getDeviceList(String owner) { return queryDevices(owner); }

    /** The endpoints of one device. */
    public List<DeviceAllInfoBean> getDevicesByIeee(String ieee, String owner) {
        // Ordered by ep, so the endpoints of the device come in order.
        return query(DeviceAllInfoBean.class, DEVICES, "ieee=? AND gmac=?", new String[]{String.valueOf(ieee), String.valueOf(owner)}, "ep");
    }

    /** Devices whose type the app does not support (stored as 65535). */
    public List<DeviceAllInfoBean> queryUnknownDevices(String owner) {
        return query(DeviceAllInfoBean.class, DEVICES, "gmac=? AND deviceType=?", new String[]{String.valueOf(owner), "65535"}, "id");
    }

    /** Query arguments (ieee, ep, type, zone) of every device of a category: 0 HVAC, 1 home control, 2 security, 3 energy. */
    public List<SendArgsBean> getSendArgsList(int category, String owner) {
        List<ProductModel> models = new ArrayList<>();
        // A category outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        for (ProductModel m : CATEGORIES[category]) models.add(m);
        List<SendArgsBean> list = new ArrayList<>();
        // OnlineFilter.all, so offline devices are listed too.
        for (DeviceAllInfoBean d : devices(models, null, OnlineFilter.all, owner)) {
            SendArgsBean args = new SendArgsBean();
            args.setIeees(d.getIeee());
            args.setEps(d.getEp());
            args.setDeviceTypes(d.getDeviceType());
            args.setZoneTypes(d.getIasZone());
            args.setDeviceName(d.getName());
            list.add(args);
        }
        return list;
    }

    /**
     * All three forward to getSendArgsList.
     */
    public List<SendArgsBean> querySendArgs(int category, String owner) { return getSendArgsList(category, owner); }
    public List<SendArgsBean> getDevicesByType(int category, String owner) { return getSendArgsList(category, owner); }
    public List<SendArgsBean> queryPairingList(int category, String owner) { return getSendArgsList(category, owner); }

    // ---- scene devices ----

    private <T> List<T> devicesOf(Class<T> type, String where, String[] args) {
        // Same reflective mapping as the device beans: each bean type gets only the fields whose
        // names match columns of info_all.
        return query(type, DEVICES, where, args, "id");
    }

    private static String typeIn(ProductModel[] models) {
        StringBuilder s = new StringBuilder(" AND deviceType IN (");
        // The codes are written into the SQL text rather than bound; they are ints from the model
        // constants, e.g. two models give " AND deviceType IN (a,b)" with their codes.
        for (int i = 0; i < models.length; i++) s.append(i == 0 ? "" : ",").append(models[i].code);
        return s.append(")").toString();
    }

    /** The owner's scene panels. */
    public List<SceneBindDevicesBean> querySceneBindDevices(String owner) {
        return devicesOf(SceneBindDevicesBean.class, "gmac=?" + typeIn(SCENE_PANELS), new String[]{String.valueOf(owner)});
    }

    /** The owner's remote controls. */
    public List<RemoteDevicesBean> queryRemoteBindDevices(String owner) {
        return devicesOf(RemoteDevicesBean.class, "gmac=?" + typeIn(REMOTES), new String[]{String.valueOf(owner)});
    }

    /** The owner's devices that can take part in a scene. */
    public List<SceneDeviceInfoBean> querySceneDevices(String owner) {
        // Only rows whose supportscene column is exactly 1.
        return devicesOf(SceneDeviceInfoBean.class, "gmac=? AND supportscene=1", new String[]{String.valueOf(owner)});
    }

    public List<SceneDeviceInfoBean> queryBoundSceneDevices(String owner) { return querySceneDevices(owner); }

    // ---- wipes ----

    public void clearDevices() {
        // Removes the devices of every owner, not only the current one.
        db().delete(DEVICES, null, null);
    }

    public void unbindDevices() {
        // Forwards to clearDevices, so every stored device of every owner is removed.
        clearDevices();
    }

    public void clearGateways() {
        db().delete(GATEWAYS, null, null);
    }

    public void clearScenes() {
        db().delete(SCENES, null, null);
    }

    public void clearRecords() {
        db().delete(RECORDS, null, null);
    }

    /** What is kept beside the devices: record lists, custom icons and scene groups. */
    public void clearData() {
        // Records and icons are removed for every owner, then the scene groups.
        clearRecords();
        db().delete(ICONS, null, null);
        clearScenes();
    }

    public void clearAccountData() {
        // Devices first, then records, icons and scene groups; gateways are kept.
        clearDevices();
        clearData();
    }

    public void clear() {
        // Same as clearAccountData, so gateways stay.
        clearAccountData();
    }

    // ---- gateways ----

    public synchronized void saveGateway(GatewayInfoBean bean, String owner) {
        ContentValues v = toValues(bean, GATEWAYS);
        // gaccount comes from the owner; the gmac column was already filled from the bean's mac
        // field by the column map.
        v.put("gaccount", String.valueOf(owner));
        String[] args = {String.valueOf(bean.getMac()), String.valueOf(owner)};
        // A gateway row is keyed on its MAC together with the account, so the same gateway can be
        // stored once per account.
        if (db().update(GATEWAYS, v, "gmac=? AND gaccount=?", args) == 0) {
            db().insert(GATEWAYS, null, v);
        }
    }

    public List<GatewayInfoBean> queryGateways(String owner) {
        // Ordered by id, so gateways come in the order they were first stored.
        return query(GatewayInfoBean.class, GATEWAYS, "gaccount=?", new String[]{String.valueOf(owner)}, "id");
    }

    public List<GatewayInfoBean> getGatewayList(String owner) { return queryGateways(owner); }

    public void deleteGateway(String mac, String owner) {
        db().delete(GATEWAYS, "gmac=? AND gaccount=?", new String[]{String.valueOf(mac), String.valueOf(owner)});
    }

    public void deleteGateways(String owner) {
        // Every gateway of that account; other accounts' rows stay.
        db().delete(GATEWAYS, "gaccount=?", new String[]{String.valueOf(owner)});
    }

    /**
     * The gateway with that MAC stored for the account, for the logged-in account (as the cloud gateway
     * list stores it) or saved without one (""); null if none.
     */
    public GatewayInfoBean getGatewayInfo(String mac, String owner) {
        // The logged-in account read from the owon_info shared preferences.
        String login = new owon.sdk.util.SharePreferenceUtil(AppManager.getInstance(), "owon_info").getLoginAccount();
        // gaccount DESC puts the row for owner or the login before the row saved with '', so the
        // row without an account is the fallback.
        List<GatewayInfoBean> list = query(GatewayInfoBean.class, GATEWAYS, "gmac=? AND (gaccount=? OR gaccount='' OR gaccount=?)",
                new String[]{String.valueOf(mac), String.valueOf(owner), String.valueOf(login)}, "gaccount DESC");
        return list.isEmpty() ? null : list.get(0);
    }

    /** As getGatewayInfo; screens pass the MAC and the account in either order. */
    public GatewayInfoBean queryGatewayInfo(String first, String second) {
        GatewayInfoBean bean = getGatewayInfo(first, second);
        // Tries the reverse order only when the first gives null, so a call makes at most two
        // lookups.
        return bean != null ? bean : getGatewayInfo(second, first);
    }

    // ---- scene groups (four scenes each) ----

    public synchronized void saveSceneGroup(SceneGroupInfoBean bean, String owner) {
        // Up to four names, shortcut numbers and scene numbers go into sname1..4, shortcut1..4 and
        // snum1..4; entries past the fourth are not stored, and a null or short array leaves those
        // columns out, so on update they keep their old values.
        ContentValues v = new ContentValues();
        v.put("gmac", String.valueOf(owner));
        v.put("gid", bean.getGid());
        v.put("gname", bean.getGname());
        for (int i = 0; i < 4; i++) {
            if (bean.getSnames() != null && i < bean.getSnames().length) v.put("sname" + (i + 1), bean.getSnames()[i]);
            if (bean.getShortcutnum() != null && i < bean.getShortcutnum().length) v.put("shortcut" + (i + 1), bean.getShortcutnum()[i]);
            if (bean.getSnums() != null && i < bean.getSnums().length) v.put("snum" + (i + 1), bean.getSnums()[i]);
        }
        String[] args = {String.valueOf(owner), String.valueOf(bean.getGid())};
        // A scene group is keyed on owner and gid; saving the same gid again rewrites that row.
        if (db().update(SCENES, v, "gmac=? AND gid=?", args) == 0) {
            db().insert(SCENES, null, v);
        }
    }

    /**
     * All four forward to saveSceneGroup.
     */
    public void saveGroupInfo(SceneGroupInfoBean bean, String owner) { saveSceneGroup(bean, owner); }
    public void updateSceneGroup(SceneGroupInfoBean bean, String owner) { saveSceneGroup(bean, owner); }
    public void updateGroupInfo(SceneGroupInfoBean bean, String owner) { saveSceneGroup(bean, owner); }
    public void updateGroup(SceneGroupInfoBean bean, String owner) { saveSceneGroup(bean, owner); }

    public List<SceneGroupInfoBean> querySceneGroups(String owner) {
        List<SceneGroupInfoBean> list = new ArrayList<>();
        // Ordered by gid, so the groups come in group-number order.
        Cursor c = db().query(SCENES, null, "gmac=?", new String[]{String.valueOf(owner)}, null, null, "gid");
        try {
            while (c.moveToNext()) {
                SceneGroupInfoBean bean = new SceneGroupInfoBean();
                bean.setGid(c.getInt(c.getColumnIndexOrThrow("gid")));
                bean.setGname(c.getString(c.getColumnIndexOrThrow("gname")));
                // Always four entries, whatever length the saved arrays had.
                String[] names = new String[4];
                int[] shortcuts = new int[4];
                int[] nums = new int[4];
                for (int i = 0; i < 4; i++) {
                    names[i] = c.getString(c.getColumnIndexOrThrow("sname" + (i + 1)));
                    shortcuts[i] = c.getInt(c.getColumnIndexOrThrow("shortcut" + (i + 1)));
                    nums[i] = c.getInt(c.getColumnIndexOrThrow("snum" + (i + 1)));
                }
                bean.setSnames(names);
                bean.setShortcutnum(shortcuts);
                bean.setSnums(nums);
                list.add(bean);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Both forward to querySceneGroups.
     */
    public List<SceneGroupInfoBean> getSceneGroups(String owner) { return querySceneGroups(owner); }
    public List<SceneGroupInfoBean> queryGroupInfos(String owner) { return querySceneGroups(owner); }

    // ---- record lists: devices picked for the security record screens (status 1 = shown) ----

    public List<Map<String, Object>> getDevices(String owner) {
        List<Map<String, Object>> list = new ArrayList<>();
        Cursor c = db().query(RECORDS, new String[]{"ieee", "ep", "name", "zonetype", "status"}, "gmac=?",
                new String[]{String.valueOf(owner)}, null, null, "id");
        try {
            while (c.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                row.put("ieee", c.getString(0));
                // The numbers are boxed, so ep, zonetype and status are Integer in the map.
                row.put("ep", c.getInt(1));
                row.put("name", c.getString(2));
                row.put("zonetype", c.getInt(3));
                row.put("status", c.getInt(4));
                list.add(row);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Forwards to getDevices(owner).
     */
    public List<Map<String, Object>> getLogDevices(String owner) { return getDevices(owner); }

    private static ContentValues record(String ieee, int ep, String name, int zoneType, int status, String owner) {
        ContentValues v = new ContentValues();
        v.put("ieee", ieee);
        v.put("ep", ep);
        v.put("name", name);
        v.put("zonetype", zoneType);
        v.put("status", status);
        v.put("gmac", String.valueOf(owner));
        return v;
    }

    public void insertDevice(String ieee, int ep, String name, int zoneType, int status, String owner) {
        // A plain insert with no check for an existing row, so two calls for one device store two
        // rows.
        db().insert(RECORDS, null, record(ieee, ep, name, zoneType, status, owner));
    }

    /**
     * Forwards to insertDevice with the same arguments.
     */
    public void addLogDevice(String ieee, int ep, String name, int zoneType, int status, String owner) {
        insertDevice(ieee, ep, name, zoneType, status, owner);
    }

    public void updateDevice(String ieee, int ep, String name, int zoneType, int status, String owner) {
        // Matches on ieee, ep and gmac and rewrites every record column, gmac included.
        db().update(RECORDS, record(ieee, ep, name, zoneType, status, owner), DEVICE_KEY, key(ieee, ep, owner));
    }

    /**
     * Forwards to the record-list updateDevice.
     */
    public void updateLogDevice(String ieee, int ep, String name, int zoneType, int status, String owner) {
        updateDevice(ieee, ep, name, zoneType, status, owner);
    }

    public void deleteLogDevice(String ieee, int ep, String owner) {
        // Removes the record-list entry of that owner only; the device row stays.
        db().delete(RECORDS, DEVICE_KEY, key(ieee, ep, owner));
    }

    // ---- custom icons ----

    public synchronized void saveIcon(z_ICONParameterBean bean) {
        ContentValues v = new ContentValues();
        v.put("ieee", bean.getIEEE());
        // ep is stored as text here, and getIconNames and removeDeviceData bind it as text too.
        v.put("ep", String.valueOf(bean.getEP()));
        v.put("nameopen", bean.getIconNameopen());
        v.put("nameclose", bean.getIconNameClose());
        v.put("namedisconnection", bean.getIconNameDisconnection());
        // Icons are keyed on ieee and ep only, so one icon set is shared by every owner.
        String[] args = {String.valueOf(bean.getIEEE()), String.valueOf(bean.getEP())};
        if (db().update(ICONS, v, "ieee=? AND ep=?", args) == 0) {
            db().insert(ICONS, null, v);
        }
    }

    /** The device's icon names (open, close, disconnected); empty when it has none. */
    public List<String> getIconNames(String ieee, int ep) {
        List<String> names = new ArrayList<>();
        Cursor c = db().query(ICONS, new String[]{"nameopen", "nameclose", "namedisconnection"}, "ieee=? AND ep=?",
                new String[]{String.valueOf(ieee), String.valueOf(ep)}, null, null, null);
        try {
            // Only the first matching row is read: no row gives an empty list, a row gives exactly
            // three entries, any of them possibly null.
            if (c.moveToFirst()) {
                names.add(c.getString(0));
                names.add(c.getString(1));
                names.add(c.getString(2));
            }
        } finally {
            c.close();
        }
        return names;
    }
}
