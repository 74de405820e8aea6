package com._1c.installer.model.distro.shortcut;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.OsType;

import java.util.List;

import javax.annotation.Nullable;

public final class ShortcutsSupportRule
{
	/**
	 * Only macOS rejects shortcuts; there a non-empty list fails, while a null or empty list passes.
	 */
	public static void checkShortcutsSupported(OsType osType, @Nullable List<ShortcutInfo> shortcuts)
			throws DistroModelException
	{
		if (osType != OsType.MAC_OS)
		{
			return;
		}

		if (shortcuts != null && !shortcuts.isEmpty())
		{
			throw new DistroModelException(IMessagesList.Messages.macosWithoutShortcuts());
		}
	}

	private ShortcutsSupportRule()
	{
	}
}
