/*
 * Immutable name and version pair for a ring module; both are stored as plain strings without
 * parsing or checks.
 */
package com._1c.installer.model.distro.component;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Ring-модуль компонента.
 */
@Immutable
public final class ComponentRingModule {

    private final String name;
    private final String version;

    public ComponentRingModule(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getVersion() {
        return version;
    }
}
