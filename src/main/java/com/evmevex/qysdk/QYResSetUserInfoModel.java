/*
 * Holds the result of a user-info update: an integer flag and a response model for other callback
 * messages. Both are stored without checks and default to 0 and null.
 */
package com.evmevex.qysdk;

public class QYResSetUserInfoModel {
    private QYResponseModel response;
    private int ret_flag;

    public QYResponseModel getResponse() {
        return response;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }

    public int getRet_flag() {
        return ret_flag;
    }

    public void setRet_flag(int ret_flag) {
        this.ret_flag = ret_flag;
    }
}
