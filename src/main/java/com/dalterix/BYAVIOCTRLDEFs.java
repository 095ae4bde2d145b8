/*
 * Defines the numeric command codes for a camera's I/O control channel and the message classes
 * that turn request fields into little-endian byte payloads or read response payloads back into
 * fields. Requests are built by static parseContent/parseConent methods. Each one allocates a
 * fixed-size array, writes ints through Packet.intToByteArray_Little at fixed offsets and leaves
 * unwritten bytes zero. Responses are read by constructors that take fields from fixed offsets
 * with Packet.byteArrayToInt_Little and System.arraycopy. The event-list and Zigbee device-list
 * responses hold a header followed by fixed-size records, which are sliced out one at a time and
 * passed to a record class. Times travel as 8-byte STimeDay blocks, and no class here keeps state
 * shared between calls.
 */
package com.dalterix;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Packet;

import java.util.Calendar;

public class BYAVIOCTRLDEFs {
	/**
	 * Base of the user-defined command range; the Zigbee codes that follow pair each odd request
	 * value with its response at the next even value.
	 */
	public static final int IOTYPE_USER_IPCAM_USER_DEFINED = 	0x6000;	//定义命令起始值
	public static final int BOYUN_ZIGBEE_LIST_DEVICES_REQ = 	0x6001;	//请求zigbee设备列表
	public static final int BOYUN_ZIGBEE_LIST_DEVICES_RESP = 	0x6002;	//请求zigbee设备列表
	
	public static final int BOYUN_ZIGBEE_SENSOR_GET_HUMIDITY_REQ =     		0x6003;	//温湿度传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_HUMIDITY_RESP =    		0x6004;	//温湿度传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_BRIGHTNESS_REQ =     	0x6005;	//亮度传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_BRIGHTNESS_RESP =    	0x6006;	//亮度传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_AIR_QUALITY_REQ =   	0x6007;	//空气质量传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_AIR_QUALITY_RESP =   	0x6008;	//空气质量传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_TEMPERATURE_REQ =   	0x6009;	//温度传感器
	public static final int BOYUN_ZIGBEE_SENSOR_GET_TEMPERATURE_RESP =   	0x600a;	//温度传感器
	
	/**
	 * OR-ing with 0x6000 leaves these codes unchanged, because their 0x6000 bits are already set:
	 * 0x6016 | 0x6000 is still 0x6016. The same holds for every "| 0x6000" constant in this class.
	 */
	public static final int IOTYPE_USER_IPCAM_UPGRADE_REQ = 			0x6016 | 0x6000;	//升级请求
	public static final int IOTYPE_USER_IPCAM_UPGRADE_RESP = 			0x6017 | 0x6000;	//响应升级请求
	public static final int IOTYPE_USER_IPCAM_UPGRADE_PROGRESS_REPORT = 0x6018 | 0x6000;	//升级进度
	public static final int IOTYPE_USER_IPCAM_UPGRADE_RESULT_REPORT = 	0x6019 | 0x6000;	//升级结果
	
	//升级命令类型
	public static final int AVIOCTRL_UPGRADECMD_QUERY_VERSION 				= 0;
	public static final int AVIOCTRL_UPGRADECMD_START_UPGRADE 				= 1;
	public static final int AVIOCTRL_UPGRADECMD_QUERY_DOWNLOAD_PROGRESS 	= 2;
	public static final int AVIOCTRL_UPGRADECMD_QUERY_UPGRADE_PROGRESS 	= 3;
	public static final int AVIOCTRL_UPGRADECMD_STOP_UPGRADE 				= 4;
	public static final int AVIOCTRL_UPGRADECMD_START_AUTO_UPGRADE 		= 5;
	public static final int AVIOCTRL_UPGRADECMD_STOP_AUTO_UPGRADE 			= 6;
	
	//加强版设置时间,时区命令
	public static final int IOTYPE_USER_IPCAM_SET_TIME_REQ_2 			= 0x608A | 0x6000;
	public static final int IOTYPE_USER_IPCAM_SET_TIME_RESP_2 			= 0x608B | 0x6000;
	public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ_2 		= 0x608C | 0x6000;
	public static final int IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP_2 		= 0x608D | 0x6000;
	public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ_2 		= 0x608E | 0x6000;
	public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP_2 		= 0x608F | 0x6000;
	
	/**
	 * These codes sit in the 0x06xx range, below the 0x6000 base, and each even request value has
	 * its response at the next odd value.
	 */
	public static final int IOTYPE_USER_IPCAM_FTP_UPLOAD_START_REQ 		= 0x0602;
	public static final int IOTYPE_USER_IPCAM_FTP_UPLOAD_START_RESP 	= 0x0603;
	public static final int IOTYPE_USER_IPCAM_FTP_UPLOAD_FINISH_REQ 	= 0x0604;
	public static final int IOTYPE_USER_IPCAM_FTP_UPLOAD_FINISH_RESP 	= 0x0605;
	public static final int IOTYPE_USER_IPCAM_RESET_DEVICE_REQ 			= 0x0606;//重启设备
	public static final int IOTYPE_USER_IPCAM_RESET_DEVICE_RESP 		= 0x0607;
	public static final int IOTYPE_USER_IPCAM_RESET_NETWORK_REQ 		= 0x0608;
	public static final int IOTYPE_USER_IPCAM_RESET_NETWORK_RESP 		= 0x0609;
	public static final int IOTYPE_USER_IPCAM_GET_NETWORK_CONFIG_REQ 	= 0x060A;
	public static final int IOTYPE_USER_IPCAM_GET_NETWORK_CONFIG_RESP 	= 0x060B;
	public static final int IOTYPE_USER_IPCAM_UPGRADE_FIRMWARE_REQ 		= 0x060C;
	public static final int IOTYPE_USER_IPCAM_UPGRADE_FIRMWARE_RESP 	= 0x060D;
	public static final int IOTYPE_USER_IPCAM_SYNCINFO_REQ 				= 0x060E;
	public static final int IOTYPE_USER_IPCAM_SYNCINFO_RESP 			= 0x060F;
	
