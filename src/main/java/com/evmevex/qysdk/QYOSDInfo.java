/*
 * On-screen display setting: an enable flag and the text to show; the two are independent, so text
 * can be stored while display is disabled.
 */
package com.evmevex.qysdk;

/**
 * OSD信息
 */
public class QYOSDInfo {
    private int enableText; // 是否使能显示文字(0:不使能、1:使能)
    private String osdText; // 设定显示的文字

    public int getEnableText() {
        return this.enableText;
    }

    public String getOsdText() {
        return this.osdText;
    }

    public void setEnableText(int enableText) {
        this.enableText = enableText;
    }

    public void setOsdText(String osdText) {
        this.osdText = osdText;
    }
}
