/*
 * Result of QYSession.ViewerLogin, delivered with the return code to OnViewerLogin; it has the
 * same three fields as QYResLoginModel, which QYSDK_Login returns, and setters store values
 * unchecked.
 */
package com.evmevex.qysdk;

/**
 * What a login returns: a state text and the server version.
 */
public class QYLoginReturnInfo {
    private String stateInfo;
    private String version;
    private int versionCode;

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
