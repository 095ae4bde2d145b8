/*
 * Decodes a playback control reply: command from offset 0, result from offset 4.
 */
package com.dalterix.gson;

import com.tutk.IOTC.Packet;

public class PlayControlResq {

    public int result;// 0 成功，其他值，失败。

    public int command;

    /**
     * 回放控制应答
     */
    public PlayControlResq(byte[] data) {
        // Shorter data leaves both fields at 0.
        if (data.length < 8) {//不是控制应答数据
            return;
        }
        this.command = Packet.byteArrayToInt_Little(data, 0);
        this.result = Packet.byteArrayToInt_Little(data, 4);
    }
}
