/*
 * Decodes result and total from the ints at offsets 0 and 4 of data.
 */
package com.dalterix.gson;

import com.tutk.IOTC.Packet;

public class GetPhotoResq {

    public int result; //1获取正确  0错误

    public int total;

    public GetPhotoResq(byte[] data) {
        this.result = Packet.byteArrayToInt_Little(data, 0);
        this.total = Packet.byteArrayToInt_Little(data, 4);
    }
}
