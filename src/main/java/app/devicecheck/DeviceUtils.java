/*
 * Static helpers for an Android client that works with devices: they check and parse device
 * identifiers, compare and store bitmaps, delete directory trees, and read Wi-Fi scan results to
 * report connection state as integer codes. isValidUid and generateDeviceKey apply the same
 * identifier rules, and the second turns an accepted uid into an add-device request built by
 * RequestBuilder with the account stored in shared preferences. The three lookups at the end each
 * read one device row from IpcDatabase by list number. No method keeps state between calls; each
 * builds its own helpers from the Context it is given.
 */
package app.devicecheck;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;

import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.util.SharePreferenceUtil;
import owon.sdk.util.WifiHelper;

import netconfig.RequestBuilder;

import app.database.IpcDatabase;

import model.DeviceInfo;

/**
 * Declared abstract with only static members, so it cannot be instantiated itself and serves as a
 * holder of utility methods.
 */
public abstract class DeviceUtils {

    //检测uid是否合法
    public static boolean isValidUid(String uid) {
        // Ids longer than ten characters pass only if they contain the marker, and a null uid
        // throws here. Ids of 8 to 10 characters are checked position by position below, and
        // anything shorter is rejected.
        if (uid.length() > 10) {
            return uid.contains("VVVIPC");
        } else if (uid.length() >= 8) {
            // Character 1 is never examined. Example: "A100123W" passes because characters 2-3 are
            // "00", characters 4-5 parse to 12, character 6 is '3' and character 7 is 'W'.
            if (uid.indexOf("A") == 0) {
                if (!uid.substring(2, 4).equals("00") && !uid.substring(2, 4).equals("01")) {
                    return false;
                }
                int number = 0;
                try {
                    number = Integer.parseInt(uid.substring(4, 6));
                } catch (Exception ex) {
                    return false;
                }
                // Only values 0 to 49 at positions 4-5 continue; "50" through "99" are rejected,
                // as is non-numeric text such as "1x" at the parse above.
                if (number >= 50) {
                    return false;
                }
                String code = uid.substring(6, 7);
                if (!(code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                        || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                        || code.equals("A") || code.equals("a") || code.equals("B") || code.equals("b")
                        || code.equals("C") || code.equals("c"))) {
                    return false;
                }
                code = uid.substring(7, 8);
                return code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                        || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                        || code.equals("W") || code.equals("w") || code.equals("x") || code.equals("X")
                        || code.equals("y") || code.equals("Y") || code.equals("z") || code.equals("Z");

            } else if (uid.indexOf("D") == 0) {
                // The D branch applies exactly the same four checks as the A branch; ids starting
                // with any other letter fall through to false.
                if (!uid.substring(2, 4).equals("00") && !uid.substring(2, 4).equals("01")) {
                    return false;
                }
                int number = 0;
                try {
                    number = Integer.parseInt(uid.substring(4, 6));
                } catch (Exception ex) {
                    return false;
                }
                if (number >= 50) {
                    return false;
                }
                String code = uid.substring(6, 7);
                if (!(code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                        || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                        || code.equals("A") || code.equals("a") || code.equals("B") || code.equals("b")
                        || code.equals("C") || code.equals("c"))) {
                    return false;
                }
                code = uid.substring(7, 8);
                return code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                        || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                        || code.equals("W") || code.equals("w") || code.equals("x") || code.equals("X")
                        || code.equals("y") || code.equals("Y") || code.equals("z") || code.equals("Z");
            }
        }
        return false;
    }

