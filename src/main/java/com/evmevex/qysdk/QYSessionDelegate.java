package com.evmevex.qysdk;

/**
 * Events of a viewer session.
 */
public interface QYSessionDelegate {

    void onAlarm(QYAlarmList alarmList);

    void onDeviceStatus(long deviceId, int status);

    void onDisConnect(QYDisconnectReason reason);
}
