/*
 * Provisions a device's server address and Wi-Fi credentials over Bluetooth LE. startBleWifiConfig
 * checks its inputs, stores the caller's callback in pendingCallbacks under a request-type key,
 * picks GATT UUIDs and starts a scan. When the target address is seen, or the scan stops, it
 * connects either through ConnectionManager (types where usesBleProtocol is true) or through
 * BleGattManager. The connect events then run worker tasks on Device.executor: query device info,
 * send ip/port, then send ssid/password, using message codes from getMsgTypes. Outcomes go out
 * through postResult, and onResult hands each one to the stored callback and then disconnects.
 */
package ble.wificonfig;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.nox.base.BaseBean;

import app.ble2.BleGattManager;

import listener.ScanListener;
import listener.ConnectionListener;
import listener.DeviceInfo2;
import callback.ConfigResultCallback;
import callback.StateListener;

import app.device.CallbackData;
import app.device.ConnectionState;
import app.device.Device;
import app.device.DeviceType;

import app.protocol.FrameClient;
import app.protocol.ProtocolFrame;

import transport.ConnectionManager;
import transport.ProtocolMessages;

import util.ByteUtils;
import util.Logger;

/**
 * 蓝牙配网
 */
public class BleWifiConfigurator extends FrameClient implements StateListener {

    /**
     * Keys for pendingCallbacks and the type set on each CallbackData. onResult uses the type to
     * find the callback to run and to choose between disconnecting both managers and calling
     * close().
     */
    private static final short CONFIG_AP_RESULT = 1;
    private static final short CONFIG_RESULT = 2;
    private static final short SSID_SET = 3;
    private static final short DEVICE_INFO_QUERY = 4;

    private static BleWifiConfigurator instance;
    private Context context;
    /**
     * Raw map from a boxed Short request type to its ConfigResultCallback, with at most one entry
     * per type; onResult removes the entry when it fires. Lookups must pass short values:
     * containsKey((short) 2) matches CONFIG_RESULT, while an int 2 would box to Integer and never
     * match.
     */
    private Map pendingCallbacks = new HashMap<>();
    private String deviceName;
    private String ip;
    private int port;
    /**
     * Kept as raw bytes and copied unchanged into the setWifi payload. startBleWifiConfig limits
     * it to 32 bytes and allows null only for the M901L type, in which case sendBleWifiConfig
     * reports success after setNetwork without sending Wi-Fi settings.
     */
    private byte[] ssidRaw;
    private String ssid;
    private String password;
    private BleGattManager bleManager;
    private ConnectionManager connectionManager;
    private final static byte[] lock = new byte[0];

    /**
     * Registers with BleGattManager, ConnectionManager and this client's own state events, so the
     * one instance reacts to connect and disconnect from all three sources.
     */
    private BleWifiConfigurator(Context context) {
        this.context = context;
        bleManager = BleGattManager.getInstance(context);
        bleManager.addListener(bleListener);
        connectionManager = ConnectionManager.getInstance(context);
        connectionManager.addListener(heartbeatListener);
        registerListener(this);
    }

    /**
     * 蓝牙配网监听
     */
    private final ScanListener scanCallback = new ScanListener() {
        // Reaching the end of the scan without a match is logged as a failure, but a connection to
        // the stored address is still attempted, with 20000 passed as the connect timeout on the
        // ConnectionManager path.
        @Override
        public void onScanStop() {
            Logger.log(tag + " config scan-------fail");
            if (usesBleProtocol()) {
                connectionManager.connect(deviceAddress, getDeviceType(), 20000);
            } else {
                bleManager.connectDeviceDefault(getDeviceAddress(), BleWifiConfigurator.this);
            }
        }

        @Override
        public void onScanStart() {

        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Acts only while a CONFIG_RESULT callback is pending ((short) 2) and only for the
            // address given to startBleWifiConfig; any other advertisement is ignored.
            if(pendingCallbacks.containsKey((short) 2) && device.getAddress().equals(getDeviceAddress())){
                Logger.log(tag + " config scan-------ok");
                // Stopping the scan first means later advertisements from the same device no
                // longer reach onLeScan, so only one connect attempt is started.
                bleManager.stopScanInternal(false);
                if (usesBleProtocol()) {
                    connectionManager.connect(deviceAddress, getDeviceType(), 20000);
                } else {
                    bleManager.connectDeviceDefault(getDeviceAddress(), BleWifiConfigurator.this);
                }
            }
        }
    };

