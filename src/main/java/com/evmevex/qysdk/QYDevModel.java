/*
 * Plain mutable record of one device: ID, name, type code, serial, channel count, IP, location,
 * area code, postal address, phone and online value. It adds device-level fields (type, serial,
 * channel count) to the same location and contact fields QYChnModel holds for a channel, and it is
 * the element type of the list carried by QYResAllDevModel.
 */
package com.evmevex.qysdk;

/**
 * 获取所有设备Model
 *
 */
public class QYDevModel {
    private String address;
    private String area_code;
    /**
     * Number of channels on the device; nothing here ties it to the size of any channel list.
     */
    private int chan_num;
    private long dev_id;
    private String dev_name;
    /**
     * Device type code as an int, while QYDevTypeModel stores its type ID as a long.
     */
    private int dev_type;
    private String ip;
    private double latitude;
    private double longitude;
    private int online;
    private String phone;
    /**
     * Serial string, kept separately from the numeric dev_id.
     */
    private String serial;

    public String getAddress() {
        return this.address;
    }

    public String getArea_code() {
        return this.area_code;
    }

    public int getChan_num() {
        return this.chan_num;
    }

    public long getDev_id() {
        return this.dev_id;
    }

    public String getDev_name() {
        return this.dev_name;
    }

    public int getDev_type() {
        return this.dev_type;
    }

    public String getIp() {
        return this.ip;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public int getOnline() {
        return this.online;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    public void setDev_id(long dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
