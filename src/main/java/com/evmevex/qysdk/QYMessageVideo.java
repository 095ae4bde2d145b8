/*
 * One encoded video frame with its metadata: encode type, frame rate, width, height, key-frame
 * flag and a long time value. The data array is kept by reference, so the caller's buffer and this
 * object share the same bytes.
 */
package com.evmevex.qysdk;

/**
 * 视频信息
 *
 */
public class QYMessageVideo {
    private long currentTime;
    private byte[] encodeData; //编码数据
    private byte encodeType; //视频编码类型(1:MPEG-1、2:MPEG-2、3:MPEG-4、4:H.264(AVC)、5:H.265(HEVC))
    /**
     * Signed byte, so a frame rate above 127 would read back as negative.
     */
    private byte frameRate; //视频帧率
    /**
     * Width and height are signed shorts, holding dimensions up to 32767 as positive values.
     */
    private short height; //视频高
    private byte ifKey; //是否为关键帧(0:非关键帧、1:关键帧)
    private short width; //视频宽

    public long getCurrentTime() {
        return this.currentTime;
    }

    public byte[] getEncodeData() {
        return this.encodeData;
    }

    public byte getEncodeType() {
        return this.encodeType;
    }

    public byte getFrameRate() {
        return this.frameRate;
    }

    public short getHeight() {
        return this.height;
    }

    public byte getIfKey() {
        return this.ifKey;
    }

    public short getWidth() {
        return this.width;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setEncodeData(byte[] encodeData) {
        this.encodeData = encodeData;
    }

    public void setEncodeType(byte encodeType) {
        this.encodeType = encodeType;
    }

    public void setFrameRate(byte frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public void setIfKey(byte ifKey) {
        this.ifKey = ifKey;
    }

    public void setWidth(short width) {
        this.width = width;
    }
}
