/*
 * Serializable record of one camera: name, uid, password, type and an online flag, each set and
 * read through plain accessors. Because it is Serializable, a whole instance can be passed between
 * Android components or written out. The fixed serialVersionUID keeps saved forms readable across
 * builds while the fields stay compatible. No setter validates its input, so null or empty names
 * and passwords are stored as given.
 */
package com.app.owon.DGVideo.Bean;

import java.io.Serializable;

/**
 * 摄像头基本类
 *
 */
public class VideoInfoBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String deviceName;  /* device name */
    private String deviceUid;  /* device uid */
    private String devicePassword;  /* device password */
    private int deviceType; /* device type */
    private int deviceOnline = 0;//在线状态，默认为0

    public String getDeviceName() {
    return deviceName;
    }

    public int getDeviceOnline() {
        return deviceOnline;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceName(String str) {
        this.deviceName = str;
    }

    public void setDeviceOnline(int i) {
        this.deviceOnline = i;
    }

    public void setDevicePassword(String str){
        this.devicePassword = str;
    }

    public void setDeviceType(int i) {
        this.deviceType = i;
    }

    public void setDeviceUid(String str) {
        this.deviceUid = str;
    }
}