    //从字符串中提取16位的mac地址(去掉"MAC:"和空格)
    public static String parseMacAddress(String mac) {
        // Returns null for null or empty input, and whenever the cleaned result is not exactly 16
        // characters long.
        if (mac == null || mac.equals("")) {
            return null;
        }
        // Text from an "INC:" or "INT:" marker onward is discarded. split must yield exactly two
        // parts, so a marker with nothing after it (split drops the trailing empty part) or a
        // marker that appears twice gives null.
        if (mac.indexOf("INC:") >= 0) {
            String[] temp = mac.split("INC:");
            if (temp != null && temp.length == 2) {
                mac = temp[0];
            } else {
                return null;
            }
        } else if (mac.indexOf("INT:") >= 0) {
            String[] temp = mac.split("INT:");
            if (temp != null && temp.length == 2) {
                mac = temp[0];
            } else {
                return null;
            }
        }
        // Input that starts with the marker, such as "INC:abc", leaves an empty first part and
        // ends here with null.
        if (mac == null || mac.equals("")) {
            return null;
        }

        // Example: "MAC: 0011 2233 4455 6677INC:9" keeps "MAC: 0011 2233 4455 6677", which then
        // loses the prefix and the spaces and becomes the 16-character "0011223344556677".
        String temp = mac.trim();
        temp = temp.replaceAll("MAC:", "");
        temp = temp.replaceAll(" ", "");
        if (temp == null || temp.length() != 16) {
            return null;
        }
        return temp;
    }

