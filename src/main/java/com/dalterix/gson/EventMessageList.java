/*
 * Decodes an event list: count from byte 10, then 12-byte EventMessageInfo records from offset 12.
 */
package com.dalterix.gson;

import java.util.ArrayList;

public class EventMessageList {

    public ArrayList<EventMessageInfo> messageInfos = new ArrayList<>();
    /**
     * 事件列表条数
     */
    public int count;

    public EventMessageList() {

    }

    public EventMessageList(byte[] data) {

        if (data.length < 11) {
            return;
        }
        this.count = data[10];
        // Stops at count or when a full record no longer fits in data.
        for (int i = 0; i < count && 12 + (i + 1) * 12 <= data.length; i++) {
            byte[] bInfo = new byte[12];
            System.arraycopy(data, 12 + i * 12, bInfo, 0, 12);
            messageInfos.add(new EventMessageInfo(bInfo));// 事件列表
        }

    }
}
