package com.dalterix.gson;

/**
 * 报警模式
 */
public class AlarmMode {
    /**
     * 关闭
     */
    public int RECORDTYPE_EX_OFF = 0;
    /**
     * 全时录像
     */
    public int RECORDTYPE_EX_FULLTIME = 1;
    /**
     * 报警录像
     */
    public int RECORDTYPE_EX_ALARM = 2;
    /**
     * 全时+报警录像
     */
    public int RECORDTYPE_EX_FULLTIME_ALARM = 3;
}
