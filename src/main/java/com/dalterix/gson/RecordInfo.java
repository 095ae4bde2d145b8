/*
 * Fills one recording entry from a 28-byte record through pares, which must be called after
 * construction. Layout: start STimeDay at 0, end STimeDay at 8, then type, size and index as ints
 * at 16, 20 and 24.
 */
package com.dalterix.gson;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

public class RecordInfo {
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 大小
     */
    public int size;
    /**
     * 索引
     */
    public int index;
    /**
     * 类型
     */
    public int type;

    public void pares(byte[] data) {
        // Any other length returns without changing the fields.
        if (data.length != 28) {
            return;//数据不完整
        }
        byte[] start = new byte[8];
        byte[] end = new byte[8];
        byte[] type = new byte[4];
        byte[] size = new byte[4];
        byte[] index = new byte[4];
        System.arraycopy(data, 0, start, 0, 8);
        System.arraycopy(data, 8, end, 0, 8);
        System.arraycopy(data, 16, type, 0, 4);
        System.arraycopy(data, 20, size, 0, 4);
        System.arraycopy(data, 24, index, 0, 4);
        // Each 8-byte slice becomes an STimeDay whose getTimeInMillis3 gives the stored
        // millisecond values.
        AVIOCTRLDEFs.STimeDay beginTime = new AVIOCTRLDEFs.STimeDay(start);
        AVIOCTRLDEFs.STimeDay endTime = new AVIOCTRLDEFs.STimeDay(end);
        this.startTime = beginTime.getTimeInMillis3();
        this.endTime = endTime.getTimeInMillis3();
        this.size = Packet.byteArrayToInt_Little(size);
        this.index = Packet.byteArrayToInt_Little(index);
        this.type = Packet.byteArrayToInt_Little(type);
    }

}
