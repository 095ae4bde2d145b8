/*
 * Holds the result of a device serial query: a list of long device IDs and a response model for
 * any other callback message. Both fields stay null until their setters run.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

public class QYResGetDevSeriModel {
    //返回成功回调的序列号列表
    private ArrayList<Long> dev_id;
    //其他消息的回调结构体
    private QYResponseModel response;

    public ArrayList<Long> getDev_id() {
        return dev_id;
    }

    public void setDev_id(ArrayList<Long> dev_id) {
        this.dev_id = dev_id;
    }

    public QYResponseModel getResponse() {
        return response;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
