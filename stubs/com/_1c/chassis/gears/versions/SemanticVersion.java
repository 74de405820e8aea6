// Stand-in for the maker's chassis gears library (versions): parsing and precedence are handed on to java-semver.
package com._1c.chassis.gears.versions;

import com.github.zafarkhaja.semver.Version;

/**
 * A semantic version such as "1.2.3".
 */
public final class SemanticVersion implements Comparable<SemanticVersion> {

    private final Version version;

    private SemanticVersion(Version version) {
        this.version = version;
    }

    public static SemanticVersion valueOf(String text) {
        return new SemanticVersion(Version.parse(text));
    }

    @Override
    public int compareTo(SemanticVersion other) {
        return version.compareTo(other.version);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SemanticVersion && version.equals(((SemanticVersion) o).version);
    }

    @Override
    public int hashCode() {
        return version.hashCode();
    }

    @Override
    public String toString() {
        return version.toString();
    }
}
