/*
 * Holds one channel's recording plan: a channel ID, several integer settings and seven per-day
 * plans. The constructor creates every QYSetDayPlan up front, so getDays() never returns a null
 * slot. The array is final and has no setter, so callers change the plan by editing the returned
 * days in place.
 */
package com.evmevex.qysdk;

public class QYSetChannelRecordPan {
    /**
     * Seven slots, filled by the constructor. The loop bound there must stay equal to this size.
     */
    private final QYSetDayPlan days[] = new QYSetDayPlan[7];
    /**
     * Stored on its own; nothing in this class checks it against days or any other field.
     */
    private int recStreamscnt;
    private long channelID;
    private int enable;
    private int cloud;
    private int curstream;
    private int curindex;


    public QYSetChannelRecordPan() {
        for (int i = 0; i < 7; i++)
            this.days[i] = new QYSetDayPlan();
    }

    public long getChannelID() {
        return this.channelID;
    }

    public int getCloud() {
        return this.cloud;
    }

    public int getCurindex() {
        return this.curindex;
    }

    public int getCurstream() {
        return this.curstream;
    }

    public QYSetDayPlan[] getDays() {
        return this.days;
    }

    public int getEnable() {
        return this.enable;
    }

    public int getRecStreamscnt() {
        return this.recStreamscnt;
    }

    public void setChannelID(long channelID) {
        this.channelID = channelID;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public void setCurindex(int curindex) {
        this.curindex = curindex;
    }

    public void setCurstream(int curstream) {
        this.curstream = curstream;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setRecStreamscnt(int recStreamscnt) {
        this.recStreamscnt = recStreamscnt;
    }
}