    /**
     * The resource is decoded afresh on each call. Both bitmaps must be at least 10x10 pixels,
     * because getPixel throws for coordinates outside the bitmap. Equal-sized bitmaps that differ
     * only outside that corner are reported as matching.
     */
    public static boolean isBitmapMatchingResource(Resources resources, Bitmap bitmap, int resId) {
        // 从资源文件加载位图
        Bitmap resourceBitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap == null || resourceBitmap == null) {
            return false;
        }
        // 比较宽度和高度，如果不同，直接返回 false
        if (bitmap.getWidth() != resourceBitmap.getWidth() || bitmap.getHeight() != resourceBitmap.getHeight()) {
            return false;
        }
        // 只比较左上角10x10区域的像素，如果有不同的像素，则返回 false
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                int pixelBitmap = bitmap.getPixel(x, y);
                int pixelResource = resourceBitmap.getPixel(x, y);
                if (pixelResource != pixelBitmap) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes the tree depth first and returns true only if every file, every subdirectory and
     * finally the directory itself were removed. A missing path or a plain file gives false.
     */
    public static boolean deleteDirectory(String dir) {
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be read, and that counts as failure.
        if (files == null) return false;
        // An empty directory has nothing to delete first, so it is deleted at once.
        if (files.length == 0) return dirFile.delete();

        // The first failed deletion stops the loop, leaving the remaining entries and the
        // directory itself in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * Only regular files are removed here; directories go through deleteDirectory.
     */
    private static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns the request built for the uid, or null when the uid matches no rule. The checks
     * repeat those of isValidUid without its minimum length check. So a short uid starting with A
     * or D can make substring throw StringIndexOutOfBoundsException, and non-digits at positions
     * 4-5 make Integer.valueOf throw NumberFormatException instead of returning null.
     */
    public static String generateDeviceKey(Context context, String uid) throws JSONException {
        String deviceKey = null;
        RequestBuilder r = new RequestBuilder();
        // The account name read from these shared preferences forms the user part of the address
        // passed as the first argument of each request.
        SharePreferenceUtil spf = new SharePreferenceUtil(context, "owon_info");
        // Ids longer than ten characters that lack the marker leave the key null.
        if (uid.length() > 10) {
            if (uid.contains("VVVIPC")) {
                deviceKey = r.buildAddDeviceRequest(spf.getAccount() + "@camcloud.example", uid, "IPC-LT-SZ-00");
            }
        } else if (uid.indexOf("A") == 0) {
            if (uid.substring(2, 4).equals("00") || uid.substring(2, 4).equals("01")) {
                String value = uid.substring(4, 6);
                int number = Integer.valueOf(value).intValue();
                if (number < 50) {
                    String code = uid.substring(6, 7);
                    if (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                            || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                            || code.equals("A") || code.equals("a") || code.equals("B") || code.equals("b")
                            || code.equals("C") || code.equals("c")) {
                        code = uid.substring(7, 8);
                        if (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                                || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                                || code.equals("W") || code.equals("w") || code.equals("x") || code.equals("X")
                                || code.equals("y") || code.equals("Y") || code.equals("z") || code.equals("Z")) {
                            // Only A-ids whose first two characters are "A6" get the second type
                            // string. Every other accepted A-id gets the first one, the same as
                            // the long marker ids.
                            if (uid.substring(0, 2).equals("A6")) {
                                deviceKey = r.buildAddDeviceRequest(spf.getAccount() + "@camcloud.example", uid, "IPC-LT-SZ-01");
                            } else {
                                deviceKey = r.buildAddDeviceRequest(spf.getAccount() + "@camcloud.example", uid, "IPC-LT-SZ-00");
                            }
                        }
                    }
                }
            }
        } else if (uid.indexOf("D") == 0) {
            if (uid.substring(2, 4).equals("00") || uid.substring(2, 4).equals("01")) {
                String value = uid.substring(4, 6);
                int number = Integer.valueOf(value).intValue();
                if (number < 50) {
                    String code = uid.substring(6, 7);
                    if (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                            || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                            || code.equals("A") || code.equals("a") || code.equals("B") || code.equals("b")
                            || code.equals("C") || code.equals("c")) {
                        code = uid.substring(7, 8);
                        if (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("5")
                                || code.equals("6") || code.equals("7") || code.equals("8") || code.equals("9")
                                || code.equals("W") || code.equals("w") || code.equals("x") || code.equals("X")
                                || code.equals("y") || code.equals("Y") || code.equals("z") || code.equals("Z")) {
                            // Every accepted D-id gets a type string of its own.
                            deviceKey = r.buildAddDeviceRequest(spf.getAccount() + "@camcloud.example", uid, "SWH-SL-SZ-4D1");
                        }
                    }
                }
            }
        }
        return deviceKey;
    }

    /**
     * Returns null when the file cannot be opened; BitmapFactory.decodeStream also returns null
     * when the data cannot be decoded.
     */
    public static Bitmap loadBitmap(String filename) {
        FileInputStream mInputStream;
        try {
            mInputStream = new FileInputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeStream(mInputStream);
    }

    /**
     * Returns 0 when Wi-Fi is off, and 3 or 4 when the scan finds nothing, depending on whether
     * the GPS provider is on. It returns 1 when the current connection matches the uid, 2 when a
     * scanned network matches it, and 3 otherwise. The scan runs before the enabled check.
     */
    public static int checkWifiState(Context context, String uid) {
        WifiHelper wifi = new WifiHelper(context);
        Vector<WifiDeviceBean> wifiList = wifi.scanApDevices();
        boolean isOpen = wifi.isWifiEnabled();
        // 没有打开wifi
        if (!isOpen) {
            return 0;
        }
        // 扫描不到ap热点
        if (wifiList == null || wifiList.size() == 0) {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps) {
                return 3;
            } else {
                return 4;
            }
        } else {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            // getSSID returns the name in double quotes, so substring(1, length - 1) strips them
            // and substring(9) drops the nine-character prefix. Example: "\"IPCAM-AP-1234\""
            // yields "1234", and a uid containing "1234" gives 1.
            if (mWifiInfo.getSSID() != null && !mWifiInfo.getSSID().equals("")
                    && mWifiInfo.getSSID().contains("IPCAM-AP-") && uid.contains(mWifiInfo.getSSID().substring(1, mWifiInfo.getSSID().length() - 1).substring(9))) {
                return 1;
            } else {
                // Each scanned SSID is assumed to be at least nine characters long. As for the
                // connected network, its first nine characters are dropped before the containment
                // test.
                for (int i = 0; i < wifiList.size(); i++) {
                    WifiDeviceBean mDevice = wifiList.get(i);
                    String ssid = mDevice.getSsid();
                    if (uid.contains(ssid.substring(9, ssid.length()))) {
                        return 2;
                    }
                }
            }
        }
        return 3;
    }

    //判断当前wifi加密方式
    public static int getWifiSecurityCode(Context context, String uid, String netssid) {
        WifiHelper wifi = new WifiHelper(context);
        Vector<WifiDeviceBean> wifiList = wifi.scanDevices(false);
        boolean isOpen = wifi.isWifiEnabled();
        // 没有打开wifi
        if (!isOpen) {
            return 0;
        }
        // 扫描不到ap热点
        if (wifiList == null || wifiList.size() == 0) {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps) {
                return 255;
            } else {
                return 5;
            }
        } else {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
            // Strips the surrounding double quotes from the connected SSID. An empty SSID gives
            // "", so substring is never called with an end of -1.
            String connectedSsid = mWifiInfo.getSSID().length() != 0 ? mWifiInfo.getSSID().substring(1, mWifiInfo.getSSID().length() - 1) : "";
            if (connectedSsid.equals(uid)) {
                return 1;
            } else {
                for (int i = 0; i < wifiList.size(); i++) {
                    WifiDeviceBean mApDevice = wifiList.get(i);
                    // The first scanned network whose name, with quotes removed, equals uid
                    // decides the result; later duplicates are ignored.
                    if (uid.equals(mApDevice.getSsid().replace("\"", ""))) {
                        String capabilities = mApDevice.getCapabilities();
                        // WPA is tested before WEP, so capabilities such as "[WPA2-PSK-CCMP][ESS]"
                        // give 2, while an open network showing only "[ESS]" gives 4.
                        if(capabilities.contains("WPA") || capabilities.contains("wpa")){
                            return 2;
                        } else if(capabilities.contains("wep") || capabilities.contains("WEP")){
                            return 3;
                        } else {
                            return 4;
                        }
                    }
                }
            }
        }
        return 6;
    }

