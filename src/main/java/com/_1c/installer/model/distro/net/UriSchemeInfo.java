/*
 * Immutable description of a URI scheme registration, built only through its Builder: id,
 * protocol, name and target, plus an optional description, icon, args and shortcut reference. The
 * setters fill the Builder in any order, and build() validates it before the private constructor
 * copies every field. The id and protocol must be non-empty. The target is needed only when no
 * shortcut reference is given; otherwise the reference must have a non-empty id.
 */
package com._1c.installer.model.distro.net;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UriSchemeInfo
{
	private final String id;
	private final String protocol;
	private final String name;
	private final String target;
	private final String description;
	private final String icon;
	private final String args;
	/**
	 * Optional; when set, build() accepts a missing target and instead requires this reference to
	 * carry a non-empty id.
	 */
	private final ShortcutReference shortcutReference;

	public static @Nonnull Builder builder()
	{
		return new Builder();
	}

	/**
	 * Takes the builder's values as they stand after build() checked them, so later setter calls
	 * on the same builder do not change this instance.
	 */
	private UriSchemeInfo(Builder builder)
	{
		this.id = builder.id;
		this.protocol = builder.protocol;
		this.name = builder.name;
		this.target = builder.target;
		this.description = builder.description;
		this.icon = builder.icon;
		this.args = builder.args;
		this.shortcutReference = builder.shortcutReference;
	}

	public @Nonnull String getId()
	{
		return this.id;
	}

	public @Nonnull String getProtocol()
	{
		return this.protocol;
	}

	public @Nonnull String getName()
	{
		return this.name;
	}

	public @Nonnull String getTarget()
	{
		return this.target;
	}

	public @Nullable String getDescription()
	{
		return this.description;
	}

	public @Nullable String getIcon()
	{
		return this.icon;
	}

	public @Nullable String getArgs()
	{
		return this.args;
	}

	public @Nullable ShortcutReference getShortcutReference()
	{
		return this.shortcutReference;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("SchemeInfo [");
		sb.append("id=[").append(this.id).append(']');
		sb.append(", protocol=[").append(this.protocol).append(']');
		sb.append(", name=[").append(this.name).append(']');
		sb.append(", target=[").append(this.target).append(']');
		sb.append(", description=[").append(this.description).append(']');
		sb.append(", icon=[").append(this.icon).append(']');
		sb.append(", args=[").append(this.args).append(']');
		sb.append(", shortcutReference=[").append(this.shortcutReference).append(']');
		sb.append(']');

		return sb.toString();
	}

	public static class Builder
	{
		private String id;
		private String protocol;
		private String name;
		private String target;
		private String description;
		private String icon;
		private String args;
		private ShortcutReference shortcutReference;

		public Builder setId(String id)
		{
			this.id = id;
			return this;
		}

		public Builder setProtocol(@Nullable String protocol)
		{
			this.protocol = protocol;
			return this;
		}

		public Builder setName(@Nullable String name)
		{
			this.name = name;
			return this;
		}

		public Builder setTarget(@Nullable String target)
		{
			this.target = target;
			return this;
		}

		public Builder setDescription(@Nullable String description)
		{
			this.description = description;
			return this;
		}

		public Builder setIcon(@Nullable String icon)
		{
			this.icon = icon;
			return this;
		}

		public Builder setArgs(@Nullable String args)
		{
			this.args = args;
			return this;
		}

		/**
		 * Setting a reference relaxes the target requirement in build(); UriSchemesSupportRule
		 * also rejects it for every OS except Linux.
		 */
		public Builder setShortcutReference(@Nullable ShortcutReference shortcutReference)
		{
			this.shortcutReference = shortcutReference;
			return this;
		}

		public UriSchemeInfo build()
		{
			// The id is tested before the protocol, so a builder missing both reports the id
			// message.
			Preconditions.checkArgument(!Strings.isNullOrEmpty(this.id), "id must not be null");
			Preconditions.checkArgument(!Strings.isNullOrEmpty(this.protocol), "protocol must not be null or empty");
			// Example: protocol "x" with a null target and no reference fails here. The same
			// builder with a reference whose id is "a" passes, because the target check is
			// skipped.
			if (this.shortcutReference == null)
			{
				Preconditions.checkArgument(!Strings.isNullOrEmpty(this.target),
						"either shortcut reference must not be null or target must not be null or empty");
			}
			else
			{
				Preconditions.checkArgument(!Strings.isNullOrEmpty(this.shortcutReference.getId()),
						"shortcut reference id must not be null or empty");
			}

			return new UriSchemeInfo(this);
		}
	}
}
