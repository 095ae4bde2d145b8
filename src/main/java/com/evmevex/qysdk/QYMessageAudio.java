/*
 * One block of audio: the encoded bytes plus the format values needed to read them, namely audio
 * type, channel count, block size, sampling frequency and sampling rate. Numeric fields use Java's
 * signed byte and short, so a byte field holding a value above 127 reads back as negative.
 */
package com.evmevex.qysdk;

/**
 * 音频信息
 *
 */
public class QYMessageAudio {
    /**
     * setAudioData stores the caller's array reference, so later changes to that array show
     * through getAudioData.
     */
    private byte[] audioData;
    private short blockSize; //音频编码块大小
    private byte channelNum; //声道数目(1:单声道、2:双声道)
    private short cyhz; //采样频次(kHz)【以8k为基数，<8:作为乘数因子;>8:作为除数因子】
    private byte cylv; //采样率(Kbps)
    private byte voiceType; //音频类型

    public byte[] getAudioData() {
        return this.audioData;
    }

    public short getBlockSize() {
        return this.blockSize;
    }

    public byte getChannelNum() {
        return this.channelNum;
    }

    public short getCyhz() {
        return this.cyhz;
    }

    public byte getCylv() {
        return this.cylv;
    }

    public byte getVoiceType() {
        return this.voiceType;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public void setBlockSize(short blockSize) {
        this.blockSize = blockSize;
    }

    public void setChannelNum(byte channelNum) {
        this.channelNum = channelNum;
    }

    public void setCyhz(short cyhz) {
        this.cyhz = cyhz;
    }

    public void setCylv(byte cylv) {
        this.cylv = cylv;
    }

    public void setVoiceType(byte voiceType) {
        this.voiceType = voiceType;
    }
}
