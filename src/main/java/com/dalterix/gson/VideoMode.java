package com.dalterix.gson;

/**
 * 视频模式
 *
 */
public class VideoMode {
    /**
     * 普通模式
     */
    public static int VIDEOMODE_NORMAL = 0;
    /**
     * 翻转
     */
    public static int VIDEOMODE_FLIP = 1;
    /**
     * 镜像
     */
    public static int VIDEOMODE_MIRROR = 2;
    /**
     * 翻转+镜像
     */
    public static int VIDEOMODE_FLIP_MIRROR = 3;
}
