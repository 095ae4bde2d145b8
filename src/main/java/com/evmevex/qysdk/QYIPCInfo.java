/*
 * Plain holder for one camera entry, passed to QYMind.MindIpcBind and MindIpcUBind and returned in
 * the list of MindGetIpcList; setters store values without checks.
 */
package com.evmevex.qysdk;

/**
 * An IP camera bound to a recorder.
 */
public class QYIPCInfo {
    private String ip;
    private String subDevId;
    private int state;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSubDevId() {
        return subDevId;
    }

    public void setSubDevId(String subDevId) {
        this.subDevId = subDevId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
