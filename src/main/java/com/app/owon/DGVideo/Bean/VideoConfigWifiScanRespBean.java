/*
 * Holds a camera uid and a token as plain mutable strings, with no checks on either value.
 */
package com.app.owon.DGVideo.Bean;

public class VideoConfigWifiScanRespBean {
    private String Uid;
    private String token;
    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.Uid;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setUid(String str) {
        this.Uid = str;
    }
}
