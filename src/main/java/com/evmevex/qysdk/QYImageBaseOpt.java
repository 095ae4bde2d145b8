/*
 * Image adjustment values: brightness, contrast, hue and saturation as ints, plus a mode code. The
 * setters store values as given, so the 0 to 255 ranges in the field comments are not checked
 * here; QYImageModules holds min and max pairs for the same four parameters.
 */
package com.evmevex.qysdk;

/**
 * 图像基础参数设置
 */
public class QYImageBaseOpt {
    private int bright; //亮度(范围0~255)
    private int constrast; //对比度(范围0~255)
    private int hue; //色彩(范围0~255)
    private int mode; //模式(0:室外模式、1:室内模式)
    private int saturation; //饱和度(范围0~255)

    public int getBright() { return bright; }
    public int getConstrast() {
        return constrast;
    }
    public int getHue() {
        return hue;
    }
    public int getMode() {
        return mode;
    }
    public int getSaturation() {
        return saturation;
    }
    public void setBright(int bright) { this.bright = bright; }
    public void setConstrast(int constrast) {
        this.constrast = constrast;
    }
    public void setHue(int hue) {
        this.hue = hue;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }
}
