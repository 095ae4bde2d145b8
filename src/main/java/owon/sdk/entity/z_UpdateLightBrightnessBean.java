/*
 * Carries a brightness update for one light, keyed by ieee and ep, with a cache value and the new
 * brightness. The fields are public, and the accessors read and write them unchanged.
 */
package owon.sdk.entity;

public class z_UpdateLightBrightnessBean extends BaseBean
{
    public String              ieee;//ieee地址
    
    
    public int ep;             //端口号
    
    public int                 cache   = 0xff;         //缓冲值
    
    /**
     * There is no range check, so any int is stored.
     */
    public int brightness;
    
    public int getBrightness ()
    {
        return brightness;
    }
    
    public int getCache ()
    {
        return cache;
    }
    
    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public void setBrightness (int brightness)
    {
        this.brightness = brightness;
    }

    public void setCache (int cache)
    {
        this.cache = cache;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }

}
