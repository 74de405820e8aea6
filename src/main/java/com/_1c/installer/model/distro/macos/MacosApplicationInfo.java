/*
 * Immutable description of a macOS application bundle, with an id, a path and an optional protocol
 * list, created only through its Builder. The setters fill a mutable Builder in any order. build()
 * then requires a non-empty id and path before the private constructor copies the builder fields,
 * so every instance carries both. The protocol list is kept as the same reference the builder held
 * and may be null.
 */
package com._1c.installer.model.distro.macos;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class MacosApplicationInfo
{
	private final String id;
	private final String path;

	private final List<String> protocols;

	public static @Nonnull Builder builder()
	{
		return new Builder();
	}

	private MacosApplicationInfo(Builder builder)
	{
		this.id = builder.id;
		this.path = builder.path;
		this.protocols = builder.protocols;
	}

	public @Nonnull String getId()
	{
		return this.id;
	}

	public @Nonnull String getPath()
	{
		return this.path;
	}

	/**
	 * Null when setProtocols was never called or was given null.
	 */
	public @Nullable List<String> getProtocols()
	{
		return protocols;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("SchemeInfo [");
		sb.append("id=[").append(this.id).append(']');
		sb.append(", path=[").append(this.path).append(']');
		sb.append(", protocols=[").append(this.protocols).append(']');
		sb.append(']');

		return sb.toString();
	}

	public static class Builder
	{
		private String id;
		private String path;

		private List<String> protocols;

		public Builder setId(String id)
		{
			this.id = id;
			return this;
		}

		public Builder setPath(@Nullable String path)
		{
			this.path = path;
			return this;
		}

		public Builder setProtocols(@Nullable List<String> protocols)
		{
			this.protocols = protocols;
			return this;
		}

		public MacosApplicationInfo build()
		{
			// Strings.isNullOrEmpty rejects both null and "", so an empty id fails here too.
			Preconditions.checkArgument(!Strings.isNullOrEmpty(this.id), "id must not be null");
			Preconditions.checkArgument(!Strings.isNullOrEmpty(this.path), "path must not be null or empty");

			return new MacosApplicationInfo(this);
		}
	}
}
