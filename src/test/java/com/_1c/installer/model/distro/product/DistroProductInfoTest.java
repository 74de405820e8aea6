/*
 * Checks DistroProductInfo built from Fixtures: how it picks localized texts, which incomplete or
 * inconsistent products it refuses and with which exception, how it sizes a product and walks its
 * components, groups and dependencies, when it can manage a default user and deployment, and which
 * languages it lists. Fixture totals are 100 bytes per ungrouped component plus 50, so a test with
 * grouped components must raise the total itself.
 */
package com._1c.installer.model.distro.product;

import com._1c.chassis.gears.bytesize.ByteSize;
import com._1c.installer.model.distro.DistroModelException;
import com._1c.installer.model.distro.component.ComponentChassisApp;
import com._1c.installer.model.distro.component.ComponentDeploymentInfo;
import com._1c.installer.model.distro.link.DistroApplicationLinkInfo;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.CopyrightPeriod;
import com._1c.packaging.model.shared.OsType;

import org.junit.jupiter.api.Test;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import static com._1c.installer.model.distro.product.Fixtures.PRODUCT_KEY;
import static com._1c.installer.model.distro.product.Fixtures.component;
import static com._1c.installer.model.distro.product.Fixtures.key;
import static com._1c.installer.model.distro.product.Fixtures.product;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DistroProductInfoTest {

    /**
     * Two localizations keyed by language code; the tests use "ru" as a present locale, "de" as an
     * absent one, and the key set as the product's languages.
     */
    private static final Map<String, ProductLocalization> L10N = Map.of(
            "ru", new ProductLocalization("Продукт", "Описание", "Фирма"),
            "en", new ProductLocalization("Product", "Description", "Vendor"));

    @Test
    void describesProductFromLocalizationOfItsLocale() {
        DistroProductInfo localized = product(component("a").build()).setL10n(L10N).setLocale("ru").build();
        // Locale "de" has no entry, so the expected result is the fallback: the product key's text
        // as display name, and an empty description and vendor.
        DistroProductInfo fallback = product(component("a").build()).setL10n(L10N).setLocale("de").build();

        assertEquals(List.of("Продукт", "Описание", "Фирма"),
                List.of(localized.getDisplayName(), localized.getDescription(), localized.getVendor()));
        assertEquals(List.of(PRODUCT_KEY.toString(), "", ""),
                List.of(fallback.getDisplayName(), fallback.getDescription(), fallback.getVendor()));
    }

    @Test
    void refusesIncompleteOrUnsupportedProduct() {
        // Missing required builder data gives IllegalStateException, while setLinks throws
        // IllegalArgumentException from the setter itself, before build is reached.
        assertThrows(IllegalStateException.class, () -> DistroProductInfo.builder().build());
        assertThrows(IllegalStateException.class,
                () -> DistroProductInfo.builder().setProductKey(PRODUCT_KEY).setParSignatureStatus(Fixtures.TRUSTED).build());
        assertThrows(IllegalStateException.class, () -> DistroProductInfo.builder().setProductKey(PRODUCT_KEY)
                .setCopyrightPeriod(new CopyrightPeriod(2020, 2026)).build());
        assertThrows(IllegalArgumentException.class,
                () -> product().setLinks(List.of(new DistroApplicationLinkInfo("Run", "bin/app"))));
        // With no components at all the fixture total is 50 bytes, and the build fails with the
        // model exception rather than a state error.
        assertThrows(DistroModelException.class, () -> product().build());
        // One 100-byte component against a total of 99 bytes, which is less than the component
        // alone.
        assertThrows(IllegalStateException.class, () -> product(component("a").build())
                .setTotalSize(ByteSize.fromBytes(BigInteger.valueOf(99))).build());

        // The next two assertions share this builder, so what the first sets stays on it; the
        // second sets shortcuts to an empty list before adding URI schemes.
        DistroProductInfo.Builder mac = product().setProductKey(Fixtures.productKey(OsType.MAC_OS, Architecture.X86_64));
        assertThrows(DistroModelException.class, () -> mac
                .setShortcuts(List.of(ShortcutInfo.builder().setId("run").setTarget("bin/app").build())).build());
        assertThrows(DistroModelException.class, () -> mac.setShortcuts(List.of()).setUriSchemes(List.of(
                UriSchemeInfo.builder().setId("open").setProtocol("app").setTarget("bin/app").build())).build());
        assertThrows(DistroModelException.class, () -> product(component("a").build()).setMacosApplications(List.of(
                MacosApplicationInfo.builder().setId("app").setPath("App.app").build())).build());
    }

    @Test
    void refusesComponentsThatFailValidators() {
        // Each case must fail with a message naming the product key and the fragment: a required
        // component not installed by default, a dependency on a key x the product lacks, two
        // components depending on each other, and a required default component depending on b,
        // which is neither.
        ComponentKey b = key("b");
        assertRefused(key("a").toString(), component("a").setRequired(true));
        assertRefused(key("x").toString(), component("a").setDependencies(Set.of(key("x"))));
        assertRefused("depends on itself", component("a").setDependencies(Set.of(b)),
                component("b").setDependencies(Set.of(key("a"))));
        assertRefused(b.toString(), component("a").setRequired(true).setInstallByDefault(true).setDependencies(Set.of(b)),
                component("b"));
    }

    @Test
    void computesOwnSizeAndRequiredDiskSpace() {
        // Four 100-byte components give a total of 450, so the own size is 450 - 400 = 50.
        DistroProductInfo info = product(component("a").setRequired(true).setInstallByDefault(true).build(),
                component("b").setDependencies(Set.of(key("c"))).build(), component("c").build(), component("d").build())
                .build();

        assertEquals(ByteSize.fromBytes(BigInteger.valueOf(50)), info.getOwnSize());
        // 350 is the own 50 plus 100 each for required a, requested b and b's dependency c; d is
        // not counted, and x, absent from the product, adds nothing.
        assertEquals(ByteSize.fromBytes(BigInteger.valueOf(350)), info.getRequiredDiskSpace(Set.of(key("b"), key("x"))));
    }

    @Test
    void followsComponentsGroupsAndDependencies() {
        DistroComponentInfo core = component("core").setRequired(true).setInstallByDefault(true).build();
        DistroComponentInfo app = component("app").setDependencies(Set.of(key("plugin"))).build();
        DistroComponentInfo lib = component("lib").build();
        DistroComponentInfo plugin = component("plugin").setDependencies(Set.of(key("lib"))).build();
        DistroComponentGroup extras = new DistroComponentGroup("extras", Set.of(plugin));
        // The fixture's 350 counts only the three ungrouped components; grouped plugin adds 100
        // more, so the total is raised to 400 for four components and no own size.
        DistroProductInfo info = product(lib, core, app).setComponentGroups(Set.of(extras))
                .setTotalSize(ByteSize.fromBytes(BigInteger.valueOf(400))).build();

        assertEquals(Set.of(key("core"), key("app"), key("lib"), key("plugin")), info.getAllComponentKeys());
        assertEquals(4, info.getAllComponents().size());
        // Ungrouped components come back as app, core, lib, not in the insertion order lib, core,
        // app that the fixture's LinkedHashSet keeps.
        assertEquals(List.of(app, core, lib), List.copyOf(info.getUngroupedComponents()));
        assertSame(extras, info.getComponentGroup("extras"));
        // An unknown group name throws, whereas getGroup answers with an empty Optional for a
        // component outside any group.
        assertThrows(IllegalArgumentException.class, () -> info.getComponentGroup("none"));
        assertEquals(Optional.of(extras), info.getGroup(key("plugin")));
        assertEquals(Optional.empty(), info.getGroup(key("app")));
        assertSame(app, info.getComponent(key("app")));
        assertThrows(IllegalStateException.class, () -> info.getComponent(key("x")));
        assertEquals(Set.of(key("x")), info.findAbsentComponents(Set.of(key("app"), key("x"))));
        // Dependencies are followed transitively, app to plugin to lib, and parents the other way,
        // so lib has plugin and app while app has none.
        assertEquals(Set.of(key("plugin"), key("lib")), info.findAllDependencies(key("app")));
        assertEquals(Set.of(key("plugin"), key("app")), info.findAllParents(key("lib")));
        assertEquals(Set.of(), info.findAllParents(key("app")));
        // The result is the requested plugin, its dependency lib, and core, the only required
        // component.
        assertEquals(Set.of(key("plugin"), key("lib"), key("core")),
                info.getMandatoryComponentsWithDependenciesIfAbsent(Set.of(key("plugin"))));
        assertEquals(Set.of(key("core")), info.getInstalledByDefaultComponentKeys());
        // app, lib and plugin are optional, so there is something to select; a product of the
        // required core alone has nothing.
        assertTrue(info.isSelectableComponents());
        assertFalse(product(core).build().isSelectableComponents());
    }

    @Test
    void managesDefaultUserAndDeployment() {
        // The deployable product has a chassis app with a deployment and policy CREATE, the
        // skipping one a chassis app without deployment and policy SKIP, and plain neither, so
        // asking it for a default user throws.
        ComponentDeploymentInfo deployment = ComponentDeploymentInfo.builder()
                .setHostPortPath("server/address").setDefaultHost("localhost").build();
        DistroProductInfo deployable = product(component("a")
                .setChassisApp(new ComponentChassisApp(deployment, List.of())).build())
                .setDefaultUser(() -> DefaultUserPolicy.CREATE).build();
        DistroProductInfo skipping = product(component("a").setChassisApp(new ComponentChassisApp(null, List.of())).build())
                .setDefaultUser(() -> DefaultUserPolicy.SKIP).build();
        DistroProductInfo plain = product(component("a").build()).build();

        assertTrue(deployable.canManageUser());
        assertTrue(deployable.canManageDeployment());
        assertFalse(skipping.canManageUser());
        assertEquals(DefaultUserPolicy.SKIP, skipping.getDefaultUser().getPolicy());
        assertFalse(skipping.canManageDeployment());
        assertFalse(plain.canManageUser());
        assertThrows(IllegalStateException.class, plain::getDefaultUser);
    }

    @Test
    void listsLanguages() {
        DistroProductInfo info = product(component("a").build()).setL10n(L10N).build();

        // An unknown language gives an empty Optional instead of an exception.
        assertEquals(Set.of("ru", "en"), info.getLanguages());
        assertEquals("Vendor", info.findLocalization("en").orElseThrow().getVendor());
        assertEquals(Optional.empty(), info.findLocalization("de"));
    }

    /**
     * Builds each component, then a product of them, and requires a DistroModelException whose
     * message contains both the product key's text and the fragment; the message is also the
     * failure text, so a mismatch shows what was thrown.
     */
    private static void assertRefused(String fragment, DistroComponentInfo.Builder... components) {
        DistroComponentInfo[] built = Arrays.stream(components)
                .map(DistroComponentInfo.Builder::build).toArray(DistroComponentInfo[]::new);
        String message = assertThrows(DistroModelException.class, () -> product(built).build()).getMessage();
        assertTrue(message.contains(PRODUCT_KEY.toString()) && message.contains(fragment), message);
    }
}
