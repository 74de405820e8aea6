/*
 * Checks canBeInstalled, against an installer version and an architecture, and
 * hasSignatureWarning, across the product's own signature statuses and its components' statuses.
 * Products come from Fixtures, with components that require installer versions and features.
 */
package com._1c.installer.model.distro.product;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.OsType;

import org.junit.jupiter.api.Test;

import java.util.Set;

import static com._1c.installer.model.distro.product.Fixtures.component;
import static com._1c.installer.model.distro.product.Fixtures.product;
import static com._1c.installer.model.distro.product.Fixtures.requires;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InstallerCompatibilityTest {

    /**
     * Second argument false: each source given this status is expected to raise a warning.
     */
    private static final FileSignatureStatus UNTRUSTED = new FileSignatureStatus(true, false);

    @Test
    void installsWithInstallerNewEnough() {
        assertTrue(chassisProduct().build().canBeInstalled(version("1.2.0"), Architecture.X86_64));
    }

    @Test
    void refusesInstallerTooOldOrUnableToInstall() {
        // 1.1.0 is below the 1.2.0 that component b requires.
        assertFalse(chassisProduct().build().canBeInstalled(version("1.1.0"), Architecture.X86_64));
        // Replacing the feature set with "uri-schemes" fails even at 1.2.0, and "unknown" fails
        // even at 1.4.0.
        assertFalse(chassisProduct().setFeatures(Set.of("uri-schemes")).build()
                .canBeInstalled(version("1.2.0"), Architecture.X86_64));
        assertFalse(chassisProduct().setFeatures(Set.of("unknown")).build()
                .canBeInstalled(version("1.4.0"), Architecture.X86_64));
        // Architecture X86 refuses the x86_64 product, while an X86 product passes with X86_64.
        assertFalse(chassisProduct().build().canBeInstalled(version("1.2.0"), Architecture.X86));
        assertTrue(chassisProduct().setProductKey(Fixtures.productKey(OsType.LINUX, Architecture.X86)).build()
                .canBeInstalled(version("1.2.0"), Architecture.X86_64));
    }

    @Test
    void trustedSignaturesRaiseNoWarning() {
        assertFalse(product(component("a").build()).build().hasSignatureWarning());
    }

    @Test
    void raisesSignatureWarningFromEachSource() {
        assertTrue(product(component("a").build()).setParSignatureStatus(new FileSignatureStatus(false, true)).build()
                .hasSignatureWarning());
        assertTrue(product(component("a").setCarSignatureStatus(UNTRUSTED).build()).build().hasSignatureWarning());
        assertTrue(product(component("a").build()).setDarSignatureStatus(UNTRUSTED).build().hasSignatureWarning());
        assertTrue(product(component("a").build()).setInstallerSignatureStatus(UNTRUSTED).build().hasSignatureWarning());
        // A false first argument on the dar status gives no warning, though the same status on par
        // does.
        assertFalse(product(component("a").build()).setDarSignatureStatus(new FileSignatureStatus(false, true)).build()
                .hasSignatureWarning());
    }

    private static DistroProductInfo.Builder chassisProduct() {
        // Component a needs installer 1.0.0 with "packed", b needs 1.2.0 with "chassis-app", and
        // the product declares feature "shortcuts", which tests may replace.
        return product(component("a").build(), component("b").setRequirements(requires("1.2.0", "chassis-app")).build())
                .setFeatures(Set.of("shortcuts"));
    }

    private static SemanticVersion version(String text) {
        return SemanticVersion.valueOf(text);
    }
}
