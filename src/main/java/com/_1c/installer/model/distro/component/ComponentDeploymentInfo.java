/*
 * Describes where a component is deployed: a host-and-port path plus a default host and port,
 * built only through the nested Builder. The builder setters just record values and return the
 * builder for chaining, and build() checks that both strings were set before it creates the
 * instance.
 */
package com._1c.installer.model.distro.component;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import net.jcip.annotations.Immutable;

@Immutable
public final class ComponentDeploymentInfo {

    private final String hostAndPortPath;
    private final String defaultHost;
    private final int defaultPort;

    public static Builder builder() {
        return new Builder();
    }

    private ComponentDeploymentInfo(String hostAndPortPath, String defaultHost, int defaultPort) {
        this.hostAndPortPath = hostAndPortPath;
        this.defaultHost = defaultHost;
        this.defaultPort = defaultPort;
    }

    @Nonnull
    public String getHostAndPortPath() {
        return hostAndPortPath;
    }

    @Nonnull
    public String getDefaultHost() {
        return defaultHost;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public static final class Builder {
        private String hostAndPortPath;
        private String defaultHost;
        /**
         * Left unset, this stays at the int default of 0, and build() accepts that because only
         * the two strings are checked.
         */
        private int defaultPort;

        private Builder() {
        }

        public Builder setHostPortPath(String hostAndPortPath) {
            this.hostAndPortPath = hostAndPortPath;
            return this;
        }

        public Builder setDefaultHost(String host) {
            this.defaultHost = host;
            return this;
        }

        public Builder setDefaultPort(int port) {
            this.defaultPort = port;
            return this;
        }

        public ComponentDeploymentInfo build() {
            // Passing null to a setter counts as unset, so these checks throw
            // IllegalStateException.
            Preconditions.checkState(this.hostAndPortPath != null, "hostAndPortPath must be set");
            Preconditions.checkState(this.defaultHost != null, "defaultHost must be set");

            return new ComponentDeploymentInfo(this.hostAndPortPath, this.defaultHost, this.defaultPort);
        }
    }
}
