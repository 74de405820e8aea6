/*
 * Holds an optional deployment description together with a list of services, copying the given
 * service list into a new ArrayList at construction. Equality, hash code and string form are
 * computed from the services alone, so two instances with different deployment info but equal
 * services compare equal.
 */
package com._1c.installer.model.distro.component;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class ComponentChassisApp {

    private final ComponentDeploymentInfo deploymentInfo;
    private final List<ComponentService> services;

    /**
     * Null deployment info is allowed and is later returned as is; a null service list fails with
     * IllegalArgumentException.
     */
    public ComponentChassisApp(@Nullable ComponentDeploymentInfo deploymentInfo, List<ComponentService> services) {
        Preconditions.checkArgument(services != null, "services must not be null");
        this.deploymentInfo = deploymentInfo;
        this.services = new ArrayList<>(services);
    }

    @Nonnull
    public List<ComponentService> getServices() {
        return services;
    }

    @Nullable
    public ComponentDeploymentInfo getDeploymentInfo() {
        return deploymentInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComponentChassisApp that = (ComponentChassisApp) o;
        return Objects.equals(services, that.services);
    }

    @Override
    public int hashCode() {
        return Objects.hash(services);
    }

    @Override
    public String toString() {
        return "ComponentChassisApp{" +
                "services=" + services +
                '}';
    }
}
