/*
 * Result model holding an int dtid with a QYResponseModel; dtid is an int here although
 * QYDevTypeModel stores it as a long.
 */
package com.evmevex.qysdk;

/**
 * 获取某类型设备数量Model
 *
 */
public class QYResDevTypeNumModel {
    private int dtid;
    private QYResponseModel response;

    public int getDtid() {
        return this.dtid;
    }

    public QYResponseModel getResponse() {
        return this.response;
    }

    public void setDtid(int dtid) {
        this.dtid = dtid;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
