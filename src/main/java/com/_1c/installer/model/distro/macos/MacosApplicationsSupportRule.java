/*
 * Checks that macOS application bundles are given only for macOS targets, throwing
 * DistroModelException with the localized message otherwise.
 */
package com._1c.installer.model.distro.macos;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.OsType;

import java.util.List;

import javax.annotation.Nullable;

public final class MacosApplicationsSupportRule
{
	public static void checkMacosApplicationsSupported(OsType osType, @Nullable List<MacosApplicationInfo> macosApps)
			throws DistroModelException
	{
		// On macOS any list passes, including null or empty; elsewhere only a null or empty list
		// passes.
		if (osType == OsType.MAC_OS)
		{
			return;
		}

		if (macosApps != null && !macosApps.isEmpty())
		{
			throw new DistroModelException(IMessagesList.Messages.macosAppsOnlyForMacos());
		}
	}

	private MacosApplicationsSupportRule()
	{
	}
}
