/*
 * Carries a light's color capability for one device endpoint, in public fields whose accessors
 * read and write them directly.
 */
package owon.sdk.entity;

public class SmartLightColorCapabilityBean extends BaseBean {

    /**
     * ep : 0
     * colorCapability : 25
     */

    public int cache = 255;

    /**
     * cache starts at 255, not 0, so an instance never given a value reports 255. The field is
     * public, so it can also change without setCache.
     */
    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public int ep;
    public String ieee;
    public int colorCapability;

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

    public int getColorCapability() {
        return colorCapability;
    }

    public void setColorCapability(int colorCapability) {
        this.colorCapability = colorCapability;
    }
}
