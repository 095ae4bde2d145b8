/*
 * Describes a channel's storage: the channel ID, a disk count and an array of per-disk entries
 * with name, state, file type and capacity figures. The constructor creates empty entries to be
 * filled in place, and nothing here keeps diskNum equal to the number of filled entries or to the
 * array length.
 */
package com.evmevex.qysdk;

/**
 * 通道磁盘存储空间
 */
public class QYDeviceDiskInfo {
    private long channelId;
    private int diskNum; //磁盘数量（至多支持8个磁盘）
    private QYDeviceDisk[] qyDeviceDisk;

    public QYDeviceDiskInfo() {
        // Eight entries are allocated up front, so getQyDeviceDisk()[i] is non-null for i from 0
        // to 7 until setQyDeviceDisk replaces the array.
        qyDeviceDisk = new QYDeviceDisk[8];
        for (int i = 0; i < qyDeviceDisk.length; i++) {
            qyDeviceDisk[i] = new QYDeviceDisk();
        }
    }

    public long getChannelId() { return channelId; }
    public int getDiskNum() {
        return diskNum;
    }
    public QYDeviceDisk[] getQyDeviceDisk() {
        return qyDeviceDisk;
    }
    public void setChannelId(long channelId) { this.channelId = channelId; }
    public void setDiskNum(int diskNum) {
        this.diskNum = diskNum;
    }
    /**
     * Swaps in the caller's array as given, so its length and any null elements replace the eight
     * preallocated entries.
     */
    public void setQyDeviceDisk(QYDeviceDisk[] qyDeviceDisk) {
        this.qyDeviceDisk = qyDeviceDisk;
    }

    public static class QYDeviceDisk{
        private int available; //磁盘可用空间(字节数)
        private String diskName; //磁盘名称
        private int diskState; //磁盘状态(0:不在线、1:在线且可用、2:数据错误、3:无数据、4:只读)
        private int distCapacity; //磁盘总容量(字节数)
        private int fileType; //磁盘属性(0:录像、1:图片)
        public int getAvailable() {
            return available;
        }

        public String getDiskName() {
            return diskName;
        }

        public int getDiskState() {
            return diskState;
        }

        public int getDistCapacity() {
            return distCapacity;
        }

        public int getFileType() {
            return fileType;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public void setDiskName(String diskName) {
            this.diskName = diskName;
        }

        public void setDiskState(int diskState) {
            this.diskState = diskState;
        }

        public void setDistCapacity(int distCapacity) {
            this.distCapacity = distCapacity;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    }
}