    /**
     * Writes the bitmap as PNG, whose lossless compression ignores the quality value. If the file
     * cannot be opened for writing and an existing file at that path is deleted, the save is
     * retried by a recursive call, which repeats only while delete keeps succeeding. Other errors
     * are only printed.
     */
    public static void saveBitmapAsPng(Bitmap bp, File file){
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            if(file.delete()){
                saveBitmapAsPng(bp, file);
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getStorageCapacity(Context context, int listId){
        IpcDatabase db = IpcDatabase.getInstance(context);
        DeviceInfo device = db.getDeviceByListNo(listId);
        if(device == null){
            return 0;
        } else {
            // Status 1 (online) gives the channel id: device number plus channel number, for
            // example 3 + 5 gives 8. Any other status gives -1, and an unknown listId gives 0.
            if(device.getDeviceStatus() == 1){
                return device.getDeviceNo() + device.getDeviceChannelNo();
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the serial for devices whose type name contains "LT" or "SWH", and "" for any other
     * type or an unknown listId.
     */
    public static String getDeviceCode(Context context, int listId){
        IpcDatabase db = IpcDatabase.getInstance(context);
        DeviceInfo device = db.getDeviceByListNo(listId);
        if(device != null){
            if(device.getDeviceTypeName().contains("LT")){
                return device.getDeviceSerial();
            } else if(device.getDeviceTypeName().contains("SWH")){
                return device.getDeviceSerial();
            }
        }
        return "";
    }

    /**
     * The value returned is the device serial, or "" when listId matches no device.
     */
    public static String getDeviceAlias(Context context, int listId){
        IpcDatabase db = IpcDatabase.getInstance(context);
        DeviceInfo device = db.getDeviceByListNo(listId);
        if(device != null){
            return device.getDeviceSerial();
        }
        return "";
    }

}
