package com.dalterix.parameter;

/**
 * 安装模式
 */
public class InstallMode {

    /**
     * 吊装
     */
    public static int DIAOZHUANG = 0;
    /**
     * 车装
     */
    public static int CHEZHUANG = 1;
    /**
     * 平放
     */
    public static int PINGFANG = 2;
}
