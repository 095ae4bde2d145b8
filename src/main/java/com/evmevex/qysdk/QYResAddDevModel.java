/*
 * Result of a device add, delete or modify call: the affected device ID as a long together with a
 * QYResponseModel.
 */
package com.evmevex.qysdk;

/**
 * 添加/删除/修改设备Model
 *
 */
public class QYResAddDevModel {
    private long dev_id;
    private QYResponseModel response;

    public long getDev_id() {
        return this.dev_id;
    }

    public QYResponseModel getResponse() {
        return this.response;
    }

    public void setDev_id(long dev_id) {
        this.dev_id = dev_id;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
