/*
 * Carries a colour update for one light, keyed by ieee and ep, with a cache value and the colour
 * as separate X and Y ints. The fields are public, and the accessors pass values through
 * unchanged.
 */
package owon.sdk.entity;

public class z_UpdateLightColorBean extends BaseBean
{
    public String              ieee;//ieee地址
    
    
    public int ep;             //端口号
    
    public int                 cache   = 0xff;         //缓冲值
    /**
     * X and Y change only through their own setters or direct writes, so a caller updating a
     * colour needs to set both.
     */
    public int                 colorX;                 //XY 的X值
    public int                 colorY;                 //XY 的Y值
    
    
    public int getCache ()
    {
        return cache;
    }
    
    public int getColorX ()
    {
        return colorX;
    }
    
    public int getColorY ()
    {
        return colorY;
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
    
    public void setColorX (int colorX)
    {
        this.colorX = colorX;
    }
    
    public void setColorY (int colorY)
    {
        this.colorY = colorY;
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
