/*
 * Carries one humidity update keyed by ieee and ep, with a zoneType value and the hum reading as
 * an int. The fields are public, and the setters store values unchanged.
 */
package owon.sdk.entity;

public class z_UpdateHumSensorBean extends BaseBean
{
    public String              ieee;//ieee地址
    
    public int zoneType;

    public int ep;             //端口号

    /**
     * A whole-number int; no scaling is applied here.
     */
    public int hum;
    
    public int getEp ()
    {
        return ep;
    }

    public int getHum ()
    {
        return hum;
    }
    
    public String getIeee ()
    {
        return ieee;
    }

    public int getZoneType ()
    {
        return zoneType;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setHum (int hum)
    {
        this.hum = hum;
    }
    
    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }

    public void setZoneType (int zoneType)
    {
        this.zoneType = zoneType;
    }


    
}
