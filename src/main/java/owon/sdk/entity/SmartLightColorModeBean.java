/*
 * Carries a light's color mode for one endpoint, in public fields with plain accessors.
 */
package owon.sdk.entity;

public class SmartLightColorModeBean extends BaseBean {

    /**
     * ep : 0
     * colormode : 0
     */

    public int ep;
    public String ieee;

    public int cache = 255;

    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public int colorMode;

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

    /**
     * This accessor pair names the property colormode while the field is colorMode, so field-based
     * and accessor-based mappings see different names.
     */
    public int getColormode() {
        return colorMode;
    }

    public void setColormode(int colormode) {
        this.colorMode = colormode;
    }
}
