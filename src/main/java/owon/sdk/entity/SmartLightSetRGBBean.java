/*
 * Carries a pair of color coordinates for one light endpoint, in public fields with plain
 * accessors.
 */
package owon.sdk.entity;

public class SmartLightSetRGBBean extends BaseBean {

    /**
     * ep : 0
     * colorX : 20418
     * colorY : 21401
     */

    public int ep;
    public String ieee;
    /**
     * Both coordinates start at -1 and each setter changes only its own field, so after
     * setColorX(20418) alone, colorY still reads -1.
     */
    public int colorX = -1;
    public int colorY = -1;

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

    public int getColorX() {
        return colorX;
    }

    public void setColorX(int colorX) {
        this.colorX = colorX;
    }

    public int getColorY() {
        return colorY;
    }

    public void setColorY(int colorY) {
        this.colorY = colorY;
    }
}
