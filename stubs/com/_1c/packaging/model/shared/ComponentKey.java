// Stand-in for the maker's shared packaging model: only what this project calls.
package com._1c.packaging.model.shared;

import com._1c.chassis.gears.versions.SemanticVersion;

import java.util.Objects;

public final class ComponentKey {

    private final String id;
    private final SemanticVersion version;
    private final OsType osType;
    private final Architecture architecture;

    public ComponentKey(String id, SemanticVersion version, OsType osType, Architecture architecture) {
        this.id = id;
        this.version = version;
        this.osType = osType;
        this.architecture = architecture;
    }

    public OsType getOsType() {
        return osType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComponentKey that = (ComponentKey) o;
        return Objects.equals(id, that.id) && Objects.equals(version, that.version)
                && osType == that.osType && architecture == that.architecture;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, version, osType, architecture);
    }

    @Override
    public String toString() {
        return id + " " + version + " (" + osType + ", " + architecture + ")";
    }
}
