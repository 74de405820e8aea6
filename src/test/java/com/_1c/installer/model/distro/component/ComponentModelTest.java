/*
 * Tests DistroComponentInfo built from Fixtures helpers. It covers locale lookup with fallback,
 * build failing when any one required attribute is missing, OS rules for shortcuts, URI schemes,
 * shortcut references and macOS applications, PackageType parsing, and UriSchemeInfo validation.
 * assertOsRule builds one component on an accepting OS and again on a refusing OS, and requires
 * the exact message.
 */
package com._1c.installer.model.distro.component;

import com._1c.chassis.gears.bytesize.ByteSize;
import com._1c.installer.model.distro.DistroModelException;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.net.ShortcutReference;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.Fixtures;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.packaging.model.shared.OsType;

import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ComponentModelTest {

    @Test
    void describesComponentFromLocalizationOfItsLocale() {
        // Only "ru" has an entry, so the "en" component has no localization and must fall back.
        Map<String, ComponentLocalization> l10n = Map.of("ru", new ComponentLocalization("Сервер", "Серверная часть"));
        DistroComponentInfo localized = Fixtures.component("server").setL10n(l10n).setLocale("ru").build();
        DistroComponentInfo fallback = Fixtures.component("server").setL10n(l10n).setLocale("en").build();

        assertEquals("Сервер", localized.getDisplayName());
        assertEquals("Серверная часть", localized.getDescription());
        // With no localization, the name falls back to the key's string and the description to an
        // empty string.
        assertEquals(Fixtures.key("server").toString(), fallback.getDisplayName());
        assertEquals("", fallback.getDescription());
        // Collections never set must come back empty rather than null.
        assertTrue(fallback.getShortcuts().isEmpty() && fallback.getUriSchemes().isEmpty()
                && fallback.getMacosApplications().isEmpty() && fallback.getEnvPaths().isEmpty());
    }

    @Test
    void refusesComponentWithoutRequiredAttributes() {
        // Each iteration leaves out exactly one attribute and passes its name as the assertion
        // message, so a failure shows which attribute was not enforced.
        for (String missing : List.of("key", "size", "car", "files", "requirements")) {
            DistroComponentInfo.Builder builder = DistroComponentInfo.builder();
            if (!missing.equals("key")) builder.setComponentKey(Fixtures.key("server"));
            if (!missing.equals("size")) builder.setSize(ByteSize.fromBytes(BigInteger.ONE));
            if (!missing.equals("car")) builder.setCarSignatureStatus(Fixtures.TRUSTED);
            if (!missing.equals("files")) builder.setFiles(List.of(new FileInfo("server.car")));
            if (!missing.equals("requirements")) builder.setRequirements(Fixtures.requires("1.0.0", "packed"));
            // Setters are never given null here, so the expected failure is the
            // IllegalStateException from build's state checks, not a setter's argument check.
            assertThrows(IllegalStateException.class, builder::build, missing);
        }
    }

    @Test
    void appliesOsRulesToShortcutsUriSchemesReferencesAndMacosApps() {
        // The name is left unset, which ShortcutInfo's build allows.
        ShortcutInfo shortcut = ShortcutInfo.builder().setId("run").setTarget("bin/app").build();
        UriSchemeInfo scheme = UriSchemeInfo.builder().setId("open").setProtocol("app").setTarget("bin/app").build();
        // This scheme has a shortcut reference in place of a target, which the later assertion
        // accepts only on Linux.
        UriSchemeInfo reference = UriSchemeInfo.builder().setId("open").setProtocol("app")
                .setShortcutReference(new ShortcutReference("run")).build();
        MacosApplicationInfo app = MacosApplicationInfo.builder().setId("app").setPath("App.app").build();

        // Each call pairs an OS that accepts the attribute with one that refuses it.
        assertOsRule(OsType.LINUX, OsType.MAC_OS, b -> b.setShortcuts(List.of(shortcut)),
                "Shortcuts are not supported on macOS. Specify macOS application bundle instead.");
        assertOsRule(OsType.WINDOWS, OsType.MAC_OS, b -> b.setUriSchemes(List.of(scheme)),
                "URI schemes are not supported on macOS. Specify macOS application bundle instead.");
        assertOsRule(OsType.LINUX, OsType.WINDOWS, b -> b.setUriSchemes(List.of(reference)),
                "Shortcut references are only supported on Linux.");
        assertOsRule(OsType.MAC_OS, OsType.LINUX, b -> b.setMacosApplications(List.of(app)),
                "Specifying macOS application bundles is only supported for macOS.");
    }

    @Test
    void refusesUnknownPackageTypesAndIncompleteUriSchemes() {
        assertEquals(PackageType.UNPACKED, PackageType.fromValue("unpacked"));
        assertThrows(IllegalArgumentException.class, () -> PackageType.fromValue(""));
        // Matching is case-sensitive: "PACKED" is rejected, and the message is exactly the
        // rejected string.
        assertEquals("PACKED", assertThrows(IllegalArgumentException.class, () -> PackageType.fromValue("PACKED")).getMessage());

        // The three cases are a missing protocol, neither a target nor a reference, and a
        // reference with an empty id.
        assertThrows(IllegalArgumentException.class, () -> UriSchemeInfo.builder().setId("open").setTarget("bin/app").build());
        assertThrows(IllegalArgumentException.class, () -> UriSchemeInfo.builder().setId("open").setProtocol("app").build());
        assertThrows(IllegalArgumentException.class, () -> UriSchemeInfo.builder().setId("open").setProtocol("app")
                .setShortcutReference(new ShortcutReference("")).build());
    }

    /**
     * part sets the attribute on the builder and returns it. Each build gets a fresh Fixtures
     * builder, so the accepting and refusing builds share no state.
     */
    private static void assertOsRule(OsType taking, OsType refusing, UnaryOperator<DistroComponentInfo.Builder> part,
            String message) {
        assertDoesNotThrow(() -> part.apply(Fixtures.component("server", taking)).build());
        assertEquals(message, assertThrows(DistroModelException.class,
                () -> part.apply(Fixtures.component("server", refusing)).build()).getMessage());
    }
}