    /**
     * 心跳连接状态监听
     */
    private final StateListener heartbeatListener = new StateListener() {
        // State events from ConnectionManager. Only the CONFIG_RESULT flow is started here;
        // SSID_SET and DEVICE_INFO_QUERY are started only from bleListener.
        @Override
        public void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state) {
            Logger.log(tag + " heartbreath onStateChanged state:" + state);
            if (state == ConnectionState.CONNECTED) {
                if (pendingCallbacks.containsKey(CONFIG_RESULT)) {
                    sendBleWifiConfig();
                }
            } else if (state == ConnectionState.DISCONNECT) {
                // A disconnect after the result was delivered does nothing, because onResult has
                // already removed the CONFIG_RESULT entry and notifyCallback skips types that are
                // not pending.
                notifyCallback(CONFIG_RESULT, (short) -1, null);
            }
        }

        @Override
        public void onResult(CallbackData callbackData) {

        }
    };

    /**
     * 蓝牙连接状态监听
     */
    private final ConnectionListener bleListener = new ConnectionListener() {
        @Override
        public void handleData(byte[] value) {
            // Passes notification bytes to the handleData that this class inherits, which is how
            // replies to sendCommand and sendPayload arrive on the BleGattManager path.
            BleWifiConfigurator.this.handleData(value);
        }

        @Override
        public void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state) {
            Logger.log(tag + " onStateChanged state:" + state);
            if (state == ConnectionState.CONNECTED) {
                // Checked in order, so only one flow runs per connect: CONFIG_RESULT first, then
                // SSID_SET, then DEVICE_INFO_QUERY.
                if (pendingCallbacks.containsKey(CONFIG_RESULT)) {
                    sendBleWifiConfig();
                } else if (pendingCallbacks.containsKey(SSID_SET)) {
                    sendSsidConfig();
                } else if (pendingCallbacks.containsKey(DEVICE_INFO_QUERY)) {
                    reportDeviceInfo();
                }
            } else if (state == ConnectionState.DISCONNECT) {
                notifyCallback(CONFIG_RESULT, (short) -1, null);
            }
        }

        @Override
        public DeviceInfo2 getDeviceInfo() {
            // This object is the DeviceInfo2 that BleGattManager associates with the connection.
            return BleWifiConfigurator.this;
        }

    };


    /**
     * AP配网
     */
    private void configApWifi() {
        // Same three steps as sendBleWifiConfig, but reported under CONFIG_AP_RESULT, with no 200
        // ms wait, and setNetwork and setWifi both always run. Each request returns its reply
        // directly, so the sequence runs on the executor, not on the thread that delivered the
        // state event.
        Device.executor.execute(new Runnable() {
            @Override
            public void run() {
                short[] msgTypes = getMsgTypes(getDeviceType());
                CallbackData callbackData = sendAndParseDeviceInfo(msgTypes[0]);
                Logger.log(tag + " apWiFiConfig device info:" + callbackData);
                if (!callbackData.isSuccess()) {
                    notifyCallback(CONFIG_AP_RESULT, (short) -3, null);
                    return;
                }
                // The parsed device info from step one becomes the final result, replacing
                // whatever the set-wifi reply carried.
                DeviceInfo deviceInfo = (DeviceInfo) callbackData.getResult();
                callbackData = setNetwork(msgTypes[1]);
                Logger.log(tag + " apWiFiConfig set net:" + callbackData);
                if (!callbackData.isSuccess()) {
                    notifyCallback(CONFIG_AP_RESULT, (short) -3, null);
                    return;
                }
                callbackData = setWifi(msgTypes[2]);
                Logger.log(tag + " apWiFiConfig set wifi:" + callbackData);
                if (callbackData.isSuccess()) {
                    callbackData.setType(CONFIG_AP_RESULT);
                    callbackData.setResult(deviceInfo);
                    postResult(callbackData);
                } else {
                    notifyCallback(CONFIG_AP_RESULT, (short) -3, null);
                }
            }
        });
    }

    /**
     * 上报设备信息
     */
    private void reportDeviceInfo() {
        Device.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Waits 200 ms after the connect event before the first request. The query status
                // and result are passed through unchanged, so the result is an ApnBean only when
                // onFailure parsed a 4116 reply.
                SystemClock.sleep(200);
                CallbackData callbackData = queryDeviceInfo();
                notifyCallback(DEVICE_INFO_QUERY, callbackData.getStatus(), callbackData.getResult());
            }
        });
    }

    /**
     * ssid配网
     */
    private void sendSsidConfig() {
        Device.executor.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(200);
                // Sends only the ssid field: the null password and param leave their regions of
                // the 320-byte payload zero-filled, and the callback gets only the status.
                CallbackData callbackData = buildAndSendConfig(ssid, null, null);
                notifyCallback(SSID_SET, callbackData.getStatus(), null);
            }
        });
    }

    /**
     * 发送蓝牙配网的消息
     */
    private void sendBleWifiConfig() {
        Device.executor.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(200);
                short[] msgTypes = getMsgTypes(getDeviceType());
                Logger.log(tag + " bleWiFiConfig----------msgTypes:" + Arrays.toString(msgTypes));
                // msgTypes[0] is the device-info request code. For example, a DEVICE_TYPE_Z3
                // device uses 518, and a DEVICE_TYPE_EW201W device uses 17 over ConnectionManager.
                CallbackData callbackData = sendAndParseDeviceInfo(msgTypes[0]);
                Logger.log(tag + " device info:" + callbackData);
                if (!callbackData.isSuccess()) {
                    notifyCallback(CONFIG_RESULT, (short) -3, null);
                    return;
                }
                DeviceInfo deviceInfo = (DeviceInfo) callbackData.getResult();
                // The NOX_2W type gets 0 as msgTypes[1] and skips the network step entirely.
                if (!DeviceType.isNox2w(getDeviceType())) {
                    callbackData = setNetwork(msgTypes[1]);
                    Logger.log(tag + " setNet:" + callbackData);
                    if (!callbackData.isSuccess()) {
                        notifyCallback(CONFIG_RESULT, (short) -3, null);
                        return;
                    }
                }
                if (ssidRaw == null) {
                    // Here callbackData is the setNetwork reply (or, for NOX_2W, the device-info
                    // reply) retyped as CONFIG_RESULT, with the parsed device info as its result.
                    callbackData.setType(CONFIG_RESULT);
                    callbackData.setResult(deviceInfo);
                    postResult(callbackData);
                    return;
                }
                callbackData = setWifi(msgTypes[2]);
                Logger.log(tag + " setWiFi:" + callbackData + ",ssid:" + Arrays.toString(ssidRaw));
                if (callbackData.isSuccess()) {
                    callbackData.setType(CONFIG_RESULT);
                    callbackData.setResult(deviceInfo);
                    postResult(callbackData);
                } else {
                    notifyCallback(CONFIG_RESULT, (short) -3, null);
                }
            }
        });
    }

    /**
     * 查询设备信息
     *
     * @return {@link CallbackData#getResult()} 是 {@link ApnBean}
     */
    private CallbackData queryDeviceInfo() {
        // Message 4116 carries no payload; onFailure turns a reply of at least 322 bytes into an
        // ApnBean.
        CallbackData callbackData = sendCommand((short) 4116);
        return callbackData;
    }

    /**
     * 发送配网的前置消息(查询设备信息)
     *
     * @param msgType 发送类型
     * @return {@link CallbackData#getResult()} 是 {@link DeviceInfo}
     */
    private CallbackData sendAndParseDeviceInfo(short msgType) {
        CallbackData callbackData = null;
        // Up to three attempts, stopping at the first success; on the ConnectionManager path each
        // attempt passes a 3000 ms timeout. If all three fail, the last failed CallbackData is
        // returned as received.
        for (int i = 0; i < 3; i++) {
            if (usesBleProtocol()) {
                callbackData = connectionManager.request((byte) 2, (byte) msgType, new byte[0], 3000);
            } else {
                callbackData = sendCommand(msgType);
            }
            if (callbackData.isSuccess()) {
                break;
            }
        }
        if (callbackData.isSuccess()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            if (usesBleProtocol()) {
                // On the ConnectionManager path the reply is already decoded as a DeviceInfoRsp,
                // so its id and firmware version are copied directly.
                ProtocolMessages.DeviceInfoRsp info = (ProtocolMessages.DeviceInfoRsp) callbackData.getResult();
                deviceInfo.setDeviceId(info.deviceInfo.deviceId); // 设备id
                deviceInfo.setFirmwareVersion(info.deviceInfo.firmwareVersion); // 固件版本
                callbackData.setResult(deviceInfo);
            } else {
                ProtocolFrame frame = (ProtocolFrame) callbackData.getResult();
                byte[] content = frame.getMsgContent();
                // The first two bytes of the content are a status short, and only 0 counts as
                // success; missing content or fewer than 2 bytes is reported as -3.
                if (content == null || content.length < 2) {
                    callbackData.setStatus((short) -3);
                } else if (ByteUtils.readShort(content, 0) == 0) {
                    // The device id starts at byte 2, or at byte 16 for the listed types. The
                    // content must hold offset + 18 bytes: 13 id bytes at the offset and a version
                    // short at offset + 16. For offset 2 that means at least 20 bytes, with the
                    // version read from bytes 18 and 19.
                    int deviceIdOffset = 2;
                    if (DeviceType.isTwsDevice(getDeviceType()) || DeviceType.isSn913e(getDeviceType()) || DeviceType.isEw202w(getDeviceType()) || DeviceType.isBg002(getDeviceType()) || DeviceType.isZ400twp3(getDeviceType())) {
                        deviceIdOffset = 2 * 8;
                    }
                    if (content.length < deviceIdOffset + 18) {
                        callbackData.setStatus((short) -3);
                        return callbackData;
                    }
                    // 设备ID
                    deviceInfo.setDeviceId(new String(frame.getMsgContent(), deviceIdOffset, 13));
                    // The parsed id is also kept in deviceName as a side effect of every
                    // successful parse.
                    deviceName = deviceInfo.getDeviceId();
                    ByteUtils.readShort(frame.getMsgContent(), deviceIdOffset + 14);
                    // The version short counts hundredths: a raw 123 becomes 1.23f and is
                    // formatted as "1.23", with two decimals in the default locale.
                    deviceInfo.setFirmwareVersion(String.format("%.2f", ByteUtils.readShort(frame.getMsgContent(), deviceIdOffset + 16) * 0.01f));
                    callbackData.setResult(deviceInfo);
                } else {
                    callbackData.setStatus((short) -3);
                }
            }
        }
        return callbackData;
    }

    /**
     * Lazily created under the class lock with a second null check inside it. The context from the
     * first call is kept, and contexts passed in later calls are ignored.
     */
    public static BleWifiConfigurator getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BleWifiConfigurator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Bluetooth配置协议
     */
    private short[] getMsgTypes(DeviceType deviceType) {
        // Returns three codes: [0] device-info request, [1] server/network setting, [2] Wi-Fi
        // setting. A device type not listed, M901L among them, gets all zeros; deviceType must not
        // be null, which startBleWifiConfig checks before any of this runs.
        short[] msgTypes = new short[3];
        switch (deviceType) {
            case DEVICE_TYPE_Z3:
            case DEVICE_TYPE_Z4_TWB:
            case DEVICE_TYPE_Z4_TWP:
            case DEVICE_TYPE_Z400TWP_2:
            case DEVICE_TYPE_Z400TWP_3:
                msgTypes[0] = 518;
                msgTypes[1] = 930;
                msgTypes[2] = 928;
                break;
            case DEVICE_TYPE_M600:
            case DEVICE_TYPE_M800:
            case DEVICE_TYPE_BM8701_2:
            case DEVICE_TYPE_BG001A:
            case DEVICE_TYPE_M8701W:
            case DEVICE_TYPE_SDC10:
            case DEVICE_TYPE_M901L:
            case DEVICE_TYPE_BM8701:
            case DEVICE_TYPE_FH601W:
            case DEVICE_TYPE_SM100:
            case DEVICE_TYPE_SM200:
            case DEVICE_TYPE_SM300:
                msgTypes[0] = 514;
                msgTypes[1] = 930;
                msgTypes[2] = 928;
                break;
            case DEVICE_TYPE_NOX_2W:
                msgTypes[0] = 17;
                msgTypes[1] = 0;
                msgTypes[2] = 37;
                break;
            case DEVICE_TYPE_NOX_SAW:
                msgTypes[0] = 17;
                msgTypes[1] = 46;
                msgTypes[2] = 37;
                break;
            case DEVICE_TYPE_EW201W:
                msgTypes[0] = 17;
                msgTypes[1] = 35;
                msgTypes[2] = 33;
                break;
            case DEVICE_TYPE_SN913E:
                msgTypes[0] = 518;
                msgTypes[1] = 5122;
                msgTypes[2] = 5120;
                break;
            case DEVICE_TYPE_EW202W:
                msgTypes[0] = 518;
                msgTypes[1] = 5378;
                msgTypes[2] = 5376;
                break;
            case DEVICE_TYPE_BG002:
                msgTypes[0] = 518;
                msgTypes[1] = 5683;
                msgTypes[2] = 5680;
                break;
        }
        return msgTypes;
    }

    private boolean usesBleProtocol() {
        // These types send through ConnectionManager.request, which takes the message type as a
        // byte. Their codes (0, 17, 33, 35, 37, 46) all fit in a byte, while codes such as 518
        // would be cut down by the cast.
        return DeviceType.isEw201w(getDeviceType()) || DeviceType.isNox2w(getDeviceType()) || DeviceType.isNoxSabOrSaw(getDeviceType());
    }

    /**
     * Posts only when a callback of that type is still pending, so failure reports that arrive
     * after a result was delivered are dropped.
     */
    private void notifyCallback(short type, short status, Object result) {
        if (pendingCallbacks.containsKey(type)) {
            CallbackData callbackData = new CallbackData();
            callbackData.setType(type);
            callbackData.setStatus(status);
            callbackData.setResult(result);
            postResult(callbackData);
        }
    }

    /**
     * Builds a 320-byte payload: ssid bytes at offset 0, a 128-byte password region at 64 and a
     * 128-byte param region at 192. An empty or null password or param leaves its region
     * zero-filled. The payload is sent as message 4115 with 0 as the sub value.
     */
    private CallbackData buildAndSendConfig(String ssid, String password, String param) {
        byte[] data = new byte[320];
        byte[] ssidBytes = ssid.getBytes();
        System.arraycopy(ssidBytes, 0, data, 0, ssidBytes.length);
        byte[] pwdBytes = new byte[128];
        if (!TextUtils.isEmpty(password)) {
            pwdBytes = password.getBytes();
        }
        System.arraycopy(pwdBytes, 0, data, 64, pwdBytes.length);
        byte[] paramBytes = new byte[128];
        if (!TextUtils.isEmpty(param)) {
            paramBytes = param.getBytes();
        }
        System.arraycopy(paramBytes, 0, data, 192, paramBytes.length);
        CallbackData callbackData = sendPayloadSub(data, (short) 4115, (short)
                0);
        return callbackData;
    }

    private CallbackData setNetwork(short msgType) {
        CallbackData callbackData = null;
        byte[] data;
        // Layout for NOX_SAB/SAW: 100 bytes, with byte 0 = 1, byte 1 = 0, ip text from byte 2, and
        // the port as a two-byte short at 34, sent over ConnectionManager.
        if (DeviceType.isNoxSabOrSaw(getDeviceType())) {
            data = new byte[100];
            data[0] = 1;
            data[1] = 0;
            byte[] ipBytes = ip.getBytes();
            System.arraycopy(ipBytes, 0, data, 2, ipBytes.length);
            byte[] portBytes = ByteUtils.shortToBytes((short)port);
            System.arraycopy(portBytes, 0, data, 34, 2);
            callbackData = connectionManager.request((byte) 2, (byte) msgType, data, 3000);
            return callbackData;
        }
        // Layout for the listed types: 162 bytes, with ip text at 0, the port at 32 and url text
        // from 34. For Z4_TWB the ip string goes into the url field, and the ip field and port
        // stay empty and 0.
        if (DeviceType.isTwsDevice(getDeviceType()) || DeviceType.isM600(getDeviceType()) || DeviceType.isM800(getDeviceType()) || DeviceType.isBg001a(getDeviceType()) || DeviceType.isSn913e(getDeviceType()) ||
                DeviceType.isBm8701(getDeviceType()) || DeviceType.isBm87012(getDeviceType()) || DeviceType.isM8701w(getDeviceType()) || DeviceType.isFh601w(getDeviceType()) || DeviceType.isEw202w(getDeviceType())) {
            data = new byte[162];
            String tempIp = "";
            String tempUrl = "";
            boolean isZ4Twb = DeviceType.isZ4Twb(getDeviceType());
            if (isZ4Twb) {
                tempUrl = ip;
            } else {
                tempIp = ip;
            }
            int tempPort = 0;
            if (isZ4Twb) {
                tempPort = 0;
            } else {
                tempPort = port;
            }
            byte[] ipBytes = tempIp.getBytes();
            byte[] portBytes = ByteUtils.shortToBytes((short)tempPort);
            byte[] urlBytes = tempUrl.getBytes();
            System.arraycopy(ipBytes, 0, data, 0, ipBytes.length);
            System.arraycopy(portBytes, 0, data, 32, 2);
            System.arraycopy(urlBytes, 0, data, 34, urlBytes.length);
            callbackData = sendPayload(data, msgType);
            return callbackData;
        }
        // Default layout: 34 bytes, with ip text at 0 and the port at 32. Only EW201W sends this
        // over ConnectionManager; the rest use sendPayload. The port is cast to short, so only its
        // low 16 bits are sent.
        data = new byte[34];
        byte[] ipBytes = ip.getBytes();
        System.arraycopy(ipBytes, 0, data, 0, ipBytes.length);
        byte[] portBytes = ByteUtils.shortToBytes((short)port);
        System.arraycopy(portBytes, 0, data, 32, 2);
        if (DeviceType.isEw201w(getDeviceType())) {
            callbackData = connectionManager.request((byte) 2, (byte) msgType, data, 3000);
            return callbackData;
        }
        callbackData = sendPayload(data, msgType);
        return callbackData;
    }

    /**
     * Builds a 120-byte record: ssid at 0 (32 bytes at most, so byte 32 stays 0), byte 33 set to 1
     * when a password is present, password bytes from 34, byte 99 = 0, then five zeroed 4-byte
     * fields at 100 to 119. A password longer than 65 bytes, which would run past byte 98, returns
     * -3 without sending anything.
     */
    private CallbackData setWifi(short msgType) {
        CallbackData p = null;
        byte[] data = new byte[120];
        byte[] pType = {0, 0, 0, 0};
        System.arraycopy(ssidRaw, 0, data, 0, ssidRaw.length);
        data[33] = (byte) (TextUtils.isEmpty(password) ? 0x00 : 1);
        if (password.getBytes().length > 65) {
            p = new CallbackData();
            p.setStatus((short) -3);
            return p;
        }
        System.arraycopy(password.getBytes(), 0, data, 34, password.getBytes().length);
        data[99] = 0;
        System.arraycopy(pType, 0, data, 100, 4);
        System.arraycopy(pType, 0, data, 104, 4);
        System.arraycopy(pType, 0, data, 108, 4);
        System.arraycopy(pType, 0, data, 112, 4);
        System.arraycopy(pType, 0, data, 116, 4);
        if (usesBleProtocol()) {
            Logger.log(tag + " setWifi msgType:" + msgType + ",dType:" + getDeviceType());
            // NOX types get a leading byte 1, which shifts the record into a 121-byte command.
            if (DeviceType.isNox2w(getDeviceType()) || DeviceType.isNoxSabOrSaw(getDeviceType())) {
                byte[] cmdData = new byte[121];
                cmdData[0] = 1;
                System.arraycopy(data, 0, cmdData, 1, 120);
                data = cmdData;
            }
            p = connectionManager.request((byte) 2, (byte) msgType, data, 3000);
            return p;
        }
        p = sendPayloadSub(data, msgType, (short) 0);
        return p;
    }

    @Override
    protected void writeFrames(List frames) {
        // On BLE, each serialized frame is written in order as chunks of at most 20 bytes. For
        // example, a 45-byte frame goes out as 20, 20 and 5 bytes. Any other connection type uses
        // the inherited writer.
        if (connectType == Device.ConnectType.BLE) {
            for (Object fObject : frames) {
                ProtocolFrame f = (ProtocolFrame) fObject;
                byte[] data = ProtocolFrame.serialize(f);
                Logger.log(tag + " sendFrameList--------data:" + Arrays.toString(data));
                int remain = data.length;
                int start = 0;
                do {
                    int subLength = 20;
                    if (remain < subLength) {
                        subLength = remain;
                    }
                    byte[] subData = new byte[subLength];
                    System.arraycopy(data, start, subData, 0, subLength);
                    bleManager.sendData(subData, this);
                    start += subLength;
                    remain -= subLength;
                } while (remain > 0);
            }
        } else {
            super.writeFrames(frames);
        }
    }

    @Override
    public DeviceInfo2 getSource() {
        return this;
    }

    public void startBleWifiConfig(short deviceType, String blueToothMac, String ip, int port, byte[] ssidRaw, String password, ConfigResultCallback configResultCallback) {
        Logger.log(tag + " bleWiFiConfig deviceType:" + deviceType + ",ip:" + ip + ",port:" + port + ",ssidRaw:" + Arrays.toString
                (ssidRaw));
        if (!pendingCallbacks.containsKey(CONFIG_RESULT)) {
            // The callback is registered before any check, so the -4 and -5 failures below can
            // reach the callback through notifyCallback. A second call while CONFIG_RESULT is
            // pending is only logged and ignored.
            pendingCallbacks.put(CONFIG_RESULT, configResultCallback);
            if (!bleManager.isBluetoothEnabled()) {
                notifyCallback(CONFIG_RESULT, (short) -4, null);
                return;
            }
            // fromCode can yield null; the check below rejects that with -5.
            this.deviceType = DeviceType.fromCode(deviceType);
            // Since && binds tighter than ||, the ssid rule applies only to types other than
            // M901L: for those, ssidRaw must be non-null and at most 32 bytes. Every type needs a
            // valid Bluetooth address, a non-empty ip and a known type.
            if (!BluetoothAdapter.checkBluetoothAddress(blueToothMac) || TextUtils.isEmpty(ip) || this.deviceType == null || !DeviceType.isM901l(this.deviceType) && (ssidRaw == null || ssidRaw.length > 32)) {
                notifyCallback(CONFIG_RESULT, (short) -5, null);
                return;
            }
            // Setting BLE makes writeFrames split frames into 20-byte chunks and makes isConnected
            // ask bleManager.
            connectType = Device.ConnectType.BLE;
            deviceAddress = blueToothMac;
            this.ip = ip;
            this.port = port;
            this.ssidRaw = ssidRaw;
            this.password = password;
            // A null password is stored as "", so setWifi can call getBytes on it and send the
            // no-password flag 0.
            if (password == null) {
                this.password = "";
            }
            // The UUID set must be chosen before the scan, because the connect that follows the
            // scan uses whatever is set here.
            if (DeviceType.isEw201w(getDeviceType())) {
                bleManager.setUuids("0000AE00-0000-1000-8000-00805f9b34fb", "0000AE02-0000-1000-8000-00805f9b34fb",
                        "0000AE00-0000-1000-8000-00805f9b34fb", "0000AE01-0000-1000-8000-00805f9b34fb");
            } else {
                bleManager.setUuids("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe4-0000-1000-8000-00805f9b34fb",
                        "0000ffe5-0000-1000-8000-00805f9b34fb", "0000ffe9-0000-1000-8000-00805f9b34fb");
            }
            bleManager.startScanDefault(scanCallback);
        } else {
            Logger.log(tag + " config repeat-------");
        }
    }


    @Override
    public void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state) {
        // State of this client itself, received through registerListener in the constructor. Only
        // the CONFIG_AP_RESULT flow reacts here, after the inherited handling has run.
        super.onStateChanged(deviceInfo, state);
        Logger.log(tag + " onStateChanged-----state:" + state);
        if (state == ConnectionState.CONNECTED) {
            if (pendingCallbacks.containsKey(CONFIG_AP_RESULT)) {
                configApWifi();
            }
        } else if (state == ConnectionState.DISCONNECT) {
            notifyCallback(CONFIG_AP_RESULT, (short) -1, null);
        }
    }

    @Override
    public void onResult(CallbackData callbackData) {
        // The callback is removed before it runs, so any later report of the same type is dropped.
        // If no callback is pending, nothing happens, not even a disconnect.
        ConfigResultCallback configResultCallback = (ConfigResultCallback) pendingCallbacks.remove(callbackData.getType());
        if (configResultCallback != null) {
            configResultCallback.onConfigResult(callbackData);
            // The three BLE provisioning types disconnect both the GATT link and the
            // ConnectionManager link; any other type, such as CONFIG_AP_RESULT, calls close()
            // instead.
            if (callbackData.getType() == CONFIG_RESULT
                    || callbackData.getType() == SSID_SET
                    || callbackData.getType() == DEVICE_INFO_QUERY) {
                bleManager.disconnectInternal(bleManager.getManager(), false);
                connectionManager.disconnect(false);
            } else {
                close();
            }
        }
    }

    @Override
    public byte[] getExtraData() {
        return null;
    }

    @Override
    public boolean isConnected() {
        // Only TCP defers to the inherited check; every other connection type asks bleManager.
        if (connectType == Device.ConnectType.TCP) {
            return super.isConnected();
        } else {
            return bleManager.isConnected();
        }
    }

    @Override
    protected void onFailure(CallbackData callbackData, ProtocolFrame frame) {
        // Sets status 0 when the frame's inner code is 0 and -3 otherwise, then fills the result
        // by message type. A size check failing below overrides the status with -3.
        ByteBuffer byteBuffer = ByteBuffer.wrap(frame.getMsgContent());
        short innerCode = frame.getInnerCode();
        if (innerCode == 0) {
            callbackData.setStatus((short) 0);
        } else {
            callbackData.setStatus((short) -3);
        }
        short msgTyp = frame.getMsgType();
        switch (msgTyp) {
            case 1044:
            case 1025:
            case 1026:
                break;
            // Needs at least 3 bytes; the result is the single byte at offset 2, after the 2-byte
            // status.
            case 1184: {
                if (byteBuffer.limit() < 3) {
                    callbackData.setStatus((short) -3);
                    break;
                }
                byteBuffer.position(2);
                callbackData.setResult(byteBuffer.get());
                break;
            }

            // The whole frame is kept, because sendAndParseDeviceInfo casts the result back to
            // ProtocolFrame and parses the content itself.
            case 514:
            case 518:
            case 929:
                callbackData.setResult(frame);
                break;
            // Needs 322 bytes: a 2-byte status, then 64-byte apn, 128-byte username and 128-byte
            // password fields at 2, 66 and 194. These are the offsets of buildAndSendConfig's
            // regions shifted by 2. Each field is decoded and trimmed.
            case 4116: {
                if (byteBuffer.limit() < 322) {
                    callbackData.setStatus((short) -3);
                    break;
                }
                byteBuffer.position(2);
                byte[] apn = new byte[64];
                byteBuffer.get(apn, 0, 64);
                ApnBean apnBean = new ApnBean();
                apnBean.setApn(new String(apn).trim());
                byteBuffer.position(66);
                byte[] username = new byte[128];
                byteBuffer.get(username, 0, 128);
                apnBean.setUsername(new String(username).trim());
                byteBuffer.position(194);
                byte[] password = new byte[128];
                byteBuffer.get(password, 0, 128);
                apnBean.setPassword(new String(password).trim());
                callbackData.setResult(apnBean);
                break;
            }
            // Needs 18 bytes. After the byte at 16 is read, the result is the byte at index 17.
            case 1027: {
                if (byteBuffer.limit() < 18) {
                    callbackData.setStatus((short) -3);
                    break;
                }
                byteBuffer.position(2);
                byte[] data = new byte[14];
                byteBuffer.get(data, 0, 14);
                String devID = new String(data);
                byteBuffer.position(16);
                byte resFactoryReset = byteBuffer.get();
                callbackData.setResult(byteBuffer.get());
                break;
            }
            case 1028:
                callbackData.setResult(frame.getMsgContent());
                break;
            case 512:
            case 517:
                // The frame's gallery value is stored in the static ProtocolFrame.packetCount,
                // shared by all frames, and the result is the inner code.
                ProtocolFrame.packetCount = frame.getGallery();
                callbackData.setResult(innerCode);
                break;
            default: {
                callbackData.setResult(innerCode);
                break;
            }
        }
    }

    /**
     * Holds the apn, username and password decoded from a 4116 reply in onFailure; queryDeviceInfo
     * callers receive it as the CallbackData result.
     */
    public static class ApnBean extends BaseBean {
        private String apn;
        private String username;
        private String password;

        public void setApn(String apn) {
            this.apn = apn;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "APNBean [apn=" + apn + ", username=" + username + ", password=" + password + "]";
        }
    }
}
