/*
 * Holds one siren alarm report keyed by ieee and ep: zoneStatus, option, alarm duration, start
 * time and the isNew flag. The fields are public, and the getters and setters pass values through
 * unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_UpdateSensorSirenBean extends BaseBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String   ieee;

    public int      ep;
    
    public int zoneStatus;

    /**
     * A plain int; no meaning is decoded from it here.
     */
    public int option;
    
    public int duration;        //报警持续时间

    /**
     * Held as a long, unlike duration, which is an int. Nothing here adds duration to startTime or
     * checks whether the alarm has ended.
     */
    public long startTime;      //报警开始时间

    public int      isNew;                  //是否是新设备
    
    public int getDuration ()
    {
        return duration;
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

    public int getOption ()
    {
        return option;
    }

    public long getStartTime ()
    {
        return startTime;
    }

    public int getZoneStatus ()
    {
        return zoneStatus;
    }

    public void setDuration (int duration)
    {
        this.duration = duration;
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

    public void setOption (int option)
    {
        this.option = option;
    }

    public void setStartTime (long startTime)
    {
        this.startTime = startTime;
    }

    public void setZoneStatus (int zoneStatus)
    {
        this.zoneStatus = zoneStatus;
    }
    
}
