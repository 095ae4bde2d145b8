package com.app.owon.DGVideo.Bean;

/**
 * The answer to a camera's set-up announcement: result 0 means the app took it.
 */
public class VideoConfigWifiScanResultBean {
    private int result;

    public VideoConfigWifiScanResultBean(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
