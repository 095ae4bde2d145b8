/*
 * Carries a brightness level for one light endpoint, in public fields with plain accessors.
 */
package owon.sdk.entity;

public class SmartLightSetBrightnessBean extends BaseBean {

    /**
     * ep : 0
     * level : 200
     */

    public int ep;
    public String ieee;
    /**
     * Starts at -1 rather than 0, so a level never assigned reads -1.
     */
    public int level = -1;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
