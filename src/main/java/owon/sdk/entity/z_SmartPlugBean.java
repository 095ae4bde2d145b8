/*
 * Holds one smart plug reading keyed by ieee and ep: the switchgear state as a string, power and
 * sumPower as doubles, and the isNew flag. Values are stored and returned exactly as set; unlike
 * z_SmartPlugPowerBean, no multiplier, divisor or rounding is applied here.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SmartPlugBean extends BaseBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public String   ieee;

    public int      ep;

    public String   switchgear;

    /**
     * Public, so code may bypass setPower; both paths write the same field.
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
