/*
 * Payload for changing a device's details: the target dev_id plus name, postal address, area code,
 * IP, phone, location, a local user name and password, and a flag value. Every field is a plain
 * mutable property with no validation, so each value is returned exactly as set and unset fields
 * stay null or zero.
 */
package com.evmevex.qysdk;

/**
 * 设置设备信息Model
 *
 */
public class QYModifyDevInfoModel {
    private String address;
    private String area_code;
    /**
     * Device ID as a long, the same type used in QYDevModel and QYResAddDevModel.
     */
    private long dev_id;
    private String dev_name;
    /**
     * Stored as a raw int; no values for it are defined in this class.
     */
    private int flag;
    private String ip;
    private double latitude;
    /**
     * Local credentials are held as plain Strings alongside the descriptive fields.
     */
    private String local_passwd;
    private String local_user;
    private double longitude;
    private String phone;

    public String getAddress() {
        return this.address;
    }

    public String getArea_code() {
        return this.area_code;
    }

    public long getDev_id() {
        return this.dev_id;
    }

    public String getDev_name() {
        return this.dev_name;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getIp() {
        return this.ip;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public String getLocal_passwd() {
        return this.local_passwd;
    }

    public String getLocal_user() {
        return this.local_user;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setDev_id(long dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocal_passwd(String local_passwd) {
        this.local_passwd = local_passwd;
    }

    public void setLocal_user(String local_user) {
        this.local_user = local_user;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
