package com.dalterix.gson;

/**
 * 方向
 *
 */
public class Direction {
    /**
     * 上
     */
    public static int PTZ_UP = 1;
    /**
     * 下
     */
    public static int PTZ_DOWN = 2;
    /**
     * 左
     */
    public static int PTZ_LEFT = 3;
    /**
     * 右
     */
    public static int PTZ_RIGHT = 6;
    /**
     * 停
     */
    public static int PTZ_STOP = 0;
}
