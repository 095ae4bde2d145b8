/*
 * Decodes a 40-byte alarm setting payload: ints at offsets 0, 4, 8 and 12, then three 8-byte time
 * periods at 16, 24 and 32, each parsed by TimePeriod.
 */
package com.dalterix.gson;

import com.tutk.IOTC.Packet;

public class AlarmSettingInfo {

	public int channel;
	public int enable;
	public int sensitivity;
	public int timeSwitch;
	public TimePeriod[] timePeriods = new TimePeriod[3];//三个时间段

	public AlarmSettingInfo(byte[] data) {

		// Any other length returns early, leaving the ints at 0 and all three timePeriods entries
		// null.
		if (data.length != 40) {//输入数据不匹配
			return;
		}
		byte[] bTime1 = new byte[8];//三个时间端
		byte[] bTime2 = new byte[8];
		byte[] bTime3 = new byte[8];

		this.channel = Packet.byteArrayToInt_Little(data, 0);//通道,
		this.enable = Packet.byteArrayToInt_Little(data, 4);//是否使能
		this.sensitivity = Packet.byteArrayToInt_Little(data, 8);//灵敏度
		this.timeSwitch = Packet.byteArrayToInt_Little(data, 12);//是否在时间段内
		System.arraycopy(data, 16, bTime1, 0, 8);
		System.arraycopy(data, 24, bTime2, 0, 8);
		System.arraycopy(data, 32, bTime3, 0, 8);
		this.timePeriods[0] = new TimePeriod(bTime1);//三个时间端
		this.timePeriods[1] = new TimePeriod(bTime2);
		this.timePeriods[2] = new TimePeriod(bTime3);
	}
}
