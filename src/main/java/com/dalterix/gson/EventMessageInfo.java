/*
 * Decodes one event record: an 8-byte STimeDay at offset 0 converted to milliseconds, then type
 * from byte 8 and status from byte 9.
 */
package com.dalterix.gson;

import com.tutk.IOTC.AVIOCTRLDEFs;

public class EventMessageInfo {

    public long time;

    public int type;
    /**
     * 1已经读 非1 未读
     */
    public int status;

    public EventMessageInfo() {

    }

    public EventMessageInfo(byte[] data) {
        byte[] bTime = new byte[8];
        System.arraycopy(data, 0, bTime, 0, 8);
        this.time = new AVIOCTRLDEFs.STimeDay(bTime).getTimeInMillis3();
        this.type = data[8];
        this.status = data[9];
    }
}
