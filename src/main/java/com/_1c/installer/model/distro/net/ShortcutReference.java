package com._1c.installer.model.distro.net;

import javax.annotation.Nonnull;

/**
 * Ссылка URI-схемы на шорткат вместо цели (только Linux).
 */
public final class ShortcutReference
{
	private final String id;

	public ShortcutReference(String id)
	{
		this.id = id;
	}

	public @Nonnull String getId()
	{
		return this.id;
	}

	@Override
	public String toString()
	{
		return "ShortcutReference [id=[" + this.id + "]]";
	}
}
