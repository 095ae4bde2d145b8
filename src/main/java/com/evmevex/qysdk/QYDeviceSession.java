/*
 * Device-side API where every call except SetDeviceServer returns void and reports through a
 * nested one-method callback whose first argument is an int flag. Bind, user and record queries
 * hand back their data as JSON text, and the conference and police-number calls produce a
 * QYDeviceView or platform device details. Session events go to the QYDeviceSessionDelegate set by
 * SetEventDelegate, which can also hand over a QYDeviceView through onJoinRoom.
 */
package com.evmevex.qysdk;

/**
 * A device-side session: bind information, records, alarms and conference rooms of a device.
 */
public interface QYDeviceSession {

    /**
     * The only member with a direct result: it returns an int instead of answering through a
     * callback.
     */
    int SetDeviceServer(String hostName, int servePort);

    void AddDeviceBindInfo(String userName, String password, String deviceSn, OnAddDeviceBindInfo onAddDeviceBindInfo);

    void SetEventDelegate(QYDeviceSessionDelegate delegate);

    void Release();

    void GetDeviceUserInfo(String deviceSn, OnGetDeviceUserInfo onGetDeviceUserInfo);

    void GetDeviceBindInfo(String deviceSn, OnGetDeviceBindInfo onGetDeviceBindInfo);

    void RecordVedio(long channelNo, int cloud, int type, OnRecordVedio onRecordVedio);

    void DeviceSendAlarmInfo(String deviceSn, OnDeviceSendAlarmInfo onDeviceSendAlarmInfo);

    void DeviceChannelReport(long channelNo, OnDeviceChannelReport onDeviceChannelReport);

    void DeviceViewerLogin(OnDeviceViewerLogin onDeviceViewerLogin);

    /**
     * The room is named by roomId and channelId, and the callback carries the flag and a
     * QYDeviceView, the same type the delegate's onJoinRoom delivers.
     */
    void CzswWatchVideoConferencing(String deviceSn, int channelNo, String roomId, String channelId, String devKey,
                                    int createMode, OnCzswWatchVideoConferencing onCzswWatchVideoConferencing);

    void DeviceViewPoliceNumLogin(int createMode, String devKey, String deviceLbs, String emailNum,
                                  String deviceProvider, String devSn, OnDeviceViewPoliceNumLogin onDeviceViewPoliceNumLogin);

    void DeviceSendMsg(int deviceViewId, String devSn, String sendCmd, OnDeviceSendMsg onDeviceSendMsg);

    /**
     * Unlike AddDeviceBindInfo, unbinding is keyed by user name, phone number and email, with no
     * device serial.
     */
    void SetDeviceUnBindInfo(String userName, String phoneNum, String emailNum, OnUnBindDeviceBindInfo onUnBindDeviceBindInfo);

    interface OnAddDeviceBindInfo { void on(int nFlag, String addJsonData); }
    interface OnGetDeviceUserInfo { void on(int nFlag, String userJsonData); }
    interface OnGetDeviceBindInfo { void on(int nFlag, String bindJsonData); }
    interface OnRecordVedio { void on(int nFlag, String recordJsonData); }
    interface OnDeviceSendAlarmInfo { void on(int nFlag); }
    interface OnDeviceChannelReport { void on(int nFlag); }
    interface OnDeviceViewerLogin { void on(int nFlag, long deviceId); }
    interface OnCzswWatchVideoConferencing { void on(int nFlag, QYDeviceView view); }
    interface OnDeviceViewPoliceNumLogin { void on(int nFlag, long platFormDeviceId, String headUrl, String policeName); }
    interface OnDeviceSendMsg { void on(int nFlag); }
    interface OnUnBindDeviceBindInfo { void on(int nFlag); }
}