	public static final int IOTYPE_USER_IPCAM_SET_ALARM_REQ 			= 0x0610;//设置声光报警状态请求
	public static final int IOTYPE_USER_IPCAM_SET_ALARM_RESP 			= 0x0611;//设置声光报警状态响应
	public static final int IOTYPE_USER_IPCAM_GET_ALARM_REQ 			= 0x0612;//获取声光报警状态请求
	public static final int IOTYPE_USER_IPCAM_GET_ALARM_RESP 			= 0x0613;//获取声光报警状态响应
	public static final int IOTYPE_USER_IPCAM_OWL_BLINK 				= 0x0614;//猫头鹰眨眼
	
	//获取报警信息各类型返回结果
	public static final int IOTYPE_USER_IPCAM_LISTEVENT_EX_REQ = 		0x0600;
	public static final int IOTYPE_USER_IPCAM_LISTEVENT_EX_RESP = 		0x0601;
	
	public static final int IOTYPE_USER_IPCAM_RECORD_QUERY_REQ 		= 0x6020 | 0x6000;	//查询录像信息
	public static final int IOTYPE_USER_IPCAM_RECORD_QUERY_RESP 	= 0x6021 | 0x6000;	//查询录像信息响应
	public static final int IOTYPE_USER_IPCAM_RECORD_QUERY_REPORT 	= 0x6022 | 0x6000;	//查询录像信息进度 
	public static final int IOTYPE_USER_IPCAM_RECORD_SET_TIMER 		= 0x6037 | 0x6000;	//设定定时录像
	
	public static final int IOTYPE_USER_IPCAM_VERSION_REQ 			= 0x6038 | 0x6000;	//获取版本信息
	public static final int IOTYPE_USER_IPCAM_VERSION_RESP 			= 0x6039 | 0x6000;	//获取版本信息响应

	public static final int IOTYPE_USER_IPCAM_SETAP_REQ 			= 0x603A | 0x6000;	//热点设置
	public static final int IOTYPE_USER_IPCAM_SETAP_RESP 			= 0x603B | 0x6000;	//热点设置
	public static final int IOTYPE_USER_IPCAM_GETAP_REQ 			= 0x603C | 0x6000;	//获取热点信息
	public static final int OTYPE_USER_IPCAM_GETAP_RESP 			= 0x603D | 0x6000;	//获取热点信息
	public static final int IOTYPE_USER_IPCAM_PTZ_3D_LOCATION 		= 0x603E | 0x6000;
	
	public static final int IOTYPE_USER_IPCAM_SETRECORD_EX_REQ = 		0x6040 | 0x6000;	//设定录像模式
	public static final int IOTYPE_USER_IPCAM_SETRECORD_EX_RESP = 		0x6041 | 0x6000;	//设定录像模式
	public static final int IOTYPE_USER_IPCAM_GETRECORD_EX_REQ = 		0x6042 | 0x6000;	//获取录像模式
	public static final int IOTYPE_USER_IPCAM_GETRECORD_EX_RESP = 		0x6043 | 0x6000;	//获取录像模式
	public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_2_REQ = 	0x6044 | 0x6000;	//设定移动侦测，引入时间表
	public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_2_RESP = 	0x6045 | 0x6000;	//设定移动侦测，引入时间表
	public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_2_REQ = 	0x6046 | 0x6000;	//获取移动侦测
	public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_2_RESP = 	0x6047 | 0x6000;	//获取移动侦测
	public static final int IOTYPE_USER_IPCAM_GETNETWORKSTATUS_REQ 	= 0x6048 | 0x6000;	//获取网络状态
	public static final int IOTYPE_USER_IPCAM_GETNETWORKSTATUS_RESP = 	0x6049 | 0x6000;	//获取网络状态
	
	public static final int IOTYPE_USER_IPCAM_SETARMING_REQ = 			0x604E | 0x6000;	//使用哪种布防模式请求
	public static final int IOTYPE_USER_IPCAM_SETARMING_RESP = 			0x604F | 0x6000;	//响应 使用哪种布防模式
	public static final int IOTYPE_USER_IPCAM_GETARMING_REQ = 			0x6050 | 0x6000;	//请求 使用哪种布防模式
	public static final int IOTYPE_USER_IPCAM_GETARMING_RESP = 			0x6051 | 0x6000;	//响应 使用哪种布防模式
	
	public static final int IOTYPE_USER_IPCAM_GETPHOTO_REQ = 			0x6053 | 0x6000;	//获取照片
	public static final int IOTYPE_USER_IPCAM_GETPHOTO_RESP = 			0x6054 | 0x6000;	//获取照片
	
	
	/**
	 * Declared apart from its neighbours, but its value 0x6052 falls between the arming response
	 * 0x6051 and the photo request 0x6053.
	 */
	public static final int IOTYPE_USER_IPCAM_FORCEIFRAME_REQ = 		0x6052 | 0x6000;	//强制I帧
	
	public static final int IOTYPE_USER_IPCAM_GETPANINFO_REQ = 			0x6055 | 0x6000;	//获取云台限制
	public static final int IOTYPE_USER_IPCAM_GETPANINFO_RESP = 		0x6056 | 0x6000;	//获取云台限制
	
	public static final int IOTYPE_USER_IPCAM_SETPANINFO_REQ = 			0x6057 | 0x6000;	//设置云台限制
	public static final int IOTYPE_USER_IPCAM_SETPANINFO_RESP = 		0x6058 | 0x6000;	//设置云台限制
	
