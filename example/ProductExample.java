/*
 * Builds three Linux components through one helper and assembles them into a product: two
 * components are ungrouped and one sits in a group. It then prints what the product model derives:
 * display name, own size, disk space and mandatory components for a one-component selection,
 * installer compatibility at two versions, and the signature warning. Finally it builds a macOS
 * product that carries a URI scheme and prints the message of any DistroModelException that build
 * throws.
 */
import com._1c.chassis.gears.bytesize.ByteSize;
import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.distro.DistroModelException;
import com._1c.installer.model.distro.component.ComponentRequirements;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.product.DefaultUserPolicy;
import com._1c.installer.model.distro.product.DistroComponentGroup;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.DistroProductInfo;
import com._1c.installer.model.distro.product.ProductLocalization;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.CopyrightPeriod;
import com._1c.packaging.model.shared.OsType;
import com._1c.packaging.model.shared.ProductKey;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds a Linux product of three components and prints what the model computes for it.
 */
public class ProductExample {

    /**
     * Both flags are true, so hasSignatureWarning on this status returns false; every signature
     * status in the example reuses it.
     */
    private static final FileSignatureStatus TRUSTED = new FileSignatureStatus(true, true);

    public static void main(String[] args) {
        // The keys differ only by id; all share version 8.3.0, LINUX and X86_64, which match the
        // product key below.
        ComponentKey core = key("core");
        ComponentKey client = key("client");
        ComponentKey addon = key("addon");

        // core is the only component marked required, so mandatory-component calculations add it
        // to any selection; it asks installer 1.0.0 for feature "packed".
        DistroComponentInfo coreInfo = component(core, 300, "1.0.0", "packed")
                .setRequired(true).setInstallByDefault(true).build();
        // client's one dependency, addon, lives in a group rather than among the ungrouped
        // components; ComponentDependenciesCalculator merges both sources, so the dependency still
        // resolves.
        DistroComponentInfo clientInfo = component(client, 200, "1.2.0", "chassis-app")
                .setDependencies(Set.of(addon)).build();
        DistroComponentInfo addonInfo = component(addon, 100, "1.1.0", "unpacked").build();

        // The explicit total of 650 bytes is separate from the component sizes, which sum to 300 +
        // 200 + 100 = 600.
        DistroProductInfo product = DistroProductInfo.builder()
                .setProductKey(new ProductKey("server", SemanticVersion.valueOf("8.3.0"), OsType.LINUX, Architecture.X86_64))
                .setCopyrightPeriod(new CopyrightPeriod(2020, 2026))
                .setParSignatureStatus(TRUSTED)
                .setDarSignatureStatus(TRUSTED)
                .setInstallerSignatureStatus(TRUSTED)
                .setDefaultUser(() -> DefaultUserPolicy.CREATE)
                .setL10n(Map.of("en", new ProductLocalization("Example server", "A server of three components", "Example vendor")))
                .setLocale("en")
                .setUngroupedComponents(Set.of(coreInfo, clientInfo))
                .setComponentGroups(Set.of(new DistroComponentGroup("extras", Set.of(addonInfo))))
                .setTotalSize(ByteSize.fromBytes(BigInteger.valueOf(650)))
                .build();

        // Only client is selected, which leaves core and addon to be added by the mandatory and
        // dependency rules.
        Set<ComponentKey> selection = Set.of(client);
        System.out.println("Display name: " + product.getDisplayName());
        System.out.println("Own size: " + product.getOwnSize());
        System.out.println("Required disk space for " + selection + ": " + product.getRequiredDiskSpace(selection));
        // Under ComponentDependenciesCalculator's rule, {client} gains core as a required
        // component and addon as client's dependency, giving three keys.
        System.out.println("Mandatory with dependencies: " + product.getMandatoryComponentsWithDependenciesIfAbsent(selection));
        // client asks installer 1.2.0 for "chassis-app", which InstallerFeatures first lists at
        // 1.2.0, so these two checks sit just below and at that threshold.
        System.out.println("Installer 1.1.0 can install: "
                + product.canBeInstalled(SemanticVersion.valueOf("1.1.0"), Architecture.X86_64));
        System.out.println("Installer 1.2.0 can install: "
                + product.canBeInstalled(SemanticVersion.valueOf("1.2.0"), Architecture.X86_64));
        System.out.println("Signature warning: " + product.hasSignatureWarning());

        // Only DistroModelException is caught; any other exception from the builder ends main.
        try {
            DistroProductInfo.builder()
                    .setProductKey(new ProductKey("desktop", SemanticVersion.valueOf("8.3.0"), OsType.MAC_OS, Architecture.X86_64))
                    .setCopyrightPeriod(new CopyrightPeriod(2020, 2026))
                    .setParSignatureStatus(TRUSTED)
                    .setUriSchemes(List.of(UriSchemeInfo.builder().setId("open").setProtocol("example").setTarget("bin/open").build()))
                    .build();
        } catch (DistroModelException e) {
            System.out.println("macOS product refused: " + e.getMessage());
        }
    }

    /**
     * Fixes every component to version 8.3.0 on LINUX X86_64, so the id is the only difference
     * between keys.
     */
    private static ComponentKey key(String id) {
        return new ComponentKey(id, SemanticVersion.valueOf("8.3.0"), OsType.LINUX, Architecture.X86_64);
    }

    /**
     * Sets the attributes that DistroComponentInfo.Builder.build demands, with one file named
     * after the key's string plus ".car". The required and install-by-default flags are left to
     * the caller and stay false unless set.
     */
    private static DistroComponentInfo.Builder component(ComponentKey key, long size, String installerVersion, String feature) {
        return DistroComponentInfo.builder()
                .setComponentKey(key)
                .setSize(ByteSize.fromBytes(BigInteger.valueOf(size)))
                .setCarSignatureStatus(TRUSTED)
                .setFiles(List.of(new FileInfo(key.toString() + ".car")))
                .setRequirements(ComponentRequirements.installerRequired(SemanticVersion.valueOf(installerVersion), Set.of(feature)));
    }
}
