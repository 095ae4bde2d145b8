/*
 * Holds the on/off state report of one plug, keyed by ieee and ep, as a switchgear string plus a
 * cache value. The fields are public, and the getters and setters store values unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_TrackPlugStateBean extends BaseBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public String ieee;
    
    public int ep;
    
    public String switchgear;                   //开关状态
    
    /**
     * Defaults to 0xff until setCache or a direct write replaces it.
     */
    public int cache=0xff;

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

    public String getSwitchgear ()
    {
        return switchgear;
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

    public void setSwitchgear (String switchgear)
    {
        this.switchgear = switchgear;
    }

}
