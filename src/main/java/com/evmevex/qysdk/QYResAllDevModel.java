/*
 * Result of listing all devices: an ArrayList of QYDevModel entries paired with a QYResponseModel;
 * the list is stored and returned by reference and stays null until set.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * 获取所有设备Model
 *
 */
public class QYResAllDevModel {
    private ArrayList<QYDevModel> list;
    private QYResponseModel response;

    public ArrayList<QYDevModel> getList() {
        return this.list;
    }

    public QYResponseModel getResponse() {
        return this.response;
    }

    public void setList(ArrayList<QYDevModel> list) {
        this.list = list;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
