// Stand-in for the maker's shared packaging model: only what this project calls.
package com._1c.packaging.model.shared;

import com._1c.chassis.gears.versions.SemanticVersion;

import java.util.Objects;

public final class ProductKey {

    private final String id;
    private final SemanticVersion version;
    private final OsType osType;
    private final Architecture architecture;

    public ProductKey(String id, SemanticVersion version, OsType osType, Architecture architecture) {
        this.id = id;
        this.version = version;
        this.osType = osType;
        this.architecture = architecture;
    }

    public String getId() {
        return id;
    }

    public SemanticVersion getVersion() {
        return version;
    }

    public OsType getOsType() {
        return osType;
    }

    public Architecture getArchitecture() {
        return architecture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductKey that = (ProductKey) o;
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
