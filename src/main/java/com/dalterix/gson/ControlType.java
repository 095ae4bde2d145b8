package com.dalterix.gson;

/**
 * 控制类型
 */
public class ControlType {
    /**
     * 播放开始
     */
    public int RECORD_PLAY_START = 0x10;
    /**
     * 播放停止
     */
    public int RECORD_PLAY_STOP = 1;
    /**
     * 拖动播放
     */
    public int RECORD_PLAY_SEEKTIME = 6;
    /**
     * 重新播放
     */
    public int RECORD_PLAY_RESTART = 8;


}
