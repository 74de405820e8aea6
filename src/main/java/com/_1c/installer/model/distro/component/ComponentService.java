/*
 * Holds one service entry: a name, an executable, optional Java options and description, and two
 * flags, one for starting stopped and one for running under the default user. The constructor
 * stores every argument as given, with no checks. Equality, hash code and toString cover the
 * executable, options, description and both flags but not the name, so two services that differ
 * only in name compare equal.
 */
package com._1c.installer.model.distro.component;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;

import java.util.List;
import java.util.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class ComponentService {

    private final String name;
    private final String executable;
    private final List<String> javaOpts;
    private final String description;
    private final boolean stopped;
    private final boolean useDefaultUser;

    /**
     * javaOpts and description may be null, and their getters then return null; the options list
     * is kept as the same object, not copied.
     */
    public ComponentService(String name,
                            String executable,
                            @Nullable List<String> javaOpts,
                            @Nullable String description,
                            boolean stopped,
                            boolean useDefaultUser) {
        this.name = name;
        this.executable = executable;
        this.javaOpts = javaOpts;
        this.description = description;
        this.stopped = stopped;
        this.useDefaultUser = useDefaultUser;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getExecutable() {
        return executable;
    }

    @Nullable
    public List<String> getJavaOpts() {
        return javaOpts;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isUseDefaultUser() {
        return useDefaultUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComponentService that = (ComponentService) o;
        // Objects.equals on the boolean flags autoboxes them and compares their values, which
        // gives the same result as ==; a null option list or description equals only null.
        return Objects.equals(executable, that.executable) &&
                Objects.equals(javaOpts, that.javaOpts) &&
                Objects.equals(description, that.description) &&
                Objects.equals(stopped, that.stopped) &&
                Objects.equals(useDefaultUser, that.useDefaultUser);
    }

    @Override
    public int hashCode() {
        return Objects.hash(executable, javaOpts, description, stopped, useDefaultUser);
    }

    @Override
    public String toString() {
        return "ComponentService{" +
                "executable='" + executable + '\'' +
                ", javaOpts=" + javaOpts +
                ", description=" + description +
                ", stopped=" + stopped +
                ", useDefaultUser='" + useDefaultUser + '}';
    }
}
