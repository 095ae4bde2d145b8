/*
 * Mutable holder naming a wake target: its package, service and version, plus an optional provider
 * authority, activity intent and command code. The three-argument constructor sets only package,
 * service and version, leaving the other three fields null or 0 until assigned. toString prints
 * all six fields.
 */
package app.wake;

import android.content.Intent;

public final class WakeTargetInfo
{

	/**
	 * 目标包名
	 */
	public String packageName;
	
	/**
	 * 目标服务名
	 */
	public String serviceName;
	
	/**
	 * 目标服务的版本号
	 */
	public int targetVersion;
	/**
	 * providers的URI
	 */
	public String providerAuthority;
	/**
	 * activity的Intent
	 */
	public Intent activityIntent;
	
	/**
	 * 目标对应的cmd
	 */
	public int cmd;

	public WakeTargetInfo()
	{
		super();
	}

	public WakeTargetInfo(String packageName, String serviceName, int targetVersion)
	{
		super();
		this.packageName = packageName;
		this.serviceName = serviceName;
		this.targetVersion = targetVersion;
	}

	@Override
	public final String toString()
	{
		return "JWakeTargetInfo{" +
				"packageName='" + packageName + '\'' +
				", serviceName='" + serviceName + '\'' +
				", targetVersion=" + targetVersion +
				", providerAuthority='" + providerAuthority + '\'' +
				", dActivityIntent=" + activityIntent +
				", cmd=" + cmd +
				'}';
	}
}
