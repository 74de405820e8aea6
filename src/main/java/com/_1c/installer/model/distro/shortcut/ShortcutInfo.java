/*
 * A shortcut with an id, an optional name and a target, made through a mutable Builder. The
 * setters do not validate; only build checks that id and target are non-empty, throwing
 * IllegalArgumentException. Each build copies the builder's current values, so one builder can
 * produce several shortcuts.
 */
package com._1c.installer.model.distro.shortcut;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fields are final and set only through Builder.
 */
public final class ShortcutInfo
{
	private final String id;
	private final String name;
	private final String target;

	public static @Nonnull Builder builder()
	{
		return new Builder();
	}

	private ShortcutInfo(Builder builder)
	{
		this.id = builder.id;
		this.name = builder.name;
		this.target = builder.target;
	}

	public @Nonnull String getId()
	{
		return this.id;
	}

	/**
	 * The only nullable field, since the builder never checks it.
	 */
	public @Nullable String getName()
	{
		return this.name;
	}

	public @Nonnull String getTarget()
	{
		return this.target;
	}

	public static class Builder
	{
		private String id;
		private String name;
		private String target;

		public Builder setId(String id)
		{
			this.id = id;
			return this;
		}

		public Builder setName(@Nullable String name)
		{
			this.name = name;
			return this;
		}

		public Builder setTarget(String target)
		{
			this.target = target;
			return this;
		}

		public ShortcutInfo build()
		{
			// id is checked before target, so when both are missing the message names id.
			Preconditions.checkArgument(!Strings.isNullOrEmpty(this.id), "id must not be null or empty");
			Preconditions.checkArgument(!Strings.isNullOrEmpty(this.target), "target must not be null or empty");

			return new ShortcutInfo(this);
		}
	}
}
