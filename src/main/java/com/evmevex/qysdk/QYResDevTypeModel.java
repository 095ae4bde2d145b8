/*
 * Result of listing device types: an ArrayList of QYDevTypeModel entries and a QYResponseModel.
 * Unlike the other result models, its list field is named devTypeList, so its accessors are
 * getDevTypeList and setDevTypeList.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * 获取所有设备类型Model
 *
 */
public class QYResDevTypeModel {
    private ArrayList<QYDevTypeModel> devTypeList;
    private QYResponseModel response;

    public ArrayList<QYDevTypeModel> getDevTypeList() {
        return this.devTypeList;
    }

    public QYResponseModel getResponse() {
        return this.response;
    }

    public void setDevTypeList(ArrayList<QYDevTypeModel> devTypeList) {
        this.devTypeList = devTypeList;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