	//读取以0结尾的字符串
	public static String getString(byte[] data) {
		// Copies bytes up to the first zero, or the whole array if no byte is zero, and an array
		// starting with 0 gives an empty string. Each byte is widened straight to a char with no
		// charset decoding. Bytes 0x00–0x7F therefore map to the same character, while a byte such
		// as 0xC3 becomes char 0xFFC3 through sign extension.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			byte b = data[i];
			if (b == 0) {
				break;
			}
			builder.append((char) b);
		}
		return builder.toString();
	}
	
	/**
	 * Alarm state response. Only byte 0 is read, and only the value 1 counts as on, so 0, 2 or any
	 * other value gives false. The reserved array is allocated but not filled from the buffer.
	 */
	public static class SMsgAVIoctrlGetAlarmResp {
		public boolean on;
		public byte[] reserved = new byte[3];
		
		public SMsgAVIoctrlGetAlarmResp(byte[] buf) {
			if (buf[0] == 1) {
				on = true;
			} else {
				on = false;
			}
		}
	}
	
	public static class SMsgAVIoctrlSetAlarmReq {
		public byte bOnOff;// /< 1表示打开， 0表示关闭
		public byte[] reserved = new byte[3];

		/**
		 * Builds the 4-byte alarm request: byte 0 is 1 for on and 0 for off, and bytes 1–3 stay
		 * zero for the reserved field.
		 */
		public static byte[] parseContent(boolean on) {
			byte[] data = new byte[4];

			if (on == true) {
				data[0] = 1;
			} else {
				data[0] = 0;
			}
			return data;
		}
	}
	
	public static class SMsgAVIoctrlUPDATEResp {
		public int result;
		public byte[] reserve = new byte[4];
		
		/**
		 * Reads a little-endian int result from bytes 0–3 and copies bytes 4–7 into reserve, so
		 * data must hold at least 8 bytes or arraycopy throws.
		 */
		public SMsgAVIoctrlUPDATEResp(byte[] data) {
			result = Packet.byteArrayToInt_Little(data, 0);
			System.arraycopy(data, 4, reserve, 0, 4);
		}
	}
	
	public static class SMsgAVIoctrlUpDateReq {
		/**
		 * Builds a 44-byte upgrade request: type as a little-endian int at 0, the URL in a 32-byte
		 * slot at 4 and the version in an 8-byte slot at 36. Shorter values are zero-padded. A URL
		 * over 32 bytes or a version over 8 bytes is skipped entirely, so its slot stays all zero
		 * rather than holding a truncated value.
		 */
		public static byte[] parseConent(int type, byte[] url, byte[] version) {
			byte[] data = new byte[4 + 32 + 8];
			byte[] server = new byte[32];
			byte[] Version = new byte[8];
			
			if(url.length <= 32)
			System.arraycopy(url, 0, server, 0, url.length);//服务器url
			if(version.length <= 8)
			System.arraycopy(version, 0, Version, 0, version.length);
			
			System.arraycopy(Packet.intToByteArray_Little(type), 0, data, 0, 4);//固件类型
			System.arraycopy(server, 0, data, 4, 32);
			System.arraycopy(Version, 0, data, 4 + 32, 8);
		
			return data;
		}
	}
	
	public static class SMsgAVIoctrlSetRecordReq {
		int channel;
		int recordType;//录像类型
	    byte[] reserved= new byte[4];
		/**
		 * Packs 12 bytes: channel at 0, record type at 4, and four zero bytes for the reserved
		 * field.
		 */
		public static byte[] parseContent(final int channel, final int recordType) 
		{
			byte[] data = new byte[12];
			byte[] channel_d = Packet.intToByteArray_Little(channel);
			byte[] recordType_d = Packet.intToByteArray_Little(recordType);
			
			System.arraycopy(channel_d, 0, data, 0, 4);
			System.arraycopy(recordType_d, 0, data, 4, 4);
			
			return data;
		}	
	}
	
	public static class SMsgAVIoctrlListVideotapeReq{
		public int channel;//通道
		/**
		 * Packs 20 bytes: channel at 0, start time at 4 and end time at 12, each taken from the
		 * first 8 bytes of STimeDay.parseContent. A null time leaves its 8 bytes zero.
		 */
		public static byte[] parseConent(final int channel, final STimeDay begtime, final STimeDay endtime)
		{
			byte[] data = new byte[20];
			byte[] channel_d = Packet.intToByteArray_Little(channel);
			System.arraycopy(channel_d, 0, data, 0, 4);
			if(begtime!=null)
			{
				byte[] begTime = STimeDay.parseContent(begtime.year, begtime.month, begtime.day, begtime.wday, begtime.hour, begtime.minute, begtime.second);
				System.arraycopy(begTime, 0, data, 4, 8);
			}
			if(endtime!=null)
			{
				byte[] endTime = STimeDay.parseContent(endtime.year, endtime.month, endtime.day, endtime.wday, endtime.hour, endtime.minute, endtime.second);
				System.arraycopy(endTime, 0, data, 12, 8);
			}
			return data;
		}
	}
	
	
	
	public static class SMsgAVIoctrlSetTimeReq {	
		/**
		 * Packs six little-endian ints into 24 bytes in year, month, day, hour, minute, second
		 * order, each at the next 4-byte offset; for example, hour lands at 12 and second at 20.
		 * Values are written as given, with no range checks.
		 */
		public static byte[] parseContent(final int year, final int month, final int day, final int hour, final int minute, final int second ) 
		{
			byte[] data = new byte[24];
			byte[] year_d = Packet.intToByteArray_Little(year);
			byte[] month_d = Packet.intToByteArray_Little(month);
			byte[] day_d = Packet.intToByteArray_Little(day);
			byte[] hour_d = Packet.intToByteArray_Little(hour);
			byte[] minute_d = Packet.intToByteArray_Little(minute);
			byte[] second_d = Packet.intToByteArray_Little(second);

			System.arraycopy(year_d, 0, data, 0, 4);
			System.arraycopy(month_d, 0, data, 4, 4);
			System.arraycopy(day_d, 0, data, 8, 4);
			System.arraycopy(hour_d, 0, data, 12, 4);
			System.arraycopy(minute_d, 0, data, 16, 4);
			System.arraycopy(second_d, 0, data, 20, 4);
			return data;
		}
		
	}
	
	public static class SMsgAVIoctrlUploadReq {
		public int channel;//通道
		public int uploadType;//上传的文件类型
		public byte[] fileName = new byte[64];//指定的文件名称
		
		/**
		 * Packs 72 bytes: channel at 0, upload type at 4 and the file name at 8, zero-padded. The
		 * name is encoded with the platform default charset. An encoding longer than 64 bytes runs
		 * past the 72-byte array, so arraycopy throws IndexOutOfBoundsException.
		 */
		public static byte[] parseConent(final int channel, final int uploadtype,final String fileName) 
		{
			byte[] data = new byte[4+4+64];
			byte[] channel_d = Packet.intToByteArray_Little(channel);
			byte[] uploadType_d = Packet.intToByteArray_Little(uploadtype);
			byte[] fileName_d = fileName.getBytes();
			
			System.arraycopy(channel_d, 0, data, 0, 4);
			System.arraycopy(uploadType_d, 0, data, 4, 4);
			System.arraycopy(fileName_d, 0, data, 8, fileName_d.length);

			return data;
		}	
	}

	public static class SMsgAVIoctrlUploadResp {
		public int result;// 指令返回值
		public int channel;//通道
		public int port;// FTP的端口号
		public byte[] ip = new byte[64];
		public byte[] userName = new byte[64];// 登录用户名
		public byte[] password = new byte[64];// 登录密码
		
		/**
		 * Expects at least 204 bytes. The result, channel and port ints sit at 0, 4 and 8,
		 * followed by three 64-byte fields: IP at 12, user name at 76 and password at 140. The
		 * byte fields keep their zero padding, so getString can turn them into text.
		 */
		public SMsgAVIoctrlUploadResp(byte[] data) {
			result = Packet.byteArrayToInt_Little(data, 0);
			channel = Packet.byteArrayToInt_Little(data, 4);
			port = Packet.byteArrayToInt_Little(data, 8);
			System.arraycopy(data, 12, ip, 0, 64);
			System.arraycopy(data, 76, userName, 0, 64);
			System.arraycopy(data, 140, password, 0, 64);
		}
		
	}
	
	public static class SMsgAVIoctrlSyncInfoReq {
		public STimeDay stTime;//设置系统时间
		public byte phoneTimeZone;// <手机时区
		public byte phoneType;// <手机操作系统
	    public byte phoneLanguage;// <手机语言
	    public byte apsForProduction;// <是不是生产测试
	    public byte[] reserved = new byte[4];// <结构体强制对齐
	    
		/**
		 * Packs 16 bytes: the first 8 bytes of phone_time.toByteArray(), then time zone at 8,
		 * language at 9, a fixed 3 at 10 and zero at 11. Bytes 12–15 stay zero.
		 */
		public static byte[] parseConent(final STimeDay phone_time, final byte time_zone, final byte languages) 
		{
			byte[] data = new byte[8+4+4];
						
			System.arraycopy(phone_time.toByteArray(), 0, data, 0, 8);
			data[8] = time_zone;
			data[9] = languages;
			data[10] = 3;
			data[11] = 0;
			return data;
		}	
	}
	
	public static class SMsgAVIoctrlVERSIONResp {
		public byte[] pid ;
		public byte[] swver;//软件版本号
		public byte[] hwver;//硬件版本号
		public byte[] kernelver;
		public byte[] tutkver;
		public int lensangle;
		public byte[] key;
		
		/**
		 * Chooses one of two layouts by exact length. With 112 bytes: pid 0–31, swver 32–43,
		 * kernelver 44–55, hwver 56–79, tutkver 80–91, lensangle as an int at 92 and key 96–111.
		 * With 92 bytes the same fields stop after tutkver, leaving lensangle 0 and key zeroed.
		 * Any other length leaves every array zeroed.
		 */
		public SMsgAVIoctrlVERSIONResp(byte[] buf) {
			pid = new byte[32];
			swver = new byte[12];
			kernelver = new byte[12];
			hwver = new byte[24];
			tutkver = new byte[12];
			key = new byte[16];	
			
			if(buf.length == 112){
				System.arraycopy(buf, 0, pid, 0, 32);
				System.arraycopy(buf, 32, swver, 0, 12);
				System.arraycopy(buf, 44, kernelver, 0, 12);
				System.arraycopy(buf, 56, hwver, 0, 24);
				System.arraycopy(buf, 80, tutkver, 0, 12);
				lensangle = Packet.byteArrayToInt_Little(buf, 92);
				System.arraycopy(buf, 96, key, 0, 16);	
			}else if(buf.length == 92){
				System.arraycopy(buf, 0, pid, 0, 32);
				System.arraycopy(buf, 32, swver, 0, 12);
				System.arraycopy(buf, 44, kernelver, 0, 12);
				System.arraycopy(buf, 56, hwver, 0, 24);
				System.arraycopy(buf, 80, tutkver, 0, 12);
			}
		}
	}
	
	public static class SMsgAVIoctrlNormaReq2{
		/**
		 * The payload is just the channel as a 4-byte little-endian int.
		 */
		public static byte[] parseContent(final int channel)
		{
			return Packet.intToByteArray_Little(channel);
		}
	}
	
	public static class SMsgAVIoctrlNormaReq{
		/**
		 * The same channel int padded to 8 bytes; bytes 4–7 stay zero.
		 */
		public static byte[] parseContent(final int channel)
		{
			byte[] data = new byte[8];
			byte[] channel_d = Packet.intToByteArray_Little(channel);
			System.arraycopy(channel_d, 0, data, 0, 4);
			return data;
		}
	}
	
	public static class SMsgAVIoctrl3DLOCATIONREQ {
		/**
		 * Packs four little-endian ints into 16 bytes: type, x, y and reserved at offsets 0, 4, 8
		 * and 12.
		 */
		public static byte[] parseConent(final int type, final int xcoordinate, final int ycoordinate, final int reserved) {
			
			byte[] data = new byte[16];
			byte[] type_d = Packet.intToByteArray_Little(type);
			byte[] xcoordinate_d = Packet.intToByteArray_Little(xcoordinate);
			byte[] ycoordinate_d = Packet.intToByteArray_Little(ycoordinate);
			byte[] reserved_d = Packet.intToByteArray_Little(reserved);
			
			System.arraycopy(type_d, 0, data, 0, 4);
			System.arraycopy(xcoordinate_d, 0, data, 4, 4);
			System.arraycopy(ycoordinate_d, 0, data, 8, 4);
			System.arraycopy(reserved_d, 0, data, 12, 4);
			
			return data;
		}
	}

	public static class SMsgAVIoctrlAP {
		public byte[] ssid;
		public byte[] password;
		public byte[] enctype;
		public byte[] enable;
		
		/**
		 * Reads a 72-byte layout: 32-byte SSID and password slots at 0 and 32, then a 4-byte
		 * enctype at 64 and enable at 68. This differs from the 136-byte layout that parseConent
		 * below writes.
		 */
		public SMsgAVIoctrlAP(byte[] buf)
		{
			ssid = new byte[32];
			password = new byte[32];
			enctype = new byte[4];
			enable = new byte[4];
			
			System.arraycopy(buf, 0, ssid, 0, 32);
			System.arraycopy(buf, 32, password, 0, 32);
			System.arraycopy(buf, 32*2, enctype, 0, 4);
			System.arraycopy(buf, 32*2+4, enable, 0, 4);
			
		}
		
		/**
		 * Writes 136 bytes: SSID in a 64-byte slot at 0, password in a 64-byte slot at 64, then
		 * enctype at 128 and enable at 132. Strings are encoded with the default charset. A string
		 * of up to 64 bytes is zero-padded, while a longer one is skipped and its slot left zero.
		 */
		public static byte[] parseConent(final String ssid,final String password,final int enctype,final int enable) 
		{
			byte[] data = new byte[64+64+4+4];
			byte[] ssid_b = ssid.getBytes();
			byte[] password_b = password.getBytes();
			byte[] enctype_b = Packet.intToByteArray_Little(enctype);
			byte[] enable_b = Packet.intToByteArray_Little(enable);
			
			if(ssid_b.length < 65) 
				System.arraycopy(ssid_b, 0, data, 0*64, ssid_b.length);
			if(password_b.length < 65)
				System.arraycopy(password_b, 0, data, 1*64, password_b.length);
			
			System.arraycopy(enctype_b, 0, data, 2*64, 4);
			System.arraycopy(enable_b, 0, data, 2*64+4, 4);
			
			return data;
		}
	}

	public static class SMsgAVIoctrlgetPhotoReq {
		
		/**
		 * Converts two millisecond timestamps to calendar fields in the default time zone, then to
		 * STimeDay blocks placed at offsets 8 and 16 of a 24-byte payload. MONTH gets +1 because
		 * Calendar months start at 0, and DAY_OF_WEEK is passed as Calendar gives it, with 1 for
		 * Sunday. Seconds are forced to 0, so 10:15:42 is sent as 10:15:00.
		 */
		public static byte[] parseContent(final int s32Channel, final long u32StartTime, final long u32StopTime)// UTC
		{

			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTimeInMillis(u32StartTime);
			c2.setTimeInMillis(u32StopTime);
			
			byte[] begTime = STimeDay.parseContent(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1,
					c1.get(Calendar.DAY_OF_MONTH), c1.get(Calendar.DAY_OF_WEEK), c1.get(Calendar.HOUR_OF_DAY),
					c1.get(Calendar.MINUTE), 0);
			byte[] endtime = STimeDay.parseContent(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1,
					c2.get(Calendar.DAY_OF_MONTH), c2.get(Calendar.DAY_OF_WEEK), c2.get(Calendar.HOUR_OF_DAY),
					c2.get(Calendar.MINUTE), 0);

			byte[] data = new byte[8+8+8];
			System.arraycopy(begTime, 0, data, 8, 8);
			System.arraycopy(endtime, 0, data, 16, 8);
			return data;
		}
		/**
		 * Takes ready-made time blocks and places them at 8 and 16 as the overload above does;
		 * each block must hold at least 8 bytes or arraycopy throws.
		 */
		public static byte[] parseContent(final int s32Channel, final byte[] begin, final byte[] endtime)
		{
			byte[] data = new byte[8+8+8];
			System.arraycopy(begin, 0, data, 8, 8);
			System.arraycopy(endtime, 0, data, 16, 8);
			return data;
		}
	}
	
	public static class SMsgAVIoctrlListVideotapeReq2{
		public int channel;//通道
		/**
		 * Same layout as SMsgAVIoctrlListVideotapeReq with a 4-byte record type appended at offset
		 * 20, for 24 bytes in all.
		 */
		public static byte[] parseConent(final int channel, final STimeDay begtime, final STimeDay endtime, int type)
		{
			byte[] data = new byte[20+4];
			byte[] channel_d = Packet.intToByteArray_Little(channel);
			System.arraycopy(channel_d, 0, data, 0, 4);
			if(begtime!=null)
			{
				byte[] begTime = STimeDay.parseContent(begtime.year, begtime.month, begtime.day, begtime.wday, begtime.hour, begtime.minute, begtime.second);
				System.arraycopy(begTime, 0, data, 4, 8);
			}
			if(endtime!=null)
			{
				byte[] endTime = STimeDay.parseContent(endtime.year, endtime.month, endtime.day, endtime.wday, endtime.hour, endtime.minute, endtime.second);
				System.arraycopy(endTime, 0, data, 12, 8);
			}
			byte[] recType = Packet.intToByteArray_Little(type);
			System.arraycopy(recType, 0, data, 4+8+8, 4);
			return data;
		}
	}
	
	/**
	 * One 20-byte event record: start time in bytes 0–7, end time in 8–15, event type at 16 and
	 * status at 17, with the last two reserved bytes left unread. getTotalSize returns this record
	 * size, which the list response uses as its stride.
	 */
	public static class SAvEventEx 
	{
		public STimeDay stStartTime;// 事件的开始时间
		public STimeDay stEndTime;// 事件的结束时间
		public byte event;// 事件类型
		public byte status;// 事件状态
		public byte[] reserved = new byte[2];
		
		public static int getTotalSize()
		{
			return 20;
		}
		
		public SAvEventEx(byte[] buf)
		{
			byte[] stStartTimeBuf = new byte[8];	
			System.arraycopy(buf, 0, stStartTimeBuf, 0, 8);
			stStartTime = new STimeDay(stStartTimeBuf);
			
			byte[] stEndTimeBuf = new byte[8];
			System.arraycopy(buf, 8, stEndTimeBuf, 0, 8);
			stEndTime = new STimeDay(stEndTimeBuf);
									
			event = buf[16];
			status = buf[17];
		}
	}
	/**
	 * Event list response: a 12-byte header, then count records of 20 bytes each. The header holds
	 * channel at 0, total at 4, index, end flag and count at bytes 8, 9 and 10, and byte 11
	 * reserved. Record i starts at 12 + i*20, so the third record (i = 2) begins at byte 52. If
	 * the buffer ends early, arraycopy throws and the exception is logged. Records already parsed
	 * stay in place, and the rest remain null.
	 */
	public static class SMsgAVIoctrlListEventExResp 
	{
		public int channel;// 从0开始
		public int total;// 符合查询条件的总个数
		public byte index;// 包编号，从0开始
		public byte endflag;// 查询结束标识
		public byte count;// 结构体数组的数量
		public byte[] reserved = new byte[1];// 结构体强制对齐
		public SAvEventEx[] stEventEx;// Event结构体数组
		
		public SMsgAVIoctrlListEventExResp(byte[] buf)
		{
			channel = Packet.byteArrayToInt_Little(buf, 0);
			total= Packet.byteArrayToInt_Little(buf, 4);
			index=  (byte) (buf[8] & 0xFF);
			endflag=  (byte) (buf[9] & 0xFF);
			count=  (byte) (buf[10] & 0xFF);

			stEventEx = new SAvEventEx[count];
			try
			{	
				for (int i=0;i<count;i++)
				{
					byte[] tmp = new byte[SAvEventEx.getTotalSize()];
					System.arraycopy(buf, 12+i*SAvEventEx.getTotalSize(), tmp, 0, SAvEventEx.getTotalSize());
					SAvEventEx stEvent = new SAvEventEx(tmp);
					stEventEx[i] = stEvent;
				}	
			}
			catch(Exception e)
			{
				Log.e("",""+e);
			}		
		}
	}
	
	public static class SMsgAVIoctrlListEventEXReq 
	{
		public int channel;// 查询的通道
		public STimeDay stStartTime;// 查询开始时间
		public STimeDay stEndTime;// 查询结束时间
		public byte event;// 事件类型
		public byte status;// 事件状态
		byte[] reserved = new byte[2];
		
		/**
		 * Packs 24 bytes: channel at 0, start and end STimeDay blocks at 4 and 12, event at 20 and
		 * status at 21, with bytes 22–23 zero. A null time leaves its block zero.
		 */
		public static byte[] parseConent(final int channel,final STimeDay stStartTime,final STimeDay stEndTime,final byte event,final byte status) 
		{
			byte[] data = new byte[24];
			byte[] channel_d = Packet.intToByteArray_Little(channel);
			System.arraycopy(channel_d, 0, data, 0, 4);
			if(stStartTime != null)
			{
				byte[] stStartTimeBuf = STimeDay.parseContent(stStartTime.year, stStartTime.month, stStartTime.day, stStartTime.wday, 
						stStartTime.hour, stStartTime.minute, stStartTime.second);
				System.arraycopy(stStartTimeBuf, 0, data, 4, 8);
			}
			if(stEndTime != null)
			{
				byte[] stEndTimeBuf = STimeDay.parseContent(stEndTime.year, stEndTime.month, stEndTime.day, stEndTime.wday, 
						stEndTime.hour, stEndTime.minute, stEndTime.second);
				System.arraycopy(stEndTimeBuf, 0, data, 12, 8);
			}
			data[20] = event;
			data[21] = status;
			
			return data;
		}
	}
	
	public static class SMsgAVIoctrlEvent 
	{
		public long time;// 事件发生的时间
		public int channel;// 事件源所在的通道
		public int eventType;// 事件类型
		public byte[] reserved = new byte[4];// 结构体强制对齐
		public STimeDay stTime;// 事件发生的时间
		
		/**
		 * STimeDay is built from the whole buffer. The long time comes from bytes 8–15 and the
		 * event type from bytes 20–23.
		 */
		public SMsgAVIoctrlEvent(byte[] data) {
			byte[] reservedBuf = new byte[8];
			System.arraycopy(data, 0, reservedBuf, 0, 8);
			stTime = new STimeDay(data);
			time = Packet.byteArrayToLong_Little(data, 8);
			eventType = Packet.byteArrayToInt_Little(data, 20);
		}
	}
	
	public static class SMsgAVIoctrlgetVMD
	{
		public int channel;	
		public int enable;//使能移动侦测
		public int sensitivity;//灵敏度
		public int timeSwitch;
		public TimePeriod[] timePeriods = new TimePeriod[3];
		
		/**
		 * Accepts only a buffer of exactly 40 bytes. Any other length returns at once, leaving the
		 * ints at 0 and all three timePeriods null. Otherwise four ints are read at 0, 4, 8 and
		 * 12, followed by three 8-byte periods at 16, 24 and 32.
		 */
		public SMsgAVIoctrlgetVMD(final byte[] buf){
			
			if(buf.length != 10*4)
				return;
			byte[] timePeriod0 = new byte[8];
			byte[] timePeriod1 = new byte[8];
			byte[] timePeriod2 = new byte[8];
			
			channel = Packet.byteArrayToInt_Little(buf, 0);
			enable = Packet.byteArrayToInt_Little(buf, 4);
			sensitivity = Packet.byteArrayToInt_Little(buf, 8);
			timeSwitch = Packet.byteArrayToInt_Little(buf, 12);
			System.arraycopy(buf, 16, timePeriod0, 0, 8);
			System.arraycopy(buf, 24, timePeriod1, 0, 8);
			System.arraycopy(buf, 32, timePeriod2, 0, 8);
			
			timePeriods[0] = new TimePeriod(timePeriod0);
			timePeriods[1] = new TimePeriod(timePeriod1);
			timePeriods[2] = new TimePeriod(timePeriod2);
		}
		
		/**
		 * Writes the four ints to bytes 0–15, then copies exactly 24 bytes of timePeriod to 16–39.
		 * timePeriod must therefore hold at least 24 bytes: three 8-byte periods in the layout
		 * TimePeriod reads.
		 */
		public static byte[] parseConent(final int channel, final int enable, final int sensitivity,final int timeSwitch, final byte[] timePeriod) {
			
			byte[] buffer = new byte[10*4];
			byte[] channel0 = Packet.intToByteArray_Little(channel);
			byte[] enable0 = Packet.intToByteArray_Little(enable);
			byte[] sensitivity0 = Packet.intToByteArray_Little(sensitivity);
			byte[] timeSwitch0 = Packet.intToByteArray_Little(timeSwitch);
			
			System.arraycopy(channel0, 0, buffer, 0, 4);
			System.arraycopy(enable0, 0, buffer, 4, 4);
			System.arraycopy(sensitivity0, 0, buffer, 8, 4);
			System.arraycopy(timeSwitch0, 0, buffer, 12, 4);

			System.arraycopy(timePeriod, 0, buffer, 16, 2 * 12);
			
			return buffer;
		}
		
		public static class TimePeriod{
			public TimePoint begin;
			public TimePoint end;
			
			/**
			 * Splits an 8-byte period into a 4-byte begin point and a 4-byte end point.
			 */
			public TimePeriod(final byte[] buf){
				final byte[] begin = new byte[4];
				final byte[] end = new byte[4];
				
				System.arraycopy(buf, 0, begin, 0, 4);
				System.arraycopy(buf, 4, end, 0, 4);
				
				this.begin = new TimePoint(begin);
				this.end = new TimePoint(end);
			}
		}
		
		public static class TimePoint{
			public short hour;
			public short minute;
			
			/**
			 * Reads hour and minute as little-endian shorts from bytes 0–1 and 2–3.
			 */
			public TimePoint(final byte[] buf){
				this.hour = Packet.byteArrayToShort_Little(buf, 0);
				this.minute = Packet.byteArrayToShort_Little(buf, 2);
			}
		}	
	}

	/**
	 * Packs seven little-endian ints into 28 bytes in argument order, 4 bytes apart, from
	 * defenceArea at 0 through mail at 24.
	 */
	public static byte[] parseContent(final int defenceArea, final int linkage, final int picture, final int push,
			final int sound, final int showPreset, final int mail) {

		byte[] data = new byte[28];

		byte[] defenceArea_d = Packet.intToByteArray_Little(defenceArea);
		byte[] linkage_d = Packet.intToByteArray_Little(linkage);
		byte[] picture_d = Packet.intToByteArray_Little(picture);
		byte[] push_d = Packet.intToByteArray_Little(push);
		byte[] sound_d = Packet.intToByteArray_Little(sound);
		byte[] showPreset_d = Packet.intToByteArray_Little(showPreset);
		byte[] mail_d = Packet.intToByteArray_Little(mail);

		System.arraycopy(defenceArea_d, 0, data, 0, 4);
		System.arraycopy(linkage_d, 0, data, 4 * 1, 4);
		System.arraycopy(picture_d, 0, data, 4 * 2, 4);
		System.arraycopy(push_d, 0, data, 4 * 3, 4);
		System.arraycopy(sound_d, 0, data, 4 * 4, 4);
		System.arraycopy(showPreset_d, 0, data, 4 * 5, 4);
		System.arraycopy(mail_d, 0, data, 4 * 6, 4);

		return data;
	}

	public static class SMsgAVIoctrlDefense {
		public int channel;
		public int enable;

		/**
		 * Requires exactly 8 bytes; any other length leaves channel and enable at 0.
		 */
		public SMsgAVIoctrlDefense(final byte[] buf) {

			if (buf.length != 2 * 4)
				return;

			channel = Packet.byteArrayToInt_Little(buf, 0);
			enable = Packet.byteArrayToInt_Little(buf, 4);

		}

		/**
		 * Writes the same layout the constructor reads: channel at 0 and enable at 4, in 8 bytes.
		 */
		public static byte[] parseContent(final int channel, final int enable) {

			byte[] data = new byte[2 * 4];

			byte[] channel_d = Packet.intToByteArray_Little(channel);
			byte[] enable_d = Packet.intToByteArray_Little(enable);

			System.arraycopy(channel_d, 0, data, 0, 4);
			System.arraycopy(enable_d, 0, data, 4, 4);

			return data;
		}
	}
	
	/**
	 * One 80-byte Zigbee device record: id at 0, a 64-byte MAC field at 4, then online,
	 * electricity and device type ints at 68, 72 and 76. getTotalSize returns this same 80, and
	 * the list response uses it as its record stride, so it has to change whenever the layout
	 * changes.
	 */
	public static class ZigbeeDevice{
		public int deviceId;//设备id
		public byte[] deviceMac = new byte[64];
		public int online;//设备在线状态
		public int electricity;//设备电量
		public int deviceType;//子设备类型
		
		public ZigbeeDevice(final byte[] buf){
			deviceId = Packet.byteArrayToInt_Little(buf, 0);
			System.arraycopy(buf, 4, deviceMac, 0, 64);
			online = Packet.byteArrayToInt_Little(buf, 4+64);
			electricity = Packet.byteArrayToInt_Little(buf, 4+64+4);
			deviceType = Packet.byteArrayToInt_Little(buf, 4+64+4+4);
		}
		
		/**
		 * Writes the same 80-byte layout. The offset moves past the full 64-byte MAC slot whether
		 * or not a MAC is given, so a null or shorter MAC leaves the rest of that slot zero.
		 */
		public static byte[] parseConent(final int deviceId, final byte[] deviceMac, final int online,final int electricity, final int deviceType) {
			int offset = 0;
			
			byte[] deviceId_d = Packet.intToByteArray_Little(deviceId);
			byte[] online_d = Packet.intToByteArray_Little(online);
			byte[] electricity_d = Packet.intToByteArray_Little(electricity);
			byte[] deviceType_d = Packet.intToByteArray_Little(deviceType);

			byte[] buffer = new byte[4+64+4+4+4];
			
			System.arraycopy(deviceId_d, 0, buffer, offset, 4);
			offset+=4;
			if(deviceMac != null){
				System.arraycopy(deviceMac, 0, buffer, offset, deviceMac.length);
			}
			offset+=64;
			System.arraycopy(online_d, 0, buffer, offset, 4);
			offset+=4;
			System.arraycopy(electricity_d, 0, buffer, offset, 4);
			offset+=4;
			System.arraycopy(deviceType_d, 0, buffer, offset, 4);
			
			return buffer;
		}
		
		public static int getTotalSize(){
			return 4+64+4+4+4;
		}
	}
	
	public static class SMsgAVIoctrlZigbeeDevicesReq{
		public int deviceId;
		public byte[] deviceMac = new byte[64];
		/**
		 * Packs 68 bytes: the type int at 0 and the MAC copied from offset 4. A null MAC leaves
		 * bytes 4–67 zero.
		 */
		public static byte[] parseConent(final int type,final byte[] deviceMac){
			int offset = 0;
			byte[] buffer = new byte[4+64];
			byte[] type_d = Packet.intToByteArray_Little(type);
			
			System.arraycopy(type_d, 0, buffer, 0, 4);
			offset+=4;
			if(deviceMac != null){
				System.arraycopy(deviceMac, 0, buffer, offset, deviceMac.length);
			}
			
			return buffer;
		}
	}
	
	public static class SMsgAVIoctrlZigbeeDevicesResp {
		public int total;
		public byte index;
		public byte endflag;
		public byte count;
		public byte[] reserved = new byte[1];
		
		public ZigbeeDevice[] zigbeeDevices;

		/**
		 * The header is 8 bytes: total at 0, index at 4, end flag at 5 and count at 6, with byte 7
		 * skipped by the offset += 2. The count is then capped at the number of records that
		 * really fit. With 168 bytes, (168 - 8) / 80 = 2, so a claimed count of 5 becomes 2. If
		 * the count is 0, or negative because its byte is 0x80 or more, zigbeeDevices stays null
		 * and the loop does not run.
		 */
		public SMsgAVIoctrlZigbeeDevicesResp(final byte[] data){
			int offset = 0;
			total = Packet.byteArrayToInt_Little(data, offset);
			offset+=4;
			
			index=  (byte) (data[offset] & 0xFF);
			offset+=1;
			endflag=  (byte) (data[offset] & 0xFF);
			offset+=1;
			count=  (byte) (data[offset] & 0xFF);
			offset+=2;
			
			int offset2 = 0;
			int perDevice = ZigbeeDevice.getTotalSize();
			byte[] deviceBuf;
			
			int available = Math.max(0, (data.length - offset) / perDevice);
			if(count > available)
				count = (byte) available;
			
			if(count > 0)
				zigbeeDevices = new ZigbeeDevice[count];
			
			for(int i=0; i<count; i++){
				deviceBuf = new byte[perDevice];
				// Each record starts one 80-byte stride further on, so the second (i = 1) begins
				// at 8 + 80 = 88.
				offset2 = offset + i*perDevice;
				System.arraycopy(data, offset2, deviceBuf, 0, perDevice);
				ZigbeeDevice device = new ZigbeeDevice(deviceBuf);
				zigbeeDevices[i] = device;
			}
	
		}
		
	}
	
	public static class SMsgAVIoctrlZigbeeDeviceStateReq{
		public int deviceId;
		public byte[] deviceMac = new byte[64];
		
		/**
		 * Packs 68 bytes: the id at 0 and the MAC from offset 4, zero-padded. A null MAC leaves
		 * that slot zero.
		 */
		public static byte[] parseConent(final int id,final byte[] mac){
			int offset = 0;
			byte[] buffer = new byte[4+64];
			
			byte[] id_d = Packet.intToByteArray_Little(id);
			System.arraycopy(id_d, 0, buffer, offset, 4);
			offset+=4;
			
			if(mac != null){
				System.arraycopy(mac, 0, buffer, offset, mac.length);
			}
			
			return buffer;
		}
	}
	
	public static class SMsgAVIoctrlZigbeeNumberStateResp {
		public int deviceId;
		public byte[] deviceMac = new byte[64];
		public int value;//状态值
		
		/**
		 * Reads 72 bytes: device id at 0, the 64-byte MAC at 4 and the state value at 68.
		 */
		public SMsgAVIoctrlZigbeeNumberStateResp(final byte[] data){
			
			int offset = 0;
			
			deviceId = Packet.byteArrayToInt_Little(data, offset);
			offset+=4;
			
			System.arraycopy(data, offset, deviceMac, 0, 64);
			offset+=64;
			
			value = Packet.byteArrayToInt_Little(data, offset);
			
		}		
	}
}
