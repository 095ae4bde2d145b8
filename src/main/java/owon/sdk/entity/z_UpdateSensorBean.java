/*
 * Carries an alarm status update for one sensor, keyed by ieee and ep, with status and zoneType as
 * ints. The public fields and the setters both write values unchanged.
 */
package owon.sdk.entity;

public class z_UpdateSensorBean extends BaseBean
{
    public String              ieee;//ieee地址
    
    public int status;         //设备告警状态
    
    /**
     * Stored alongside status, with no check that the two agree.
     */
    public int zoneType;

    public int ep;             //端口号
    
    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public int getStatus ()
    {
        return status;
    }

    public int getZoneType ()
    {
        return zoneType;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }

    public void setStatus (int status)
    {
        this.status = status;
    }
    
    public void setZoneType (int zoneType)
    {
        this.zoneType = zoneType;
    }

    
}
