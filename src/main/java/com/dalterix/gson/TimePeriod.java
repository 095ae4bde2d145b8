/*
 * Splits an 8-byte slice into two 4-byte TimePoint values: begin from offset 0, end from offset 4.
 */
package com.dalterix.gson;

public class TimePeriod {

	public TimePoint begin;

	public TimePoint end;

	public TimePeriod(byte[] data) {

		byte[] bBegin = new byte[4];
		byte[] bEnd = new byte[4];

		System.arraycopy(data, 0, bBegin, 0, 4);//开始时间
		System.arraycopy(data, 4, bEnd, 0, 4);//结束时间
		this.begin = new TimePoint(bBegin);
		this.end = new TimePoint(bEnd);
	}
}
