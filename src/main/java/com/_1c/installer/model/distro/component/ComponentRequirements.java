/*
 * Pairs a minimum installer SemanticVersion with the set of feature names a component requires.
 * Instances come only from installerRequired, which rejects a null version and a null or empty
 * feature set with IllegalArgumentException before it calls the private constructor.
 */
package com._1c.installer.model.distro.component;

import com._1c.chassis.gears.versions.SemanticVersion;
import com.google.common.base.Preconditions;

import java.util.Objects;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Требования для компонента.
 */
@Immutable
public final class ComponentRequirements {

    private final SemanticVersion installerVersion;
    private final Set<String> features;

    @Nonnull
    public static ComponentRequirements installerRequired(SemanticVersion installerVersion, Set<String> features) {
        Preconditions.checkArgument(installerVersion != null, "installerVersion must not be null");
        Preconditions.checkArgument(features != null && !features.isEmpty(), "features must not be null or empty");

        return new ComponentRequirements(installerVersion, features);
    }

    /**
     * The feature set is stored as passed, without a copy, so equality and getFeatures use that
     * same set object.
     */
    private ComponentRequirements(SemanticVersion installerVersion, Set<String> features) {
        this.installerVersion = installerVersion;
        this.features = features;
    }

    @Nonnull
    public SemanticVersion getInstallerVersion() {
        return installerVersion;
    }

    @Nonnull
    public Set<String> getFeatures() {
        return features;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComponentRequirements that = (ComponentRequirements) o;
        // The factory checks guarantee both fields are non-null, so they are compared directly;
        // equal versions and equal feature sets make equal requirements.
        return installerVersion.equals(that.installerVersion) && features.equals(that.features);
    }

    @Override
    public int hashCode() {
        return Objects.hash(installerVersion, features);
    }

    @Override
    public String toString() {
        return "ComponentRequirements{" +
                "installerVersion=" + installerVersion +
                ", features=" + features +
                '}';
    }
}
