/*
 * Bundles the inputs for a login: account, password, application ID, a check URL and a phone IMEI
 * string. All five are plain Strings stored and returned as given, with no validation or encoding
 * applied here.
 */
package com.evmevex.qysdk;

/**
 * 登录征程Model
 *
 */
public class QYLoginModel {
    private String account;
    private String appId;
    /**
     * Kept as a plain String, not parsed into a URL object.
     */
    private String checkUrl;
    private String passWord;
    private String phoneImei;

    public String getAccount() {
        return this.account;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCheckUrl() {
        return this.checkUrl;
    }

    public String getPassWord() {
        return this.passWord;
    }

    public String getPhoneImei() {
        return this.phoneImei;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPhoneImei(String phoneImei) {
        this.phoneImei = phoneImei;
    }
}
