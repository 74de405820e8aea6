/*
 * Holds two OS checks applied to a list of URI schemes, each throwing DistroModelException with a
 * localized message. URI schemes are refused on macOS, and shortcut references are refused on
 * every OS except Linux.
 */
package com._1c.installer.model.distro.net;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.OsType;

import java.util.List;

import javax.annotation.Nullable;

public final class UriSchemesSupportRule
{
	public static void checkUriSchemesSupported(OsType osType, @Nullable List<UriSchemeInfo> uriSchemes)
			throws DistroModelException
	{
		if (osType != OsType.MAC_OS)
		{
			return;
		}

		if (uriSchemes != null && !uriSchemes.isEmpty())
		{
			throw new DistroModelException(IMessagesList.Messages.macosWithoutUriSchemes());
		}
	}

	public static void checkShortcutReferencesSupported(OsType osType, @Nullable List<UriSchemeInfo> uriSchemes)
	{
		if (osType == OsType.LINUX)
		{
			return;
		}

		// anyMatch stops at the first scheme with a reference; a null or empty list passes.
		if (uriSchemes != null && uriSchemes.stream().anyMatch(us -> us.getShortcutReference() != null))
		{
			throw new DistroModelException(IMessagesList.Messages.shortcutReferencesOnlyForLinux());
		}
	}

	private UriSchemesSupportRule()
	{
	}
}
