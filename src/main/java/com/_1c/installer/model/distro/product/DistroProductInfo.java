/*
 * Describes one installable product from a distribution and answers the installer's questions
 * about it: its identity, sizes, signature state, installability, localized texts and components.
 * The nested Builder collects raw values and checks that required fields are set. It checks the
 * product's shortcuts, URI schemes and macOS applications against the target OS and runs the
 * component validators. It then derives the minimal installer version and the feature set from the
 * components. Only after that does the private constructor build the
 * ComponentDependenciesCalculator, which every component and dependency query here relies on.
 * Equality and hashing use the product key alone.
 */
package com._1c.installer.model.distro.product;

import com._1c.chassis.gears.bytesize.ByteSize;
import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.distro.DistroModelException;
import com._1c.installer.model.distro.component.ComponentInfo;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.l10n.LocalizationLookup;
import com._1c.installer.model.distro.link.DistroApplicationLinkInfo;
import com._1c.installer.model.distro.link.DistroLinkInfo;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.macos.MacosApplicationsSupportRule;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.net.UriSchemesSupportRule;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.installer.model.distro.shortcut.ShortcutsSupportRule;
import com._1c.installer.model.installer.InstallerFeatures;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.CopyrightPeriod;
import com._1c.packaging.model.shared.OsType;
import com._1c.packaging.model.shared.ProductKey;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class DistroProductInfo {

    /**
     * Supplies the id, version, OS type and architecture returned by the getters, and is the only
     * field that equals and hashCode compare.
     */
    private final ProductKey productKey;
    private final CopyrightPeriod copyrightPeriod;
    /**
     * May be null, because the builder setter accepts null and the field has no default.
     */
    private final String logoImagePath;


    /**
     * Общий размер файлов продукта.
     */
    private final ByteSize totalSize;
    /**
     * Собственный размер продукта = total - сумма размеров всех компонент.
     */
    private final ByteSize ownSize;
    private final List<FileInfo> files;
    private final MinimalHardwareRequirements hardwareRequirements;
    /**
     * Null when the builder never received a user; canManageUser and getDefaultUser both guard
     * against that case.
     */
    private final IDefaultProductUserInfo defaultUser;
    private final List<DistroLinkInfo> links;
    private final List<ShortcutInfo> shortcuts;
    private final List<UriSchemeInfo> uriSchemes;
    private final List<MacosApplicationInfo> macosApps;
    private final String displayName;
    private final String description;
    private final String vendor;
    /**
     * Keyed by language string; getLanguages exposes its key set and findLocalization looks keys
     * up exactly.
     */
    private final ImmutableMap<String, ProductLocalization> l10n;
    /**
     * This status and the DAR and installer statuses below are read only by hasSignatureWarning
     * and its helpers.
     */
    private final FileSignatureStatus parSignatureStatus;
    private final FileSignatureStatus darSignatureStatus;
    private final FileSignatureStatus installerSignatureStatus;

    private final boolean installByDefault;

    /**
     * Holds the builder's ungrouped components sorted by display name; the order is kept because
     * ImmutableSet iterates in insertion order.
     */
    private final Set<DistroComponentInfo> ungroupedComponents;
    private final Set<DistroComponentGroup> componentGroups;

    /**
     * Built once in the constructor from the ungrouped components and the groups, and the sole
     * source of the full component set and of the precomputed dependency and parent maps.
     */
    private final ComponentDependenciesCalculator dependenciesCalculator;
    /**
     * The highest installer version that any component requires, filled in by
     * Builder.calcInstallerVersion before construction.
     */
    private final SemanticVersion installerVersion;
    /**
     * The union of the builder's own features and every component's required features, merged in
     * Builder.calcFeatures.
     */
    private final Set<String> features;

    /**
     * Создаёт новый построитель.
     *
     * @return new instance
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of steps matters: the calculator must exist before the non-empty check and before
     * calculateOwnSize, because both read getAllComponents. Likewise l10n must be copied before
     * the three localization lookups use it.
     */
    private DistroProductInfo(Builder builder) {
        productKey = builder.key;
        logoImagePath = builder.logoImagePath;
        copyrightPeriod = builder.copyrightPeriod;

        parSignatureStatus = builder.parSignatureStatus;

        installByDefault = builder.installByDefault;

        totalSize = builder.totalSize;
        files = builder.files;
        hardwareRequirements = builder.hardwareRequirements;

        links = builder.links;
        shortcuts = builder.shortcuts;
        uriSchemes = builder.uriSchemes;
        macosApps = builder.macosApps;

        defaultUser = builder.defaultUser;

        installerSignatureStatus = builder.installerSignatureStatus;
        darSignatureStatus = builder.darSignatureStatus;

        // Sorting happens here rather than in the builder, so ungroupedComponents always iterates
        // alphabetically by display name, whatever order the caller gave.
        LinkedHashSet<DistroComponentInfo> ungroupedSorted = builder.ungroupedComponents.stream()
                .sorted(Comparator.comparing(DistroComponentInfo::getDisplayName))
                .collect(Collectors.toCollection(LinkedHashSet::new));
        ungroupedComponents = ImmutableSet.copyOf(ungroupedSorted);

        componentGroups = ImmutableSet.copyOf(builder.componentGroups);

        dependenciesCalculator = new ComponentDependenciesCalculator(ungroupedComponents, componentGroups);

        // A product with no components at all is rejected with IllegalStateException. This covers
        // grouped components too, since the calculator sees both sources.
        Preconditions.checkState(!dependenciesCalculator.getAllComponents().isEmpty(),
                "Product must contain at least one component");

        // ownSize depends on totalSize and on the calculator's component sizes, so it can only be
        // computed at this point.
        ownSize = calculateOwnSize();

        l10n = ImmutableMap.copyOf(builder.l10n);
        // If the lookup finds no localization, or the localization returns null, Optional.map
        // yields empty and the display name falls back to the product key's string form.
        // Description and vendor fall back to "" the same way, so none of the three fields ends up
        // null.
        displayName = LocalizationLookup.get(l10n, builder.locale)
                .map(ProductLocalization::getName)
                .orElse(productKey.toString());
        description = LocalizationLookup.get(l10n, builder.locale)
                .map(ProductLocalization::getDescription)
                .orElse("");

        vendor = LocalizationLookup.get(l10n, builder.locale)
                .map(ProductLocalization::getVendor)
                .orElse("");

        installerVersion = builder.installerVersion;

        features = builder.features;
    }

    @Nonnull
    public String getId() {
        return productKey.getId();
    }

    @Nonnull
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getLogoImagePath() {
        return logoImagePath;
    }

    @Nonnull
    public CopyrightPeriod getCopyrightPeriod() {
        return copyrightPeriod;
    }

    @Nullable
    public String getVendor() {
        return vendor;
    }

    @Nonnull
    public SemanticVersion getVersion() {
        return productKey.getVersion();
    }

    @Nonnull
    public OsType getOsType() {
        return productKey.getOsType();
    }

    @Nonnull
    public Architecture getArchitecture() {
        return productKey.getArchitecture();
    }

    @Nonnull
    public ProductKey getProductKey() {
        return productKey;
    }

    @Nonnull
    public FileSignatureStatus getParSignatureStatus() {
        return parSignatureStatus;
    }

    /**
     * The four checks are ORed with short-circuiting. The PAR status uses its own
     * hasSignatureWarning, while the component CAR, DAR and installer statuses count as a warning
     * when their certificate path does not lead to a trusted authority certificate.
     */
    public boolean hasSignatureWarning() {
        return parSignatureStatus.hasSignatureWarning() || hasComponentsSignatureWarning() || hasDarSignatureWarning()
                || hasInstallerSignatureWarning();
    }

    /**
     * Both conditions must hold. For example, a running installer at 2.0.0 against a required
     * installerVersion of 2.1.0 gives compareTo below 0, so the result is false whatever the
     * features say. Feature support is decided by InstallerFeatures from both architectures and
     * the merged feature set.
     */
    public boolean canBeInstalled(SemanticVersion currentInstallerVersion, Architecture currentInstallerArchitecture) {
        boolean installerVersionOk = currentInstallerVersion.compareTo(installerVersion) >= 0;
        boolean allFeaturesSupported = InstallerFeatures
                .isAllFeaturesSupported(currentInstallerVersion, currentInstallerArchitecture,
                        productKey.getArchitecture(), features);
        return installerVersionOk && allFeaturesSupported;
    }

    /**
     * Размер продукта со всеми файлами.
     */
    @Nonnull
    public ByteSize getTotalSize() {
        return totalSize;
    }

    /**
     * Размер "собственных" файлов продукта (все, что не покрывается размерами компонентов).
     */
    @Nonnull
    public ByteSize getOwnSize() {
        return ownSize;
    }

    /**
     * Для заданного набора компонентов вычисляет, сколько нужно места на диске.
     * @param selectedComponents - компоненты, выбранные пользователем. не должны проходить через
     * {@link ComponentDependenciesCalculator#getMandatoryComponentsWithDependenciesIfAbsent(Set)}, просто набор того,
     * что пользователь выбрал
     * @return требуемое место для записи
     */
    @Nonnull
    public ByteSize getRequiredDiskSpace(Set<ComponentKey> selectedComponents) {
        Preconditions.checkArgument(selectedComponents != null, "selectedComponents must not be null");
        // The selection is completed with the required components and the full dependencies of
        // all of them, then their sizes are added to ownSize. Keys that are not in this product
        // are ignored.
        Set<ComponentKey> componentsToInstall =
                dependenciesCalculator.getMandatoryComponentsWithDependenciesIfAbsent(selectedComponents);
        // The sum runs only over components in the completed key set, and an empty match gives
        // zero. Worked example: totalSize 100 bytes with components A (30) and B (50) gives
        // ownSize 20. Selecting only A, with nothing required and no dependencies, yields 20 + 30
        // = 50 bytes.
        BigInteger totalSelectedComponentsBytes = dependenciesCalculator.getAllComponents().stream()
                .filter(c -> componentsToInstall.contains(c.getComponentKey()))
                .map(c -> c.getSize().toBytes())
                .reduce(BigInteger::add)
                .orElse(BigInteger.ZERO);
        return ByteSize.fromBytes(ownSize.toBytes().add(totalSelectedComponentsBytes));
    }

    @Nonnull
    public List<FileInfo> getFiles() {
        return files;
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }

    @Nonnull
    public SemanticVersion getInstallerVersion() {
        return installerVersion;
    }

    @Nonnull
    public Set<String> getFeatures() {
        return features;
    }

    @Nonnull
    public MinimalHardwareRequirements getHardwareRequirements() {
        return hardwareRequirements;
    }

    @Nonnull
    public List<DistroLinkInfo> getLinks() {
        return links;
    }

    @Nonnull
    public List<ShortcutInfo> getShortcuts() {
        return shortcuts;
    }

    @Nonnull
    public List<UriSchemeInfo> getUriSchemes() {
        return uriSchemes;
    }

    @Nonnull
    public List<MacosApplicationInfo> getMacosApplications() {
        return macosApps;
    }

    /**
     * Compares the number of required components with the total. For example, three components
     * that are all required give 3 == 3, so the result is false and there is nothing for the user
     * to choose. One optional component makes it true.
     */
    public boolean isSelectableComponents() {
        long mandatoryComponentsCount = dependenciesCalculator.getAllComponents().stream()
                .filter(DistroComponentInfo::isRequired)
                .count();
        return mandatoryComponentsCount != dependenciesCalculator.getAllComponents().size();
    }

    @Nonnull
    public String getDescription() {
        return description;
    }

    /**
     * True only when a default user exists and its policy is anything other than SKIP.
     */
    public boolean canManageUser() {
        return defaultUser != null && defaultUser.getPolicy() != DefaultUserPolicy.SKIP;
    }

    /**
     * True as soon as any component has a chassis app that carries deployment info. The null check
     * on getChassisApp comes first so the second call is never made on null.
     */
    public boolean canManageDeployment() {
        return getAllComponents().stream()
                .anyMatch(
                        distroComponentInfo -> distroComponentInfo.getChassisApp() != null
                                && distroComponentInfo.getChassisApp().getDeploymentInfo() != null);
    }

    /**
     * Throws IllegalStateException when no default user was set, so callers have to know one
     * exists. Note that canManageUser can be false even when one exists, because it also checks
     * the SKIP policy.
     */
    @Nonnull
    public IDefaultProductUserInfo getDefaultUser() {
        Preconditions.checkState(defaultUser != null, "Product does not require user.");
        return defaultUser;
    }

    public boolean isInstallByDefault() {
        return installByDefault;
    }

    /**
     * Возвращает компоненты, не входящие ни в какие группы.
     * Результат нельзя менять! Возвращается закэшированная неизменяемая коллекция.
     *
     * @return неизменяемая коллекция компонентов
     */
    @Nonnull
    public Set<DistroComponentInfo> getUngroupedComponents() {
        return ungroupedComponents;
    }

    /**
     * Возвращает все группы компонентов.
     * Результат нельзя менять! Возвращается закэшированная неизменяемая коллекция.
     *
     * @return неизменяемая коллекция
     */
    @Nonnull
    public Set<DistroComponentGroup> getComponentGroups() {
        return componentGroups;
    }

    /**
     * Linear search over the groups by id. An unknown id throws IllegalArgumentException whose
     * message names the product key.
     */
    @Nonnull
    public DistroComponentGroup getComponentGroup(String id) {
        return componentGroups.stream()
                .filter(cg -> cg.getId().equals(id))
                .findAny()
                .orElseThrow(() ->
                        new IllegalArgumentException("Cannot find group id=" + id + " in DistroProductInfo "
                                + this.productKey));
    }

    /**
     * Возвращает ключи всех installByDefault компонентов.
     *
     * @return набор ключей компонентов
     */
    @Nonnull
    public Set<ComponentKey> getInstalledByDefaultComponentKeys() {
        return dependenciesCalculator.getInstallByDefaultComponents();
    }

    /**
     * Возвращает ключи всех компонентов в продукте.
     *
     * @return набор ключей компонентов
     */
    @Nonnull
    public Set<ComponentKey> getAllComponentKeys() {
        // Builds a new mutable set on every call, so the caller's copy is independent of the
        // calculator's set.
        return dependenciesCalculator.getAllComponents().stream()
                .map(ComponentInfo::getComponentKey)
                .collect(Collectors.toSet());
    }

    /**
     * Возвращает все компоненты данного продукта.
     *
     * @return коллекция компонентов
     */
    @Nonnull
    public Set<DistroComponentInfo> getAllComponents() {
        return dependenciesCalculator.getAllComponents();
    }

    /**
     * Reads the calculator's precomputed transitive parent map. A key the map does not hold yields
     * an empty set rather than null, and found sets are wrapped read-only.
     */
    @Nonnull
    public Set<ComponentKey> findAllParents(ComponentKey key) {
        Preconditions.checkArgument(key != null, "key must not be null");
        Set<ComponentKey> found = dependenciesCalculator.getFullParentDependencies().get(key);

        return found == null ? Collections.emptySet() : Collections.unmodifiableSet(found);
    }

    /**
     * Same contract as findAllParents, but over the full transitive dependency map.
     */
    @Nonnull
    public Set<ComponentKey> findAllDependencies(ComponentKey key) {
        Preconditions.checkArgument(key != null, "key must not be null");
        Set<ComponentKey> found = dependenciesCalculator.getFullDependencies().get(key);

        return found == null ? Collections.emptySet() : Collections.unmodifiableSet(found);
    }

    /**
     * Возвращает набор ключей компонентов, дополненный обязательными компонентами и зависимостями.
     *
     * @param keys - набор компонентов
     * @return набор ключей компонентов
     */
    @Nonnull
    public Set<ComponentKey> getMandatoryComponentsWithDependenciesIfAbsent(Set<ComponentKey> keys) {
        return dependenciesCalculator.getMandatoryComponentsWithDependenciesIfAbsent(keys);
    }

    /**
     * Scans every component for an equal key and requires exactly one match. Zero matches, or more
     * than one, throws IllegalStateException with the "Not found" message.
     */
    @Nonnull
    public DistroComponentInfo getComponent(ComponentKey componentKey) {
        Preconditions.checkArgument(componentKey != null, "componentKey must not be null");
        List<DistroComponentInfo> cInfos = dependenciesCalculator.getAllComponents().stream()
                .filter(info -> info.getComponentKey().equals(componentKey))
                .collect(Collectors.toList());
        Preconditions.checkState(cInfos.size() == 1, "Not found component with key %s", componentKey);
        return cInfos.get(0);
    }

    /**
     * Returns the keys of toFind that this product does not contain. For example, toFind {A, X}
     * against product keys {A, B} gives {X}. immutableCopy detaches the result from both input
     * sets.
     */
    @Nonnull
    public Set<ComponentKey> findAbsentComponents(Set<ComponentKey> toFind) {
        Set<ComponentKey> keys = dependenciesCalculator.getAllComponents().stream()
                .map(ComponentInfo::getComponentKey)
                .collect(Collectors.toSet());
        return Sets.difference(toFind, keys).immutableCopy();
    }

    /**
     * An exact map lookup by language key, with no fallback; this differs from the
     * LocalizationLookup used for displayName.
     */
    @Nonnull
    public Optional<ProductLocalization> findLocalization(String lang) {
        return Optional.ofNullable(l10n.get(lang));
    }

    /**
     * Walks the groups in their stored order, which is the builder's insertion order, and returns
     * the first group holding a component with this key. Ungrouped or unknown keys give an empty
     * Optional.
     */
    @Nonnull
    public Optional<DistroComponentGroup> getGroup(ComponentKey componentKey) {

        for (DistroComponentGroup group : componentGroups) {
            Set<DistroComponentInfo> components = group.getComponents();
            for (DistroComponentInfo componentInfo : components) {
                if (componentInfo.getComponentKey().equals(componentKey)) {
                    return Optional.of(group);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Все доступные языки продукта.
     *
     * @return неизменяемая коллекция
     */
    @Nonnull
    public Set<String> getLanguages() {
        return l10n.keySet();
    }

    /**
     * Two instances with the same product key compare equal even if their components, sizes or
     * texts differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DistroProductInfo that = (DistroProductInfo) o;
        return Objects.equals(productKey, that.productKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productKey);
    }

    @Override
    public String toString() {
        return "DistroProductInfo{"
                + "key=" + productKey
                + ", displayName='" + displayName + '\''
                + ", installByDefault=" + installByDefault
                + '}';
    }

    /**
     * Returns true at the first component whose CAR signature certificate path does not reach a
     * trusted authority certificate. With no components it would return false.
     */
    private boolean hasComponentsSignatureWarning() {
        for (DistroComponentInfo componentInfo : dependenciesCalculator.getAllComponents()) {
            if (!componentInfo.getCarSignatureStatus().isCertPathLeadsToTrustedAuthorityCert()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasDarSignatureWarning() {
        return !darSignatureStatus.isCertPathLeadsToTrustedAuthorityCert();
    }

    private boolean hasInstallerSignatureWarning() {
        return !installerSignatureStatus.isCertPathLeadsToTrustedAuthorityCert();
    }

    /**
     * Subtracts the summed component sizes from the total size. For example, total 100 with
     * components 60 and 50 gives -10, which fails the check with IllegalStateException. With no
     * components the sum is zero, so ownSize equals totalSize.
     */
    private ByteSize calculateOwnSize() {
        BigInteger totalComponentsSize = dependenciesCalculator.getAllComponents().stream()
                .map(c -> c.getSize().toBytes())
                .reduce(BigInteger::add)
                .orElse(BigInteger.ZERO);

        BigInteger ownSizeBytes = totalSize.toBytes().subtract(totalComponentsSize);
        Preconditions.checkState(ownSizeBytes.compareTo(BigInteger.ZERO) >= 0,
                "ownSize for product %s is negative: %s", productKey, ownSizeBytes);
        return ByteSize.fromBytes(ownSizeBytes);
    }

    public static final class Builder {

        private ProductKey key;
        private String logoImagePath;
        private CopyrightPeriod copyrightPeriod;
        private FileSignatureStatus parSignatureStatus;
        private FileSignatureStatus darSignatureStatus;
        private FileSignatureStatus installerSignatureStatus;
        private IDefaultProductUserInfo defaultUser;
        private boolean installByDefault;
        /**
         * With this zero default, any product whose components have a non-zero size fails the
         * ownSize check at construction unless setTotalSize was called.
         */
        private ByteSize totalSize = ByteSize.fromBytes(BigInteger.ZERO);
        private List<FileInfo> files = ImmutableList.of();
        private MinimalHardwareRequirements hardwareRequirements = MinimalHardwareRequirements.none();
        private List<DistroLinkInfo> links = ImmutableList.of();
        private List<ShortcutInfo> shortcuts = Collections.emptyList();
        private List<UriSchemeInfo> uriSchemes = Collections.emptyList();
        private List<MacosApplicationInfo> macosApps = Collections.emptyList();
        private Set<DistroComponentInfo> ungroupedComponents = ImmutableSet.of();
        private Set<DistroComponentGroup> componentGroups = ImmutableSet.of();
        private Map<String, ProductLocalization> l10n = ImmutableMap.of();
        /**
         * No default and no null check; whatever is set, including null, is handed unchanged to
         * LocalizationLookup in the constructor.
         */
        private String locale;
        /**
         * Never set by a caller; only calcInstallerVersion assigns it, during build().
         */
        private SemanticVersion installerVersion;
        /**
         * Holds the caller's starting features until calcFeatures replaces it with the merged set
         * during build().
         */
        private Set<String> features = ImmutableSet.of();

        private Builder() {
        }

        public Builder setLogoImagePath(@Nullable String logoImagePath) {
            this.logoImagePath = logoImagePath;
            return this;
        }

        public Builder setCopyrightPeriod(CopyrightPeriod copyrightPeriod) {
            Preconditions.checkArgument(copyrightPeriod != null, "copyrightPeriod must not be null.");
            this.copyrightPeriod = copyrightPeriod;
            return this;
        }

        public Builder setProductKey(ProductKey key) {
            Preconditions.checkArgument(key != null, "key must not be null");
            this.key = key;
            return this;
        }

        public Builder setParSignatureStatus(FileSignatureStatus parSignatureStatus) {
            Preconditions.checkArgument(parSignatureStatus != null, "parSignatureStatus must not be null");
            this.parSignatureStatus = parSignatureStatus;
            return this;
        }

        public Builder setDarSignatureStatus(FileSignatureStatus darSignatureStatus) {
            Preconditions.checkArgument(darSignatureStatus != null, "darSignatureStatus must not be null");
            this.darSignatureStatus = darSignatureStatus;
            return this;
        }

        public Builder setInstallerSignatureStatus(FileSignatureStatus installerSignatureStatus) {
            Preconditions.checkArgument(installerSignatureStatus != null,
                    "installerSignatureStatus must not be null");
            this.installerSignatureStatus = installerSignatureStatus;
            return this;
        }

        @Nonnull
        public Builder setDefaultUser(@Nullable IDefaultProductUserInfo defaultUser) {
            this.defaultUser = defaultUser;
            return this;
        }

        public Builder setInstallByDefault(boolean installByDefault) {
            this.installByDefault = installByDefault;
            return this;
        }

        /**
         * Each link is checked, and the first DistroApplicationLinkInfo found aborts with
         * IllegalArgumentException before anything is stored.
         */
        public Builder setLinks(List<DistroLinkInfo> links) {
            Preconditions.checkArgument(links != null, "links must not be null");
            for (DistroLinkInfo link : links) {
                Preconditions.checkArgument(
                        !(link instanceof DistroApplicationLinkInfo),
                        "Product must not contain links to applications: %s",
                        link
                );
            }
            // The given list reference is kept and later passed straight to the product, with no
            // copy made here or in the constructor.
            this.links = links;
            return this;
        }

        public Builder setShortcuts(List<ShortcutInfo> shortcuts) {
            Preconditions.checkArgument(shortcuts != null, "shortcuts must not be null");
            this.shortcuts = shortcuts;
            return this;
        }

        public Builder setUriSchemes(List<UriSchemeInfo> uriSchemes) {
            Preconditions.checkArgument(uriSchemes != null, "schemes must not be null");
            this.uriSchemes = uriSchemes;
            return this;
        }

        public Builder setMacosApplications(List<MacosApplicationInfo> macosApps) {
            Preconditions.checkArgument(macosApps != null, "macOS applications must not be null");
            this.macosApps = macosApps;
            return this;
        }

        @Nonnull
        public Builder setFiles(List<FileInfo> files) {
            Preconditions.checkArgument(files != null, "files must not be null");
            this.files = files;
            return this;
        }

        @Nonnull
        public Builder setTotalSize(ByteSize totalSize) {
            Preconditions.checkArgument(totalSize != null, "totalSize must not be null");
            this.totalSize = totalSize;
            return this;
        }

        @Nonnull
        public Builder setHardwareRequirements(MinimalHardwareRequirements hardwareRequirements) {
            Preconditions.checkArgument(hardwareRequirements != null, "hardwareRequirements must not be null");
            this.hardwareRequirements = hardwareRequirements;
            return this;
        }

        @Nonnull
        public Builder setUngroupedComponents(Set<DistroComponentInfo> ungroupedComponents) {
            Preconditions.checkArgument(ungroupedComponents != null, "ungroupedComponents must not be null");
            // Copied into a LinkedHashSet, so later changes to the argument do not reach the
            // builder and the caller's iteration order is kept until the constructor sorts it.
            this.ungroupedComponents = new LinkedHashSet<>(ungroupedComponents);
            return this;
        }

        @Nonnull
        public Builder setComponentGroups(Set<DistroComponentGroup> componentGroups) {
            Preconditions.checkArgument(componentGroups != null, "componentGroups must not be null");
            // Copied the same way; the stored order is the order getGroup later searches in.
            this.componentGroups = new LinkedHashSet<>(componentGroups);
            return this;
        }

        @Nonnull
        public Builder setL10n(Map<String, ProductLocalization> l10n) {
            Preconditions.checkArgument(l10n != null, "l10n must not be null");
            this.l10n = l10n;
            return this;
        }

        /**
         * Accepts null without a check, unlike most setters here.
         */
        @Nonnull
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        @Nonnull
        public Builder setFeatures(Set<String> features) {
            Preconditions.checkArgument(features != null, "features must not be null");
            // Copied into an immutable set; component features are merged into it later by
            // calcFeatures.
            this.features = ImmutableSet.copyOf(features);
            return this;
        }

        /**
         * The null checks run first because the validators read key.getOsType(). The components
         * are validated before calcInstallerVersion and calcFeatures derive values from them.
         * calcInstallerVersion throws DistroModelException when there are no components at all, so
         * that case stops before construction.
         */
        public DistroProductInfo build() {
            Preconditions.checkState(key != null, "productKey was not set");
            Preconditions.checkState(copyrightPeriod != null, "copyrightPeriod must not be null.");
            Preconditions.checkState(parSignatureStatus != null, "parSignatureStatus must not be null.");

            validateShortcuts();
            validateUriSchemes();
            validateMacosApplications();
            validateComponents();

            calcInstallerVersion();
            calcFeatures();

            return new DistroProductInfo(this);
        }

        private void validateShortcuts() {
            // Delegates to the support rule with the product's OS type and the shortcut list.
            ShortcutsSupportRule.checkShortcutsSupported(key.getOsType(), shortcuts);
        }

        private void validateUriSchemes() {
            // Runs two checks on the same list: that URI schemes are supported on this OS, and
            // that their shortcut references are.
            UriSchemesSupportRule.checkUriSchemesSupported(key.getOsType(), uriSchemes);
            UriSchemesSupportRule.checkShortcutReferencesSupported(key.getOsType(), uriSchemes);
        }

        private void validateMacosApplications() {
            MacosApplicationsSupportRule.checkMacosApplicationsSupported(key.getOsType(), macosApps);
        }

        /**
         * The four validators run one after another in the listed order, and each receives the
         * full key-to-component map plus the product key for its messages.
         */
        private void validateComponents() {
            final Map<ComponentKey, DistroComponentInfo> allComponents = collectAllComponents();
            validate(
                    allComponents,
                    new RequiredComponentsAreInstalledByDefaultValidator(),
                    new NoDanglingDependenciesValidator(),
                    new CycleDependenciesValidator(),
                    new RequiredComponentsDependOnRequiredValidator()
            );
        }

        private void validate(Map<ComponentKey, DistroComponentInfo> allComponents,
                IComponentsValidator... validators) {
            // Arrays.stream is sequential, so the validators run exactly in the order they were
            // passed.
            Arrays.stream(validators).forEach(validator -> validator.validate(allComponents, key));
        }

        @Nonnull
        private Map<ComponentKey, DistroComponentInfo> collectAllComponents() {
            Map<ComponentKey, DistroComponentInfo> all = new HashMap<>();
            ungroupedComponents.forEach(c -> {
                all.put(c.getComponentKey(), c);
            });
            all.putAll(componentGroups.stream()
                    .flatMap(cg -> cg.getComponents().stream())
                    .collect(Collectors.toMap(ComponentInfo::getComponentKey, c -> c)));
            return Collections.unmodifiableMap(all);
        }

        /**
         * Takes the highest installer version among all component requirements. For example,
         * components needing 1.2.0 and 1.4.1 give 1.4.1. An empty component map throws
         * DistroModelException.
         */
        private void calcInstallerVersion() {
            installerVersion = collectAllComponents().values().stream()
                    .map(info -> info.getRequirements().getInstallerVersion())
                    .max(Comparator.comparing(version -> version))
                    .orElseThrow(() -> new DistroModelException("No components for product " + key));
        }

        /**
         * Starts from the caller's features and adds every component's required features. The
         * HashSet removes duplicates before the result is frozen into an immutable set.
         */
        private void calcFeatures() {
            Set<String> allFeatures = new HashSet<>(features);
            collectAllComponents().values().stream()
                    .flatMap(info -> info.getRequirements().getFeatures().stream())
                    .forEach(allFeatures::add);
            features = ImmutableSet.copyOf(allFeatures);
        }
    }

}
