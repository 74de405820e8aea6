/*
 * Immutable name and description of a component for one locale; the test shows a component picks
 * it by its set locale and otherwise falls back.
 */
package com._1c.installer.model.distro.component;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Локализация компонента.
 */
@Immutable
public final class ComponentLocalization {

    private final String name;
    private final String description;

    public ComponentLocalization(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getDescription() {
        return description;
    }
}
