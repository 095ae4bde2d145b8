/*
 * Turns each gateway operation into a single call. Each sendXxx method first checks that
 * AppConfig.tcpClient has a session id. If it does, the method asks the one shared CommandBuilder
 * for a payload built from that id and the caller's arguments, stores the payload in lastCommand,
 * and passes it to tcpClient.sendRequest under a numeric request code. Nearly all codes are fixed;
 * sendSensorStatus and sendSaveLink choose theirs at run time. A JSONException is printed and
 * swallowed, so callers get no result and no error. The short methods at the end are alternate
 * entry points that forward to send methods, apart from cancelRequest, which only clears
 * lastCommand.
 */
package app.net;

import android.text.format.Time;

import app.command.CommandBuilder;

import java.util.List;

import org.json.JSONException;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.X3VersionInfoBean;

import app.gateway.AppConfig;
import app.aircon.db.DeviceStatusUpdater;

/**
 * 控制命令，封装了一层，快速访问方式。
 *
 */
public class DeviceCommands {
    /**
     * The single shared object handed out by getInstance. It stays null until the first
     * getInstance call and is then reused for the life of the class.
     */
    private static DeviceCommands instance;
    /**
     * Holds the payload built by the most recent builder call in any send method. A builder
     * JSONException skips the assignment, so the previous payload stays. cancelRequest sets it to
     * null, and every send that reaches its builder overwrites it.
     */
    private String lastCommand;
    /**
     * Created along with the instance, so all send methods on the singleton share this one
     * builder.
     */
    private CommandBuilder commandBuilder = new CommandBuilder();

    /**
     * Creates the instance the first time it finds the field null and returns that same object on
     * every later call. The builder and lastCommand are therefore common to every caller.
     */
    public static DeviceCommands getInstance() {
        //单例
        if (instance == null)
            instance = new DeviceCommands();
        return instance;
    }

    /**
     * Uses the same guard, build, store and send steps as the other send methods. Its payload
     * takes the device's ieee and ep plus index.
     */
    public void sendBuildRealtimeCommand(DeviceAllInfoBean devices, int index) {
        // Without a session id there is nothing to address the request to, so the method returns
        // silently. No payload is built, lastCommand is untouched and the client is never called.
        if (getCurrentId() == null) return;
        try {
            // A null devices throws NullPointerException here, which the JSONException catch below
            // does not handle, so it reaches the caller. If the builder throws JSONException
            // instead, the assignment is skipped and lastCommand keeps its earlier payload.
            lastCommand = commandBuilder.buildRealtimeCommand(getCurrentId(), devices.getIeee(), devices.getEp(), index);
            // The session id is read again from AppConfig.tcpClient for this call instead of
            // reusing the value checked above. The string sent is the one just stored in
            // lastCommand.
            AppConfig.tcpClient.sendRequest(1184, lastCommand, getCurrentId());
        } catch (JSONException e) {
            // Only a JSONException is caught, and it is only printed. The caller cannot tell that
            // nothing was sent.
            e.printStackTrace();
        }
    }

