/*
 * Carries a gateway's endpoint listing as separate arrays, one for each attribute: ep, ieee, name,
 * link status and several type codes. The fields are public and also have getters and setters that
 * store and return the caller's array reference as is. Changing an array after setting it
 * therefore shows through the getter.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class DemoGatewayGetEPListBean extends BaseBean implements Serializable {
	/**
	 * A fixed version id keeps older serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Capitalized unlike the other fields; its accessors are getIASZoneType and setIASZoneType.
	 */
	public int[] IASZoneType;
	public int[] deviceType;
	public int[] ep;
	public String[] ieee;
	public boolean[] linkStatus;
	public String[] name;
	public int[] netDeviceType;
	public int[] profileId;

	public int[] getDeviceType( )
  {
    return this.deviceType;
  }


	public int[] getEp( )
  {
    return this.ep;
  }


	public int[] getIASZoneType( )
  {
    return this.IASZoneType;
  }


	public String[] getIeee( )
  {
    return this.ieee;
  }


	public boolean[] getLinkStatus( )
  {
    return this.linkStatus;
  }


	public String[] getName( )
  {
    return this.name;
  }


	public int[] getNetDeviceType( )
  {
    return this.netDeviceType;
  }


	public int[] getProfileId( )
  {
    return this.profileId;
  }


	public void setDeviceType( int[] deviceType )
  {
    this.deviceType = deviceType;
  }


	public void setEp( int[] ep )
  {
    this.ep = ep;
  }


	/**
	 * The lower-case parameter is stored into the capitalized IASZoneType field.
	 */
	public void setIASZoneType( int[] iasZoneType )
  {
    this.IASZoneType = iasZoneType;
  }


	public void setIeee( String[] ieee )
  {
    this.ieee = ieee;
  }


	public void setLinkStatus( boolean[] linkStatus )
  {
    this.linkStatus = linkStatus;
  }


	public void setName( String[] name )
  {
    this.name = name;
  }


	public void setNetDeviceType( int[] netDeviceType )
  {
    this.netDeviceType = netDeviceType;
  }


	public void setProfileId( int[] profileId )
  {
    this.profileId = profileId;
  }
}
