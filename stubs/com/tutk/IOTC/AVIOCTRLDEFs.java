// Stand-in for the P2P camera SDK's IO-control message layouts (com.tutk.IOTC.AVIOCTRLDEFs): the
// request builders the app calls and the 8-byte STimeDay time record, all little-endian.
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Each builder fills a zeroed array of fixed size, so any field it does not write stays zero.
 * Strings are copied in the platform default charset and cut at 32 bytes, with no terminator at
 * full length. fromMillis turns Calendar's 0-based month into 1 to 12 and stores DAY_OF_WEEK as
 * Calendar gives it (1 = Sunday).
 */
public class AVIOCTRLDEFs {

    private static byte[] channelOnly(int channel, int size) {
        byte[] data = new byte[size];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        return data;
    }

    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPwd, String newPwd) {
            byte[] data = new byte[64];
            byte[] o = oldPwd.getBytes();
            byte[] n = newPwd.getBytes();
            System.arraycopy(o, 0, data, 0, Math.min(32, o.length));
            System.arraycopy(n, 0, data, 32, Math.min(32, n.length));
            return data;
        }
    }

    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return channelOnly(storage, 8);
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel, 8);
        }
    }

    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            byte[] data = channelOnly(channel, 8);
            data[4] = mode;
            return data;
        }
    }

    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel, 8);
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] data = channelOnly(channel, 8);
            data[4] = quality;
            return data;
        }
    }

    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            byte[] data = new byte[68];
            System.arraycopy(ssid, 0, data, 0, Math.min(32, ssid.length));
            System.arraycopy(password, 0, data, 32, Math.min(32, password.length));
            data[64] = mode;
            data[65] = enctype;
            return data;
        }
    }

    /** channel, command, parameter, 8-byte time, 4 reserved. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            byte[] data = new byte[24];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(command), 0, data, 4, 4);
            System.arraycopy(Packet.intToByteArray_Little(param), 0, data, 8, 4);
            System.arraycopy(time, 0, data, 12, 8);
            return data;
        }
    }

    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** channel, start time, end time (UTC), event type, status, 2 reserved. */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startUtcMillis, long endUtcMillis, byte event, byte status) {
            byte[] data = new byte[24];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
            System.arraycopy(STimeDay.fromMillis(startUtcMillis, TimeZone.getTimeZone("UTC")), 0, data, 4, 8);
            System.arraycopy(STimeDay.fromMillis(endUtcMillis, TimeZone.getTimeZone("UTC")), 0, data, 12, 8);
            data[20] = event;
            data[21] = status;
            return data;
        }
    }

    /** year (2 bytes), month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public short year;
        public byte month;
        public byte day;
        public byte wday;
        public byte hour;
        public byte minute;
        public byte second;

        public STimeDay(byte[] data) {
            year = Packet.byteArrayToShort_Little(data, 0);
            month = data[2];
            day = data[3];
            wday = data[4];
            hour = data[5];
            minute = data[6];
            second = data[7];
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            byte[] data = new byte[8];
            System.arraycopy(Packet.shortToByteArray_Little((short) year), 0, data, 0, 2);
            data[2] = (byte) month;
            data[3] = (byte) day;
            data[4] = (byte) wday;
            data[5] = (byte) hour;
            data[6] = (byte) minute;
            data[7] = (byte) second;
            return data;
        }

        static byte[] fromMillis(long millis, TimeZone zone) {
            Calendar c = Calendar.getInstance(zone);
            c.setTimeInMillis(millis);
            return parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        }

        public byte[] toByteArray() {
            return parseContent(year, month, day, wday, hour, minute, second);
        }

        /** The time read in the phone's time zone, as the requests write it. */
        public long getTimeInMillis3() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }
    }
}
