/*
 * Checks static DeviceUtils helpers used by the camera-cloud page, with Robolectric's application
 * as context. The serial checks and generateDeviceKey read the login user from the owon_info
 * preferences, so it is set first; the slot helpers read the camera that the same test saves to
 * IpcDatabase. The directory and MAC helpers take plain input.
 */
package app.devicecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.IpcDatabase;
import model.DeviceInfo;
import owon.sdk.util.SharePreferenceUtil;

/** Rules of the camera-cloud page: serial check, add request, channel id of a list slot, QR MAC. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void serialsAndTheAddRequest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SharePreferenceUtil(app, "owon_info").setLoginUser("demo@example.com");
        assertTrue(DeviceUtils.isValidUid("A1000112"));
        assertFalse("third and fourth characters must be 00 or 01", DeviceUtils.isValidUid("A1020112"));
        assertFalse("channel count below 50", DeviceUtils.isValidUid("A1005012"));
        // The add request's account is the login user plus the cloud domain; the type id follows
        // the serial, IPC-LT-SZ-00 for A1000112 and IPC-LT-SZ-01 for A6000112.
        JSONObject add = new JSONObject(DeviceUtils.generateDeviceKey(app, "A1000112"));
        assertEquals("demo@example.com@camcloud.example", add.getString("account"));
        assertEquals("A1000112", add.getString("device_serial"));
        assertEquals("IPC-LT-SZ-00", add.getString("device_type_id"));
        assertEquals("IPC-LT-SZ-01", new JSONObject(DeviceUtils.generateDeviceKey(app, "A6000112")).getString("device_type_id"));
    }

    @Test
    public void channelIdOfASlotOnlyWhileOnline() {
        Context app = RuntimeEnvironment.getApplication();
        DeviceInfo cam = new DeviceInfo();
        cam.setDeviceNo(1000);
        cam.setDeviceSerial("A1000112");
        cam.setDeviceTypeName("IPC-LT-SZ-00");
        cam.setNickName("Porch");
        cam.setDeviceChannelNo(1);
        cam.setDeviceStatus(1);
        cam.setListNo(0);
        IpcDatabase.getInstance(app).saveDevice(cam);
        // Slot 0 gives 1001 for device number 1000 with channel 1.
        assertEquals(1001, DeviceUtils.getStorageCapacity(app, 0));
        assertEquals("A1000112", DeviceUtils.getDeviceCode(app, 0));
        assertEquals("the serial the cloud knows the camera by", "A1000112", DeviceUtils.getDeviceAlias(app, 0));
        assertEquals("no camera in slot 3", 0, DeviceUtils.getStorageCapacity(app, 3));
        cam.setDeviceStatus(0);
        IpcDatabase.getInstance(app).updateDevice(cam);
        // An empty slot gives 0 while an offline camera gives -1, so callers can tell the two
        // apart.
        assertEquals("offline", -1, DeviceUtils.getStorageCapacity(app, 0));
    }

    @Test
    public void deletesATreeHoldingAnEmptyDirectory() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("thumbs").toFile();
        assertTrue(new java.io.File(dir, "0.png").createNewFile());
        assertTrue(new java.io.File(dir, "empty").mkdir());
        // Succeeds only if files and the empty subdirectory are removed before the top directory.
        assertTrue(DeviceUtils.deleteDirectory(dir.getAbsolutePath()));
        assertFalse("the whole tree is gone", dir.exists());
    }

    @Test
    public void gatewayMacFromAQrText() {
        // The four groups after MAC: are joined into 16 characters and the text after them is left
        // out; fewer than four groups, or empty text, give null.
        assertEquals("0123456789ABCDEF", DeviceUtils.parseMacAddress("MAC: 0123 4567 89AB CDEF INC:7"));
        assertNull(DeviceUtils.parseMacAddress("MAC: 0123 4567"));
        assertNull(DeviceUtils.parseMacAddress(""));
    }
}
