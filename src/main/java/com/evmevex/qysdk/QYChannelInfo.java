/*
 * Mutable holder pairing a channel ID with two integer status codes, the cloud-service state and
 * the online flag, each read and written through a plain getter and setter. It implements
 * Serializable, so its three primitive fields travel with Java object serialization.
 */
package com.evmevex.qysdk;

import java.io.Serializable;

/**
 * 通道ID和通道状态
 */
public class QYChannelInfo implements Serializable {
    /**
     * 通道ID（QY UCE SDK，分配给通道的通道号）
     */
    private long channelID;
    /**
     * 云服务（0:未开通云服务、1:已开通并正常使用、2:已过期、3:未过期但已欠费、4:连接云服务器失败）
     */
    private int cloud;
    /**
     * 通道状态（0:不在线、1:在线）
     */
    private int status;

    public long getChannelID() {
        return channelID;
    }

    public void setChannelID(long channelID) {
        this.channelID = channelID;
    }

    public int getCloud() {
        return cloud;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
