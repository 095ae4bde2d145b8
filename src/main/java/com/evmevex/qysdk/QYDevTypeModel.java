/*
 * Pairs a device type ID, held as a long, with its name; QYResDevTypeModel carries a list of
 * these.
 */
package com.evmevex.qysdk;

/**
 * 设备类型Model
 *
 */
public class QYDevTypeModel {
    private long dtid;
    private String dtname;

    public long getDtid() {
        return this.dtid;
    }

    public String getDtname() {
        return this.dtname;
    }

    public void setDtid(long dtid) {
        this.dtid = dtid;
    }

    public void setDtname(String dtname) {
        this.dtname = dtname;
    }
}