    // This builder call takes no session id.
    public void sendUnbindVideo(String video) {
        // The session guard still applies even though the payload is built from the video string
        // alone. A session id is still passed to sendRequest, so the unbind is only attempted
        // while a session exists.
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.unbindVideo(video);
            AppConfig.tcpClient.sendRequest(1365, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the payload from the session, the device's ieee and ep, and index, and sends it as
     * request 1141. A null devices throws before the builder is reached.
     */
    public void sendBuildGetSchedule(DeviceAllInfoBean devices, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildGetSchedule(getCurrentId(), devices.getIeee(), devices.getEp(), index);
            AppConfig.tcpClient.sendRequest(1141, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes only ints and uses buildQuerySchedule with request 1292. This is a different builder
     * call and code from sendQuerySchedule, which takes a timeStr and sends 1162.
     */
    public void sendQueryScheduleBuild(int index, int timerId, int interval) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildQuerySchedule(getCurrentId(), index, timerId, interval);
            AppConfig.tcpClient.sendRequest(1292, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes email and timerId straight through after the session id, with no check of either
     * value here.
     */
    public void sendGetValve(String email, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getValve(getCurrentId(), email, timerId);
            AppConfig.tcpClient.sendRequest(1084, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1168 is also sent by sendSetAc211eTemp, which takes the same argument shape but
     * builds its payload with setAc211eTemp instead of setAc211Temp.
     */
    public void sendSetAc211Temp(String email, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAc211Temp(getCurrentId(), email, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1168, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here code is only a payload value handed to buildSearchCodeCommand. The request code stays
     * fixed at 1190, unlike sendSensorStatus, which also uses its code argument as the request
     * code.
     */
    public void sendBuildSearchCodeCommand(DeviceAllInfoBean devices, int code) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSearchCodeCommand(getCurrentId(), devices.getIeee(), devices.getEp(), code);
            AppConfig.tcpClient.sendRequest(1190, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs nothing but the session id. With no session it does nothing, and otherwise it always
     * builds the same kind of request, 1072.
     */
    public void sendListEndpoints() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.listEndpoints(getCurrentId());
            AppConfig.tcpClient.sendRequest(1072, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId. A null devices throws NullPointerException
     * before anything is sent.
     */
    public void sendBuildPctStatus(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPctStatus(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1126, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the int-only overload queryScheduleNum(session, index) and sends 1291.
     * sendQueryScheduleNumber calls a String-based overload of the same builder name and sends
     * 1161.
     */
    public void sendQueryScheduleNum(int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryScheduleNum(getCurrentId(), index);
            AppConfig.tcpClient.sendRequest(1291, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes email and timerId unchanged to getWindow and sends request 1080.
     */
    public void sendGetWindow(String email, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getWindow(getCurrentId(), email, timerId);
            AppConfig.tcpClient.sendRequest(1080, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1172 is shared with sendSetAc211eCode, which builds through setAc211eCode from a
     * timeStr, timerId and height of the same types.
     */
    public void sendSetCode(String email, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setCode(getCurrentId(), email, timerId, height);
            AppConfig.tcpClient.sendRequest(1172, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds id for buildAirFlowCommand. sendSetAirFlow and
     * sendAirFlow are separate paths with their own builders and codes, 1147 and 1170.
     */
    public void sendBuildAirFlowCommand(DeviceAllInfoBean devices, int id) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAirFlowCommand(getCurrentId(), devices.getIeee(), devices.getEp(), id);
            AppConfig.tcpClient.sendRequest(1187, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards all nineteen arguments unchanged and in order after the session id, with no length
     * or null check on the arrays here. Request 1339 is also the code sendSaveLink uses when its
     * key is 0.
     */
    public void sendAddLink(String[] brightArr, int[] intArr, String[] dataArr, String[] nameArr, String[] stateArr, int[] timerArr, String[] toStateArr, int[] toValueArr,
                            String[] unitArr, int sourceHeight, String ieee, int targetHeight, int targetWidth, int linkType, String linkName, boolean triggerOff,
                            float triggerValue, boolean triggerOnly, String triggerState) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.addLink(getCurrentId(), brightArr, intArr, dataArr, nameArr, stateArr, timerArr, toStateArr, toValueArr, unitArr, sourceHeight, ieee, targetHeight, targetWidth, linkType, linkName, triggerOff, triggerValue, triggerOnly, triggerState);
            AppConfig.tcpClient.sendRequest(1339, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep alone, with no extra values, and sends request 1128.
     */
    public void sendTempLimit(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildTempLimit(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1128, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the overload getSwitchgear(session, index) and sends 1287. sendGetSwitchgearMode calls
     * getSwitchgear(session, timeStr, timerId) and sends 1247.
     */
    public void sendGetSwitchgear(int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSwitchgear(getCurrentId(), index);
            AppConfig.tcpClient.sendRequest(1287, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes email and timerId to getCfg without change. A JSONException leaves lastCommand as it
     * was.
     */
    public void sendGetCfg(String email, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getCfg(getCurrentId(), email, timerId);
            AppConfig.tcpClient.sendRequest(1075, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * dataList is a raw List handed to the builder as is. Its element type and contents are
     * neither checked nor copied here.
     */
    public void sendSetAc211Schedule(String email, int timerId, int height, List dataList, float temp, boolean enabled, String times) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAc211Schedule(getCurrentId(), email, timerId, height, dataList, temp, enabled, times);
            AppConfig.tcpClient.sendRequest(1182, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep plus id and sends 1186. The neighbouring codes 1185 and
     * 1188 go to sendBuildAc201SetTempCommand and sendBuildAc201SetCodeCommand.
     */
    public void sendBuildAc201ModeCommand(DeviceAllInfoBean devices, int id) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAc201ModeCommand(getCurrentId(), devices.getIeee(), devices.getEp(), id);
            AppConfig.tcpClient.sendRequest(1186, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All twenty arguments go unchanged and in order to modifyLink after the session id. Request
     * 1342 matches what sendSaveLink sends for any non-zero key.
     */
    public void sendModifyLink(String[] dataArr, int[] count1Arr, String[] nameArr, String[] stateArr, String[] toStateArr, int[] timerArr, String[] unitArr, int[] toValueArr,
                               String[] deviceArr, int height, String ieee, int id, int height1, int type, String fromTS, boolean triggerState, float triggerValue, boolean alarm, String switchName, long timestamp) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.modifyLink(getCurrentId(), dataArr, count1Arr, nameArr, stateArr, toStateArr, timerArr, unitArr, toValueArr, deviceArr, height, ieee, id, height1, type, fromTS, triggerState, triggerValue, alarm, switchName, timestamp);
            AppConfig.tcpClient.sendRequest(1342, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then adds timerId and index in that order. A null devices
     * throws before the session id is used.
     */
    public void sendSetAwaySetting(DeviceAllInfoBean devices, int timerId, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAwaySetting(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, index);
            AppConfig.tcpClient.sendRequest(1130, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One of two sendSetupSchedule overloads. Java picks this one when the first argument is an
     * int, and it sends 1293. The overload whose first argument is a String sends 1195.
     */
    public void sendSetupSchedule(int deviceId, int start, boolean enable, float sunset, boolean sunrise, String sunriseName, int state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setupSchedule(getCurrentId(), deviceId, start, enable, sunset, sunrise, sunriseName, state);
            AppConfig.tcpClient.sendRequest(1293, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes email, timerId, height and width to setLock and sends 1079. The read counterparts are
     * sendGetLock (1078) and sendGetLockNew (1074).
     */
    public void sendSetLock(String email, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setLock(getCurrentId(), email, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1079, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setWifiCredentials reaches this method with the SSID in the email slot and the password in
     * the details slot. Both go unchanged to wifiStaConfig.
     */
    public void sendWifiStaConfig(String email, String details) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.wifiStaConfig(getCurrentId(), email, details);
            AppConfig.tcpClient.sendRequest(1002, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then passes timerId and index to buildAc201SetTempCommand
     * for request 1185.
     */
    public void sendBuildAc201SetTempCommand(DeviceAllInfoBean devices, int timerId, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAc201SetTempCommand(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, index);
            AppConfig.tcpClient.sendRequest(1185, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The link is identified only by the long timestamp. sendEnableLink uses the same kind of
     * value to address a link.
     */
    public void sendDeleteLink(long timestamp) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.deleteLink(getCurrentId(), timestamp);
            AppConfig.tcpClient.sendRequest(1344, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep plus id. A null devices throws NullPointerException
     * outside the catch.
     */
    public void sendBuildSetFanMode(DeviceAllInfoBean devices, int id) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSetFanMode(getCurrentId(), devices.getIeee(), devices.getEp(), id);
            AppConfig.tcpClient.sendRequest(1133, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes height, the zone name and the webgl flag to addZone unchanged and sends 1368.
     * Renaming and deleting use sendRenameZone (1370) and sendDelZone (1369).
     */
    public void sendAddZone(int height, String modifiedZoneName, boolean webgl) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.addZone(getCurrentId(), height, modifiedZoneName, webgl);
            AppConfig.tcpClient.sendRequest(1368, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data is a raw List passed through unchanged, together with start and end, to setTrvSchedule
     * for request 1083.
     */
    public void sendSetTrvSchedule(String email, int timerId, int start, int end, List data) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setTrvSchedule(getCurrentId(), email, timerId, start, end, data);
            AppConfig.tcpClient.sendRequest(1083, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1011 with email and timerId as given. Nothing here asks the caller to confirm or
     * checks the values.
     */
    public void sendDeleteZigbee(String email, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.deleteZigbee(getCurrentId(), email, timerId);
            AppConfig.tcpClient.sendRequest(1011, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep plus id for request 1188.
     */
    public void sendBuildAc201SetCodeCommand(DeviceAllInfoBean devices, int id) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAc201SetCodeCommand(getCurrentId(), devices.getIeee(), devices.getEp(), id);
            AppConfig.tcpClient.sendRequest(1188, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single request code, 1343, covers both enabling and disabling. Only the enabled flag in
     * the payload tells them apart, so sendEnableLink(t, false) and sendEnableLink(t, true) differ
     * only in that field.
     */
    public void sendEnableLink(long timestamp, boolean enabled) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.enableLink(getCurrentId(), timestamp, enabled);
            AppConfig.tcpClient.sendRequest(1343, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then forwards start, end and timerId in that order.
     */
    public void sendSetHoldMode(DeviceAllInfoBean devices, int start, int end, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHoldMode(getCurrentId(), devices.getIeee(), devices.getEp(), start, end, timerId);
            AppConfig.tcpClient.sendRequest(1137, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1372 adds the devices in dataList to a zone. sendDelZoneDevices takes the same
     * argument shape and sends 1373.
     */
    public void sendAddZoneDevices(int height, int width, List dataList) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.addZoneDevices(getCurrentId(), height, width, dataList);
            AppConfig.tcpClient.sendRequest(1372, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes email, timerId and height unchanged to setScheduleMode for request 1086.
     */
    public void sendSetScheduleMode(String email, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setScheduleMode(getCurrentId(), email, timerId, height);
            AppConfig.tcpClient.sendRequest(1086, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * initialize() routes here, so startup also clears DeviceStatusUpdater's cache.
     */
    public void sendBuildEpListCommand() {
        if (getCurrentId() == null) return;
        try {
            // The cache is cleared before the payload is built. A JSONException from the builder
            // therefore leaves the cache empty with nothing sent. When there is no session, the
            // guard above returns first and the cache is left alone.
            DeviceStatusUpdater.getInstance().clearCache();
            lastCommand = commandBuilder.buildEpListCommand(getCurrentId());
            AppConfig.tcpClient.sendRequest(1009, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The String-first sendSetupSchedule overload. Its nine arguments go to the matching
     * setupSchedule builder overload, and it sends 1195.
     */
    public void sendSetupSchedule(String email, int timerId, int water, int enabled, int water1, int hotWater, float place, boolean placeName, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setupSchedule(getCurrentId(), email, timerId, water, enabled, water1, hotWater, place, placeName, name);
            AppConfig.tcpClient.sendRequest(1195, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * pageSize and pageNum are passed through with no range check. sendGetLinkTotal (1340) sends a
     * request for the link total that can be used to size the pages.
     */
    public void sendGetLinkList(int pageSize, int pageNum) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getLinkList(getCurrentId(), pageSize, pageNum);
            AppConfig.tcpClient.sendRequest(1341, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds id for buildSetKeypadLock, request 1136.
     */
    public void sendBuildSetKeypadLock(DeviceAllInfoBean devices, int id) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSetKeypadLock(getCurrentId(), devices.getIeee(), devices.getEp(), id);
            AppConfig.tcpClient.sendRequest(1136, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the zone id alone with request 1369.
     */
    public void sendDelZone(int zoneId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.delZone(getCurrentId(), zoneId);
            AppConfig.tcpClient.sendRequest(1369, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards email, timerId, height, width and num in that order to buildTrvSetWindow for
     * request 1081.
     */
    public void sendBuildTrvSetWindow(String email, int timerId, int height, int width, int num) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildTrvSetWindow(getCurrentId(), email, timerId, height, width, num);
            AppConfig.tcpClient.sendRequest(1081, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * identify and identifyDevice both route here, putting their ieee, ep and time into the email,
     * timerId and height slots in that order.
     */
    public void sendIdentify(String email, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.identify(getCurrentId(), email, timerId, height);
            AppConfig.tcpClient.sendRequest(1016, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1174 is shared with sendCommand1174, which takes a target string first and builds
     * through buildCommand1174.
     */
    public void sendSearchBrand(String email, int timerId, int height, int width, int num, String brand) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.searchBrand(getCurrentId(), email, timerId, height, width, num, brand);
            AppConfig.tcpClient.sendRequest(1174, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends 1340.
     */
    public void sendGetLinkTotal() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getLinkTotal(getCurrentId());
            AppConfig.tcpClient.sendRequest(1340, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * enabled is an int rather than a boolean and is passed to setAwayHeatSetpoint unchanged.
     * sendSetAwayHeatSetpointTwo is a separate path that sends 1090.
     */
    public void sendSetAwayHeatSetpoint(DeviceAllInfoBean devices, int enabled) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAwayHeatSetpoint(getCurrentId(), devices.getIeee(), devices.getEp(), enabled);
            AppConfig.tcpClient.sendRequest(1138, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The removal counterpart of sendAddZoneDevices, with the same height, width and dataList
     * shape and request 1373.
     */
    public void sendDelZoneDevices(int height, int width, List dataList) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.delZoneDevices(getCurrentId(), height, width, dataList);
            AppConfig.tcpClient.sendRequest(1373, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data and value are separate arrays passed through without a length comparison here.
     */
    public void sendSetTrv(String email, int timerId, String[] data, int[] value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setTrv(getCurrentId(), email, timerId, data, value);
            AppConfig.tcpClient.sendRequest(1076, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * seconds is passed even when enabled is false and is not clamped here, so
     * sendPermitJoin(false, 60) still carries the value 60.
     */
    public void sendPermitJoin(boolean enabled, int seconds) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.permitJoin(getCurrentId(), enabled, seconds);
            AppConfig.tcpClient.sendRequest(1010, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the sixteen-argument changeSchedule overload and sends 1166.
     * sendChangeScheduleCommand2 takes the same parameters but builds with changeScheduleCommand
     * and also sends 1166.
     */
    public void sendChangeSchedule(String email, int timerId, int height, int width, int num, boolean size, int type, int sunsetData, int sunriseData, int operationMode,
                                   boolean placeName, int perimeter, float hotWater, boolean sunset, String sunrise) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.changeSchedule(getCurrentId(), email, timerId, height, width, num, size, type, sunsetData, sunriseData, operationMode, placeName, perimeter, hotWater, sunset, sunrise);
            AppConfig.tcpClient.sendRequest(1166, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only, for request 1375.
     */
    public void sendGetDevModel(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getDevModel(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1375, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from setSwitchgearAction, with setting passed
     * last. It goes out as request 1140.
     */
    public void sendSetFanModeAction(DeviceAllInfoBean devices, int setting) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setSwitchgearAction(getCurrentId(), devices.getIeee(), devices.getEp(), setting);
            AppConfig.tcpClient.sendRequest(1140, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes zoneId, start, end and height in that order to zoneDeviceList for request 1371.
     */
    public void sendZoneDeviceList(int zoneId, int start, int end, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.zoneDeviceList(getCurrentId(), zoneId, start, end, height);
            AppConfig.tcpClient.sendRequest(1371, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the fourteen-argument changeSchedule overload, whose argument types differ from
     * sendChangeSchedule's, and sends 1237 instead of 1166.
     */
    public void sendChangeScheduleCommand(String email, int timerId, int height, int width, boolean size, boolean type, int sunsetData, int sunriseData, boolean operationMode, boolean placeName, float perimeter, boolean hotWater, String sunset) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.changeSchedule(getCurrentId(), email, timerId, height, width, size, type, sunsetData, sunriseData, operationMode, placeName, perimeter, hotWater, sunset);
            AppConfig.tcpClient.sendRequest(1237, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1008.
     */
    public void sendBuildNetStatus() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildNetStatus(getCurrentId());
            AppConfig.tcpClient.sendRequest(1008, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendEnableSchedule(String email, int timerId, int height, int width, int num, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.enableSchedule(getCurrentId(), email, timerId, height, width, num, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1165, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The only send method that also requires devices.getIeee() to be non-null, so a device
     * without an ieee is skipped silently. A null devices still throws from this check.
     */
    public void sendGetFallDetectStatus(DeviceAllInfoBean devices) {
        if (getCurrentId() == null || devices.getIeee() == null) return;
        try {
            lastCommand = commandBuilder.getFallDetectStatus(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1376, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and passes height for setSysMode, request 1131.
     */
    public void sendSetSysMode(DeviceAllInfoBean devices, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setSysMode(getCurrentId(), devices.getIeee(), devices.getEp(), height);
            AppConfig.tcpClient.sendRequest(1131, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1367.
     */
    public void sendZoneList() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.zoneList(getCurrentId());
            AppConfig.tcpClient.sendRequest(1367, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1238 is separate from sendClearSmartPlugEnergy, which uses clearSmartPlugEnergy and
     * 1228 with the same timeStr and timerId shape.
     */
    public void sendClearEnergy(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.clearEnergy(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1238, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and name unchanged to renameDevice for request 1012.
     */
    public void sendRenameDevice(String timeStr, int timerId, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.renameDevice(getCurrentId(), timeStr, timerId, name);
            AppConfig.tcpClient.sendRequest(1012, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1178 is shared with sendCommand1178, which builds through buildCommand1178 from a
     * target string and an index.
     */
    public void sendGetEnergy(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getEnergy(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1178, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only and sends 1374.
     */
    public void sendGetBasicInfo(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getBasicInfo(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1374, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and passes start and end for setPct5Temp, request 1132.
     */
    public void sendSetPct5Temp(DeviceAllInfoBean devices, int start, int end) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setPct5Temp(getCurrentId(), devices.getIeee(), devices.getEp(), start, end);
            AppConfig.tcpClient.sendRequest(1132, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes zoneId and name to renameZone and sends 1370.
     */
    public void sendRenameZone(int zoneId, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.renameZone(getCurrentId(), zoneId, name);
            AppConfig.tcpClient.sendRequest(1370, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its nine arguments after the session id go to delSchedule in order, and it sends 1235.
     */
    public void sendDelSchedule(String timeStr, int timerId, int height, int width, boolean num, boolean state, float size, boolean type, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.delSchedule(getCurrentId(), timeStr, timerId, height, width, num, state, size, type, sunriseData);
            AppConfig.tcpClient.sendRequest(1235, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Bluetooth group uses three codes: listing (1387), disconnecting (1388, this method) and
     * scanning (1389).
     */
    public void sendDisconnectBleDevice(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.disconnectBleDevice(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1388, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1177 is shared with sendCommand1177, which builds its payload with buildCommand1177.
     */
    public void sendPairOneKey(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.pairOneKey(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1177, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the "Set" in its name, the payload comes from getDeviceListPage, with height, width
     * and group in order. It sends 1362.
     */
    public void sendSetDeviceListPage(int height, int width, String group) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getDeviceListPage(getCurrentId(), height, width, group);
            AppConfig.tcpClient.sendRequest(1362, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data is a raw List passed through as given, after index, to buildSetPct504Schedule for
     * request 1142.
     */
    public void sendBuildSetPct504Schedule(DeviceAllInfoBean devices, int index, List data) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSetPct504Schedule(getCurrentId(), devices.getIeee(), devices.getEp(), index, data);
            AppConfig.tcpClient.sendRequest(1142, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setTimezone routes here with its float offset in screen, its dst flag in rgb and its area in
     * deviceName. The read side is sendGetTimeZone (1025).
     */
    public void sendSetTimeZone(float screen, boolean rgb, String deviceName) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setTimeZone(getCurrentId(), screen, rgb, deviceName);
            AppConfig.tcpClient.sendRequest(1024, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the enableSchedule overload whose num and state are booleans and sends 1236.
     * sendEnableSchedule reaches a different enableSchedule overload and sends 1165.
     */
    public void sendEnableScheduleBuild(String timeStr, int timerId, int height, int width, boolean num, boolean state, float size, boolean type, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.enableSchedule(getCurrentId(), timeStr, timerId, height, width, num, state, size, type, sunriseData);
            AppConfig.tcpClient.sendRequest(1236, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends 1387.
     */
    public void sendGetBleListCommand() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getBleListCommand(getCurrentId());
            AppConfig.tcpClient.sendRequest(1387, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1162 is shared with sendQueryScheduleRangeTwo, which builds through
     * queryScheduleRangeTwo from the same four arguments.
     */
    public void sendQuerySchedule(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.querySchedule(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1162, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryStatus routes here, so a status query sends a time-zone read, request 1025.
     */
    public void sendGetTimeZone() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getTimeZone(getCurrentId());
            AppConfig.tcpClient.sendRequest(1025, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read half of the hot-water schedule pair. The write half is sendSetHotWaterSchedule,
     * request 1098.
     */
    public void sendBuildGetHotWaterSchedule(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildGetHotWaterSchedule(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1097, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with sendLevelStop (1268). This method sends 1267 with height as its third value.
     */
    public void sendLevelMove(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.levelMove(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1267, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls queryScheduleRange and sends 1233. sendQueryScheduleRangeTwo calls a different builder
     * and sends 1162.
     */
    public void sendQueryScheduleRange(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryScheduleRange(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1233, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload is built by buildGetBedLocationCommand from the
     * device's ieee and ep. It sends 1379, and sendSetBed1Location sends 1380.
     */
    public void sendBuildPct504Metadata(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildGetBedLocationCommand(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1379, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the String-based queryScheduleNum overload and sends 1161. sendQueryScheduleCount
     * sends the same code using queryScheduleCount.
     */
    public void sendQueryScheduleNumber(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryScheduleNum(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1161, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * resetDevice routes here, so resetting sends request 1018 built from the session id alone.
     */
    public void sendBuildLogout() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildLogout(getCurrentId());
            AppConfig.tcpClient.sendRequest(1018, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to getSchedule3 for request 1092.
     */
    public void sendGetSchedule3(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSchedule3(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1092, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only timeStr and timerId, so no level value goes with the stop, unlike
     * sendLevelMove's height.
     */
    public void sendLevelStop(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.levelStop(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1268, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls buildQueryScheduleNum and sends 1232. This is a separate builder method and code from
     * both queryScheduleNum paths.
     */
    public void sendBuildQueryScheduleNum(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildQueryScheduleNum(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1232, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep and sends 1377. sendSetDetectionArea writes the area
     * under 1378.
     */
    public void sendGetDetectionArea(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getDetectionArea(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1377, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1167 is shared with sendRealtimeMode, which builds through buildRealtime from the
     * same timeStr, timerId and height.
     */
    public void sendAc211eRealtime(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getAc211eRealtime(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1167, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * dataArr and the three int arrays are passed through without length checks, with height last.
     */
    public void sendBuildMultidevList(String[] dataArr, int[] intArr, int[] intArr2, int[] intArr3, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildMultidevList(getCurrentId(), dataArr, intArr, intArr2, intArr3, height);
            AppConfig.tcpClient.sendRequest(1309, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only timeStr and height, with no timerId. It sends request 1087.
     */
    public void sendBuildPct512Status(String timeStr, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPct512Status(getCurrentId(), timeStr, height);
            AppConfig.tcpClient.sendRequest(1087, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sendGetHumidityTwo calls the same getHumidity builder with the same arguments and the same
     * code, 1275, so the two methods produce identical requests.
     */
    public void sendGetHumidity(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getHumidity(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1275, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getSwitchgear2 and sends 1229. This is separate from both getSwitchgear overloads.
     */
    public void sendGetSwitchgear2(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSwitchgear2(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1229, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds through getInstallationMethod from the device's ieee and ep and sends request 1385.
     */
    public void sendInstallationMethod(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getInstallationMethod(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1385, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1173 is shared with sendSearchCode, which builds through buildSearchCode from the
     * same three argument types.
     */
    public void sendAc211eSearchCode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.ac211eSearchCode(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1173, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryRegisterDevice routes here. The write side, sendSetRegister, sends 1305.
     */
    public void sendGetRegister() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getRegister(getCurrentId());
            AppConfig.tcpClient.sendRequest(1306, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Addressed by timeStr and timerId, not by a DeviceAllInfoBean, and sends 1090. The bean-based
     * sendSetAwayHeatSetpoint sends 1138.
     */
    public void sendSetAwayHeatSetpointTwo(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAwayHeatSetpointTwo(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1090, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * dataArr and valueArr are passed through without a length check. The delete counterpart,
     * sendCooperateDeleteCommand, sends 1266.
     */
    public void sendBuildCooperateAddCommand(String timeStr, int timerId, String[] dataArr, int[] valueArr, int width, int num, boolean size, String type, int sunsetData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCooperateAddCommand(getCurrentId(), timeStr, timerId, dataArr, valueArr, width, num, size, type, sunsetData);
            AppConfig.tcpClient.sendRequest(1265, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setupSchedule2 and sends 1234. This is a different builder method from the
     * setupSchedule overloads.
     */
    public void sendSetupSchedule2(String timeStr, int timerId, int height, int width, boolean size, float type, boolean position, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setupSchedule2(getCurrentId(), timeStr, timerId, height, width, size, type, position, sunriseData);
            AppConfig.tcpClient.sendRequest(1234, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep and sends 1383. sendSetUndetectionArea sends 1384.
     */
    public void sendBuildUndetectionAreaCommand(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildUndetectionAreaCommand(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1383, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1170 is shared with sendAirFlow, which builds through airFlow from the same three
     * arguments.
     */
    public void sendSetFanSpeed(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setFanSpeed(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1170, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three values are Strings passed unchanged to register. login routes here with username,
     * password and key in the timeStr, height and value slots.
     */
    public void sendSetRegister(String timeStr, String height, String value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.register(getCurrentId(), timeStr, height, value);
            AppConfig.tcpClient.sendRequest(1305, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height unchanged to setHeatSetpoint for request 1089.
     */
    public void sendSetHeatSetpoint(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHeatSetpoint(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1089, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the fourteen-argument changeScheduleCommand and sends 1254. sendChangeScheduleCommand2
     * calls a sixteen-argument overload of the same builder name.
     */
    public void sendChangeScheduleWriter(String timeStr, int timerId, int height, int num, boolean state, boolean size, int type, int sunsetData, boolean sunriseData, boolean operationMode,
                                         float placeName, boolean hotWater, String sunset) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.changeScheduleCommand(getCurrentId(), timeStr, timerId, height, num, state, size, type, sunsetData, sunriseData, operationMode, placeName, hotWater, sunset);
            AppConfig.tcpClient.sendRequest(1254, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls switchgearCommand and sends 1230. sendSetSwitchgear takes the same argument shape but
     * sends 1248 through setSwitchgear.
     */
    public void sendSwitchgearCommand(String timeStr, int timerId, boolean hotWater) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.switchgearCommand(getCurrentId(), timeStr, timerId, hotWater);
            AppConfig.tcpClient.sendRequest(1230, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1169 is shared with sendCommand1169, which builds through buildCommand1169.
     */
    public void sendSetFanSpeedTwo(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setFanSpeedTwo(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1169, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two wrappers reach this method. loginServer passes its address, domain, port and mode in
     * order. setServerAddress(host, ip, port, sslPort) swaps its first two, so the ip lands in
     * timeStr and the host in email.
     */
    public void sendBuildNetConfig(String timeStr, String email, String height, String details) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildNetConfig(getCurrentId(), timeStr, email, height, details);
            AppConfig.tcpClient.sendRequest(1303, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards timeStr, timerId, height, num and state in order to setHoldMode2 for request 1091.
     */
    public void sendSetHoldMode2(String timeStr, int timerId, int height, int num, int state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHoldMode2(getCurrentId(), timeStr, timerId, height, num, state);
            AppConfig.tcpClient.sendRequest(1091, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The counterpart of sendBuildCooperateAddCommand. Its parallel arrays are passed through
     * unchanged.
     */
    public void sendCooperateDeleteCommand(String timeStr, int timerId, String[] dataArr, int[] valueArr, int num, int state, boolean size, String type) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.cooperateDeleteCommand(getCurrentId(), timeStr, timerId, dataArr, valueArr, num, state, size, type);
            AppConfig.tcpClient.sendRequest(1266, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * key and value are Strings passed through unchanged, after timeStr, to unbindCommand for
     * request 1357.
     */
    public void sendUnbindCommand(String timeStr, String key, String value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.unbindCommand(getCurrentId(), timeStr, key, value);
            AppConfig.tcpClient.sendRequest(1357, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Session id of the connected client, or null when there is none.
    public String getCurrentId() {
        // Reads the static field once into a local, so the null test and getSession use the same
        // client object. If there is no client the result is null. Otherwise getSession's result
        // is returned as is, so a null session also stops every send method.
        TcpClient client = AppConfig.tcpClient;
        return client != null ? client.getSession() : null;
    }

    /**
     * Shares 1168 with sendSetAc211Temp but builds with setAc211eTemp.
     */
    public void sendSetAc211eTemp(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAc211eTemp(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1168, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCloudConfig routes here, passing its mode in the timerId slot.
     */
    public void sendBuildNetMode(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildNetMode(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1301, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The away on/off request is 1095. sendSetHotWaterOnOff uses a separate builder and 1094.
     */
    public void sendSetHotWaterAwayOnOff(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHotWaterAwayOnOff(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1095, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the "Enable" in its name, the payload comes from deleteScheduleCommand. This is the
     * overload with boolean state and size, and it sends 1252. sendDeleteScheduleCommand calls the
     * overload with an int num and sends 1164.
     */
    public void sendEnableSmartPlugSchedule(String timeStr, int timerId, int height, int width, boolean state, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.deleteScheduleCommand(getCurrentId(), timeStr, timerId, height, width, state, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1252, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only timeStr after the session id. The restore side is sendRecoverCommand, request
     * 1312.
     */
    public void sendBackupCommand(String timeStr) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.backupCommand(getCurrentId(), timeStr);
            AppConfig.tcpClient.sendRequest(1311, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scanning is addressed only by the three ints, with no device bean or timeStr.
     */
    public void sendScanBleDevices(int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.scanBleDevices(getCurrentId(), timerId, height, width);
            AppConfig.tcpClient.sendRequest(1389, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1172 with sendSetCode but builds with setAc211eCode.
     */
    public void sendSetAc211eCode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAc211eCode(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1172, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep and sends 1246. The write side, sendSetCustomizeCfg,
     * sends 1245.
     */
    public void sendGetCustomizeCfg(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getCustomizeCfg(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1246, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards timeStr, timerId, height, width and num in order to setHotWaterHoldMode for request
     * 1096.
     */
    public void sendSetHotWaterHoldMode(String timeStr, int timerId, int height, int width, int num) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHotWaterHoldMode(getCurrentId(), timeStr, timerId, height, width, num);
            AppConfig.tcpClient.sendRequest(1096, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * action sits where most sibling methods put timerId. Every argument goes unchanged to
     * smartLightEnableCommand for request 1253.
     */
    public void sendSmartLightEnableCommand(String timeStr, int action, int height, int width, boolean state, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.smartLightEnableCommand(getCurrentId(), timeStr, action, height, width, state, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1253, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The restore counterpart of sendBackupCommand. All four Strings go unchanged to
     * recoverCommand.
     */
    public void sendRecoverCommand(String timeStr, String email, String height, String details) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.recoverCommand(getCurrentId(), timeStr, email, height, details);
            AppConfig.tcpClient.sendRequest(1312, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four doubles go unchanged, after the device's ieee and ep, to setBed1Location. The read
     * side is sendBuildPct504Metadata, request 1379.
     */
    public void sendSetBed1Location(DeviceAllInfoBean devices, double startVal, double endVal, double startTime, double endTime) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setBed1Location(getCurrentId(), devices.getIeee(), devices.getEp(), startVal, endVal, startTime, endTime);
            AppConfig.tcpClient.sendRequest(1380, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1163 is shared with sendSetupWa201Schedule, which builds through setupWa201Schedule
     * from the same argument shape.
     */
    public void sendSetupAc211eSchedule(String timeStr, int timerId, int height, int width, int num, int state, float size, boolean enabled, String type) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setupAc211eSchedule(getCurrentId(), timeStr, timerId, height, width, num, state, size, enabled, type);
            AppConfig.tcpClient.sendRequest(1163, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds through build3PhaseEnergyInfo from the device's ieee and ep plus action and sends
     * 1240.
     */
    public void sendBuildEnergy3PhaseInfo(DeviceAllInfoBean devices, int action) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.build3PhaseEnergyInfo(getCurrentId(), devices.getIeee(), devices.getEp(), action);
            AppConfig.tcpClient.sendRequest(1240, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The plain on/off request, 1094. The away variant is sendSetHotWaterAwayOnOff, 1095.
     */
    public void sendSetHotWaterOnOff(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHotWaterOnOff(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1094, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1255 is also sent by sendSetLevel. Here the payload comes from buildGetLevelCommand,
     * there from setLevel.
     */
    public void sendGetLevel(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildGetLevelCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1255, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * versionInfo is handed to buildDownloadCommand as is. No field of it is read or checked here.
     */
    public void sendDownloadCommand(String timeStr, X3VersionInfoBean versionInfo) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildDownloadCommand(getCurrentId(), timeStr, versionInfo);
            AppConfig.tcpClient.sendRequest(1310, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three doubles follow the device's ieee and ep. The read side is sendGetDetectionArea,
     * 1377.
     */
    public void sendSetDetectionArea(DeviceAllInfoBean devices, double startVal, double endVal, double startTime) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setDetectionArea(getCurrentId(), devices.getIeee(), devices.getEp(), startVal, endVal, startTime);
            AppConfig.tcpClient.sendRequest(1378, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * deleteTouDayProfile routes here with its profile name as timeStr.
     */
    public void sendBuildPriceTableDelete(String timeStr) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPriceTableDelete(getCurrentId(), timeStr);
            AppConfig.tcpClient.sendRequest(1065, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards timerId, start, end, width, num and state after the device's ieee and ep, for
     * request 1245.
     */
    public void sendSetCustomizeCfg(DeviceAllInfoBean devices, int timerId, int start, int end, int width, int num, int state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setCustomizeCfg(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, start, end, width, num, state);
            AppConfig.tcpClient.sendRequest(1245, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data is a raw List passed through as given. The read side is sendBuildGetHotWaterSchedule,
     * 1097.
     */
    public void sendSetHotWaterSchedule(String timeStr, int timerId, int height, List data) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHotWaterSchedule(getCurrentId(), timeStr, timerId, height, data);
            AppConfig.tcpClient.sendRequest(1098, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to colorCapabilityCommand for request 1262.
     */
    public void sendColorCapabilityCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.colorCapabilityCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1262, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parameters as sendChangeSchedule and the same code, 1166, but the payload comes from
     * changeScheduleCommand instead of changeSchedule.
     */
    public void sendChangeScheduleCommand2(String timeStr, int timerId, int height, int width, int num, boolean size, int type, int sunsetData, int sunriseData, int operationMode,
                                           boolean placeName, int perimeter, float hotWater, boolean sunset, String sunrise) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.changeScheduleCommand(getCurrentId(), timeStr, timerId, height, width, num, size, type, sunsetData, sunriseData, operationMode, placeName, perimeter, hotWater, sunset, sunrise);
            AppConfig.tcpClient.sendRequest(1166, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId and width for setAc211eGroup, request 1386.
     */
    public void sendSetAc211eGroup(DeviceAllInfoBean devices, int timerId, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAc211eGroup(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, width);
            AppConfig.tcpClient.sendRequest(1386, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only the int state after the session id and sends 1070.
     */
    public void sendBuildDeletePriceLabels(int state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildDeletePriceLabels(getCurrentId(), state);
            AppConfig.tcpClient.sendRequest(1070, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three Strings go unchanged after the device's ieee and ep, for request 1241.
     */
    public void sendSetSubName(DeviceAllInfoBean devices, String state, String source, String portId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setSubName(getCurrentId(), devices.getIeee(), devices.getEp(), state, source, portId);
            AppConfig.tcpClient.sendRequest(1241, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height unchanged to setOccupancy for request 1088.
     */
    public void sendSetOccupancy(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setOccupancy(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1088, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to readColorModeCommand for request 1261.
     */
    public void sendReadColorModeCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.readColorModeCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1261, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The delete half of the study-group pair. sendGetStudyGroup reads the group with 1159.
     */
    public void sendDeleteStudyGroupCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.deleteStudyGroupCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1155, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four doubles go unchanged after the device's ieee and ep. The read side is
     * sendBuildUndetectionAreaCommand, 1383.
     */
    public void sendSetUndetectionArea(DeviceAllInfoBean devices, double startLat, double startLng, double endLat, double endLng) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setUndetectionArea(getCurrentId(), devices.getIeee(), devices.getEp(), startLat, startLng, endLat, endLng);
            AppConfig.tcpClient.sendRequest(1384, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends 1062.
     */
    public void sendBuildPriceTableBlock() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPriceTableBlock(getCurrentId());
            AppConfig.tcpClient.sendRequest(1062, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId for setWiredMode, request 1243.
     */
    public void sendSetWiredMode(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setWiredMode(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1243, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data is a raw List passed through as given, after height, for request 1093.
     */
    public void sendSetHeatSchedule(String timeStr, int timerId, int height, List data) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setHeatSchedule(getCurrentId(), timeStr, timerId, height, data);
            AppConfig.tcpClient.sendRequest(1093, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1257 is shared with sendMoveToColorXY, which builds through moveToColorXY from the
     * same argument types.
     */
    public void sendGetColorCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getColorCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1257, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the deleteScheduleCommand overload with an int num and sends 1164.
     * sendEnableSmartPlugSchedule calls the boolean overload and sends 1252.
     */
    public void sendDeleteScheduleCommand(String timeStr, int timerId, int height, int width, int num, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.deleteScheduleCommand(getCurrentId(), timeStr, timerId, height, width, num, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1164, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from buildBudgetQuery with only the session id,
     * and it sends 1038.
     */
    public void sendBuildCompareQuarterBudget() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildBudgetQuery(getCurrentId());
            AppConfig.tcpClient.sendRequest(1038, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getSchedule and sends 1109. This is separate from getScheduleCommand (1105) and
     * getSchedule3 (1092).
     */
    public void sendGetScheduleLegacy(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSchedule(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1109, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Addressed only by timerId and height, with no timeStr or device.
     */
    public void sendGatewayPageCommand(int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.gatewayPageCommand(getCurrentId(), timerId, height);
            AppConfig.tcpClient.sendRequest(1354, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to getColorXYCommand for request 1259.
     */
    public void sendGetColorXYCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getColorXYCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1259, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1165 with sendEnableSchedule but builds with enableScheduleCommand.
     */
    public void sendEnableScheduleCommand(String timeStr, int timerId, int height, int width, int num, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.enableScheduleCommand(getCurrentId(), timeStr, timerId, height, width, num, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1165, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryMonthUsage routes here, passing its month in the timerId slot.
     */
    public void sendBuildCompareMonth(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCompareMonth(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1054, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getScheduleCommand and sends 1105.
     */
    public void sendGetScheduleCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getScheduleCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1105, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Addressed only by timerId and height, with no timeStr or device bean.
     */
    public void sendThirdDeviceCommand(int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.thirdDeviceCommand(getCurrentId(), timerId, height);
            AppConfig.tcpClient.sendRequest(1355, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timerId and height to queryRecords for request 1264.
     */
    public void sendQueryRecords(int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryRecords(getCurrentId(), timerId, height);
            AppConfig.tcpClient.sendRequest(1264, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1162 with sendQuerySchedule but builds with queryScheduleRangeTwo.
     */
    public void sendQueryScheduleRangeTwo(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryScheduleRangeTwo(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1162, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards timerId, height, width, num and brand after the device's ieee and ep, for request
     * 1206.
     */
    public void sendBuildBrandSearch(DeviceAllInfoBean devices, int timerId, int height, int width, int num, String brand) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildBrandSearch(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, height, width, num, brand);
            AppConfig.tcpClient.sendRequest(1206, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryQuarterUsage routes here, passing its quarter in the timerId slot.
     */
    public void sendBuildCompareQuarter(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCompareQuarter(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1053, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to realtimeCommand3 for request 1104.
     */
    public void sendRealtimeCommand3(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.realtimeCommand3(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1104, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * width is a String here, unlike most siblings. The unbind counterpart,
     * sendSceneUnbindCommand, takes the same shape and sends 1335.
     */
    public void sendSceneBindCommand(String timeStr, int timerId, int height, String width, int num, int state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.sceneBindCommand(getCurrentId(), timeStr, timerId, height, width, num, state);
            AppConfig.tcpClient.sendRequest(1334, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1263.
     */
    public void sendGetSystemTime() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSystemTime(getCurrentId());
            AppConfig.tcpClient.sendRequest(1263, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1161 with sendQueryScheduleNumber but builds with queryScheduleCount.
     */
    public void sendQueryScheduleCount(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryScheduleCount(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1161, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId for buildClearLearningGroup, request 1217.
     */
    public void sendBuildClearLearningGroup(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildClearLearningGroup(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1217, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryYearUsage routes here. The payload comes from buildCountYear with only the session id.
     */
    public void sendGetCountYear() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCountYear(getCurrentId());
            AppConfig.tcpClient.sendRequest(1052, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * height and width are doubles here, passed unchanged to setScheduleCommand for request 1108.
     */
    public void sendSetScheduleCommand(String timeStr, int timerId, double height, double width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setScheduleCommand(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1108, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marking timerId final only stops it being reassigned in the body, so it does not change the
     * request.
     */
    public void sendSceneUnbindCommand(String timeStr, final int timerId, int height, String width, int num, int state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.sceneUnbindCommand(getCurrentId(), timeStr, timerId, height, width, num, state);
            AppConfig.tcpClient.sendRequest(1335, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId, height and width to querySmartLightSchedule for request 1250. The
     * count query is sendQuerySmartLightScheduleCount, 1249.
     */
    public void sendQuerySmartLightSchedule(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.querySmartLightSchedule(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1250, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to queryRealtime for request 1144.
     */
    public void sendQueryRealtime(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.queryRealtime(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1144, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId and height for buildEmitLearningItem,
     * request 1216.
     */
    public void sendBuildEmitLearningItem(DeviceAllInfoBean devices, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildEmitLearningItem(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, height);
            AppConfig.tcpClient.sendRequest(1216, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryPrice routes here, and the payload needs only the session id.
     */
    public void sendGetPriceTable() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getPriceTable(getCurrentId());
            AppConfig.tcpClient.sendRequest(1058, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to fanModeCommand for request 1103.
     */
    public void sendFanModeCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.fanModeCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1103, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three Strings go unchanged to renameGateway for request 1358.
     */
    public void sendRenameGateway(String timeStr, String state, String address) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.renameGateway(getCurrentId(), timeStr, state, address);
            AppConfig.tcpClient.sendRequest(1358, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries only timeStr and height and sends 1249. sendQuerySmartLightSchedule sends 1250.
     */
    public void sendQuerySmartLightScheduleCount(String timeStr, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.querySmartLightScheduleCount(getCurrentId(), timeStr, height);
            AppConfig.tcpClient.sendRequest(1249, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read half of the study-group pair. Deletion is sendDeleteStudyGroupCommand, 1155.
     */
    public void sendGetStudyGroup(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getStudyGroup(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1159, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds state and height for buildOneKeyPairing, request
     * 1207.
     */
    public void sendBuildOneKeyPairing(DeviceAllInfoBean devices, int state, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildOneKeyPairing(getCurrentId(), devices.getIeee(), devices.getEp(), state, height);
            AppConfig.tcpClient.sendRequest(1207, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from buildHistoryRange with only the session id.
     * Both queryHistoryYear and requestHistoryYears route here.
     */
    public void sendBuildCompareDay() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildHistoryRange(getCurrentId());
            AppConfig.tcpClient.sendRequest(1050, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the four-argument awaySetting overload and sends 1101. sendAwaySettingHeat calls the
     * three-argument overload and sends 1113.
     */
    public void sendAwayHeatSettingMode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.awaySetting(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1101, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from setSceneShortcut. Request 1329 sits with the
     * delete (1330) and read (1331) scene-shortcut requests.
     */
    public void sendSetIntensity(int timerId, int state, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setSceneShortcut(getCurrentId(), timerId, state, height);
            AppConfig.tcpClient.sendRequest(1329, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getSwitchgear(session, timeStr, timerId) and sends 1247. sendGetSwitchgear calls the
     * int overload and sends 1287.
     */
    public void sendGetSwitchgearMode(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSwitchgear(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1247, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1152. The by-index search, sendWa201SearchCodeByIndex, sends 1151.
     */
    public void sendWa201SearchCode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.wa201SearchCode(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1152, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId for buildAcName, request 1203.
     */
    public void sendBuildAcName(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAcName(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1203, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id. sendBuildFlatPriceCommand sends its price value under 1061.
     */
    public void sendBuildFlatPriceTable() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildFlatPriceTable(getCurrentId());
            AppConfig.tcpClient.sendRequest(1060, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * points is a double[][] passed through without a shape check. sendCommand1063 also carries a
     * double[][] but needs only that array.
     */
    public void sendBuildSetScheduleCommand(String timeStr, int height, int width, double[][] points) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSetScheduleCommand(getCurrentId(), timeStr, height, width, points);
            AppConfig.tcpClient.sendRequest(1106, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId, height and width to bindScene for request 1332. sendUnbindScene
     * takes the same shape and sends 1333.
     */
    public void sendBindScene(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.bindScene(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1332, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1255 with sendGetLevel but builds with setLevel.
     */
    public void sendSetLevel(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setLevel(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1255, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1151. The plain search, sendWa201SearchCode, sends 1152.
     */
    public void sendWa201SearchCodeByIndex(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.wa201SearchCodeByIndex(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1151, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1201 uses buildAcStatus. sendGetAcStatus uses the same device-and-timerId shape but
     * getAcStatus and 1213.
     */
    public void sendBuildAcStatus(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAcStatus(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1201, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * requestYearHistory routes here, putting its year in the timerId slot.
     */
    public void sendCountMonth(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCountMonth(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1051, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to pctModeCommand for request 1102.
     */
    public void sendPctModeCommand(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.pctModeCommand(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1102, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timerId, state and height to delSceneShortcut for request 1330.
     */
    public void sendDelSceneShortcut(int timerId, int state, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.delSceneShortcut(getCurrentId(), timerId, state, height);
            AppConfig.tcpClient.sendRequest(1330, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the four-argument moveToColorXY and shares 1257 with sendGetColorCommand. The
     * five-argument overload is used by sendQueryScheduleTwo under 1260.
     */
    public void sendMoveToColorXY(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.moveToColorXY(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1257, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sendCommand wrapper routes here with its ieee, ep and key in the timeStr, timerId and
     * height slots.
     */
    public void sendEmitLearn(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.emitLearn(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1154, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only and sends 1199.
     */
    public void sendBuildAllPairingCode(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildAllPairingCode(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1199, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1029.
     */
    public void sendBuildPowerCache() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPowerCache(getCurrentId());
            AppConfig.tcpClient.sendRequest(1029, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * height and width are doubles passed unchanged to buildPctSetTempCommand for request 1100.
     */
    public void sendBuildPctSetTempCommand(String timeStr, int timerId, double height, double width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPctSetTempCommand(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1100, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1313. Listing is sendListGroup (1317) and fetching all groups is sendGetAllGroups
     * (1325).
     */
    public void sendAddGroup(String timeStr, int timerId, int height, String state) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.addGroup(getCurrentId(), timeStr, timerId, height, state);
            AppConfig.tcpClient.sendRequest(1313, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from the five-argument moveToColorXY overload,
     * and it sends 1260.
     */
    public void sendQueryScheduleTwo(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.moveToColorXY(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1260, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setAirFlow and sends 1147. This is a different builder and code from sendAirFlow
     * (1170).
     */
    public void sendSetAirFlow(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setAirFlow(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1147, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId for buildLearningGroupName, request 1209.
     */
    public void sendBuildLearningGroupName(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildLearningGroupName(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1209, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the two-argument buildMessage and sends 1057. sendBuildMessageTwo calls a
     * five-argument overload and sends 1205.
     */
    public void sendBuildMessage(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildMessage(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1057, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1110 is shared with sendCommand1110, which builds through buildCommand1110.
     */
    public void sendRealtimeCommand2(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildRealtimeCommand2(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1110, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timerId alone to listGroup for request 1317.
     */
    public void sendListGroup(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.listGroup(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1317, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the setupSchedule overload with a boolean num and float state. It sends 1251, unlike
     * the two sendSetupSchedule overloads.
     */
    public void sendSetupSchedule3(String timeStr, int timerId, int height, int width, boolean num, float state, boolean size, String type) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setupSchedule(getCurrentId(), timeStr, timerId, height, width, num, state, size, type);
            AppConfig.tcpClient.sendRequest(1251, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to setDirection for request 1148.
     */
    public void sendSetDirection(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setDirection(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1148, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only and sends 1208.
     */
    public void sendBuildLearningGroupStatus(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildLearningGroupStatus(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1208, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1056.
     */
    public void sendBuildEnergyMessageList() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildEnergyMessageList(getCurrentId());
            AppConfig.tcpClient.sendRequest(1056, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1124. sendClearScheduleByte takes the same arguments but sends 1125 through
     * clearScheduleByte.
     */
    public void sendClearSchedule(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.clearSchedule(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1124, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends 1325.
     */
    public void sendGetAllGroups() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getAllGroups(getCurrentId());
            AppConfig.tcpClient.sendRequest(1325, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the argument shape of sendSwitchgearCommand but builds with setSwitchgear and sends
     * 1248 instead of 1230.
     */
    public void sendSetSwitchgear(String timeStr, int timerId, boolean hotWater) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setSwitchgear(getCurrentId(), timeStr, timerId, hotWater);
            AppConfig.tcpClient.sendRequest(1248, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to setMode for request 1146.
     */
    public void sendSetMode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setMode(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1146, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId and height for buildLearningItemName,
     * request 1214.
     */
    public void sendBuildLearningItemName(DeviceAllInfoBean devices, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildLearningItemName(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, height);
            AppConfig.tcpClient.sendRequest(1214, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * queryPower routes here, and the payload needs only the session id.
     */
    public void sendBuildRealtimeEnergy() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildRealtimeEnergy(getCurrentId());
            AppConfig.tcpClient.sendRequest(1026, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same arguments as sendClearSchedule, with its own builder clearScheduleByte and request
     * 1125.
     */
    public void sendClearScheduleByte(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.clearScheduleByte(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1125, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id. The enable flag is read separately by sendGetSceneShortcutEnable,
     * 1337.
     */
    public void sendGetSceneShortcut() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSceneShortcut(getCurrentId());
            AppConfig.tcpClient.sendRequest(1331, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Its thirteen arguments go in order to changeSmartPlugSchedule after the session id, and it
     * sends 1227.
     */
    public void sendChangeSmartPlugSchedule(String timeStr, int timerId, int height, int width, boolean size, boolean type, int num, int state, boolean sunsetData, boolean sunriseData,
                                            float value, boolean enabled, String onOff) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.changeSmartPlugSchedule(getCurrentId(), timeStr, timerId, height, width, size, type, num, state, sunsetData, sunriseData, value, enabled, onOff);
            AppConfig.tcpClient.sendRequest(1227, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * height and width are doubles passed unchanged to setWa201Temp for request 1145.
     */
    public void sendSetWa201Temp(String timeStr, int timerId, double height, double width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setWa201Temp(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1145, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1213 uses getAcStatus. sendBuildAcStatus uses the same shape but buildAcStatus and
     * 1201.
     */
    public void sendGetAcStatus(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getAcStatus(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1213, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sendTime routes here. The android.text.format.Time object goes to the builder as is, with no
     * field read here.
     */
    public void sendBuildPriceCommand(Time time) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPriceCommand(getCurrentId(), time);
            AppConfig.tcpClient.sendRequest(1030, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the three-argument awaySetting overload and sends 1113, unlike
     * sendAwayHeatSettingMode.
     */
    public void sendAwaySettingHeat(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.awaySetting(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1113, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1336.
     */
    public void sendGetBindingTable() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getBindingTable(getCurrentId());
            AppConfig.tcpClient.sendRequest(1336, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1228 is separate from sendClearEnergy's 1238, though both take timeStr and timerId.
     */
    public void sendClearSmartPlugEnergy(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.clearSmartPlugEnergy(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1228, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to setWa201Code for request 1149.
     */
    public void sendSetWa201Code(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setWa201Code(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1149, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId for buildLearningItemsStatus, request 1212.
     */
    public void sendBuildLearningItemsStatus(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildLearningItemsStatus(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1212, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id and sends request 1064.
     */
    public void sendBuildPriceTableList() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildPriceTableList(getCurrentId());
            AppConfig.tcpClient.sendRequest(1064, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from getScheduleByte, and it sends 1122.
     */
    public void sendGetLearningItemStatus(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getScheduleByte(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1122, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The read half of the enable pair. sendSetSceneShortcutEnable sends 1338.
     */
    public void sendGetSceneShortcutEnable() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getSceneShortcutEnable(getCurrentId());
            AppConfig.tcpClient.sendRequest(1337, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from deleteSmartPlugSchedule, and it sends 1225.
     */
    public void sendSmartLightScheduleTwo(String timeStr, int timerId, int height, int width, boolean state, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.deleteSmartPlugSchedule(getCurrentId(), timeStr, timerId, height, width, state, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1225, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1163 with sendSetupAc211eSchedule but builds with setupWa201Schedule.
     */
    public void sendSetupWa201Schedule(String timeStr, int timerId, int height, int width, int num, int state, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setupWa201Schedule(getCurrentId(), timeStr, timerId, height, width, num, state, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1163, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the five-argument buildMessage, which takes the device's ieee and ep, and sends 1205.
     */
    public void sendBuildMessageTwo(DeviceAllInfoBean devices, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildMessage(getCurrentId(), devices.getIeee(), devices.getEp(), timerId, height);
            AppConfig.tcpClient.sendRequest(1205, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In each sendCommandNNNN method the number in the name is both the request code sent and the
     * suffix of the buildCommandNNNN builder it calls.
     */
    public void sendCommand1066(String target) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1066(getCurrentId(), target);
            AppConfig.tcpClient.sendRequest(1066, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and value in order to buildCommand1120.
     */
    public void sendCommand1120(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1120(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1120, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * table is an int[][] passed through unchanged after name, with no shape check.
     */
    public void sendCommand1324(String target, int index, int value, int option, String name, int[][] table) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1324(getCurrentId(), target, index, value, option, name, table);
            AppConfig.tcpClient.sendRequest(1324, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes its nine arguments in order after the session id. The float level goes through
     * unchanged.
     */
    public void sendCommand1226(String target, int index, int value, int option, boolean flag, boolean enabled, float level, boolean active, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1226(getCurrentId(), target, index, value, option, flag, enabled, level, active, name);
            AppConfig.tcpClient.sendRequest(1226, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index, value and name in order to buildCommand1160.
     */
    public void sendCommand1160(String target, int index, int value, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1160(getCurrentId(), target, index, value, name);
            AppConfig.tcpClient.sendRequest(1160, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices before index and name. A null devices throws outside the
     * catch.
     */
    public void sendCommand1204(DeviceAllInfoBean devices, int index, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1204(getCurrentId(), devices.getIeee(), devices.getEp(), index, name);
            AppConfig.tcpClient.sendRequest(1204, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id.
     */
    public void sendCommand1068() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1068(getCurrentId());
            AppConfig.tcpClient.sendRequest(1068, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1110 with sendRealtimeCommand2 but builds with buildCommand1110.
     */
    public void sendCommand1110(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1110(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1110, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no target string, only index and value after the session id.
     */
    public void sendCommand1318(int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1318(getCurrentId(), index, value);
            AppConfig.tcpClient.sendRequest(1318, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1221.
     */
    public void sendCommand1221(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1221(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1221, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and value in order to buildCommand1153.
     */
    public void sendCommand1153(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1153(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1153, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then adds index, value and option.
     */
    public void sendCommand1202(DeviceAllInfoBean devices, int index, int value, int option) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1202(getCurrentId(), devices.getIeee(), devices.getEp(), index, value, option);
            AppConfig.tcpClient.sendRequest(1202, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id.
     */
    public void sendCommand1055() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1055(getCurrentId());
            AppConfig.tcpClient.sendRequest(1055, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1111.
     */
    public void sendCommand1111(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1111(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1111, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only the session id.
     */
    public void sendCommand1323() {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1323(getCurrentId());
            AppConfig.tcpClient.sendRequest(1323, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index, value and option in order to buildCommand1223.
     */
    public void sendCommand1223(String target, int index, int value, int option) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1223(getCurrentId(), target, index, value, option);
            AppConfig.tcpClient.sendRequest(1223, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1174 with sendSearchBrand but builds with buildCommand1174 from a target and five
     * further values.
     */
    public void sendCommand1174(String target, int index, int value, int option, int mode, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1174(getCurrentId(), target, index, value, option, mode, name);
            AppConfig.tcpClient.sendRequest(1174, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices before index and name.
     */
    public void sendCommand1210(DeviceAllInfoBean devices, int index, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1210(getCurrentId(), devices.getIeee(), devices.getEp(), index, name);
            AppConfig.tcpClient.sendRequest(1210, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setDayTime routes here. The Time object is passed as is.
     */
    public void sendCommand1048(Time time) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1048(getCurrentId(), time);
            AppConfig.tcpClient.sendRequest(1048, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1112.
     */
    public void sendCommand1112(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1112(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1112, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no target, only index and value.
     */
    public void sendCommand1322(int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1322(getCurrentId(), index, value);
            AppConfig.tcpClient.sendRequest(1322, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1222.
     */
    public void sendCommand1222(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1222(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1222, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1178 with sendGetEnergy but builds with buildCommand1178.
     */
    public void sendCommand1178(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1178(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1178, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then adds index, value and name.
     */
    public void sendCommand1211(DeviceAllInfoBean devices, int index, int value, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1211(getCurrentId(), devices.getIeee(), devices.getEp(), index, value, name);
            AppConfig.tcpClient.sendRequest(1211, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setMonthTime routes here. The Time object is passed as is.
     */
    public void sendCommand1047(Time time) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1047(getCurrentId(), time);
            AppConfig.tcpClient.sendRequest(1047, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index, value and option in order to buildCommand1115.
     */
    public void sendCommand1115(String target, int index, int value, int option) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1115(getCurrentId(), target, index, value, option);
            AppConfig.tcpClient.sendRequest(1115, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index, value and option in order to buildCommand1319.
     */
    public void sendCommand1319(String target, int index, int value, int option) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1319(getCurrentId(), target, index, value, option);
            AppConfig.tcpClient.sendRequest(1319, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1219.
     */
    public void sendCommand1219(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1219(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1219, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1177 with sendPairOneKey but builds with buildCommand1177.
     */
    public void sendCommand1177(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1177(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1177, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then adds index and value.
     */
    public void sendCommand1200(DeviceAllInfoBean devices, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1200(getCurrentId(), devices.getIeee(), devices.getEp(), index, value);
            AppConfig.tcpClient.sendRequest(1200, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setYearTime routes here. The Time object is passed as is.
     */
    public void sendCommand1046(Time time) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1046(getCurrentId(), time);
            AppConfig.tcpClient.sendRequest(1046, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and name in order to buildCommand1123.
     */
    public void sendCommand1123(String target, int index, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1123(getCurrentId(), target, index, name);
            AppConfig.tcpClient.sendRequest(1123, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * values and names are parallel arrays passed through without a length comparison.
     */
    public void sendCommand1327(int[] values, String[] names) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1327(getCurrentId(), values, names);
            AppConfig.tcpClient.sendRequest(1327, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes its eight arguments in order after the session id to buildCommand1224.
     */
    public void sendCommand1224(String target, int index, int value, int option, boolean enabled, float level, boolean active, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1224(getCurrentId(), target, index, value, option, enabled, level, active, name);
            AppConfig.tcpClient.sendRequest(1224, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1179.
     */
    public void sendCommand1179(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1179(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1179, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then adds index and value.
     */
    public void sendCommand1215(DeviceAllInfoBean devices, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1215(getCurrentId(), devices.getIeee(), devices.getEp(), index, value);
            AppConfig.tcpClient.sendRequest(1215, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * points is passed through without a shape check, and no other argument is needed.
     */
    public void sendCommand1063(double[][] points) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1063(getCurrentId(), points);
            AppConfig.tcpClient.sendRequest(1063, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and value in order to buildCommand1119.
     */
    public void sendCommand1119(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1119(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1119, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three arrays are parallel inputs passed through with no length comparison here.
     */
    public void sendCommand1328(int[] values, int[] options, String[] names) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1328(getCurrentId(), values, options, names);
            AppConfig.tcpClient.sendRequest(1328, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and the enabled flag to buildCommand1220.
     */
    public void sendCommand1220(String target, int index, boolean enabled) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1220(getCurrentId(), target, index, enabled);
            AppConfig.tcpClient.sendRequest(1220, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and value in order to buildCommand1181.
     */
    public void sendCommand1181(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1181(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1181, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices, then adds index, value, option and name.
     */
    public void sendCommand1191(DeviceAllInfoBean devices, int index, int value, int option, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1191(getCurrentId(), devices.getIeee(), devices.getEp(), index, value, option, name);
            AppConfig.tcpClient.sendRequest(1191, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1294. sendDeleteScheduleTwo takes the same argument shape but builds with
     * buildDeleteScheduleTwo and sends 1295.
     */
    public void sendBuildDeleteSchedule(int timerId, int height, boolean enabled, boolean num, float state, boolean size, String type, int sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildDeleteSchedule(getCurrentId(), timerId, height, enabled, num, state, size, type, sunriseData);
            AppConfig.tcpClient.sendRequest(1294, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getLock and sends 1078. sendGetLockNew takes the same arguments but sends 1074.
     */
    public void sendGetLock(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getLock(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1078, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1170 with sendSetFanSpeed but builds with airFlow.
     */
    public void sendAirFlow(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.airFlow(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1170, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ieee and ep from devices and adds timerId for oneKeyPairingCommand, request 1192.
     */
    public void sendOneKeyPairingCommand(DeviceAllInfoBean devices, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.oneKeyPairingCommand(getCurrentId(), devices.getIeee(), devices.getEp(), timerId);
            AppConfig.tcpClient.sendRequest(1192, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four arrays are passed through as given, with no length comparison between them.
     */
    public void sendCommand1069(int[] values, String[] names, double[] amounts, int[] options) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1069(getCurrentId(), values, names, amounts, options);
            AppConfig.tcpClient.sendRequest(1069, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only.
     */
    public void sendCommand1135(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1135(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1135, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes only index after the session id.
     */
    public void sendCommand1288(int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1288(getCurrentId(), index);
            AppConfig.tcpClient.sendRequest(1288, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and value in order to buildCommand1082.
     */
    public void sendCommand1082(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1082(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1082, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index and name in order to buildCommand1180.
     */
    public void sendCommand1180(String target, int index, String name) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1180(getCurrentId(), target, index, name);
            AppConfig.tcpClient.sendRequest(1180, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target, index, value and option in order to buildCommand1194.
     */
    public void sendCommand1194(String target, int index, int value, int option) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1194(getCurrentId(), target, index, value, option);
            AppConfig.tcpClient.sendRequest(1194, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // This builder call takes no session id.
    public void sendCommand1366(int index, int value) {
        // The guard still needs a session, and the session id still goes to sendRequest, although
        // the payload comes only from index and value.
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1366(index, value);
            AppConfig.tcpClient.sendRequest(1366, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only.
     */
    public void sendCommand1139(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1139(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1139, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes only index after the session id.
     */
    public void sendCommand1289(int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1289(getCurrentId(), index);
            AppConfig.tcpClient.sendRequest(1289, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes target and index to buildCommand1193.
     */
    public void sendCommand1193(String target, int index) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1193(getCurrentId(), target, index);
            AppConfig.tcpClient.sendRequest(1193, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // This builder call takes no session id.
    public void sendCommand1364(String target, String name) {
        // The payload comes only from target and name, but the guard and sendRequest still depend
        // on a session.
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1364(target, name);
            AppConfig.tcpClient.sendRequest(1364, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from the device's ieee and ep only.
     */
    public void sendCommand1129(DeviceAllInfoBean devices) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1129(getCurrentId(), devices.getIeee(), devices.getEp());
            AppConfig.tcpClient.sendRequest(1129, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three Strings go unchanged to budgetCommand for request 1036.
     */
    public void sendBudgetCommand(String email, String sourceType, String sourceId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.budgetCommand(getCurrentId(), email, sourceType, sourceId);
            AppConfig.tcpClient.sendRequest(1036, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the method name, the payload comes from setPct503HoldMode, and it sends 1116.
     */
    public void sendBuildSetTemp(String timeStr, int timerId, int height, int width, int num) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setPct503HoldMode(getCurrentId(), timeStr, timerId, height, width, num);
            AppConfig.tcpClient.sendRequest(1116, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timerId alone to setSceneShortcutEnable for request 1338.
     */
    public void sendSetSceneShortcutEnable(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setSceneShortcutEnable(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1338, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId, height and width in order to startWarning for request 1281.
     */
    public void sendStartWarning(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.startWarning(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1281, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 1176 is shared with sendSetScreenSwitch. This read carries no value, while the write
     * adds height.
     */
    public void sendReadScreenSwitch(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.readScreenSwitch(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1176, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the sixteen-argument buildChangeSchedule and sends 1198.
     */
    public void sendBuildChangeSchedule(String timeStr, int timerId, int height, int width, int num, boolean size, int type, int sunsetData, int sunriseData, int operationMode,
                                        boolean placeName, int perimeter, float hotWater, boolean sunset, String sunrise) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildChangeSchedule(getCurrentId(), timeStr, timerId, height, width, num, size, type, sunsetData, sunriseData, operationMode, placeName, perimeter, hotWater, sunset, sunrise);
            AppConfig.tcpClient.sendRequest(1198, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timerId alone to buildCurrentSysCommand for request 1059.
     */
    public void sendBuildCurrentSysCommand(int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCurrentSysCommand(getCurrentId(), timerId);
            AppConfig.tcpClient.sendRequest(1059, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId and height to setPct503SysMode for request 1117.
     */
    public void sendSetPct503SysMode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setPct503SysMode(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1117, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unbind counterpart of sendBindScene, with the same argument shape and request 1333.
     */
    public void sendUnbindScene(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.unbindScene(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1333, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces the same request as sendGetHumidity: same builder, same arguments and code 1275.
     */
    public void sendGetHumidityTwo(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getHumidity(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1275, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1167 with sendAc211eRealtime but builds with buildRealtime.
     */
    public void sendRealtimeMode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildRealtime(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1167, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the ten-argument buildDeleteSchedule and sends 1196. sendBuildDeleteSchedule calls a
     * nine-argument overload and sends 1294.
     */
    public void sendBuildDeleteFlatSchedule(String timeStr, int timerId, int height, int width, int num, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildDeleteSchedule(getCurrentId(), timeStr, timerId, height, width, num, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1196, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The double price goes unchanged to buildFlatPriceCommand. The table request is
     * sendBuildFlatPriceTable, 1060.
     */
    public void sendBuildFlatPriceCommand(double height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildFlatPriceCommand(getCurrentId(), height);
            AppConfig.tcpClient.sendRequest(1061, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr, timerId, height and width in order to setPct503Temp for request 1118.
     */
    public void sendSetPct503Temp(String timeStr, int timerId, int height, int width) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setPct503Temp(getCurrentId(), timeStr, timerId, height, width);
            AppConfig.tcpClient.sendRequest(1118, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the thirteen-argument buildChangeSchedule overload and sends 1296, not 1198.
     */
    public void sendBuildChangeScheduleTwo(int timerId, int height, boolean size, boolean sunriseData, int width, int num, boolean placeName, boolean enabled,
                                           float perimeter, boolean active, String hotWater, int sunset) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildChangeSchedule(getCurrentId(), timerId, height, size, sunriseData, width, num, placeName, enabled, perimeter, active, hotWater, sunset);
            AppConfig.tcpClient.sendRequest(1296, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * code is used twice, as a payload value and as the request code. For example,
     * sendSensorStatus(1376, ieee, ep) goes out under the same code as sendGetFallDetectStatus but
     * with a payload from buildSensorStatus. The caller passes ieee and ep directly, so no
     * DeviceAllInfoBean is involved.
     */
    public void sendSensorStatus(int code, String ieee, int ep) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSensorStatus(getCurrentId(), code, ieee, ep);
            AppConfig.tcpClient.sendRequest(code, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * rule is an untyped Object passed to saveLink as is.
     */
    public void sendSaveLink(Object rule, long key) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.saveLink(getCurrentId(), rule, key);
            // A key of 0 picks 1339, the code sendAddLink uses, and any other key picks 1342, the
            // code sendModifyLink uses. So key 0 sends 1339, while key 42 or -1 sends 1342.
            AppConfig.tcpClient.sendRequest(key == 0 ? 1339 : 1342, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr and timerId to getTemp for request 1274.
     */
    public void sendGetTemp(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getTemp(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1274, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1173 with sendAc211eSearchCode but builds with buildSearchCode.
     */
    public void sendSearchCode(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildSearchCode(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1173, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls enableScheduleCommand2 and sends 1197. sendEnableScheduleCommand sends 1165.
     */
    public void sendEnableScheduleCommand2(String timeStr, int timerId, int height, int width, int num, boolean size, float type, boolean sunsetData, String sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.enableScheduleCommand2(getCurrentId(), timeStr, timerId, height, width, num, size, type, sunsetData, sunriseData);
            AppConfig.tcpClient.sendRequest(1197, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The six arrays are passed through with no length comparison, after timeStr.
     */
    public void sendPriceTableCommand(String timeStr, int[] intArr1, int[] intArr2, int[] intArr3, String[] dataArr, int[] intArr4, int[] intArr5) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.priceTableCommand(getCurrentId(), timeStr, intArr1, intArr2, intArr3, dataArr, intArr4, intArr5);
            AppConfig.tcpClient.sendRequest(1067, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * arr is an int[][] passed through without a shape check.
     */
    public void sendSetPct503Schedule(String timeStr, int timerId, int height, int[][] arr) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setPct503Schedule(getCurrentId(), timeStr, timerId, height, arr);
            AppConfig.tcpClient.sendRequest(1121, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same argument shape as sendBuildDeleteSchedule, with its own builder buildDeleteScheduleTwo
     * and request 1295.
     */
    public void sendDeleteScheduleTwo(int timerId, int height, boolean enabled, boolean num, float state, boolean size, String type, int sunriseData) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildDeleteScheduleTwo(getCurrentId(), timerId, height, enabled, num, state, size, type, sunriseData);
            AppConfig.tcpClient.sendRequest(1295, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes timeStr and timerId to getLimit for request 1077.
     */
    public void sendGetLimit(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getLimit(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1077, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls getLockNew and sends 1074. sendGetLock uses getLock and 1078.
     */
    public void sendGetLockNew(String timeStr, int timerId) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.getLockNew(getCurrentId(), timeStr, timerId);
            AppConfig.tcpClient.sendRequest(1074, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1176 with sendReadScreenSwitch. This write adds height as the value.
     */
    public void sendSetScreenSwitch(String timeStr, int timerId, int height) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.setScreenSwitch(getCurrentId(), timeStr, timerId, height);
            AppConfig.tcpClient.sendRequest(1176, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares 1169 with sendSetFanSpeedTwo but builds with buildCommand1169.
     */
    public void sendCommand1169(String target, int index, int value) {
        if (getCurrentId() == null) return;
        try {
            lastCommand = commandBuilder.buildCommand1169(getCurrentId(), target, index, value);
            AppConfig.tcpClient.sendRequest(1169, lastCommand, getCurrentId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The forms NetworkConfigHelper and RegisterManager call: register (1305), net config (1303),
    // time zone set/get (1024/1025), logout (1018) and Wi-Fi station config (1002).
    public void login(String username, String password, String key) { sendSetRegister(username, password, key); }
    /**
     * Passes its four strings through in order. setServerAddress below swaps its first two before
     * calling the same method.
     */
    public void loginServer(String address, String domain, String port, String mode) { sendBuildNetConfig(address, domain, port, mode); }
    /**
     * The float offset fills the screen slot and the dst flag fills the rgb slot.
     */
    public void setTimezone(float offset, boolean dst, String area) { sendSetTimeZone(offset, dst, area); }
    public void queryStatus() { sendGetTimeZone(); }
    public void resetDevice() { sendBuildLogout(); }
    /**
     * The SSID goes into the email parameter and the password into details.
     */
    public void setWifiCredentials(String ssid, String password) { sendWifiStaConfig(ssid, password); }

    // The forms RegisterManager, the energy/CAD views and the HVAC screens call.
    public void setServerAddress(String host, String ip, String port, String sslPort) { sendBuildNetConfig(ip, host, port, sslPort); }
    /**
     * mode is passed as the timerId argument of sendBuildNetMode.
     */
    public void requestCloudConfig(int mode) { sendBuildNetMode(mode); }
    public void queryRegisterDevice() { sendGetRegister(); }
    /**
     * identify and identifyDevice are interchangeable. Both pass ieee, ep and time unchanged to
     * sendIdentify.
     */
    public void identify(String ieee, int ep, int time) { sendIdentify(ieee, ep, time); }
    public void identifyDevice(String ieee, int ep, int time) { sendIdentify(ieee, ep, time); }
    public void queryYearUsage() { sendGetCountYear(); }
    public void queryQuarterUsage(int quarter) { sendBuildCompareQuarter(quarter); }
    public void queryMonthUsage(int month) { sendBuildCompareMonth(month); }
    /**
     * queryHistoryYear and requestHistoryYears both end in sendBuildCompareDay, so they send
     * identical requests.
     */
    public void queryHistoryYear() { sendBuildCompareDay(); }
    public void requestHistoryYears() { sendBuildCompareDay(); }
    /**
     * year is handed over as the timerId of sendCountMonth.
     */
    public void requestYearHistory(int year) { sendCountMonth(year); }
    public void queryPrice() { sendGetPriceTable(); }
    public void queryPower() { sendBuildRealtimeEnergy(); }
    public void sendTime(Time time) { sendBuildPriceCommand(time); }
    /**
     * The three Time setters map year, month and day to requests 1046, 1047 and 1048 respectively.
     */
    public void setYearTime(Time time) { sendCommand1046(time); }
    public void setMonthTime(Time time) { sendCommand1047(time); }
    public void setDayTime(Time time) { sendCommand1048(time); }
    public void deleteTouDayProfile(String name) { sendBuildPriceTableDelete(name); }
    /**
     * Through sendBuildEpListCommand, this also clears DeviceStatusUpdater's cache whenever a
     * session exists.
     */
    public void initialize() { sendBuildEpListCommand(); }
    /**
     * ieee, ep and key become the timeStr, timerId and height of sendEmitLearn.
     */
    public void sendCommand(String ieee, int ep, int key) { sendEmitLearn(ieee, ep, key); }
    /**
     * Only forgets the stored payload. Nothing is sent to the client, so a request already handed
     * to sendRequest is not withdrawn.
     */
    public void cancelRequest() { lastCommand = null; }
}
