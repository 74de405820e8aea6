/*
 * Builds shared test data: keys for version 1.0.0 on x86_64, components of 100 bytes and products
 * over them. component() and product() return builders, so a test changes only the fields it needs
 * before calling build.
 */
package com._1c.installer.model.distro.product;

import com._1c.chassis.gears.bytesize.ByteSize;
import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.distro.component.ComponentRequirements;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.CopyrightPeriod;
import com._1c.packaging.model.shared.OsType;
import com._1c.packaging.model.shared.ProductKey;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Components of 100 bytes and products whose total size leaves 50 bytes of their own.
 */
public final class Fixtures {

    /**
     * The status every fixture here uses for its signatures; tests that expect a warning replace
     * it.
     */
    public static final FileSignatureStatus TRUSTED = new FileSignatureStatus(true, true);
    public static final ProductKey PRODUCT_KEY = productKey(OsType.LINUX, Architecture.X86_64);

    private Fixtures() {
    }

    public static ProductKey productKey(OsType osType, Architecture architecture) {
        return new ProductKey("product", SemanticVersion.valueOf("1.0.0"), osType, architecture);
    }

    /**
     * Components default to Linux, the same OS as PRODUCT_KEY.
     */
    public static ComponentKey key(String id) {
        return key(id, OsType.LINUX);
    }

    public static ComponentKey key(String id, OsType osType) {
        return new ComponentKey(id, SemanticVersion.valueOf("1.0.0"), osType, Architecture.X86_64);
    }

    public static ComponentRequirements requires(String installerVersion, String feature) {
        return ComponentRequirements.installerRequired(SemanticVersion.valueOf(installerVersion), Set.of(feature));
    }

    public static DistroComponentInfo.Builder component(String id) {
        return component(id, OsType.LINUX);
    }

    /**
     * Each component is 100 bytes, has one file named after its id with ".car" added, a trusted
     * signature, and a requirement of installer 1.0.0 with feature "packed".
     */
    public static DistroComponentInfo.Builder component(String id, OsType osType) {
        return DistroComponentInfo.builder()
                .setComponentKey(key(id, osType))
                .setSize(ByteSize.fromBytes(BigInteger.valueOf(100)))
                .setCarSignatureStatus(TRUSTED)
                .setFiles(List.of(new FileInfo(id + ".car")))
                .setRequirements(requires("1.0.0", "packed"));
    }

    /**
     * Totals 100 bytes per component plus 50 of the product's own, so three components give 350
     * and none gives 50; the components are ungrouped, in the order given.
     */
    public static DistroProductInfo.Builder product(DistroComponentInfo... ungrouped) {
        return DistroProductInfo.builder()
                .setProductKey(PRODUCT_KEY)
                .setCopyrightPeriod(new CopyrightPeriod(2020, 2026))
                .setParSignatureStatus(TRUSTED)
                .setDarSignatureStatus(TRUSTED)
                .setInstallerSignatureStatus(TRUSTED)
                .setUngroupedComponents(new LinkedHashSet<>(Arrays.asList(ungrouped)))
                .setTotalSize(ByteSize.fromBytes(BigInteger.valueOf(100L * ungrouped.length + 50)));
    }
}
