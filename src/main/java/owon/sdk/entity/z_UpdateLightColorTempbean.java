/*
 * Carries a colour temperature update for one light, keyed by ieee and ep, with a cache value and
 * the new colorTemp. The fields are public, and the accessors store values unchanged.
 */
package owon.sdk.entity;

public class z_UpdateLightColorTempbean extends BaseBean
{
    public String              ieee;//ieee地址
    
    
    public int ep;             //端口号
    
    public int                 cache   = 0xff;         //缓冲值
    /**
     * Any int is accepted; there is no range check.
     */
    public int                 colorTemp;              //色温
    
    
    public int getCache ()
    {
        return cache;
    }
    
    public int getColorTemp ()
    {
        return colorTemp;
    }
    
    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public void setCache (int cache)
    {
        this.cache = cache;
    }
    
    public void setColorTemp (int colorTemp)
    {
        this.colorTemp = colorTemp;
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
