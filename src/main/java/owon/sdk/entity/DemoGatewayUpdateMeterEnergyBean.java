/*
 * Holds one meter energy record: ieee, ep, active power, a summation and the divisor, multiplier,
 * formatting, status and unit values that go with it. Every numeric field except ep is a double.
 * No scaling happens here, since the getters return values exactly as set. Any use of divisor or
 * mutiplier on summation is left to the caller.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class DemoGatewayUpdateMeterEnergyBean extends BaseBean implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private double activePower;
	private double demandFormatting;
	/**
	 * Stored with no zero check; dividing a double by 0 gives Infinity or NaN rather than an
	 * exception.
	 */
	private double divisor;
	private int ep;
	/**
	 * The only reference field, null until setIeee runs.
	 */
	private String ieee;
	/**
	 * Kept as double rather than int, so any comparison with a code compares doubles.
	 */
	private double meteringDeviceStatus;
	/**
	 * Spelled mutiplier, and getMutiplier and setMutiplier keep that spelling.
	 */
	private double mutiplier;
	private double summation;
	private double summationFormatting;
	private double unitOfMeasure;

	public double getActivePower( )
  {
    return this.activePower;
  }


	public double getDemandFormatting( )
  {
    return this.demandFormatting;
  }


	public double getDivisor( )
  {
    return this.divisor;
  }


	public int getEp( )
  {
    return this.ep;
  }


	public String getIeee( )
  {
    return this.ieee;
  }


	public double getMeteringDeviceStatus( )
  {
    return this.meteringDeviceStatus;
  }


	public double getMutiplier( )
  {
    return this.mutiplier;
  }


	public double getSummation( )
  {
    return this.summation;
  }


	public double getSummationFormatting( )
  {
    return this.summationFormatting;
  }


	public double getUnitOfMeasure( )
  {
    return this.unitOfMeasure;
  }


	public void setActivePower( double activePower )
  {
    this.activePower = activePower;
  }


	public void setDemandFormatting( double demandFormatting )
  {
    this.demandFormatting = demandFormatting;
  }


	public void setDivisor( double divisor )
  {
    this.divisor = divisor;
  }


	public void setEp( int ep )
  {
    this.ep = ep;
  }


	public void setIeee( String ieee )
  {
    this.ieee = ieee;
  }


	public void setMeteringDeviceStatus( double meteringDeviceStatus )
  {
    this.meteringDeviceStatus = meteringDeviceStatus;
  }


	public void setMutiplier( double mutiplier )
  {
    this.mutiplier = mutiplier;
  }


	public void setSummation( double summation )
  {
    this.summation = summation;
  }


	public void setSummationFormatting( double summationFormatting )
  {
    this.summationFormatting = summationFormatting;
  }


	public void setUnitOfMeasure( double unitOfMeasure )
  {
    this.unitOfMeasure = unitOfMeasure;
  }
}
