/*
 * Reads mode and lensangle from ints at offsets 4 and 8, and key from 16 bytes at 12.
 */
package com.dalterix.gson;

import com.tutk.IOTC.Packet;

public class GetPaninfo {

	public String key;
	public int mode;
	public int lensangle;

	public GetPaninfo(byte[] data) {
		byte[] bKey = new byte[16];
		System.arraycopy(data, 12, bKey, 0, 16);
		this.key = new String(bKey);
		this.mode = Packet.byteArrayToInt_Little(data, 4);
		this.lensangle = Packet.byteArrayToInt_Little(data, 8);
	}

}
