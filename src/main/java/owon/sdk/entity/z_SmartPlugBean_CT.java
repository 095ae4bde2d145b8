/*
 * Holds one plug reading keyed by ieee and ep, with a switchgear string, power and sumPower
 * doubles and an isNew flag. The fields are public, and each getter and setter passes its value
 * through unchanged, with no scaling.
 */
package owon.sdk.entity;

public class z_SmartPlugBean_CT extends BaseBean
{
    private static final long serialVersionUID = 1L;
    
    public String   ieee;

    public int      ep;

    public String   switchgear;

    /**
     * Stored raw as a double. It reads 0.0 until set, which looks the same as a real zero reading.
     */
    public double   power;

    public double   sumPower;
    
    public int      isNew;                  //是否是新设备
    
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

    public double getPower ()
    {
        return power;
    }

    public double getSumPower ()
    {
        return sumPower;
    }

    public String getSwitchgear ()
    {
        return switchgear;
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

    public void setPower (double power)
    {
        this.power = power;
    }

    public void setSumPower (double sumPower)
    {
        this.sumPower = sumPower;
    }

    public void setSwitchgear (String switchgear)
    {
        this.switchgear = switchgear;
    }
}
