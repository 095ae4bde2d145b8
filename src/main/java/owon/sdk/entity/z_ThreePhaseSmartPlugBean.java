/*
 * Holds a three-phase plug reading keyed by ieee and ep: a switchgear string, instantaneous and
 * summed power for each phase, and a divisor. The per-phase getters return stored values, but the
 * two total getters compute their result from the phase fields on each call.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_ThreePhaseSmartPlugBean extends BaseBean implements Serializable
{
	
	private String ieee;
	private int ep;
	private String switchgear;
	private double inspowerone;
	private double inspowertwo;
	private double inspowerthree;
	private double inspowertotal;
	private double sumpowerone;
	private double sumpowertwo;
	private double sumpowerthree;
	private double sumpowertotal;
	/**
	 * Defaults to 0.0, and getInspowertotal divides by it, so it must be set before that getter
	 * gives a finite number.
	 */
	private double divisor;
	
	public double getDivisor() 
	{
		return divisor;
	}
	
	public int getEp ()
    {
        return ep;
    }

    public String getIeee () 
    {
        return ieee;
    }
    
    public double getInspowerone() 
    {
		return inspowerone;
	}

	public double getInspowerthree() 
	{
		return inspowerthree;
	}

	public double getInspowertotal() 
	{
		// Adds the three phases and then divides once by divisor. Example: 100 + 200 + 300 with
		// divisor 10 gives 60. A divisor of 0 gives Infinity, or NaN when all phases are 0, with
		// no exception.
		return (getInspowerone() + getInspowertwo() + getInspowerthree())/getDivisor();
	}

	public double getInspowertwo() 
	{
		return inspowertwo;
	}

	public double getSumpowerone() 
	{
		return sumpowerone;
	}

	public double getSumpowerthree() 
	{
		return sumpowerthree;
	}

	public double getSumpowertotal() 
	{
		// Sums the three per-phase totals without applying divisor.
		return getSumpowerone() + getSumpowertwo() + getSumpowerthree();
	}

	public double getSumpowertwo() 
	{
		return sumpowertwo;
	}

	public String getSwitchgear ()
    {
        return switchgear;
    }
   
    public void setDivisor(double divisor) 
    {
		this.divisor = divisor;
	}
    
    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee) 
    {
        this.ieee = ieee;
    }
    
    public void setInspowerone(double inspowerone) 
    {
		this.inspowerone = inspowerone;
	}

	public void setInspowerthree(double inspowerthree) 
	{
		this.inspowerthree = inspowerthree;
	}

	public void setInspowertotal(double inspowertotal) 
	{
		this.inspowertotal = inspowertotal;
	}

	public void setInspowertwo(double inspowertwo) 
	{
		this.inspowertwo = inspowertwo;
	}

	public void setSumpowerone(double sumpowerone) 
	{
		this.sumpowerone = sumpowerone;
	}

	public void setSumpowerthree(double sumpowerthree) 
	{
		this.sumpowerthree = sumpowerthree;
	}

	public void setSumpowertotal(double sumpowertotal) 
	{
		this.sumpowertotal = sumpowertotal;
	}

	public void setSumpowertwo(double sumpowertwo) 
	{
		this.sumpowertwo = sumpowertwo;
	}

	public void setSwitchgear (String switchgear) 
    {
        this.switchgear = switchgear;
    }
}
