/*
 * Holds the state of one light, keyed by the ieee string and ep number: its switchgear string,
 * brightness, colour temperature, cache value and isNew flag. Every field is private and is read
 * and written only through its getter and setter, which store and return values unchanged with no
 * range check.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SmartLightBean extends BaseBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String   ieee;                                      //IEEE地址
    private int      ep;                                        //节点
    private String   switchgear;                                //开关状态
    /**
     * Kept as a plain int, so any value a caller passes is stored, including negative ones.
     */
    private int      brightness;                                //亮度
    private int      colortemp;                                 //颜色温度控制
    /**
     * Starts at 0xff rather than 0, so a bean whose cache was never set still reads back 0xff from
     * getCache.
     */
    private int      cache = 0xff;                              //缓存
    private int      isNew;                                     //是否是新设备
    
    public int getBrightness ()
    {
        return brightness;
    }
    
    public int getCache ()
    {
        return cache;
    }

    public int getColortemp ()
    {
        return colortemp;
    }
    
    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public int getIsNew ()
    {
        return isNew;
    }

    public String getSwitchgear ()
    {
        return switchgear;
    }

    public void setBrightness (int brightness)
    {
        this.brightness = brightness;
    }

    public void setCache (int cache)
    {
        this.cache = cache;
    }

    public void setColortemp (int colortemp)
    {
        this.colortemp = colortemp;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }

    public void setIsNew (int isNew)
    {
        this.isNew = isNew;
    }

    public void setSwitchgear (String switchgear)
    {
        this.switchgear = switchgear;
    }
    
    
    
}
