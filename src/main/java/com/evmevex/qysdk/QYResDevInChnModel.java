/*
 * Result of listing the channels under one device: an ArrayList of QYChnModel entries paired with
 * a QYResponseModel, with the list held by reference and null until set.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * 获取某设备下所有通道信息Model
 *
 */
public class QYResDevInChnModel {
    private ArrayList<QYChnModel> list;
    private QYResponseModel response;

    public ArrayList<QYChnModel> getList() {
        return this.list;
    }

    public QYResponseModel getResponse() {
        return this.response;
    }

    public void setList(ArrayList<QYChnModel> list) {
        this.list = list;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
