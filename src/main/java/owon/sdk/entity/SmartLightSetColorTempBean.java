/*
 * Carries a color temperature for one light endpoint, in public fields with plain accessors.
 */
package owon.sdk.entity;

public class SmartLightSetColorTempBean extends BaseBean {

    /**
     * ep : 0
     * colorTemp : 2700
     */

    public int ep;
    public String ieee;
    /**
     * Starts at -1, so an instance whose colorTemp was never assigned reports -1 rather than 0.
     */
    public int colorTemp = -1;

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getColorTemp() {
        return colorTemp;
    }

    public void setColorTemp(int colorTemp) {
        this.colorTemp = colorTemp;
    }
}
