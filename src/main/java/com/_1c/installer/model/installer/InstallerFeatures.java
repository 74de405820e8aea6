package com._1c.installer.model.installer;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.packaging.model.shared.Architecture;
import com.google.common.collect.ImmutableMap;

import java.util.Set;

/**
 * Возможности, которые могут требовать компоненты, и первые версии инсталлятора, поддерживающие их.
 */
public final class InstallerFeatures {

    private static final ImmutableMap<String, SemanticVersion> FEATURES = ImmutableMap.<String, SemanticVersion>builder()
            .put("packed", SemanticVersion.valueOf("1.0.0"))
            .put("shortcuts", SemanticVersion.valueOf("1.0.0"))
            .put("env-paths", SemanticVersion.valueOf("1.0.0"))
            .put("unpacked", SemanticVersion.valueOf("1.1.0"))
            .put("ring-modules", SemanticVersion.valueOf("1.1.0"))
            .put("chassis-app", SemanticVersion.valueOf("1.2.0"))
            .put("uri-schemes", SemanticVersion.valueOf("1.3.0"))
            .put("macos-applications", SemanticVersion.valueOf("1.4.0"))
            .build();

    private InstallerFeatures() {
    }

    /**
     * The installer takes a product of its own architecture, and an X86 product on X86_64. A feature
     * missing from the table is unsupported.
     */
    public static boolean isAllFeaturesSupported(SemanticVersion installerVersion, Architecture installerArchitecture,
            Architecture productArchitecture, Set<String> features) {
        boolean architectureOk = installerArchitecture == productArchitecture
                || (installerArchitecture == Architecture.X86_64 && productArchitecture == Architecture.X86);
        return architectureOk && features.stream()
                .allMatch(feature -> FEATURES.containsKey(feature)
                        && FEATURES.get(feature).compareTo(installerVersion) <= 0);
    }
}
