/*
 * Holds allowed ranges for brightness, contrast, saturation and hue, each as a two-element array
 * with the minimum at index 0 and the maximum at index 1.
 */
package com.evmevex.qysdk;

/**
 * 图像各参数的取值范围
 */
public class QYImageModules {
    private final int[] bright; //亮度 min max
    private final int[] contrast; //对比度 min max
    private final int[] saturation; //饱和度 min max
    private final int[] hue; //色调 min max

    public QYImageModules(){
        bright = new int[2];
        contrast = new int[2];
        saturation = new int[2];
        hue = new int[2];
    }

    public int[] getBright() { return bright; }
    public int[] getContrast() { return contrast; }
    public int[] getSaturation() { return saturation; }
    public int[] getHue() { return hue; }

    /**
     * Writes into the existing array, so an array fetched earlier through getBright sees the new
     * values; setBright(0, 255) leaves getBright()[0] at 0 and getBright()[1] at 255. No check
     * keeps min at or below max.
     */
    public void setBright(int min, int max) {
        bright[0] = min;
        bright[1] = max;
    }
    public void setContrast(int min, int max) {
        contrast[0] = min;
        contrast[1] = max;
    }
    public void setSaturation(int min, int max) {
        saturation[0] = min;
        saturation[1] = max;
    }
    public void setHue(int min, int max) {
        hue[0] = min;
        hue[1] = max;
    }
}
