/*
 * Three on/off flags for light, audio and aroma, set through setters and read back through
 * toString.
 */
package ble.nox.model;

import ble.nox.base.BaseBean;

public class SabCenterKey extends BaseBean {
    private boolean lightEnable;
    private boolean audioEnable;
    private boolean aromaEnable;

    public void setAromaEnable(boolean aromaEnable) {
        this.aromaEnable = aromaEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    public void setLightEnable(boolean lightEnable) {
        this.lightEnable = lightEnable;
    }

    /**
     * The label reads SABCenterKey rather than the class name, so log searches must use that
     * spelling.
     */
    @Override
    public String toString() {
        return "SABCenterKey [lightEnable="
                + lightEnable
                + ", audioEnable="
                + audioEnable
                + ", aromaEnable="
                + aromaEnable
                + "]";
    }
}
