package com.evmevex.qysdk;

/**
 * The common part of a JSON reply of the device service: result code and message.
 */
public class QYResponseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
