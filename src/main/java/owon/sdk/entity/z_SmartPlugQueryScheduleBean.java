/*
 * Carries one page of schedule entries for a smart plug, keyed by ieee and ep, with startNum,
 * count and the entries. The fields are public, so direct access and the accessors read and write
 * the same values.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SmartPlugQueryScheduleBean extends BaseBean implements Serializable
{

    private static final long serialVersionUID = 1L;
    public String             ieee;
    public int                ep;
    public int                startNum;
    public int                count;
    /**
     * setValue keeps the caller's array, not a copy. Its boxed entries may be null, and nothing
     * here checks the array's size against count.
     */
    public Integer[][]        value;

    public int getCount ()
    {
        return count;
    }

    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public int getStartNum ()
    {
        return startNum;
    }

    public Integer[][] getValue ()
    {
        return value;
    }

    public void setCount (int count)
    {
        this.count = count;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }

    public void setStartNum (int startNum)
    {
        this.startNum = startNum;
    }

    public void setValue (Integer[][] value)
    {
        this.value = value;
    }
}
