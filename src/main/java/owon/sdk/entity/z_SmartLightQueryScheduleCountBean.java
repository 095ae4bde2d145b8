/*
 * Holds how many schedule entries a light has, keyed by ieee and ep. The fields are public, so
 * they can be set directly or through the setters.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SmartLightQueryScheduleCountBean extends BaseBean implements Serializable
{

    private static final long serialVersionUID = 1L;
    public String             ieee;
    public int                ep;
    /**
     * A plain int with no check, so zero or a negative number is stored as given.
     */
    public int                count;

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
}
