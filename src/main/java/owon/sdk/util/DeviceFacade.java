/*
 * Routes the app screens' device, scene, schedule, account and network requests: most methods call
 * ensureCommander and pass their arguments on to one DeviceCommander, and many later ones send
 * straight through the DeviceCommands singleton instead. The MessageListener given to the
 * constructor is handed to the commander and to three helpers, NetworkConfigHelper, LoginManager
 * and RegisterManager. Each helper is built lazily by its own entry points and then reused. Those
 * helper entry points clear the commander's listener, and the next call that runs ensureCommander
 * sets it back. Device selection is posted through a Handler, and EventBus registration of the
 * commander is explicit.
 */
package owon.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

import app.gateway.AppConfig;
import app.net.DeviceCommands;
import owon.sdk.entity.AC211SetupScheduleBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.RemoteDevicesBean;
import owon.sdk.entity.SceneBindDevicesBean;
import owon.sdk.entity.SceneDeviceInfoBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouListBean;
import owon.sdk.entity.WifiDeviceBean;
import owon.sdk.entity.X3VersionInfoBean;
import owon.sdk.entity.ac201p.AC201PQueryScheduleBean;
import owon.sdk.entity.z_SmartLightQueryScheduleBean;
import owon.sdk.entity.z_SmartLightQueryScheduleCountBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleBean;
import owon.sdk.entity.z_SmartPlugQueryScheduleCountBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleBean;
import owon.sdk.entity.z_TrackPlugQueryScheduleCountBean;
import owon.sdk.entity.z_WA201QueryScheduleBean;
import owon.sdk.push.OwonPushService;

/**
 * 设备操作接口, 所有命令转发给 DeviceCommander
 */

public class DeviceFacade {
    /**
     * Assigned only inside ensureCommander, which the constructor calls, so it is non-null from
     * construction on and the same commander serves every call. Each forwarder's ensureCommander
     * call therefore only points this commander's listener back at callback.
     */
    private DeviceCommander deviceCommander;
    /**
     * Tab type saved by selectDevice. messageHandler reads it when the message runs, not when it
     * was posted, so the commander gets the latest value stored.
     */
    int currentMode;
    /**
     * Device saved by selectDevice for messageHandler. While it is null the handler calls nothing
     * on the commander, so selectDevice(null, mode) only records the mode.
     */
    DeviceAllInfoBean currentDevice;
    /**
     * Set once in the constructor and never replaced. The commander and each helper are given this
     * same object whenever they are created or rebound, so every worker ends up pointed at one
     * listener.
     */
    private MessageListener callback;//回调接口
    /**
     * Created with the Context of whichever of startLocalService, configureWifiPair,
     * configureWifiSimple, configureWifi or configureWifiDevice runs first. Later calls keep this
     * instance and only rebind its listener, so the Context they pass is not used again.
     */
    private NetworkConfigHelper networkHelper;
    /**
     * Created by the first of loginWithToken, setAccountEmail, loginAccount or autoLogin. Until
     * then disconnectAccount, setAccountToken and loginCloudAccount find it null and do nothing.
     */
    private LoginManager cloudHelper;
    /**
     * Created by setPushToken or setAccountCredentials2 with that call's Context, then reused and
     * rebound to callback on each of those calls.
     */
    private RegisterManager accountHelper;

    /**
     * Field initializers, including messageHandler, run before this body, so the Handler already
     * exists here. Storing callback before ensureCommander means the commander is built with the
     * listener rather than with null.
     */
    public DeviceFacade(MessageListener callback) {
        this.callback = callback;
        ensureCommander();
    }

