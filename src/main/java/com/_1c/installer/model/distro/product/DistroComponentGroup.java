/*
 * An immutable id and component set. The constructor copies into an ImmutableSet, so later changes
 * to the caller's set do not reach the group, and a null element makes the copy throw.
 */
package com._1c.installer.model.distro.product;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Группа компонентов продукта.
 */
@Immutable
public final class DistroComponentGroup {

    private final String id;
    private final Set<DistroComponentInfo> components;

    public DistroComponentGroup(String id, Set<DistroComponentInfo> components) {
        this.id = id;
        this.components = ImmutableSet.copyOf(components);
    }

    @Nonnull
    public String getId() {
        return id;
    }

    @Nonnull
    public Set<DistroComponentInfo> getComponents() {
        return components;
    }
}
