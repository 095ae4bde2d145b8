/*
 * Reads hour and minute as shorts at offsets 0 and 2 of data.
 */
package com.dalterix.gson;

import com.tutk.IOTC.Packet;

public class TimePoint {


	public short hour;// 时

	public short minute;//分


	public TimePoint(byte[] data) {
		this.hour = Packet.byteArrayToShort_Little(data, 0);//时
		this.minute = Packet.byteArrayToShort_Little(data, 2);//分
	}
}
