/*
 * Decodes a device version payload in one of two layouts chosen by length. Both share productId,
 * fwXVersion, fwKernelVersion, hwVersion and tutkplatVersion in the first 92 bytes; the 112-byte
 * form adds lensangle at 92 and key at 96. Every string comes from BYAVIOCTRLDEFs.getString
 * applied to its fixed-size buffer.
 */
package com.dalterix.gson;

import com.dalterix.BYAVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

public class VersionInfo {

	public String swver;
	public String pid;
	public String kernelver;
	public String hwver;
	public String tutkver;
	public int lensangle;
	public String key;


	public VersionInfo(byte[] data) {
		// Stays 0 unless the 112-byte form supplies it.
		this.lensangle = 0;

		byte[] productId = new byte[32];
		byte[] fwXVersion = new byte[12];
		byte[] fwKernelVersion = new byte[12];
		byte[] hwVersion = new byte[24];
		byte[] tutkplatVersion = new byte[12];
		byte[] sLensangle = new byte[4];
		byte[] sKey = new byte[16];

		if (data.length == 112) {//修改之后的版本
			System.arraycopy(data, 0, productId, 0, 32);
			System.arraycopy(data, 32, fwXVersion, 0, 12);
			System.arraycopy(data, 44, fwKernelVersion, 0, 12);
			System.arraycopy(data, 56, hwVersion, 0, 24);
			System.arraycopy(data, 80, tutkplatVersion, 0, 12);
			System.arraycopy(data, 92, sLensangle, 0, 4);//lensAngle
			System.arraycopy(data, 96, sKey, 0, 16);//key

			this.lensangle = Packet.byteArrayToInt_Little(sLensangle, 0);//lensAngle
		} else if (data.length == 92) {//修改之前的版本

			System.arraycopy(data, 0, productId, 0, 32);
			System.arraycopy(data, 32, fwXVersion, 0, 12);
			System.arraycopy(data, 44, fwKernelVersion, 0, 12);
			System.arraycopy(data, 56, hwVersion, 0, 24);
			System.arraycopy(data, 80, tutkplatVersion, 0, 12);
		}

		// Runs for every length; buffers not filled above keep their freshly allocated contents.
		this.swver = BYAVIOCTRLDEFs.getString(fwXVersion);
		this.pid = BYAVIOCTRLDEFs.getString(productId);
		this.kernelver = BYAVIOCTRLDEFs.getString(fwKernelVersion);
		this.hwver = BYAVIOCTRLDEFs.getString(hwVersion);
		this.tutkver = BYAVIOCTRLDEFs.getString(tutkplatVersion);
		this.key = BYAVIOCTRLDEFs.getString(sKey);
	}
}