    // 在主线程中把 selectDevice 保存的设备交给 deviceCommander
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the value selectDevice posts, does anything; any other message falls
            // through untouched. The no-argument Handler constructor binds to the Looper of the
            // thread that constructs the facade and throws if that thread has none, so this code
            // runs on that thread.
            switch (msg.what) {
                case 1:
                    // Runs again because a helper entry point may have cleared the commander's
                    // listener between selectDevice and this message. Without it the selection
                    // could reach a commander with no listener set.
                    ensureCommander();
                    // Reads the fields at handling time. For example, selectDevice(A, 0) followed
                    // by selectDevice(B, 1) before the queue runs leaves two messages, and both
                    // pass B with mode 1 to the commander.
                    if (currentDevice != null)
                        deviceCommander.selectDevice(currentDevice, currentMode);
                    break;
            }
        }
    };

    /**
     * Rebinding an existing commander to callback undoes the setListener(null) left by the helper
     * entry points: startLocalService, the configureWifi methods, setPushToken,
     * setAccountCredentials2, setAccountEmail, loginAccount and autoLogin. Any forwarder called
     * after one of them makes the commander listen again, while the helper keeps the same
     * callback.
     */
    public void ensureCommander() {
        if (deviceCommander != null) {
            deviceCommander.setListener(callback);//重置callback
        } else
            deviceCommander = new DeviceCommander(callback);
    }

    /**
     * Count-list query: it takes the count bean and a ret value. queryTrackPlugScheduleCount and
     * queryTrackPlugScheduleList take the schedule bean with day_or_night and sub_cir flags
     * instead, and each of the three reaches its own commander method.
     */
    public void queryTrackPlugScheduleCountList(z_TrackPlugQueryScheduleCountBean bean, Context context, int token, int ret) {
        ensureCommander();
        deviceCommander.queryTrackPlugScheduleCountList(bean, context, token, ret);
    }

    /**
     * Single-schedule query: unlike querySmartLightScheduleList and querySmartLightScheduleCount,
     * it carries schedule_id, sched_run and b_enable, passed in the order received.
     * querySmartPlugSchedule and queryTrackPlugSchedule have the same parameter layout for their
     * bean types.
     */
    public void querySmartLightSchedule(z_SmartLightQueryScheduleBean bean, Context context, int token, boolean day_or_night, boolean sub_cir, int schedule_id, int sched_run, boolean b_enable) {
        ensureCommander();
        deviceCommander.querySmartLightSchedule(bean, context, token, day_or_night, sub_cir, schedule_id, sched_run, b_enable);
    }

    public void startDevicePairing(Context context, int index, int token) {
        ensureCommander();
        deviceCommander.startDevicePairing(context, index, token);
    }

    public void saveLoginInfo(Context context, String name, String key) {
        ensureCommander();
        deviceCommander.saveLoginInfo(context, name, key);
    }

    /**
     * index 2 starts a search, 3 selects the found gateway at position token, and 6 reconnects to
     * the gateway after the setup. token is used only for 3. Any other index starts nothing, but it still creates or rebinds networkHelper
     * and still clears the commander's listener below.
     */
    public void startLocalService(Context context, int index, int token) {
        // The helper is bound to callback before the switch, so any search, select or reconnect
        // below starts with the current listener in place. The Context is read only when the
        // helper is first created.
        if (networkHelper != null) {
            networkHelper.setListener(callback);
        } else
            networkHelper = new NetworkConfigHelper(context, callback);
        // Worked case: startLocalService(ctx, 3, 2) ends in networkHelper.selectDevice(2), while
        // startLocalService(ctx, 2, 2) runs searchDevices and never looks at the 2 in token.
        switch (index) {
            case 2:
                networkHelper.searchDevices();
                break;
            case 3:
                networkHelper.selectDevice(token);
                break;
            case 6:
                networkHelper.restartWifiConnect();
                break;
        }
        // 回调交给 networkHelper, deviceCommander 不再回调
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    /**
     * Carries a Context, ret and token besides the bean. sendDeviceCommand below passes the bean
     * alone to a separate commander method.
     */
    public void sendDeviceCommandWithContext(Context context, DeviceAllInfoBean bean, int ret, int token) {
        ensureCommander();
        deviceCommander.sendDeviceCommandWithContext(context, bean, ret, token);
    }

    public void setDeviceSchedulePeriod(Context context, DeviceAllInfoBean bean, int key1, int key2, int token, boolean value) {
        ensureCommander();
        deviceCommander.setDeviceSchedulePeriod(context, bean, key1, key2, token, value);
    }

    /**
     * Writes both flags straight on AppConfig.currentGateway without touching the commander or any
     * listener. currentGateway must already be set, or the first call throws NullPointerException.
     * Nothing in this class sets either flag back to true.
     */
    public void disableAutoSync() {
        AppConfig.currentGateway.setAutoSync(false);
        AppConfig.currentGateway.setAutoUpload(false);
    }

    public void sendDeviceCommand(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.sendDeviceCommand(bean);

    }

    public void setDeviceListCommand(Context context, int token, int type, List list) {
        ensureCommander();
        deviceCommander.setDeviceListCommand(context, token, type, list);
    }

    public void saveDeviceRoomInfo(DeviceAllInfoBean bean, String sn, String mac, String ieee) {
        ensureCommander();
        deviceCommander.saveDeviceRoomInfo(bean, sn, mac, ieee);
    }

    public void clearPushCache() {
        ensureCommander();
        deviceCommander.clearPushCache();
    }

    public void dispatchDeviceChange(String addr, int ep, int difValue) {
        ensureCommander();
        deviceCommander.dispatchDeviceChange(addr, ep, difValue);
    }

    public void clearScheduleCache() {
        ensureCommander();
        deviceCommander.clearScheduleCache();
    }

    public void updateDeviceState(DeviceAllInfoBean bean, int enable) {
        ensureCommander();
        deviceCommander.updateDeviceState(bean, enable);
    }

    public void setBroadcastSetting(int value) {
        ensureCommander();
        deviceCommander.setBroadcastSetting(value);
    }

    public void disconnectDevices() {
        ensureCommander();
        deviceCommander.disconnectDevices();
    }

    public void setDeviceLevelPair(int ep1, int level1) {
        ensureCommander();
        deviceCommander.setDeviceLevelPair(ep1, level1);
    }

    public void setDeviceTriple(int addr, int ep, int level1) {
        ensureCommander();
        deviceCommander.setDeviceTriple(addr, ep, level1);
    }

    public void queryDeviceInfo(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceInfo(bean);
    }

    public void updateDeviceBinding(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.updateDeviceBinding(bean);
    }

    public void deleteDeviceGroup(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.deleteDeviceGroup(bean);
    }

    public void queryTrackPlugScheduleList(z_TrackPlugQueryScheduleBean bean, int token, boolean day_or_night, boolean sub_cir, Context context) {
        ensureCommander();
        deviceCommander.queryTrackPlugScheduleList(bean, token, day_or_night, sub_cir, context);
    }

    public void setDeviceListOptions(String hex1, int addr, int cluCommand, List datalist) {
        ensureCommander();
        deviceCommander.setDeviceListOptions(hex1, addr, cluCommand, datalist);
    }

    public void queryAllSchedules() {
        ensureCommander();
        deviceCommander.queryAllSchedules();
    }

    public void setDeviceCoordinate(DeviceAllInfoBean bean, double ieee, double hex1) {
        ensureCommander();
        deviceCommander.setDeviceCoordinate(bean, ieee, hex1);
    }

    public void setDeviceAttribute(DeviceAllInfoBean bean, int enable) {
        ensureCommander();
        deviceCommander.setDeviceAttribute(bean, enable);
    }

    public void startCloudSync() {
        ensureCommander();
        deviceCommander.startCloudSync();
    }

    public void querySmartLightScheduleList(z_SmartLightQueryScheduleBean bean, int token, boolean day_or_night, boolean sub_cir, Context context) {
        ensureCommander();
        deviceCommander.querySmartLightScheduleList(bean, token, day_or_night, sub_cir, context);
    }

    /**
     * Deletes by id through the commander. removeSchedule(long) near the end instead sends
     * DeviceCommands.sendDeleteLink directly with its key.
     */
    public void deleteSchedule(long ret) {
        ensureCommander();
        deviceCommander.deleteSchedule(ret);
    }

    /**
     * Registers only the commander with the EventBus. The helpers are not registered here,
     * although unregisterAll unregisters them too.
     */
    public void registerCommander() {
        // Same body as start(). ensureCommander first makes sure the registered commander is
        // already listening to callback.
        ensureCommander();
        EventBus.getInstance().register(deviceCommander);
    }

    public void querySmartPlugSchedule(z_SmartPlugQueryScheduleBean bean, Context context, int token, boolean day_or_night, boolean sub_cir, int schedule_id, int sched_run, boolean b_enable) {
        ensureCommander();
        deviceCommander.querySmartPlugSchedule(bean, context, token, day_or_night, sub_cir, schedule_id, sched_run, b_enable);
    }

    /**
     * Registration through the commander with the user, password, ieee and sn.
     * setAccountCredentials2 instead goes through the RegisterManager helper and clears the
     * commander's listener.
     */
    public void registerAccount(String u, String p, String ieee, String sn) {
        ensureCommander();
        deviceCommander.registerAccount(u, p, ieee, sn);
    }

    public void setDeviceTrigger(DeviceAllInfoBean bean, int addr, int ep) {
        ensureCommander();
        deviceCommander.setDeviceTrigger(bean, addr, ep);
    }

    public void setSceneTimer(Context context, int eventid, int index, boolean genre, boolean on, int time, int year, boolean value, boolean accout_upload, int stamd_1) {
        ensureCommander();
        deviceCommander.setSceneTimer(context, eventid, index, genre, on, time, year, value, accout_upload, stamd_1);
    }

    public void removeDevice(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.removeDevice(bean);
    }

    public void setDeviceSettingInt(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceSettingInt(bean, ep1);
    }

    /**
     * One of three general-linkage calls, each reaching a different commander method. This one
     * passes the bean and context, setGeneralScheduleById adds a long scheduleId, and
     * saveGeneralLinkageSchedule reaches saveGeneralLinkage with a long key.
     */
    public void setGeneralSchedule(GeneralLinkageScheduleBean bean, Context context) {
        ensureCommander();
        deviceCommander.setGeneralSchedule(bean, context);
    }

    public void setDeviceCron(String hex1, int addr, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceCron(hex1, addr, cmd);
    }

    public void setDeviceDelay(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceDelay(bean, ep1);
    }

    // 开始配对: devId and code as sendPairCode takes them (reply 1200).
    public void setDeviceDelay(DeviceAllInfoBean bean, int devId, int code) {
        // Goes through the three-argument sendPairCode, which runs ensureCommander itself, with
        // devId as its index. The two-argument setDeviceDelay above is a separate overload that
        // reaches the commander instead.
        sendPairCode(bean, devId, code);
    }

    public void setDeviceTimeSlot(String hex1, int addr, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceTimeSlot(hex1, addr, cmd);
    }

    public void removeDeviceTimer(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.removeDeviceTimer(bean);
    }

    public void queryTrackPlugScheduleCount(z_TrackPlugQueryScheduleBean bean, int token, boolean day_or_night, boolean sub_cir, Context context) {
        ensureCommander();
        deviceCommander.queryTrackPlugScheduleCount(bean, token, day_or_night, sub_cir, context);
    }

    public void queryPlugScheduleList(z_SmartPlugQueryScheduleBean bean, int token, boolean day_or_night, boolean sub_cir, Context context) {
        ensureCommander();
        deviceCommander.queryPlugScheduleList(bean, token, day_or_night, sub_cir, context);
    }

    public void setDeviceRange(DeviceAllInfoBean bean, int ep1, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceRange(bean, ep1, cmd);
    }

    public void setDeviceMinMax(DeviceAllInfoBean bean, int ep1, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceMinMax(bean, ep1, cmd);
    }

    public void deleteDevice(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.deleteDevice(bean);
    }

    public void setDeviceProperty(DeviceAllInfoBean bean, int enable) {
        ensureCommander();
        deviceCommander.setDeviceProperty(bean, enable);
    }

    public void clearSceneData() {
        ensureCommander();
        deviceCommander.clearSceneData();
    }

    public void setDeviceSlotTriple(int t, int ep, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceSlotTriple(t, ep, cmd);
    }

    public void setDeviceTimeSpan(DeviceAllInfoBean bean, int ep1, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceTimeSpan(bean, ep1, cmd);
    }

    public void deleteDeviceSchedule(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.deleteDeviceSchedule(bean);
    }

    public void setTemperatureValue(float temperature, boolean addr, String ep) {
        ensureCommander();
        deviceCommander.setTemperatureValue(temperature, addr, ep);
    }

    public void setDevicePosition(DeviceAllInfoBean bean, int hex1, int ieee) {
        ensureCommander();
        deviceCommander.setDevicePosition(bean, hex1, ieee);
    }

    public void queryTrackPlugSchedule(z_TrackPlugQueryScheduleBean bean, Context context, int token, boolean day_or_night, boolean sub_cir, int schedule_id, int sched_run, boolean b_enable) {
        ensureCommander();
        deviceCommander.queryTrackPlugSchedule(bean, context, token, day_or_night, sub_cir, schedule_id, sched_run, b_enable);
    }

    public void clearDeviceList() {
        ensureCommander();
        deviceCommander.clearDeviceList();
    }

    public void setPushToken(Context context, String token) {
        // Builds or rebinds the RegisterManager the same way setAccountCredentials2 does, using
        // this call's Context only on first creation.
        if (accountHelper != null) {
            accountHelper.setListener(this.callback);
        } else
            accountHelper = new RegisterManager(context, callback);
        // token is the gateway MAC from the QR code: UDP search for it, then log in to it on the LAN with the stored account
        AppConfig.client.configureAndReconnect("", token, "", "", false, true);
        // The commander's listener is cleared only after the reconnect call has been issued. Any
        // later forwarder restores it through ensureCommander.
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void setSceneDevices(int dev_type, int iSelSafeLog, List mTempSafeSubDevList) {
        ensureCommander();
        deviceCommander.setSceneDevices(dev_type, iSelSafeLog, mTempSafeSubDevList);
    }

    public void setDeviceStringAction(DeviceAllInfoBean bean, int ep1, String cmd) {
        ensureCommander();
        deviceCommander.setDeviceStringAction(bean, ep1, cmd);
    }

    public void setDeviceArrayParam(String hex1, int addr, String[] ieee, int[] ep1) {
        ensureCommander();
        deviceCommander.setDeviceArrayParam(hex1, addr, ieee, ep1);
    }

    /**
     * Unpacks the bean into seven values after the Context: actuator, trigger, start and end time,
     * enable, action and duration. saveLinkage passes the first six without Context or duration,
     * and addSchedule hands the whole bean to addLinkageSchedule. A null bean throws
     * NullPointerException before the commander method is called.
     */
    public void saveLinkageSchedule(Context context, LinkageScheduleBean bean) {
        ensureCommander();
        deviceCommander.saveLinkageSchedule(context, bean.getActuator(), bean.getTrigger(), bean.getStartTime(), bean.getEndTime(), bean.isEnable(), bean.getAction(), bean.getDuration());
    }

    public void setDeviceFull(Context context, DeviceAllInfoBean bean, int key1, int key2, int h_key1, int h_key2) {
        ensureCommander();
        deviceCommander.setDeviceFull(context, bean, key1, key2, h_key1, h_key2);
    }

    public void setDeviceFlag(String infoMac, int value) {
        ensureCommander();
        deviceCommander.setDeviceFlag(infoMac, value);
    }

    public void setTouSchedule(TouListBean touListBean) {
        ensureCommander();
        deviceCommander.setTouSchedule(touListBean);
    }

    public void setGroupEnabled(int index, String hex1, boolean addr) {
        ensureCommander();
        deviceCommander.setGroupEnabled(index, hex1, addr);
    }

    public void updateDeviceSetting(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.updateDeviceSetting(bean);
    }

    public void setSceneDeviceOrder(int opt_type, int mSelectDevNum, int mDevOrderNum2) {
        ensureCommander();
        deviceCommander.setSceneDeviceOrder(opt_type, mSelectDevNum, mDevOrderNum2);
    }

    public void setHeatingSchedule(Context context, int index, int droptime, boolean enable, int type) {
        ensureCommander();
        deviceCommander.setHeatingSchedule(context, index, droptime, enable, type);
    }

    public void setDeviceTimerParam(DeviceAllInfoBean bean, int level1, int cmdClass, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceTimerParam(bean, level1, cmdClass, cmd);
    }

    public void queryPlugScheduleCount(z_SmartPlugQueryScheduleBean bean, int token, boolean day_or_night, boolean sub_cir, Context context) {
        ensureCommander();
        deviceCommander.queryPlugScheduleCount(bean, token, day_or_night, sub_cir, context);
    }

    public void queryDeviceMetrics(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceMetrics(bean);
    }

    public void clearAllData(Context context) {
        ensureCommander();
        deviceCommander.clearAllData(context);
    }

    public void setSceneAction(int droptime, int iDevIndex, String type) {
        ensureCommander();
        deviceCommander.setSceneAction(droptime, iDevIndex, type);
    }

    public void setCurrentSchedule(int index) {
        ensureCommander();
        deviceCommander.setCurrentSchedule(index);
    }

    public void setDeviceSceneIndex(DeviceAllInfoBean bean, int index) {
        ensureCommander();
        deviceCommander.setDeviceSceneIndex(bean, index);
    }

    public void setDeviceHumidity(DeviceAllInfoBean bean, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceHumidity(bean, h_key1);
    }

    public void setDeviceLabel(int temp_type, String satefy_type) {
        ensureCommander();
        deviceCommander.setDeviceLabel(temp_type, satefy_type);
    }

    public void setDeviceParams(Context context, DeviceAllInfoBean bean, int key1, int key2) {
        ensureCommander();
        deviceCommander.setDeviceParams(context, bean, key1, key2);
    }

    public void setDeviceSpeedLevel(DeviceAllInfoBean bean, int level1) {
        ensureCommander();
        deviceCommander.setDeviceSpeedLevel(bean, level1);
    }

    public void queryDeviceStatus(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceStatus(bean);
    }

    public void stopSceneSync() {
        ensureCommander();
        deviceCommander.stopSceneSync();
    }

    public void setSceneFlag(int flag) {
        ensureCommander();
        deviceCommander.setSceneFlag(flag);
    }

    public void setSceneSlot(int t, int ep, int cmd, int level1) {
        ensureCommander();
        deviceCommander.setSceneSlot(t, ep, cmd, level1);
    }

    public void setDeviceDoubleParam(String hex1, int addr, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceDoubleParam(hex1, addr, cmd);
    }

    public void setDeviceRemoteParam(String hex1, int addr, int ep1, int cmd, int cmdClass) {
        ensureCommander();
        deviceCommander.setDeviceRemoteParam(hex1, addr, ep1, cmd, cmdClass);
    }

    public void refreshDeviceState(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.refreshDeviceState(bean);
    }

    public void setDeviceTimeFull(Context context, DeviceAllInfoBean bean, int key1, int key2, int h_key1, boolean h_key2) {
        ensureCommander();
        deviceCommander.setDeviceTimeFull(context, bean, key1, key2, h_key1, h_key2);
    }

    public void setDevicePairString(String infoMac, String value) {
        ensureCommander();
        deviceCommander.setDevicePairString(infoMac, value);
    }

    public void setDeviceStatus(String hex1, int addr, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceStatus(hex1, addr, ep1);
    }

    public void setDeviceAccount(Context context, String account_r, String key_r, int endpoint, String region) {
        ensureCommander();
        deviceCommander.setDeviceAccount(context, account_r, key_r, endpoint, region);
    }

    public void setDeviceSetting(String ieee, int ep, int cmdClass) {
        ensureCommander();
        deviceCommander.setDeviceSetting(ieee, ep, cmdClass);
    }

    public void setSceneId(int id) {
        ensureCommander();
        deviceCommander.setSceneId(id);
    }

    public void setSceneMatrix(double[][] matrix) {
        ensureCommander();
        deviceCommander.setSceneMatrix(matrix);
    }

    public void clearDeviceBindings() {
        ensureCommander();
        deviceCommander.clearDeviceBindings();
    }

    public void setDeviceCode(Context context, String loginResult) {
        ensureCommander();
        deviceCommander.setDeviceCode(context, loginResult);
    }

    public void setDeviceDescription(String description) {
        ensureCommander();
        deviceCommander.setDeviceDescription(description);
    }

    public void queryDeviceSceneState(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceSceneState(bean);
    }


    public void setDeviceSceneState(DeviceAllInfoBean bean, int enable) {
        ensureCommander();
        deviceCommander.setDeviceSceneState(bean, enable);
    }

    public void saveDeviceSetting(Context context, String ieee, int ep, int cmd, String param, String value) {
        ensureCommander();
        deviceCommander.saveDeviceSetting(context, ieee, ep, cmd, param, value);
    }

    public void setSceneName(String ieee, String ep, String sceneId) {
        ensureCommander();
        deviceCommander.setSceneName(ieee, ep, sceneId);
    }

    public void deleteDeviceScene(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.deleteDeviceScene(bean);
    }

    public void queryDeviceSceneDetail(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceSceneDetail(bean);
    }

    public void setSceneDeviceArrays(int[] deviceIds, int[] endpoints, String[] cids) {
        ensureCommander();
        deviceCommander.setSceneDeviceArrays(deviceIds, endpoints, cids);
    }

    public void setDeviceSceneLevel(DeviceAllInfoBean bean, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceSceneLevel(bean, h_key1);
    }

    public void setDeviceSceneArray(int[] deviceIds, String[] cids) {
        ensureCommander();
        deviceCommander.setDeviceSceneArray(deviceIds, cids);
    }

    /**
     * Three public methods reach deviceCommander.saveAc201ScheduleSimple with the same six
     * arguments: this one, updateAc201ScheduleSimple and saveAc201ScheduleAlt.
     */
    public void saveAc201ScheduleSimple(Context context, AC201PQueryScheduleBean bean, int token, int index, int day_or_night, boolean sub_cir) {
        ensureCommander();
        deviceCommander.saveAc201ScheduleSimple(context, bean, token, index, day_or_night, sub_cir);
    }

    public void requestSceneList() {
        ensureCommander();
        deviceCommander.requestSceneList();
    }

    /**
     * Goes to the commander with the Context only. It does not touch the helpers or EventBus
     * registration, which stop and unregisterAll handle.
     */
    public void stopService(Context context) {
        ensureCommander();
        deviceCommander.stopService(context);
    }

    public void setSchedulePlan(String hex1, int addr, int cmdClass, int cmd, int ep1) {
        ensureCommander();
        deviceCommander.setSchedulePlan(hex1, addr, cmdClass, cmd, ep1);
    }

    public void setDeviceSceneBrightness(DeviceAllInfoBean bean, int level) {
        ensureCommander();
        deviceCommander.setDeviceSceneBrightness(bean, level);
    }

    public void setDeviceGroupRoom(String infoMac, int value, int duration) {
        ensureCommander();
        deviceCommander.setDeviceGroupRoom(infoMac, value, duration);
    }

    public void setAccountCredentials2(Context context, String id, String key) {
        // startRegister runs with id and key once the helper is pointed at callback. The
        // commander's listener is cleared only after that.
        if (accountHelper != null) {
            accountHelper.setListener(this.callback);
        } else
            accountHelper = new RegisterManager(context, callback);
        accountHelper.startRegister(id, key);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    /**
     * Skips the commander and sends sendGetEnergy with the bean's ieee and ep, the same request as
     * requestDeviceDetail. ensureCommander still runs, so the commander is listening to callback
     * when the request goes out.
     */
    public void queryDeviceBinding(DeviceAllInfoBean bean) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetEnergy(bean.getIeee(), bean.getEp());
    }

    /**
     * Calls retry on the LoginManager only if a login entry point has created one. Before that it
     * does nothing, and it never touches the commander's listener.
     */
    public void disconnectAccount() {
        if (cloudHelper != null)
            cloudHelper.retry();
    }

    public void setDeviceSpeedMode(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceSpeedMode(bean, ep1);
    }

    public void setDeviceSceneToggle(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceSceneToggle(bean, ep1);
    }

    /**
     * Unlike loginAccount, autoLogin and setAccountEmail, this login leaves the commander's
     * listener in place. Afterwards both the commander and the LoginManager hold callback, and the
     * token goes to loginByMac.
     */
    public void loginWithToken(Context context, String token) {
        if (cloudHelper != null) {
            cloudHelper.setListener(callback);
        } else
            cloudHelper = new LoginManager(context, callback);
        cloudHelper.loginByMac(token);
    }

    /**
     * Calls onRetry on the network helper only if one exists. A call made before any
     * startLocalService or configureWifi method does nothing.
     */
    public void stopLocalService() {
        if (networkHelper != null)
            networkHelper.onRetry();
    }

    /**
     * Only ieee and ep are taken from the bean, followed by ep1, addr, dre_pre_level and
     * dr_counter in that order; no other bean field reaches the commander. A null bean throws
     * NullPointerException before anything is sent.
     */
    public void setDeviceIeeeParam(DeviceAllInfoBean bean, int ep1, String addr, int dre_pre_level, int dr_counter) {
        ensureCommander();
        deviceCommander.setDeviceIeeeParam(bean.getIeee(), bean.getEp(), ep1, addr, dre_pre_level, dr_counter);
    }

    public void updateDeviceInfo(DeviceAllInfoBean infoBean) {
        ensureCommander();
        deviceCommander.updateDeviceInfo(infoBean);
    }

    public void setDeviceSchedule(DeviceAllInfoBean infoBean, Context context, int cmdClass, int valueInt, boolean ep) {
        ensureCommander();
        deviceCommander.setDeviceSchedule(infoBean, context, cmdClass, valueInt, ep);
    }

    public void setDeviceRateInt(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceRateInt(bean, ep1);
    }

    public void clearCloudData() {
        ensureCommander();
        deviceCommander.clearCloudData();
    }

    public void configureWifiPair(Context context, String ssid, String pwd, WifiDeviceBean wifiDeviceBean, WifiDeviceBean wifiDeviceBean2, String device_ssid) {
        // Same create-or-rebind step as startLocalService. startConnectFlow then gets both
        // WifiDeviceBean arguments and device_ssid in the order received, before the commander's
        // listener is cleared.
        if (networkHelper != null) {
            networkHelper.setListener(callback);
        } else
            networkHelper = new NetworkConfigHelper(context, callback);
        networkHelper.startConnectFlow(ssid, pwd, wifiDeviceBean, wifiDeviceBean2, device_ssid);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void setAccountNumber(String t, int ep, int cmdClass, int cmd) {
        ensureCommander();
        deviceCommander.setAccountNumber(t, ep, cmdClass, cmd);
    }

    public void setDeviceBind(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceBind(bean, ep1);
    }

    public void saveDeviceRoomInfoWa(Context context, z_WA201QueryScheduleBean bean, int token, int index, int day_or_night, boolean sub_cir) {
        ensureCommander();
        deviceCommander.saveDeviceRoomInfoWa(context, bean, token, index, day_or_night, sub_cir);
    }

    public void setDeviceOffset(String value, int type, int mode) {
        ensureCommander();
        deviceCommander.setDeviceOffset(value, type, mode);
    }

    public void setAccountSecret(String status, int type) {
        ensureCommander();
        deviceCommander.setAccountSecret(status, type);
    }

    public void querySmartPlugScheduleCount(z_SmartPlugQueryScheduleCountBean bean, Context context, int token, int droptime) {
        ensureCommander();
        deviceCommander.querySmartPlugScheduleCount(bean, context, token, droptime);
    }

    public void setSceneRepeat(Context context, int iControlType, int iEvent, boolean ieee, boolean ep, int time) {
        ensureCommander();
        deviceCommander.setSceneRepeat(context, iControlType, iEvent, ieee, ep, time);
    }

    public void configureWifiSimple(Context context, String ssid, String pwd, String sn, String ieee, int chg_key) {
        // startLoginFlow receives ssid, pwd, sn, ieee and chg_key unchanged. The helper is created
        // or rebound first, so the flow begins with callback in place.
        if (networkHelper != null) {
            networkHelper.setListener(callback);
        } else
            networkHelper = new NetworkConfigHelper(context, callback);
        networkHelper.startLoginFlow(ssid, pwd, sn, ieee, chg_key);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void setDeviceAlias(DeviceAllInfoBean deviceAllInfoBean, String alias) {
        ensureCommander();
        deviceCommander.setDeviceAlias(deviceAllInfoBean, alias);
    }

    public void setTimeWindow(Context context, long device_uid, long begin, int pan1, int tilt, int zoom) {
        ensureCommander();
        deviceCommander.setTimeWindow(context, device_uid, begin, pan1, tilt, zoom);
    }

    public void setDeviceSceneSchedule(Context context, DeviceAllInfoBean bean, int iSceneTimerSchedule, int cmdClass, int cmd, boolean ep1) {
        ensureCommander();
        deviceCommander.setDeviceSceneSchedule(context, bean, iSceneTimerSchedule, cmdClass, cmd, ep1);
    }

    public void setDeviceVolume(String label, int value, int type) {
        ensureCommander();
        deviceCommander.setDeviceVolume(label, value, type);
    }

    public void setSceneMode(int iSetSceneMode) {
        ensureCommander();
        deviceCommander.setSceneMode(iSetSceneMode);
    }

    public void bindGateway(Context context, GatewayInfoBean device, String mSn, int duration) {
        ensureCommander();
        deviceCommander.bindGateway(context, device, mSn, duration);
    }

    /**
     * Sends only the bean's ieee and ep plus hex1 and addr, in that order. setDeviceIeeeLevel,
     * setDeviceIeeeAction and setDeviceIeeeParam unpack the bean the same way.
     */
    public void setDeviceIeeeValue(DeviceAllInfoBean bean, int hex1, int addr) {
        ensureCommander();
        deviceCommander.setDeviceIeeeValue(bean.getIeee(), bean.getEp(), hex1, addr);
    }

    public void setDeviceRepeat(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceRepeat(bean, ep1);
    }

    public void removeSceneDevice(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.removeSceneDevice(bean);
    }

    public void setAccountEmail(Context context, String id, String key) {
        // Credential login through the LoginManager with id and key. loginAccount is the variant
        // taking a name, password and the emailOrPhone flag; both clear the commander's listener
        // after starting.
        if (cloudHelper != null) {
            cloudHelper.setListener(callback);
        } else
            cloudHelper = new LoginManager(context, callback);
        cloudHelper.loginWithCredentials(id, key);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void controlDeviceWithParams(Context context, DeviceAllInfoBean bean, int key1, int key2, int h_key1, int h_key2) {
        ensureCommander();
        deviceCommander.controlDeviceWithParams(context, bean, key1, key2, h_key1, h_key2);
    }

    /**
     * Only stores the value on an existing LoginManager through setMac. It neither creates the
     * helper nor starts a login, so it has an effect only after one of the login entry points has
     * run.
     */
    public void setAccountToken(String token) {
        if (cloudHelper != null) {
            cloudHelper.setMac(token);
        }
    }

    public void setSceneTimeout(int timeout) {
        ensureCommander();
        deviceCommander.setSceneTimeout(timeout);
    }

    public void setDeviceLocation(DeviceAllInfoBean bean, double latitude, double longitude) {
        ensureCommander();
        deviceCommander.setDeviceLocation(bean, latitude, longitude);
    }

    public void setDeviceGeo(DeviceAllInfoBean bean, double ep, double attribute) {
        ensureCommander();
        deviceCommander.setDeviceGeo(bean, ep, attribute);
    }

    public void setSceneCount(int count, int profile) {
        ensureCommander();
        deviceCommander.setSceneCount(count, profile);
    }

    public void removeDeviceCache(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.removeDeviceCache(bean);
    }

    /**
     * Unpacks ieee, ep, group id, scene id, scene name and params from the SceneDeviceInfoBean.
     * saveSceneDevice passes the group name in place of the scene fields, and
     * removeSceneDeviceParams stops at the scene id.
     */
    public void updateSceneDevice(SceneDeviceInfoBean bean) {
        ensureCommander();
        deviceCommander.updateSceneDevice(bean.getIeee(), bean.getEp(), bean.getGroupID(), bean.getSceneID(), bean.getScenename(), bean.getParams());
    }

    /**
     * Removes all four workers from EventBus without calling ensureCommander or clearing any
     * field. Any helper never created is passed as null. A later start or registerCommander
     * registers the same commander object again.
     */
    public void unregisterAll() {
        EventBus.getInstance().removeListener(deviceCommander);
        EventBus.getInstance().removeListener(cloudHelper);
        EventBus.getInstance().removeListener(accountHelper);
        EventBus.getInstance().removeListener(networkHelper);
    }

    public void setSceneAccount(Context context, String name, String name1) {
        ensureCommander();
        deviceCommander.setSceneAccount(context, name, name1);
    }

    public void setDeviceTemperature(DeviceAllInfoBean bean, int key) {
        ensureCommander();
        deviceCommander.setDeviceTemperature(bean, key);
    }

    public void updateDeviceScene(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.updateDeviceScene(bean);
    }

    public void resetDevice(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.resetDevice(bean);
    }

    public void setDeviceDuration(String contentFactory, int token, int counter) {
        ensureCommander();
        deviceCommander.setDeviceDuration(contentFactory, token, counter);
    }

    /**
     * Runs only once a LoginManager exists, and does nothing if called before any login entry
     * point. Only addr goes through RegexUtil.encode; the other seven values reach setServerConfig
     * unchanged.
     */
    public void loginCloudAccount(String ieee, String ep, String hex1, String addr, boolean cmd, boolean cmdClass, boolean isChecked, int cmd_1) {
        if (cloudHelper != null)
            cloudHelper.setServerConfig(ieee, ep, hex1, RegexUtil.encode(addr), cmd, cmdClass, isChecked, cmd_1);
    }

    public void setDeviceAngle(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceAngle(bean, ep1);
    }

    public void setScheduleList(ArrayList mTempSafeSubList) {
        ensureCommander();
        deviceCommander.setScheduleList(mTempSafeSubList);
    }

    public void setDeviceSceneString(DeviceAllInfoBean infoBean, int ep1, String hex1) {
        ensureCommander();
        deviceCommander.setDeviceSceneString(infoBean, ep1, hex1);
    }

    public void setSensorThreshold(String infoMac, int value, int type) {
        ensureCommander();
        deviceCommander.setSensorThreshold(infoMac, value, type);
    }

    public void setDevicePassword(String infoMac, int value, int type) {
        ensureCommander();
        deviceCommander.setDevicePassword(infoMac, value, type);
    }

    /**
     * Same commander call as saveLightScheduleCount near the end of the class.
     */
    public void saveDeviceRoomInfoLight(z_SmartLightQueryScheduleCountBean bean, Context context, int token, int index) {
        ensureCommander();
        deviceCommander.saveDeviceRoomInfoLight(bean, context, token, index);
    }

    public void setSceneChannel(int channel, int value) {
        ensureCommander();
        deviceCommander.setSceneChannel(channel, value);
    }

    public void setDeviceStartTime(DeviceAllInfoBean infoBean, Context context, int cmd, int cmdClass, boolean ep1) {
        ensureCommander();
        deviceCommander.setDeviceStartTime(infoBean, context, cmd, cmdClass, ep1);
    }

    public void setDeviceFan(DeviceAllInfoBean bean, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceFan(bean, h_key1);
    }

    public void setDeviceSceneName(DeviceAllInfoBean bean, String name) {
        ensureCommander();
        deviceCommander.setDeviceSceneName(bean, name);
    }

    public void startPushService(Context context, Class cls, int icon, String title) {
        // The application Context is used both to build the Intent and to start the service. cls
        // goes in as a Serializable extra.
        Intent serviceIntent = new Intent(context.getApplicationContext(), OwonPushService.class);
        // Account, password and session are read from this preferences store at call time, so they
        // must already be saved. Only the password passes through RegexUtil.encode before going
        // into the extras.
        SharePreferenceUtil preferences = SharePreferenceUtil.getInstance(context, "owon_info");
        // AppConfig.currentGateway must be set, or getMac throws NullPointerException before the
        // service is started.
        serviceIntent.putExtra("mac", AppConfig.currentGateway.getMac());
        serviceIntent.putExtra("class", cls);
        serviceIntent.putExtra("icon", icon);
        serviceIntent.putExtra("name", title);
        // token, serverip and serverport are read from AppConfig at this moment. Changes made to
        // them after the call do not reach the service through this Intent.
        serviceIntent.putExtra("token", AppConfig.token);
        serviceIntent.putExtra("account", preferences.getAccount());
        serviceIntent.putExtra("password", RegexUtil.encode(preferences.getPassword()));
        serviceIntent.putExtra("serverip", AppConfig.serverIp);
        serviceIntent.putExtra("serverport", AppConfig.serverPort);
        serviceIntent.putExtra("session", preferences.getSession());
        // Starts the service with all ten extras in place. This method neither stops a running
        // service nor checks whether one is already started.
        context.getApplicationContext().startService(serviceIntent);
    }

    /**
     * Takes the same twelve parameters as saveAc201Schedule, in the same order, but reaches
     * saveAc201SceneSchedule on the commander. saveWa201Schedule follows the same layout with a
     * z_WA201QueryScheduleBean.
     */
    public void saveAc201SceneSchedule(Context context, AC201PQueryScheduleBean bean, int token, int index, int day_or_night, boolean sub_cir, int schedule_id, int sched_run, int mDevDelay, int b_enable, boolean mPola, int mEnableEdit) {
        ensureCommander();
        deviceCommander.saveAc201SceneSchedule(context, bean, token, index, day_or_night, sub_cir, schedule_id, sched_run, mDevDelay, b_enable, mPola, mEnableEdit);
    }

    public void setDeviceSceneAlias(DeviceAllInfoBean bean, String alias) {
        ensureCommander();
        deviceCommander.setDeviceSceneAlias(bean, alias);
    }

    public void setDeviceSceneRange(DeviceAllInfoBean bean, int key, int key1) {
        ensureCommander();
        deviceCommander.setDeviceSceneRange(bean, key, key1);
    }

    public void setDeviceSceneBinding(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceSceneBinding(bean, ep1);
    }

    public void setDeviceRoom(Context context, String cmd, String contentFactory, int cmdClass) {
        ensureCommander();
        deviceCommander.setDeviceRoom(context, cmd, contentFactory, cmdClass);
    }

    public void setDeviceNamedParams(DeviceAllInfoBean bean, int h_key1, int h_key2, int temp_type, int key, String satefy_type) {
        ensureCommander();
        deviceCommander.setDeviceNamedParams(bean, h_key1, h_key2, temp_type, key, satefy_type);
    }

    public void setDeviceIncrement(String hex1, int addr, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceIncrement(hex1, addr, cmd);
    }

    public void setRoomScene(Context context, String hex2, int addr, int cmd) {
        ensureCommander();
        deviceCommander.setRoomScene(context, hex2, addr, cmd);
    }

    public void queryDeviceAlarm(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceAlarm(bean);
    }

    public void setDeviceOnline(DeviceAllInfoBean bean, boolean isChecked) {
        ensureCommander();
        deviceCommander.setDeviceOnline(bean, isChecked);
    }

    public void saveAc201Schedule(Context context, AC201PQueryScheduleBean bean, int token, int index, int day_or_night, boolean sub_cir, int schedule_id, int sched_run, int mDevDelay, int b_enable, boolean mPola, int mEnableEdit) {
        ensureCommander();
        deviceCommander.saveAc201Schedule(context, bean, token, index, day_or_night, sub_cir, schedule_id, sched_run, mDevDelay, b_enable, mPola, mEnableEdit);
    }

    public void setDeviceState(Context context, String netthutlity_sn, String token, boolean force, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceState(context, netthutlity_sn, token, force, h_key1);
    }

    public void setDeviceSceneTimer(Context context, DeviceAllInfoBean bean, int index) {
        ensureCommander();
        deviceCommander.setDeviceSceneTimer(context, bean, index);
    }

    // AC201A control: command type (1 mode, 2 heat, 3 cool, 4 fan) and value for one devId (reply 1202).
    public void setDeviceSceneTimer(DeviceAllInfoBean bean, int devId, int type, int value) {
        // Argument mapping: setPairMode names its slots index, value and option. So
        // setDeviceSceneTimer(bean, 5, 2, 24) becomes sendCommand1202(bean, 5, 2, 24), with type
        // landing in value and value in option.
        setPairMode(bean, devId, type, value);
    }

    public void setDeviceSlot(String hex1, int addr, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceSlot(hex1, addr, cmd);
    }

    public void setDeviceSlotPair(int ep1, int cmdClass) {
        ensureCommander();
        deviceCommander.setDeviceSlotPair(ep1, cmdClass);
    }

    public void setSceneGroup(int group, int profile) {
        ensureCommander();
        deviceCommander.setSceneGroup(group, profile);
    }

    public void setDeviceName(Context context, String cmd) {
        ensureCommander();
        deviceCommander.setDeviceName(context, cmd);
    }

    public void selectDevice(DeviceAllInfoBean devInfo, int iCurTabType) {
        // The commander learns of the device only later, when messageHandler runs on its Looper
        // thread, not before selectDevice returns. Both fields are written before the post, so the
        // handler reads this selection or a newer one.
        currentDevice = devInfo;
        currentMode = iCurTabType;
        messageHandler.sendEmptyMessage(1);
    }

    public void setSceneChannel2(Context context, int set_valve, int S_ADDRH, int device_map) {
        ensureCommander();
        deviceCommander.setSceneChannel2(context, set_valve, S_ADDRH, device_map);
    }

    public void setDeviceSceneLevel2(DeviceAllInfoBean bean, int ep) {
        ensureCommander();
        deviceCommander.setDeviceSceneLevel2(bean, ep);
    }

    public void setDeviceOption(DeviceAllInfoBean infoBean, int index) {
        ensureCommander();
        deviceCommander.setDeviceOption(infoBean, index);
    }

    public void setDeviceLinkLevel(DeviceAllInfoBean infoBean, int index) {
        ensureCommander();
        deviceCommander.setDeviceLinkLevel(infoBean, index);
    }

    public void setDeviceSceneRange2(DeviceAllInfoBean infoBean, int ep1, int cmd1) {
        ensureCommander();
        deviceCommander.setDeviceSceneRange2(infoBean, ep1, cmd1);
    }

    public void removeAllDeviceData(DeviceAllInfoBean infoBean) {
        ensureCommander();
        deviceCommander.removeAllDeviceData(infoBean);
    }

    public void setDeviceSpeed(DeviceAllInfoBean infoBean, int level) {
        ensureCommander();
        deviceCommander.setDeviceSpeed(infoBean, level);
    }

    public void setDeviceValue(DeviceAllInfoBean infoBean, int level) {
        ensureCommander();
        deviceCommander.setDeviceValue(infoBean, level);
    }

    public void setDeviceStep(String cmd, int cmdClass, int token) {
        ensureCommander();
        deviceCommander.setDeviceStep(cmd, cmdClass, token);
    }

    public void setSceneIndex(int index) {
        ensureCommander();
        deviceCommander.setSceneIndex(index);
    }

    public void queryDeviceSceneOnline(DeviceAllInfoBean infoBean) {
        ensureCommander();
        deviceCommander.queryDeviceSceneOnline(infoBean);
    }

    public void setDeviceDirection(DeviceAllInfoBean infoBean, int level) {
        ensureCommander();
        deviceCommander.setDeviceDirection(infoBean, level);
    }

    public void setDeviceListParam(String cmd, int h_key1, int h_key2, int h_key3, List errorlist) {
        ensureCommander();
        deviceCommander.setDeviceListParam(cmd, h_key1, h_key2, h_key3, errorlist);
    }

    public void setDeviceIdle(DeviceAllInfoBean infoBean, int level) {
        ensureCommander();
        deviceCommander.setDeviceIdle(infoBean, level);
    }

    public void setDeviceOnOff(Context context, String guid, String hex1, boolean hex0, int file0) {
        ensureCommander();
        deviceCommander.setDeviceOnOff(context, guid, hex1, hex0, file0);
    }

    public void clearSession() {
        ensureCommander();
        deviceCommander.clearSession();
    }

    public void queryDeviceSceneCount(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceSceneCount(bean);
    }

    public void setDeviceBounds(DeviceAllInfoBean deviceAllInfoBean, double left, double top, double right, double bottom) {
        ensureCommander();
        deviceCommander.setDeviceBounds(deviceAllInfoBean, left, top, right, bottom);
    }

    public void setDeviceGroupList(DeviceAllInfoBean infoBean, int index, List list) {
        ensureCommander();
        deviceCommander.setDeviceGroupList(infoBean, index, list);
    }

    public void setDeviceSceneFull(DeviceAllInfoBean bean, int h_key1, int cmdClass, int h_key2, String key) {
        ensureCommander();
        deviceCommander.setDeviceSceneFull(bean, h_key1, cmdClass, h_key2, key);
    }

    public void setDeviceListAction(String cmd, int h_key1, int h_key2, List hex) {
        ensureCommander();
        deviceCommander.setDeviceListAction(cmd, h_key1, h_key2, hex);
    }

    public void setDeviceColor(DeviceAllInfoBean infoBean, int level) {
        ensureCommander();
        deviceCommander.setDeviceColor(infoBean, level);
    }

    public void saveSceneDevice(SceneDeviceInfoBean bean) {
        ensureCommander();
        deviceCommander.saveSceneDevice(bean.getIeee(), bean.getEp(), bean.getGroupID(), bean.getGroupname());
    }

    public void queryDeviceGroup(DeviceAllInfoBean infoBean) {
        ensureCommander();
        deviceCommander.queryDeviceGroup(infoBean);
    }

    public void setDeviceStringParam(String cmd, int key, int h_key1, int h_key2) {
        ensureCommander();
        deviceCommander.setDeviceStringParam(cmd, key, h_key1, h_key2);
    }

    public void setDeviceTag(String filename, int key, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceTag(filename, key, h_key1);
    }

    public void setDeviceReport(DeviceAllInfoBean infoBean, int level) {
        ensureCommander();
        deviceCommander.setDeviceReport(infoBean, level);
    }

    public void loginAccount(String name, String password, Context context, int emailOrPhone) {
        // emailOrPhone goes to loginAsUser unchanged with name and password. The commander's
        // listener is cleared only after the login call has been issued.
        if (cloudHelper != null) {
            cloudHelper.setListener(callback);
        } else
            cloudHelper = new LoginManager(context, callback);
        cloudHelper.loginAsUser(name, password, emailOrPhone);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void clearAccountData() {
        ensureCommander();
        deviceCommander.clearAccountData();
    }

    public void setDeviceSceneGroup(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceSceneGroup(bean, ep1);
    }

    public void setGroupMembers(int index, int infoMac, List toAddrIds) {
        ensureCommander();
        deviceCommander.setGroupMembers(index, infoMac, toAddrIds);
    }

    public void refreshSceneList() {
        ensureCommander();
        deviceCommander.refreshSceneList();
    }

    public void setDeviceSceneParam(DeviceAllInfoBean bean, int t, int ep) {
        ensureCommander();
        deviceCommander.setDeviceSceneParam(bean, t, ep);
    }

    public void setSceneEnabled(boolean enabled, int index) {
        ensureCommander();
        deviceCommander.setSceneEnabled(enabled, index);
    }

    public void setSceneTimer2(Context context, int iSceneTimer, int index, boolean token, boolean key, int hex1) {
        ensureCommander();
        deviceCommander.setSceneTimer2(context, iSceneTimer, index, token, key, hex1);
    }

    public void setDeviceSceneCount(DeviceAllInfoBean bean, int ep, int cmd) {
        ensureCommander();
        deviceCommander.setDeviceSceneCount(bean, ep, cmd);
    }

    public void setDeviceSceneMode(DeviceAllInfoBean bean, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceSceneMode(bean, h_key1);
    }

    public void queryDeviceOnline(DeviceAllInfoBean infoBean) {
        ensureCommander();
        deviceCommander.queryDeviceOnline(infoBean);
    }

    public void removeSceneDeviceParams(SceneDeviceInfoBean bean) {
        ensureCommander();
        deviceCommander.removeSceneDeviceParams(bean.getIeee(), bean.getEp(), bean.getGroupID(), bean.getSceneID());
    }

    public void setAccountLevel(String value, int type) {
        ensureCommander();
        deviceCommander.setAccountLevel(value, type);
    }

    public void setDeviceMatrix(DeviceAllInfoBean bean, int h_key1, double[][] matrix) {
        ensureCommander();
        deviceCommander.setDeviceMatrix(bean, h_key1, matrix);
    }

    public void setSceneSlot2(int slot) {
        ensureCommander();
        deviceCommander.setSceneSlot2(slot);
    }

    public void setDeviceSceneList(Context context, DeviceAllInfoBean bean, int list_index, List lists) {
        ensureCommander();
        deviceCommander.setDeviceSceneList(context, bean, list_index, lists);
    }

    public void setDeviceSceneInterval(DeviceAllInfoBean bean, int key, int key1) {
        ensureCommander();
        deviceCommander.setDeviceSceneInterval(bean, key, key1);
    }

    public void setSceneText(String ieee, String ep) {
        ensureCommander();
        deviceCommander.setSceneText(ieee, ep);
    }

    public void setDeviceSceneValue(DeviceAllInfoBean bean, int level1) {
        ensureCommander();
        deviceCommander.setDeviceSceneValue(bean, level1);
    }

    public void setSceneName2(String sn) {
        ensureCommander();
        deviceCommander.setSceneName2(sn);
    }

    public void setDeviceRepeatCount(DeviceAllInfoBean infoBean, int amount, int type, int interval) {
        ensureCommander();
        deviceCommander.setDeviceRepeatCount(infoBean, amount, type, interval);
    }

    public void setAccountType(String value, int type) {
        ensureCommander();
        deviceCommander.setAccountType(value, type);
    }

    public void saveLinkage(LinkageScheduleBean bean) {
        ensureCommander();
        deviceCommander.saveLinkage(bean.getActuator(), bean.getTrigger(), bean.getStartTime(), bean.getEndTime(), bean.isEnable(), bean.getAction());
    }

    public void clearSceneDevices() {
        ensureCommander();
        deviceCommander.clearSceneDevices();
    }

    public void setDeviceNickname(String cmd, int h_key1) {
        ensureCommander();
        deviceCommander.setDeviceNickname(cmd, h_key1);
    }

    public void setDeviceSceneFlag(DeviceAllInfoBean bean, int ep1) {
        ensureCommander();
        deviceCommander.setDeviceSceneFlag(bean, ep1);
    }

    public void setSceneMode2(int mode) {
        ensureCommander();
        deviceCommander.setSceneMode2(mode);
    }

    public void setDeviceSmartLightSchedule(DeviceAllInfoBean bean, Context context, int time, int droptime, boolean value) {
        ensureCommander();
        deviceCommander.setDeviceSmartLightSchedule(bean, context, time, droptime, value);
    }

    public void setDeviceTimerEnabled(Context context, DeviceAllInfoBean bean, int value, int index) {
        ensureCommander();
        deviceCommander.setDeviceTimerEnabled(context, bean, value, index);
    }

    public void setTouDayProfile(TouDayProfileBean bean) {
        ensureCommander();
        deviceCommander.setTouDayProfile(bean);
    }

    public void upgradeFirmware(String ip, String serverip, X3VersionInfoBean bean) {
        ensureCommander();
        deviceCommander.upgradeFirmware(ip, serverip, bean);
    }

    public void setDeviceOffsetInt(DeviceAllInfoBean deviceAllInfoBean, int infoMac) {
        ensureCommander();
        deviceCommander.setDeviceOffsetInt(deviceAllInfoBean, infoMac);
    }

    public void setDeviceAlarm(DeviceAllInfoBean deviceAllInfoBean, int infoMac) {
        ensureCommander();
        deviceCommander.setDeviceAlarm(deviceAllInfoBean, infoMac);
    }

    public void setDeviceSceneSetting(DeviceAllInfoBean deviceAllInfoBean, int infoMac) {
        ensureCommander();
        deviceCommander.setDeviceSceneSetting(deviceAllInfoBean, infoMac);
    }

    public void setDeviceHoldTime(DeviceAllInfoBean deviceAllInfoBean, int infoMac) {
        ensureCommander();
        deviceCommander.setDeviceHoldTime(deviceAllInfoBean, infoMac);
    }

    public void setDeviceSceneMatrix(DeviceAllInfoBean bean, int h_key1, int[][] matrix) {
        ensureCommander();
        deviceCommander.setDeviceSceneMatrix(bean, h_key1, matrix);
    }

    public void setDeviceColorRgb(DeviceAllInfoBean deviceAllInfoBean, double infoMac, double r1, double r2) {
        ensureCommander();
        deviceCommander.setDeviceColorRgb(deviceAllInfoBean, infoMac, r1, r2);
    }

    public void setGeneralScheduleById(GeneralLinkageScheduleBean bean, Context context, long scheduleId) {
        ensureCommander();
        deviceCommander.setGeneralScheduleById(bean, context, scheduleId);
    }

    public void requestGatewayInfo() {
        ensureCommander();
        deviceCommander.requestGatewayInfo();
    }

    public void setScheduleEnabled(long scheduleId, boolean enabled) {
        ensureCommander();
        deviceCommander.setScheduleEnabled(scheduleId, enabled);
    }

    public void setDeviceLevel(DeviceAllInfoBean bean, int level) {
        ensureCommander();
        deviceCommander.setDeviceLevel(bean, level);
    }

    public void setDeviceMode(DeviceAllInfoBean bean, int mode) {
        ensureCommander();
        deviceCommander.setDeviceMode(bean, mode);
    }

    public void setDeviceTarget(DeviceAllInfoBean bean, int target) {
        ensureCommander();
        deviceCommander.setDeviceTarget(bean, target);
    }

    public void requestDeviceList() {
        ensureCommander();
        deviceCommander.requestDeviceList();
    }

    public void queryDeviceAttributes(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceAttributes(bean);
    }

    public void requestGatewayData(Context context, int token) {
        ensureCommander();
        deviceCommander.requestGatewayData(context, token);
    }

    public void requestSceneInfo() {
        ensureCommander();
        deviceCommander.requestSceneInfo();
    }

    public void setDeviceTimerAction(DeviceAllInfoBean bean, int ep, int cmdClass, int cmd, String value) {
        ensureCommander();
        deviceCommander.setDeviceTimerAction(bean, ep, cmdClass, cmd, value);
    }

    public void queryDeviceConfig(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceConfig(bean);
    }

    public void queryDeviceSettings(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceSettings(bean);
    }

    public void queryDeviceVersion(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceVersion(bean);
    }

    public void setDeviceRangeParam(String ieee, int ep, int cmdClass, int cmd, int value) {
        ensureCommander();
        deviceCommander.setDeviceRangeParam(ieee, ep, cmdClass, cmd, value);
    }

    public void setDeviceScene(DeviceAllInfoBean bean, int scene) {
        ensureCommander();
        deviceCommander.setDeviceScene(bean, scene);
    }

    public void saveWa201Schedule(Context context, z_WA201QueryScheduleBean bean, int token, int index, int dayOrNight, boolean subCircuit, int scheduleId, int schedRun, int delay, int enable, boolean polarity, int editFlag) {
        ensureCommander();
        deviceCommander.saveWa201Schedule(context, bean, token, index, dayOrNight, subCircuit, scheduleId, schedRun, delay, enable, polarity, editFlag);
    }

    public void setDeviceSwitch(DeviceAllInfoBean bean, int state) {
        ensureCommander();
        deviceCommander.setDeviceSwitch(bean, state);
    }

    public void setDeviceTimeRange(DeviceAllInfoBean bean, int startHour, int startMinute, int endHour, int endMinute, int repeat, int enable) {
        ensureCommander();
        deviceCommander.setDeviceTimeRange(bean, startHour, startMinute, endHour, endMinute, repeat, enable);
    }

    /**
     * Same commander call as queryLightScheduleCountList near the end of the class.
     */
    public void querySmartLightScheduleCount(z_SmartLightQueryScheduleBean bean, int token, boolean dayOrNight, boolean subCircuit, Context context) {
        ensureCommander();
        deviceCommander.querySmartLightScheduleCount(bean, token, dayOrNight, subCircuit, context);
    }

    public void setDeviceInterval(DeviceAllInfoBean bean, int interval) {
        ensureCommander();
        deviceCommander.setDeviceInterval(bean, interval);
    }

    public void setDeviceCalibration(DeviceAllInfoBean bean, int offset) {
        ensureCommander();
        deviceCommander.setDeviceCalibration(bean, offset);
    }

    public void setDeviceCycle(String ieee, int ep, int cycle) {
        ensureCommander();
        deviceCommander.setDeviceCycle(ieee, ep, cycle);
    }

    public void setDevicePower(DeviceAllInfoBean bean, int power) {
        ensureCommander();
        deviceCommander.setDevicePower(bean, power);
    }

    public void setScenePair(int sceneId, int groupId) {
        ensureCommander();
        deviceCommander.setScenePair(sceneId, groupId);
    }

    public void setDeviceSensitivity(DeviceAllInfoBean bean, int sensitivity) {
        ensureCommander();
        deviceCommander.setDeviceSensitivity(bean, sensitivity);
    }

    public void queryDeviceSchedule(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceSchedule(bean);
    }

    public void setDeviceTimeout(DeviceAllInfoBean bean, int timeout) {
        ensureCommander();
        deviceCommander.setDeviceTimeout(bean, timeout);
    }

    public void setDeviceDisplay(DeviceAllInfoBean bean, int mode) {
        ensureCommander();
        deviceCommander.setDeviceDisplay(bean, mode);
    }

    public void setDeviceIeeeAction(DeviceAllInfoBean bean, int cmd, String data, int level, int counter) {
        ensureCommander();
        deviceCommander.setDeviceIeeeAction(bean.getIeee(), bean.getEp(), cmd, data, level, counter);
    }

    public void setDeviceLock(DeviceAllInfoBean bean, int lock) {
        ensureCommander();
        deviceCommander.setDeviceLock(bean, lock);
    }

    public void setSceneType(int type) {
        ensureCommander();
        deviceCommander.setSceneType(type);
    }

    public void saveDeviceCredentials(Context context, String ieee, int ep, String account, String key) {
        ensureCommander();
        deviceCommander.saveDeviceCredentials(context, ieee, ep, account, key);
    }

    public void queryDeviceEnergy(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceEnergy(bean);
    }

    public void setDeviceReportInterval(DeviceAllInfoBean bean, int interval) {
        ensureCommander();
        deviceCommander.setDeviceReportInterval(bean, interval);
    }

    public void requestSceneData() {
        ensureCommander();
        deviceCommander.requestSceneData();
    }

    public void setDeviceRegion(DeviceAllInfoBean bean, double left, double top, double right, double bottom) {
        ensureCommander();
        deviceCommander.setDeviceRegion(bean, left, top, right, bottom);
    }

    public void setDeviceLimit(DeviceAllInfoBean bean, int min, int max) {
        ensureCommander();
        deviceCommander.setDeviceLimit(bean, min, max);
    }

    public void queryDeviceStatistics(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceStatistics(bean);
    }

    public void setDeviceScheduleParams(Context context, DeviceAllInfoBean bean, int schedule, int index, int start, int end) {
        ensureCommander();
        deviceCommander.setDeviceScheduleParams(context, bean, schedule, index, start, end);
    }

    public void setDeviceThreshold(DeviceAllInfoBean bean, int threshold) {
        ensureCommander();
        deviceCommander.setDeviceThreshold(bean, threshold);
    }

    public void queryDeviceBattery(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceBattery(bean);
    }

    public void configureWifi(Context context, String ssid, String password) {
        // setAccountCredentials also reaches this method, passing its user and pass here as ssid
        // and password. startAccessPointSetup runs on the helper before the commander's listener
        // is cleared.
        if (networkHelper != null) {
            networkHelper.setListener(callback);
        } else
            networkHelper = new NetworkConfigHelper(context, callback);
        networkHelper.startAccessPointSetup(ssid, password);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void requestDeviceCount() {
        ensureCommander();
        deviceCommander.requestDeviceCount();
    }

    public void configureWifiDevice(Context context, String ssid, String password, String sn, String ieee, int token, WifiDeviceBean wifiDeviceBean) {
        // setWifiCredentials takes six values, including token and the WifiDeviceBean. It uses the
        // same create-or-rebind step and listener hand-off as configureWifi.
        if (networkHelper != null) {
            networkHelper.setListener(callback);
        } else
            networkHelper = new NetworkConfigHelper(context, callback);
        networkHelper.setWifiCredentials(ssid, password, sn, ieee, token, wifiDeviceBean);
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    /**
     * The Time goes to the commander. setScheduleTime, which also takes a Time, sends
     * sendBuildPriceCommand straight through DeviceCommands instead.
     */
    public void setGatewayTime(Time time) {
        ensureCommander();
        deviceCommander.setGatewayTime(time);
    }

    public void requestGatewayStatus() {
        ensureCommander();
        deviceCommander.requestGatewayStatus();
    }

    public void setDeviceRule(DeviceAllInfoBean bean, int ep, int cmdClass, int cmd, String value) {
        ensureCommander();
        deviceCommander.setDeviceRule(bean, ep, cmdClass, cmd, value);
    }

    // Brand code for the scan (reply 1152).
    public void setDeviceRule(DeviceAllInfoBean bean, int code) {
        // This overload skips the commander: sendWa201SearchCode gets the bean's ieee and ep and
        // the code. setPairMode(b, code) and setScanMode use sendWa201SearchCodeByIndex instead.
        ensureCommander();
        DeviceCommands.getInstance().sendWa201SearchCode(bean.getIeee(), bean.getEp(), code);
    }

    public void queryDeviceAddress(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceAddress(bean);
    }

    public void queryDeviceMode(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceMode(bean);
    }

    public void setDeviceAlarmLevel(DeviceAllInfoBean bean, int level) {
        ensureCommander();
        deviceCommander.setDeviceAlarmLevel(bean, level);
    }

    public void requestRoomList() {
        ensureCommander();
        deviceCommander.requestRoomList();
    }

    public void queryDeviceTemperature(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceTemperature(bean);
    }

    public void autoLogin(Context context) {
        // loginAsDefault receives no account data from this class. The Context matters only if
        // this call creates the LoginManager.
        if (cloudHelper != null) {
            cloudHelper.setListener(callback);
        } else
            cloudHelper = new LoginManager(context, callback);
        cloudHelper.loginAsDefault();
        if (deviceCommander != null) deviceCommander.setListener(null);
    }

    public void setDeviceColorTemperature(DeviceAllInfoBean bean, int level, int temperature) {
        ensureCommander();
        deviceCommander.setDeviceColorTemperature(bean, level, temperature);
    }

    public void setDeviceSceneDelay(DeviceAllInfoBean bean, int delay) {
        ensureCommander();
        deviceCommander.setDeviceSceneDelay(bean, delay);
    }

    public void queryDeviceHumidity(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceHumidity(bean);
    }

    public void setDeviceText(DeviceAllInfoBean bean, int type, String text) {
        ensureCommander();
        deviceCommander.setDeviceText(bean, type, text);
    }

    public void setDeviceTripleValue(DeviceAllInfoBean bean, int first, int second, int third) {
        ensureCommander();
        deviceCommander.setDeviceTripleValue(bean, first, second, third);
    }

    public void setDeviceWorkMode(DeviceAllInfoBean bean, int mode) {
        ensureCommander();
        deviceCommander.setDeviceWorkMode(bean, mode);
    }

    public void setDeviceMotion(DeviceAllInfoBean bean, int motion) {
        ensureCommander();
        deviceCommander.setDeviceMotion(bean, motion);
    }

    public void setSceneValue(double value) {
        ensureCommander();
        deviceCommander.setSceneValue(value);
    }

    public void queryDeviceTimer(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceTimer(bean);
    }

    public void setDeviceLabelValue(DeviceAllInfoBean bean, int type, int value, String label) {
        ensureCommander();
        deviceCommander.setDeviceLabelValue(bean, type, value, label);
    }

    public void queryDeviceScene(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceScene(bean);
    }

    public void setDeviceOffsetRange(DeviceAllInfoBean bean, int min, int max) {
        ensureCommander();
        deviceCommander.setDeviceOffsetRange(bean, min, max);
    }

    public void queryDeviceEnergyUsage(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceEnergyUsage(bean);
    }

    public void setDeviceIeeeLevel(DeviceAllInfoBean bean, int cmd, int level) {
        ensureCommander();
        deviceCommander.setDeviceIeeeLevel(bean.getIeee(), bean.getEp(), cmd, level);
    }

    public void setAccountFlag(String value, int flag) {
        ensureCommander();
        deviceCommander.setAccountFlag(value, flag);
    }

    public void setAccountLimits(String value, int min, int max) {
        ensureCommander();
        deviceCommander.setAccountLimits(value, min, max);
    }

    public void setDeviceLed(DeviceAllInfoBean bean, int led) {
        ensureCommander();
        deviceCommander.setDeviceLed(bean, led);
    }

    public void queryDeviceInfoDetail(DeviceAllInfoBean bean) {
        ensureCommander();
        deviceCommander.queryDeviceInfoDetail(bean);
    }

    public void updateAc201ScheduleSimple(Context context, AC201PQueryScheduleBean bean, int token, int index, int dayOrNight, boolean subCircuit) {
        ensureCommander();
        deviceCommander.saveAc201ScheduleSimple(context, bean, token, index, dayOrNight, subCircuit);
    }

    public void setAccountState(String value, int state) {
        ensureCommander();
        deviceCommander.setAccountState(value, state);
    }

    public void setAccountMode(String value, int mode) {
        ensureCommander();
        deviceCommander.setAccountMode(value, mode);
    }

    public void setDeviceSceneTime(DeviceAllInfoBean bean, int hour, int minute) {
        ensureCommander();
        deviceCommander.setDeviceSceneTime(bean, hour, minute);
    }

    // The calls the screens make by these names: each sends its request through DeviceCommands
    // (or the commander for the account calls); the reply reaches callback through the commander.
    public void addSchedule(Context ctx, LinkageScheduleBean s) {
        // Hands the whole LinkageScheduleBean to addLinkageSchedule, unlike saveLinkageSchedule
        // and saveLinkage, which unpack it here.
        ensureCommander();
        deviceCommander.addLinkageSchedule(ctx, s);
    }

    /**
     * arm and disarm build the same shape of request from one zoneId. They differ only in the
     * DeviceCommands method, sendCommand1288 here and sendCommand1289 below, and both run
     * ensureCommander first.
     */
    public void arm(int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1288(zoneId);
    }

    public void disarm(int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1289(zoneId);
    }

    /**
     * Uses sendGetSwitchgear with the zone id as its only argument, a different request from the
     * ones arm and disarm send.
     */
    public void queryArmingStatus(int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetSwitchgear(zoneId);
    }

    /**
     * Sends only sendGetLinkTotal; it clears no field and no list held by this class.
     */
    public void clearDeviceCache() {
        ensureCommander();
        DeviceCommands.getInstance().sendGetLinkTotal();
    }

    /**
     * Likewise sends only sendGetPriceTable; no schedule data held in this class is removed.
     */
    public void clearSchedules() {
        ensureCommander();
        DeviceCommands.getInstance().sendGetPriceTable();
    }

    /**
     * ieee, ep, mode and duration reach sendStartWarning unchanged and in order. No bean is
     * needed, so a caller holding only an address can use this call.
     */
    public void controlWarningDevice(String ieee, int ep, int mode, int duration) {
        ensureCommander();
        DeviceCommands.getInstance().sendStartWarning(ieee, ep, mode, duration);
    }

    /**
     * Sends sendCommand1222 with the bean's ieee and ep only. The commander's removeSceneDevice
     * and deleteDeviceScene are separate paths that take the whole bean.
     */
    public void deleteSceneDevice(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1222(b.getIeee(), b.getEp());
    }

    /**
     * Passes the bean's ieee and ep to sendQuerySmartLightScheduleCount. That is a different
     * request from the commander-based querySmartLightScheduleCount, which takes a schedule bean,
     * token and flags.
     */
    public void queryDeviceLink(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendQuerySmartLightScheduleCount(b.getIeee(), b.getEp());
    }

    /**
     * The caller's week, time and two flags come first, then the commander's timezone, dst and
     * area for ctx, evaluated left to right, and zoneId last. Those three lookups are calls on the
     * commander, made after ensureCommander has rebound it.
     */
    public void deleteSecuritySchedule(Context ctx, Integer week, Integer time, boolean enable, boolean repeat, int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildDeleteSchedule(week, time, enable, repeat, deviceCommander.timezone(ctx), deviceCommander.dst(ctx), deviceCommander.area(ctx), zoneId);
    }

    /**
     * Same argument layout as deleteSecuritySchedule, but through sendDeleteScheduleTwo. The two
     * booleans enabled and enable go in that order, so swapping them at the call site swaps them
     * in the request.
     */
    public void enableSecuritySchedule(Context ctx, Integer week, Integer time, boolean enabled, boolean enable, int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendDeleteScheduleTwo(week, time, enabled, enable, deviceCommander.timezone(ctx), deviceCommander.dst(ctx), deviceCommander.area(ctx), zoneId);
    }

    /**
     * Same request as the two-argument sendPairCode: sendBuildAc201SetCodeCommand with the whole
     * bean and the code.
     */
    public void enterVerifying(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildAc201SetCodeCommand(b, code);
    }

    /**
     * sendOneKeyPairingCommand takes the bean and code. setDeviceRangeInt uses
     * sendBuildOneKeyPairing with an extra state value, a separate DeviceCommands method.
     */
    public void setOneKeyPairing(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendOneKeyPairingCommand(b, code);
    }

    /**
     * getBedLocation and getDoorLocation each pass only the bean, to sendBuildPct504Metadata and
     * sendBuildUndetectionAreaCommand respectively.
     */
    public void getBedLocation(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildPct504Metadata(b);
    }

    public void getDoorLocation(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildUndetectionAreaCommand(b);
    }

    /**
     * setBedLocation takes doubles and setDoorLocation takes floats for x1, y1, x2 and y2. No
     * range or ordering check happens here, so x1 greater than x2 is sent as given.
     */
    public void setBedLocation(DeviceAllInfoBean b, double x1, double y1, double x2, double y2) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetBed1Location(b, x1, y1, x2, y2);
    }

    public void setDoorLocation(DeviceAllInfoBean b, float x1, float y1, float x2, float y2) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetUndetectionArea(b, x1, y1, x2, y2);
    }

    /**
     * method and height pass to sendSetAc211eGroup in that order, after the whole bean.
     */
    public void setInstallationHeight(DeviceAllInfoBean b, int method, int height) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAc211eGroup(b, method, height);
    }

    /**
     * Sends sendInstallationMethod with the bean; no binding state in this class changes.
     */
    public void unbindDevice(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendInstallationMethod(b);
    }

    /**
     * The captcha and verify-code calls go through the commander with the caller's Context, not
     * through LoginManager, so they leave the commander's listener in place.
     */
    public void getVerifyPic(Context ctx) {
        ensureCommander();
        deviceCommander.getCaptcha(ctx);
    }

    /**
     * Passes null for uuid and pic. sendVerifyCodeWithPic below fills both, so callers pick the
     * overload by whether they have uuid and pic values.
     */
    public void sendVerifyCode(Context ctx, String account, int accountType, int use) {
        ensureCommander();
        deviceCommander.sendVerifyCode(ctx, account, accountType, use, null, null);
    }

    public void sendVerifyCodeWithPic(Context ctx, String account, int accountType, int use, String uuid, String pic) {
        ensureCommander();
        deviceCommander.sendVerifyCode(ctx, account, accountType, use, uuid, pic);
    }

    /**
     * resetPassword and httpLogin also use the commander. loginAccount, by contrast, routes
     * through LoginManager and clears the commander's listener.
     */
    public void resetPassword(Context ctx, String account, int accountType, String password, String code) {
        ensureCommander();
        deviceCommander.resetPassword(ctx, account, accountType, password, code);
    }

    public void httpLogin(Context ctx, String account, String password) {
        ensureCommander();
        deviceCommander.httpLogin(ctx, account, password);
    }

    /**
     * The scanned string goes to bindGatewayByQrCode unchanged.
     */
    public void handleQrCode(Context ctx, String qrCode) {
        ensureCommander();
        deviceCommander.bindGatewayByQrCode(ctx, qrCode);
    }

    /**
     * Calls the same bindGatewayByQrCode as handleQrCode, with mac in the place of the QR string.
     */
    public void queryBindResult(Context ctx, String mac, String userId, int type) {
        ensureCommander();
        deviceCommander.bindGatewayByQrCode(ctx, mac);
    }

    /**
     * startCloudLogin runs on the commander; cloudHelper is neither created nor used here.
     */
    public void initCloudAccount(Context ctx) {
        ensureCommander();
        deviceCommander.startCloudLogin(ctx);
    }

    public void restartLogin() {
        ensureCommander();
        deviceCommander.restartLogin();
    }

    /**
     * user and pass become configureWifi's ssid and password. This runs the network helper's
     * startAccessPointSetup and clears the commander's listener; no LoginManager or
     * RegisterManager is involved.
     */
    public void setAccountCredentials(Context ctx, String user, String pass) {
        // The access point setup with the account: the screen follows its 317-331 progress codes.
        configureWifi(ctx, user, pass);
    }

    /**
     * ieee, ep and time go unchanged to sendIdentify.
     */
    public void identifyDevice(String ieee, int ep, int time) {
        ensureCommander();
        DeviceCommands.getInstance().sendIdentify(ieee, ep, time);
    }

    /**
     * The two arrays go to sendCommand1327 as given; nothing here checks that they have the same
     * length.
     */
    public void modifyGroupNames(int[] ids, String[] names) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1327(ids, names);
    }

    /**
     * enable and seconds reach sendPermitJoin unchanged; no bound on seconds is applied here.
     */
    public void permitJoin(boolean enable, int seconds) {
        ensureCommander();
        DeviceCommands.getInstance().sendPermitJoin(enable, seconds);
    }

    /**
     * Sends sendCommand1181 with ieee, ep and week only. Unlike setupAC211Schedule, it adds no
     * timezone, dst or area from the commander.
     */
    public void queryAC211Schedule(Context ctx, DeviceAllInfoBean b, int week) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1181(b.getIeee(), b.getEp(), week);
    }

    public void queryActionList(Context ctx, int page) {
        ensureCommander();
        deviceCommander.queryActionList(ctx, page);
    }

    /**
     * Sends sendBuildEpListCommand with no arguments. queryAllGroupName below does the same with
     * sendGetAllGroups.
     */
    public void queryAllDeviceStatus() {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildEpListCommand();
    }

    public void queryAllGroupName() {
        ensureCommander();
        DeviceCommands.getInstance().sendGetAllGroups();
    }

    /**
     * Same request as resetSceneState: sendCommand1323 with no arguments.
     */
    public void queryAllSceneInfo() {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1323();
    }

    /**
     * Sends sendAwaySettingHeat with ieee and ep. setDeviceSceneState2 further down sends
     * sendSetAwaySetting with the bean and two values.
     */
    public void queryAwayTemp(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendAwaySettingHeat(b.getIeee(), b.getEp());
    }

    /**
     * querySystemMode and setDeviceSceneActive send the identical sendCommand1111(ieee, ep).
     * queryTempLimit sends sendCommand1112 with the same arguments.
     */
    public void querySystemMode(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1111(b.getIeee(), b.getEp());
    }

    public void queryTempLimit(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1112(b.getIeee(), b.getEp());
    }

    public void setDeviceSceneActive(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1111(b.getIeee(), b.getEp());
    }

    /**
     * Sends sendLevelStop with ieee and ep; no detail data is read in this class.
     */
    public void queryDeviceDetail(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendLevelStop(b.getIeee(), b.getEp());
    }

    /**
     * The humidity, temperature and combined queries differ only in the DeviceCommands method:
     * sendGetHumidity, sendGetTemp and sendGetHumidityTwo, each with ieee and ep.
     */
    public void queryHumSensorStatus(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetHumidity(b.getIeee(), b.getEp());
    }

    public void queryTempSensorStatus(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetTemp(b.getIeee(), b.getEp());
    }

    public void queryTempHumSensorStatus(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetHumidityTwo(b.getIeee(), b.getEp());
    }

    /**
     * sendCommand1179 takes ieee and ep. removeDeviceSceneLink and updateDeviceSceneInfo below
     * pass the whole bean to sendCommand1129 and sendCommand1139 instead.
     */
    public void updateDeviceSceneState(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1179(b.getIeee(), b.getEp());
    }

    public void removeDeviceSceneLink(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1129(b);
    }

    public void updateDeviceSceneInfo(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1139(b);
    }

    /**
     * Learning requests build on each other's arguments. The group-status call takes the bean
     * alone, the name and status calls add a group, and queryLearningItems and verifyLearningItem
     * add an item within that group.
     */
    public void queryLearningGroupNames(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildLearningGroupStatus(b);
    }

    public void queryLearningItemNames(DeviceAllInfoBean b, int group) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildLearningGroupName(b, group);
    }

    public void queryLearningItemStatus(DeviceAllInfoBean b, int group) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildLearningItemsStatus(b, group);
    }

    /**
     * Sends sendGetAcStatus with the bean and group. queryLearningItemStatus uses a different
     * method, sendBuildLearningItemsStatus, with the same arguments.
     */
    public void requestLearningStatus(DeviceAllInfoBean b, int group) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetAcStatus(b, group);
    }

    public void queryLearningItems(DeviceAllInfoBean b, int group, int item) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildLearningItemName(b, group, item);
    }

    /**
     * Emits one item through sendBuildEmitLearningItem. sendStudyCommand further down uses
     * sendEmitLearn with ieee, ep and a key instead.
     */
    public void verifyLearningItem(DeviceAllInfoBean b, int group, int item) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildEmitLearningItem(b, group, item);
    }

    /**
     * sendCommand1215 gets the bean, group and item. setDeviceSceneParam4 adds a name for
     * sendCommand1211, and setDeviceSceneText sends an index and name with sendCommand1204.
     */
    public void setDeviceSceneAmount(DeviceAllInfoBean b, int group, int item) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1215(b, group, item);
    }

    public void setDeviceSceneParam4(DeviceAllInfoBean b, int group, int item, String name) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1211(b, group, item, name);
    }

    public void setDeviceSceneText(DeviceAllInfoBean b, int index, String name) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1204(b, index, name);
    }

    /**
     * Same commander call as querySmartLightScheduleCount above. queryLightScheduleList,
     * queryPlugScheduleCountList and saveLightScheduleCount likewise repeat
     * querySmartLightScheduleList, querySmartPlugScheduleCount and saveDeviceRoomInfoLight.
     */
    public void queryLightScheduleCountList(z_SmartLightQueryScheduleBean bean, int token, boolean dayOrNight, boolean subCir, Context ctx) {
        ensureCommander();
        deviceCommander.querySmartLightScheduleCount(bean, token, dayOrNight, subCir, ctx);
    }

    public void queryLightScheduleList(z_SmartLightQueryScheduleBean bean, int token, boolean dayOrNight, boolean subCir, Context ctx) {
        ensureCommander();
        deviceCommander.querySmartLightScheduleList(bean, token, dayOrNight, subCir, ctx);
    }

    public void queryPlugScheduleCountList(z_SmartPlugQueryScheduleCountBean bean, Context ctx, int token, int ret) {
        ensureCommander();
        deviceCommander.querySmartPlugScheduleCount(bean, ctx, token, ret);
    }

    public void saveLightScheduleCount(z_SmartLightQueryScheduleCountBean bean, Context ctx, int token, int index) {
        ensureCommander();
        deviceCommander.saveDeviceRoomInfoLight(bean, ctx, token, index);
    }

    // 1104 PCT501 (ThermostatActivity); 1110 PCT502 (Thermostat502Activity handles 1110).
    public void queryParameter(DeviceAllInfoBean b, int index) {
        ensureCommander();
        // Only device type 49922 takes sendRealtimeCommand2; any other type falls through to
        // sendRealtimeCommand3. So a bean with type 49922 sends what queryPct502Status sends, and
        // any other bean what queryPct501Status sends, with the same index.
        if (b.getDeviceType() == 49922) {
            DeviceCommands.getInstance().sendRealtimeCommand2(b.getIeee(), b.getEp(), index);
            return;
        }
        DeviceCommands.getInstance().sendRealtimeCommand3(b.getIeee(), b.getEp(), index);
    }

    /**
     * Always sends sendRealtimeCommand3, whatever the bean's device type. queryPct502Status and
     * queryPct503Status always send sendRealtimeCommand2.
     */
    public void queryPct501Status(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendRealtimeCommand3(b.getIeee(), b.getEp(), index);
    }

    public void queryPct502Status(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendRealtimeCommand2(b.getIeee(), b.getEp(), index);
    }

    public void queryPct503Status(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendRealtimeCommand2(b.getIeee(), b.getEp(), index);
    }

    public void queryPct504Status(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildPctStatus(b, index);
    }

    /**
     * queryPct512Status and queryTrv527Status take ieee and ep directly, so callers without a bean
     * can use them. The second one sends sendGetLockNew.
     */
    public void queryPct512Status(String ieee, int ep) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildPct512Status(ieee, ep);
    }

    public void queryTrv527Status(String ieee, int ep) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetLockNew(ieee, ep);
    }

    /**
     * Sends sendGetSystemTime with no arguments; no count is computed here.
     */
    public void queryScheduleCount() {
        ensureCommander();
        DeviceCommands.getInstance().sendGetSystemTime();
    }

    /**
     * start and count go to sendQueryRecords in that order.
     */
    public void queryScheduleList(int start, int count) {
        ensureCommander();
        DeviceCommands.getInstance().sendQueryRecords(start, count);
    }

    /**
     * Same body as registerCommander. stop below removes only this commander, while unregisterAll
     * also removes the three helpers.
     */
    public void start() {
        ensureCommander();
        EventBus.getInstance().register(deviceCommander);
    }

    /**
     * Does not call ensureCommander, so the commander's listener is left as it is, and the helpers
     * are left alone.
     */
    public void stop() {
        EventBus.getInstance().removeListener(deviceCommander);
    }

    /**
     * sendQueryScheduleNum takes the zone id alone.
     */
    public void querySecurityScheduleCount(int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendQueryScheduleNum(zoneId);
    }

    /**
     * Reorders its arguments so the zone id goes first, then start and count. For example,
     * querySecuritySchedules(ctx, 0, 10, 3) sends sendQueryScheduleBuild(3, 0, 10).
     */
    public void querySecuritySchedules(Context ctx, int start, int count, int zoneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendQueryScheduleBuild(zoneId, start, count);
    }

    public void queryThreePhaseCustomizeCfg(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetCustomizeCfg(b);
    }

    /**
     * setThreePhaseCustomizeCfg and setDeviceFullConfig send the identical sendSetCustomizeCfg,
     * with the bean and six ints in the order received.
     */
    public void setThreePhaseCustomizeCfg(DeviceAllInfoBean b, int a, int c, int d, int e, int f, int g) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetCustomizeCfg(b, a, c, d, e, f, g);
    }

    public void setDeviceFullConfig(DeviceAllInfoBean b, int a, int c, int d, int e, int f, int g) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetCustomizeCfg(b, a, c, d, e, f, g);
    }

    /**
     * Arguments are reordered: bean ieee and ep first, then c, token, a and d, then the
     * commander's timezone, dst and area for ctx. For queryWa201ScheduleCount(ctx, bean, 7, 1, 2,
     * true), the request gets 2, 7, 1, true after ieee and ep.
     */
    public void queryWa201ScheduleCount(Context ctx, z_WA201QueryScheduleBean bean, int token, int a, int c, boolean d) {
        ensureCommander();
        DeviceCommands.getInstance().sendDeleteScheduleCommand(bean.getIeee(), bean.getEp(), c, token, a, d, deviceCommander.timezone(ctx), deviceCommander.dst(ctx), deviceCommander.area(ctx));
    }

    /**
     * queryWa211Parameter and requestWa211Parameter send the identical sendAc211eRealtime(ieee,
     * ep, index).
     */
    public void queryWa211Parameter(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendAc211eRealtime(b.getIeee(), b.getEp(), index);
    }

    public void requestWa211Parameter(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendAc211eRealtime(b.getIeee(), b.getEp(), index);
    }

    /**
     * Sends sendRealtimeMode with ieee, ep and index, a different request from the
     * sendAc211eRealtime pair above.
     */
    public void refreshDeviceStatus(DeviceAllInfoBean b, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendRealtimeMode(b.getIeee(), b.getEp(), index);
    }

    /**
     * saveWa211Setup and setupWa211PairCode send the identical sendSetAc211eCode. The other
     * code-sending calls each use their own method: writePairCode sends sendSetCode,
     * sendPairingCommand sends sendAc211eSearchCode, and setPairCode sends sendSetWa201Code.
     */
    public void saveWa211Setup(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAc211eCode(b.getIeee(), b.getEp(), code);
    }

    public void setupWa211PairCode(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAc211eCode(b.getIeee(), b.getEp(), code);
    }

    public void writePairCode(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetCode(b.getIeee(), b.getEp(), code);
    }

    public void sendPairingCommand(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendAc211eSearchCode(b.getIeee(), b.getEp(), code);
    }

    /**
     * Three setters with one int each use three different methods: setupWa211AirFlow sends
     * sendSetFanSpeed, setDeviceCapability sends sendAirFlow, and setupPower sends sendSetAirFlow,
     * all with ieee and ep.
     */
    public void setupWa211AirFlow(DeviceAllInfoBean b, int airFlow) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetFanSpeed(b.getIeee(), b.getEp(), airFlow);
    }

    public void setDeviceCapability(DeviceAllInfoBean b, int airFlow) {
        ensureCommander();
        DeviceCommands.getInstance().sendAirFlow(b.getIeee(), b.getEp(), airFlow);
    }

    /**
     * The mode value goes to sendSetFanSpeedTwo with ieee and ep. setupWa211Temperature below
     * sends both mode and temp through sendSetAc211eTemp.
     */
    public void setupWa211SystemMode(DeviceAllInfoBean b, int mode) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetFanSpeedTwo(b.getIeee(), b.getEp(), mode);
    }

    public void setupWa211Temperature(DeviceAllInfoBean b, int mode, int temp) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAc211eTemp(b.getIeee(), b.getEp(), mode, temp);
    }

    /**
     * setDeviceNamedParam and setDeviceMultiParam take the same brandId, start, count and brand,
     * passed in that order. They send sendSearchBrand and sendCommand1174 respectively.
     */
    public void setDeviceNamedParam(DeviceAllInfoBean b, int brandId, int start, int count, String brand) {
        ensureCommander();
        DeviceCommands.getInstance().sendSearchBrand(b.getIeee(), b.getEp(), brandId, start, count, brand);
    }

    public void setDeviceMultiParam(DeviceAllInfoBean b, int brandId, int start, int count, String brand) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1174(b.getIeee(), b.getEp(), brandId, start, count, brand);
    }

    /**
     * Sends sendSearchCode with ieee, ep and code. The other search-code calls use
     * sendWa201SearchCode or sendWa201SearchCodeByIndex instead.
     */
    public void setDeviceSceneOrder(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendSearchCode(b.getIeee(), b.getEp(), code);
    }

    /**
     * on is a String and goes to sendCommand1180 as given; no conversion or check happens here.
     */
    public void setRelaySwitch(DeviceAllInfoBean b, String on) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1180(b.getIeee(), b.getEp(), on);
    }

    public void requestDeviceDetail(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetEnergy(b.getIeee(), b.getEp());
    }

    public void updateDeviceSceneDetail(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendReadScreenSwitch(b.getIeee(), b.getEp());
    }

    /**
     * groupId comes first, then sceneId, in the order sendCommand1322 receives them.
     */
    public void recallScene(int groupId, int sceneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1322(groupId, sceneId);
    }

    // 1377: the detection area of the FDS315 the settings screens have open (its uid is not needed).
    public void removeDeviceFromGroup(String list) {
        ensureCommander();
        // Builds a fresh bean holding only ieee and ep, set from AppConfig, so those two values
        // must be in place before the call. Every other field keeps what a new DeviceAllInfoBean
        // starts with.
        DeviceAllInfoBean device = new DeviceAllInfoBean();
        device.setIeee(AppConfig.ieee);
        device.setEp(AppConfig.ep);
        DeviceCommands.getInstance().sendGetDetectionArea(device);
    }

    /**
     * Sends sendClearEnergy with the bean's ieee and ep.
     */
    public void removeDeviceLink(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendClearEnergy(b.getIeee(), b.getEp());
    }

    public void updateDeviceName(DeviceAllInfoBean b) {
        ensureCommander();
        DeviceCommands.getInstance().sendDeleteZigbee(b.getIeee(), b.getEp());
    }

    /**
     * The long key goes straight to sendDeleteLink, bypassing the commander's deleteSchedule that
     * deleteSchedule(long) above uses.
     */
    public void removeSchedule(long key) {
        ensureCommander();
        DeviceCommands.getInstance().sendDeleteLink(key);
    }

    /**
     * renameDevice and renameZone pass the name unchanged. The first keys on the bean's ieee and
     * ep, the second on a zone id.
     */
    public void renameDevice(DeviceAllInfoBean b, String name) {
        ensureCommander();
        DeviceCommands.getInstance().sendRenameDevice(b.getIeee(), b.getEp(), name);
    }

    public void renameZone(int zoneId, String name) {
        ensureCommander();
        DeviceCommands.getInstance().sendRenameZone(zoneId, name);
    }

    /**
     * Both requests here take no arguments: sendBuildEnergyMessageList, and sendGetBindingTable in
     * requestSceneCache below.
     */
    public void requestMessageList() {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildEnergyMessageList();
    }

    public void requestSceneCache() {
        ensureCommander();
        DeviceCommands.getInstance().sendGetBindingTable();
    }

    public void resetSceneState() {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1323();
    }

    public void saveAc201ScheduleAlt(Context ctx, AC201PQueryScheduleBean bean, int token, int index, int dayOrNight, boolean subCir) {
        ensureCommander();
        deviceCommander.saveAc201ScheduleSimple(ctx, bean, token, index, dayOrNight, subCir);
    }

    /**
     * The long key goes to saveGeneralLinkage along with the bean and Context.
     */
    public void saveGeneralLinkageSchedule(GeneralLinkageScheduleBean bean, Context ctx, long key) {
        ensureCommander();
        deviceCommander.saveGeneralLinkage(bean, ctx, key);
    }

    /**
     * The two overloads differ by arity. Two arguments send sendBuildAc201SetCodeCommand, like
     * enterVerifying; three send sendCommand1200 with the middle value as index, which is where
     * setDeviceDelay(bean, devId, code) ends up.
     */
    public void sendPairCode(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildAc201SetCodeCommand(b, code);
    }

    public void sendPairCode(DeviceAllInfoBean b, int index, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1200(b, index, code);
    }

    /**
     * key and value go to sendBuildMessageTwo, after the bean.
     */
    public void sendScanCommand(DeviceAllInfoBean b, int key, int value) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildMessageTwo(b, key, value);
    }

    /**
     * state and code follow the bean into sendBuildOneKeyPairing.
     */
    public void setDeviceRangeInt(DeviceAllInfoBean b, int state, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildOneKeyPairing(b, state, code);
    }

    /**
     * brandId, start, count, index and brand reach sendBuildBrandSearch in order. Compared with
     * setDeviceNamedParam, it adds index and passes the whole bean instead of ieee and ep.
     */
    public void sendPairCodes(DeviceAllInfoBean b, int brandId, int start, int count, int index, String brand) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildBrandSearch(b, brandId, start, count, index, brand);
    }

    /**
     * In this four-argument form, sendCommand1202 receives the bean, then index, value and option.
     * setDeviceSceneTimer(bean, devId, type, value) lands here with devId as index.
     */
    public void setPairMode(DeviceAllInfoBean b, int index, int value, int option) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1202(b, index, value, option);
    }

    /**
     * sendStudyCommand and setDeviceSceneAction send the identical sendEmitLearn(ieee, ep, int).
     */
    public void sendStudyCommand(DeviceAllInfoBean b, int key) {
        ensureCommander();
        DeviceCommands.getInstance().sendEmitLearn(b.getIeee(), b.getEp(), key);
    }

    public void setDeviceSceneAction(DeviceAllInfoBean b, int group) {
        ensureCommander();
        DeviceCommands.getInstance().sendEmitLearn(b.getIeee(), b.getEp(), group);
    }

    /**
     * The four setAccount calls here take an ieee and ep, not account data. They send
     * sendGetValve, sendCommand1082 with a week, sendGetLock and sendGetWindow; no account state
     * is read or written.
     */
    public void setAccountKey(String ieee, int ep) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetValve(ieee, ep);
    }

    public void setAccountPair(String ieee, int ep, int week) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1082(ieee, ep, week);
    }

    public void setAccountStatus(String ieee, int ep) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetLock(ieee, ep);
    }

    public void setAccountStatus2(String ieee, int ep) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetWindow(ieee, ep);
    }

    /**
     * setting goes to sendSetFanModeAction with the whole bean.
     */
    public void setDeviceBrightness(DeviceAllInfoBean b, int setting) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetFanModeAction(b, setting);
    }

    public void setDeviceCheck(DeviceAllInfoBean b, int week) {
        ensureCommander();
        DeviceCommands.getInstance().sendGetScheduleCommand(b.getIeee(), b.getEp(), week);
    }

    /**
     * hold, onOff and duration reach sendSetHotWaterHoldMode in order, after the raw ieee and ep.
     */
    public void setDeviceConfig(String ieee, int ep, int hold, int onOff, int duration) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetHotWaterHoldMode(ieee, ep, hold, onOff, duration);
    }

    public void setDeviceDelayTime(DeviceAllInfoBean b, int value) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetOccupancy(b.getIeee(), b.getEp(), value);
    }

    /**
     * Same request as the non-49922 branch of setupSystemMode: sendSetMode with ieee, ep and the
     * value.
     */
    public void setDeviceHeatMode(DeviceAllInfoBean b, int value) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetMode(b.getIeee(), b.getEp(), value);
    }

    public void setDeviceSceneMode2(DeviceAllInfoBean b, int value) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1169(b.getIeee(), b.getEp(), value);
    }

    public void setDeviceWindow(DeviceAllInfoBean b, int value) {
        ensureCommander();
        DeviceCommands.getInstance().sendQueryRealtime(b.getIeee(), b.getEp(), value);
    }

    public void setPairCode(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetWa201Code(b.getIeee(), b.getEp(), code);
    }

    /**
     * Unbinds through DeviceCommands with the remote device's ieee and ep plus groupId, sceneName,
     * sceneId and index. setDeviceSceneRate below uses sendUnbindScene with only the group and
     * scene ids.
     */
    public void setDeviceIeeeCommand(RemoteDevicesBean r, int groupId, String sceneName, int sceneId, int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendSceneUnbindCommand(r.getIeee(), r.getEp(), groupId, sceneName, sceneId, index);
    }

    public void setDeviceSceneRate(SceneBindDevicesBean s, int groupId, int sceneId) {
        ensureCommander();
        DeviceCommands.getInstance().sendUnbindScene(s.getIeee(), s.getEp(), groupId, sceneId);
    }

    /**
     * pageNo and pageSize go to sendGatewayPageCommand unchanged.
     */
    public void setDeviceIntPair(int pageNo, int pageSize) {
        ensureCommander();
        DeviceCommands.getInstance().sendGatewayPageCommand(pageNo, pageSize);
    }

    public void setDeviceLevelInt(int index) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildDeletePriceLabels(index);
    }

    /**
     * Same commander call as setDeviceSceneSchedule above. start, count and next land in the slots
     * that method names cmdClass, cmd and ep1.
     */
    public void setDeviceLevelWithContext(Context ctx, DeviceAllInfoBean b, int index, int start, int count, boolean next) {
        ensureCommander();
        deviceCommander.setDeviceSceneSchedule(ctx, b, index, start, count, next);
    }

    /**
     * setDeviceSceneChannel and setupFanMode send the identical sendCommand1119(ieee, ep, int).
     */
    public void setDeviceSceneChannel(DeviceAllInfoBean b, int mode) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1119(b.getIeee(), b.getEp(), mode);
    }

    public void setupFanMode(DeviceAllInfoBean b, int fanMode) {
        ensureCommander();
        DeviceCommands.getInstance().sendCommand1119(b.getIeee(), b.getEp(), fanMode);
    }

    public void setDeviceSceneState2(DeviceAllInfoBean b, int away, int temp) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAwaySetting(b, away, temp);
    }

    /**
     * setDeviceSceneTriple and setupHoldMode send the identical sendBuildSetTemp, with hold,
     * setPoint and duration after ieee and ep.
     */
    public void setDeviceSceneTriple(DeviceAllInfoBean b, int hold, int setPoint, int duration) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildSetTemp(b.getIeee(), b.getEp(), hold, setPoint, duration);
    }

    public void setupHoldMode(DeviceAllInfoBean b, int hold, int setPoint, int duration) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildSetTemp(b.getIeee(), b.getEp(), hold, setPoint, duration);
    }

    /**
     * The double goes to sendBuildFlatPriceCommand unchanged.
     */
    public void setSceneDelay(double price) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildFlatPriceCommand(price);
    }

    /**
     * The Time object goes to sendBuildPriceCommand. setGatewayTime is the commander-based call
     * that takes a Time.
     */
    public void setScheduleTime(Time time) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildPriceCommand(time);
    }

    /**
     * setScanMode and the two-argument setPairMode send the identical sendWa201SearchCodeByIndex.
     * The overload is chosen by argument count, so setPairMode(b, 3) lands here and setPairMode(b,
     * 1, 2, 3) goes to sendCommand1202.
     */
    public void setScanMode(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendWa201SearchCodeByIndex(b.getIeee(), b.getEp(), code);
    }

    public void setPairMode(DeviceAllInfoBean b, int code) {
        ensureCommander();
        DeviceCommands.getInstance().sendWa201SearchCodeByIndex(b.getIeee(), b.getEp(), code);
    }

    /**
     * The list is passed as given, followed by the commander's timezone, dst and area for ctx.
     */
    public void setupAC211Schedule(Context ctx, DeviceAllInfoBean b, int week, List<AC211SetupScheduleBean> list) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAc211Schedule(b.getIeee(), b.getEp(), week, list, deviceCommander.timezone(ctx), deviceCommander.dst(ctx), deviceCommander.area(ctx));
    }

    /**
     * setupFan, setupMode and setupSystem each send one int with ieee and ep, through
     * sendFanModeCommand, sendAwayHeatSettingMode and sendPctModeCommand respectively.
     */
    public void setupFan(DeviceAllInfoBean b, int fan) {
        ensureCommander();
        DeviceCommands.getInstance().sendFanModeCommand(b.getIeee(), b.getEp(), fan);
    }

    public void setupMode(DeviceAllInfoBean b, int mode) {
        ensureCommander();
        DeviceCommands.getInstance().sendAwayHeatSettingMode(b.getIeee(), b.getEp(), mode);
    }

    public void setupSystem(DeviceAllInfoBean b, int system) {
        ensureCommander();
        DeviceCommands.getInstance().sendPctModeCommand(b.getIeee(), b.getEp(), system);
    }

    /**
     * heat and cool are boxed Double and go unchanged to sendBuildPctSetTempCommand. The
     * setupTemperature overloads below use other commands.
     */
    public void setupTemp(DeviceAllInfoBean b, Double heat, Double cool) {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildPctSetTempCommand(b.getIeee(), b.getEp(), heat, cool);
    }

    public void setupPower(DeviceAllInfoBean b, int power) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetAirFlow(b.getIeee(), b.getEp(), power);
    }

    public void setupSwing(DeviceAllInfoBean b, int swing) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetDirection(b.getIeee(), b.getEp(), swing);
    }

    // 1146 WA201 (VerifyingActivity); 1117 PCT502 (Thermostat502Activity handles 1117).
    public void setupSystemMode(DeviceAllInfoBean b, int mode) {
        ensureCommander();
        // Device type 49922 sends sendSetPct503SysMode. Every other type sends sendSetMode, the
        // same request as setDeviceHeatMode, with the same ieee, ep and mode.
        if (b.getDeviceType() == 49922) {
            DeviceCommands.getInstance().sendSetPct503SysMode(b.getIeee(), b.getEp(), mode);
            return;
        }
        DeviceCommands.getInstance().sendSetMode(b.getIeee(), b.getEp(), mode);
    }

    /**
     * The overload is chosen at compile time by the argument types. setupTemperature(b, 20.0,
     * 26.0) picks this Double form and sends sendSetWa201Temp, while setupTemperature(b, 20, 26)
     * boxes to Integer and sends sendSetPct503Temp. Two null literals match both forms and do not
     * compile.
     */
    public void setupTemperature(DeviceAllInfoBean b, Double heat, Double cool) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetWa201Temp(b.getIeee(), b.getEp(), heat, cool);
    }

    public void setupTemperature(DeviceAllInfoBean b, Integer heat, Integer cool) {
        ensureCommander();
        DeviceCommands.getInstance().sendSetPct503Temp(b.getIeee(), b.getEp(), heat, cool);
    }

    /**
     * Sends sendZoneList; nothing else is stopped here.
     */
    public void stopScan() {
        ensureCommander();
        DeviceCommands.getInstance().sendZoneList();
    }

    /**
     * Sends sendBuildNetStatus with no arguments. Like every DeviceCommands call in this class, it
     * runs ensureCommander first.
     */
    public void syncDeviceData() {
        ensureCommander();
        DeviceCommands.getInstance().sendBuildNetStatus();
    }
}
