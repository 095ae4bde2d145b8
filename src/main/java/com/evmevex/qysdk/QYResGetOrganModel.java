/*
 * Holds the result of an organisation query: a list of tree nodes, each of which can nest
 * children, plus a response model for other callback messages.
 */
package com.evmevex.qysdk;

import java.util.List;

public class QYResGetOrganModel {
    //树形结构体
    private List<QYTreeModel> list;
    //其他消息的回调结构体
    private QYResponseModel response;

    public List<QYTreeModel> getList() {
        return list;
    }

    public void setList(List<QYTreeModel> list) {
        this.list = list;
    }

    public QYResponseModel getResponse() {
        return response;
    }

    public void setResponse(QYResponseModel response) {
        this.response = response;
    }
}
