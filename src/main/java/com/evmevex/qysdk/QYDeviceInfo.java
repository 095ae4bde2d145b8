/*
 * Mutable pair of a device ID and its online status code, the device-level counterpart of
 * QYChannelInfo but without the cloud field and without Serializable.
 */
package com.evmevex.qysdk;

/**
 * 设备ID和设备状态
 */
public class QYDeviceInfo {
    /**
     * 设备ID（QY UCE SDK，分配给设备的通道号）
     */
    private long deviceID;
    /**
     * 设备状态（0:不在线、1:在线）
     */
    private int status;

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
