/*
 * Plain mutable record of one channel's descriptive data: its ID and name, IP, location as
 * latitude and longitude, area code, postal address, phone and an online value. Fields use
 * snake_case names with matching getters and setters, and nothing is validated or computed, so
 * whatever a caller stores is returned unchanged.
 */
package com.evmevex.qysdk;

/**
 * 获取某设备下所有通道信息Model
 */
public class QYChnModel {
    private String address;
    private String area_code;
    /**
     * Channel identifier kept as a long, the same width as channelID in QYChannelInfo.
     */
    private long chan_id;
    private String chan_name;
    private String ip;
    private double latitude;
    private double longitude;
    /**
     * Online state stored as a raw int; no range is enforced here.
     */
    private int online;
    private String phone;

    public String getAddress() {
        return this.address;
    }

    public String getArea_code() {
        return this.area_code;
    }

    public long getChan_id() {
        return this.chan_id;
    }

    public String getChan_name() {
        return this.chan_name;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setChan_id(long chan_id) {
        this.chan_id = chan_id;
    }

    public void setChan_name(String chan_name) {
        this.chan_name = chan_name;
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
}
