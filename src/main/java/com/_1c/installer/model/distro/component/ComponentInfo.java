package com._1c.installer.model.distro.component;

import com._1c.chassis.gears.bytesize.ByteSize;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.l10n.LocalizationLookup;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.macos.MacosApplicationsSupportRule;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.net.UriSchemesSupportRule;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.installer.model.distro.shortcut.ShortcutsSupportRule;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.ComponentKey;
import com.e1c.annotations.Nullable;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Equality and hash rest on the component key alone, so two infos with the same key are equal even
 * if their files or localizations differ. Because getClass() is compared, instances of different
 * subclasses are never equal.
 */
public abstract class ComponentInfo {

    protected final ComponentKey componentKey;

    protected final InclusionType inclusionType;

    protected final PackageType packageType;

    protected final ImmutableSet<ComponentKey> dependencies;

    protected final ImmutableList<FileInfo> files;

    protected final ByteSize size;

    protected final ImmutableList<ComponentRingModule> ringModules;

    protected final ComponentChassisApp chassisApp;

    protected final ImmutableList<String> envPaths;

    /**
     * Declared as List, but the constructor always stores an ImmutableList; the same holds for
     * uriSchemes and macosApps.
     */
    protected final List<ShortcutInfo> shortcuts;

    protected final List<UriSchemeInfo> uriSchemes;

    protected final List<MacosApplicationInfo> macosApps;

    protected final ImmutableMap<String, ComponentLocalization> l10n;

    protected final FileSignatureStatus carSignatureStatus;

    protected final String displayName;

    protected final String description;

    /**
     * The constructor does not call checkAttributes itself. ImmutableList.copyOf and
     * ImmutableSet.copyOf throw NullPointerException on a null collection or a null element. So a
     * builder whose files were never set, or any list holding a null, fails here.
     */
    protected ComponentInfo(ComponentBuilder<?> builder) {
        this.componentKey = builder.key;
        // Optional collections left unset (null) become empty immutable collections, so their
        // getters never return null.
        this.dependencies = builder.dependencies == null ? ImmutableSet.of() : ImmutableSet.copyOf(builder.dependencies);
        this.size = builder.size;
        this.inclusionType = builder.inclusionType;
        this.packageType = builder.packageType;
        // Files has no null fallback, unlike the other collections, so setFiles must have been
        // called.
        this.files = ImmutableList.copyOf(builder.files);
        this.ringModules = builder.ringModules == null ? ImmutableList.of() : ImmutableList.copyOf(builder.ringModules);
        this.chassisApp = builder.chassisApp;
        this.envPaths = builder.envPaths == null ? ImmutableList.of() : ImmutableList.copyOf(builder.envPaths);
        this.l10n = builder.l10n == null ? ImmutableMap.of() : ImmutableMap.copyOf(builder.l10n);
        this.carSignatureStatus = builder.carSignatureStatus;
        this.shortcuts = (builder.shortcuts == null) ? ImmutableList.of() : ImmutableList.copyOf(builder.shortcuts);
        this.uriSchemes = (builder.uriSchemes == null) ? ImmutableList.of() : ImmutableList.copyOf(builder.uriSchemes);
        this.macosApps = (builder.macosApps == null) ? ImmutableList.of() : ImmutableList.copyOf(builder.macosApps);
        // This must follow the l10n assignment because it reads this.l10n. When no localization is
        // found for builder.locale, the display name is componentKey.toString() and the
        // description is "". A null key therefore fails here with NullPointerException.
        this.displayName = LocalizationLookup.get(this.l10n, builder.locale)
                .map(ComponentLocalization::getName)
                .orElse(this.componentKey.toString());
        this.description = LocalizationLookup.get(this.l10n, builder.locale)
                .map(ComponentLocalization::getDescription)
                .orElse("");
    }

    /**
     * Компонент
     */
    @Nonnull
    public ComponentKey getComponentKey() {
        return componentKey;
    }

    /**
     * Зависимости
     */
    @Nonnull
    public Set<ComponentKey> getDependencies() {
        return dependencies;
    }

    /**
     * Отображаемое имя компонента
     */
    @Nonnull
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Описание компонента
     */
    @Nonnull
    public String getDescription() {
        return description;
    }

    /**
     * Размер компонента
     */
    @Nonnull
    public ByteSize getSize() {
        return size;
    }

    /**
     * Статус подписи car компонента.
     */
    @Nonnull
    public FileSignatureStatus getCarSignatureStatus() {
        return carSignatureStatus;
    }

    /**
     * Файлы компонента.
     */
    @Nonnull
    public List<FileInfo> getFiles() {
        return files;
    }

    /**
     * Признак включения компонента в инсталлятор.
     */
    @Nonnull
    public InclusionType getInclusionType() {
        return inclusionType;
    }

    /**
     * Тип пакета (<code>packed</code>/<code>unpacked</code>).
     */
    @Nonnull
    public PackageType getPackageType() {
        return packageType;
    }

    /**
     * Признак того, что тип включения компонента {@link InclusionType#SINGLETON}.
     */
    public boolean isSingleton() {
        // Shorthand for comparing the inclusion type; the builder default is GENERAL, so this is
        // false unless SINGLETON was set.
        return inclusionType == InclusionType.SINGLETON;
    }

    /**
     * Ring-модули компонента.
     */
    @Nonnull
    public List<ComponentRingModule> getRingModules() {
        return ringModules;
    }

    /**
     * True, если компонент имеет Ring-модули.
     */
    public boolean hasRingModules() {
        // Safe to call without a null check because ringModules defaults to an empty list.
        return !ringModules.isEmpty();
    }

    /**
     * Chassis-приложение компонента.
     */
    @Nullable
    public ComponentChassisApp getChassisApp() {
        // Null when the builder never set a chassis app; setChassisApp accepts null.
        return chassisApp;
    }

    /**
     * Пути компонента для переменных окружения.
     */
    @Nonnull
    public List<String> getEnvPaths() {
        return envPaths;
    }

    /**
     * Поиск информации по локализации
     *
     * @param locale локаль
     * @return информация по локализации
     */
    @Nonnull
    public Optional<ComponentLocalization> findLocalization(String locale) {
        // Same lookup the constructor used for the display name, here with any caller-supplied
        // locale.
        return LocalizationLookup.get(this.l10n, locale);
    }

    /**
     * Поддерживаемые языки локализации {@link ComponentLocalization} компонента
     *
     * @return коллекция языков локализации
     */
    @Nonnull
    public Set<String> getLanguages() {
        // Key set of an ImmutableMap, so callers cannot change it.
        return l10n.keySet();
    }

    @Nonnull
    public List<ShortcutInfo> getShortcuts() {
        return this.shortcuts;
    }

    @Nonnull
    public List<UriSchemeInfo> getUriSchemes() {
        return this.uriSchemes;
    }

    @Nonnull
    public List<MacosApplicationInfo> getMacosApplications() {
        return this.macosApps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComponentInfo that = (ComponentInfo) o;
        return Objects.equals(componentKey, that.componentKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(componentKey);
    }

    /**
     * builder для {@link ComponentInfo}.
     */
    public static abstract class ComponentBuilder<T extends ComponentBuilder<T>> {

        private ComponentKey key;
        /**
         * Protected so subclasses can read or preset it; defaults are GENERAL inclusion and PACKED
         * packaging.
         */
        protected InclusionType inclusionType = InclusionType.GENERAL;
        private PackageType packageType = PackageType.PACKED;
        /**
         * Starts as an empty set, not null; setDependencies rejects null.
         */
        private Set<ComponentKey> dependencies = ImmutableSet.of();
        private ByteSize size;
        private FileSignatureStatus carSignatureStatus;
        private List<FileInfo> files;
        private List<ComponentRingModule> ringModules;
        private ComponentChassisApp chassisApp;
        private List<String> envPaths;
        private Map<String, ComponentLocalization> l10n;
        private String locale;
        private List<ShortcutInfo> shortcuts;
        private List<UriSchemeInfo> uriSchemes;
        private List<MacosApplicationInfo> macosApps;

        protected ComponentBuilder() {
        }

        /**
         * Наименование компонента в формате {@link ComponentKey}.
         *
         * @param key наименование компонента. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setComponentKey(ComponentKey key) {
            Preconditions.checkArgument(key != null, "key must not be null");

            // Setters keep the passed collections by reference. The constructor copies them, so
            // changes made before the object is built are picked up, and later ones are not.
            this.key = key;
            return (T) this;
        }

        /**
         * Зависимости.
         *
         * @param dependencies зависимости. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setDependencies(Set<ComponentKey> dependencies) {
            Preconditions.checkArgument(dependencies != null, "dependencies must not be null");

            this.dependencies = dependencies;
            return (T) this;
        }

        /**
         * Размер компонента.
         *
         * @param size размер компонента. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setSize(ByteSize size) {
            Preconditions.checkArgument(size != null, "size must not be null");

            this.size = size;
            return (T) this;
        }

        /**
         * Статус подписи car компонента. Не допускается значение {@code null}.
         *
         * @param carSignatureStatus статус подписи car. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setCarSignatureStatus(FileSignatureStatus carSignatureStatus) {
            Preconditions.checkArgument(carSignatureStatus != null, "carSignatureStatus must not be null");

            this.carSignatureStatus = carSignatureStatus;
            return (T) this;
        }

        /**
         * Признак включения компонента в инсталлятор.
         * <p>
         * Не допускается значение {@code null}.
         *
         * @param inclusionType признак включения компонента в инсталлятор. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setInclusionType(InclusionType inclusionType) {
            Preconditions.checkArgument(inclusionType != null, "inclusionType must not be null");

            this.inclusionType = inclusionType;
            return (T) this;
        }

        /**
         * Тип пакета (<code>packed</code>/<code>unpacked</code>).
         *
         * @param packageType тип пакета
         * @throws IllegalArgumentException если аргумент {@code null}
         */
        @Nonnull
        public T setPackageType(PackageType packageType) {
            Preconditions.checkArgument(packageType != null, "packageType must not be null");

            this.packageType = packageType;
            return (T) this;
        }

        /**
         * Файлы компонента.
         * <p>
         * Не допускается значение {@code null} и пустая коллекция.
         *
         * @param files файлы компонента. Не допускается значение {@code null} и пустая коллекция.
         */
        @Nonnull
        public T setFiles(List<FileInfo> files) {
            // An empty files list is rejected here and again in checkAttributes, so every built
            // component has at least one file.
            Preconditions.checkArgument(files != null && !files.isEmpty(), "files must not be null or empty");

            this.files = files;
            return (T) this;
        }

        /**
         * Ring-модули компонента.
         *
         * @param ringModules Ring-модули компонента. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setRingModules(List<ComponentRingModule> ringModules) {
            Preconditions.checkArgument(ringModules != null, "ringModules must not be null");

            this.ringModules = ringModules;
            return (T) this;
        }

        /**
         * Chassis-приложение компонента.
         *
         * @param chassisApp Chassis-приложение компонента.
         */
        @Nonnull
        public T setChassisApp(@Nullable ComponentChassisApp chassisApp) {
            this.chassisApp = chassisApp;
            return (T) this;
        }

        /**
         * Пути компонента для переменных окружения.
         * <p>
         * Не допускается значение {@code null}.
         *
         * @param envPaths пути компонента для переменных окружения. Не допускается значение {@code null}.
         */
        @Nonnull
        public T setEnvPaths(List<String> envPaths) {
            Preconditions.checkArgument(envPaths != null, "envPaths must not be null");

            this.envPaths = envPaths;
            return (T) this;
        }

        /**
         * Локализации компонента по языкам
         * <p>
         * Не допускается значение {@code null}.
         *
         * @param l10n локализации компонента
         */
        @Nonnull
        public T setL10n(Map<String, ComponentLocalization> l10n) {
            Preconditions.checkArgument(l10n != null, "l10n must not be null");

            this.l10n = l10n;
            return (T) this;
        }

        /**
         * Локаль, по которой выбираются отображаемое имя и описание компонента.
         *
         * @param locale локаль
         */
        @Nonnull
        public T setLocale(String locale) {
            // No null check: a null or unmatched locale makes the display name fall back to the
            // key text.
            this.locale = locale;
            return (T) this;
        }


        /**
         * Список шорткатов компонента.
         *
         * @param shortcuts шорткаты
         * @throws IllegalArgumentException если аргумент {@code null}
         */
        @Nonnull
        public T setShortcuts(List<ShortcutInfo> shortcuts) {
            Preconditions.checkArgument(shortcuts != null, "shortcuts must not be null");

            this.shortcuts = shortcuts;
            return (T) this;
        }

        /**
         * Список URI-схем компонента.
         *
         * @param uriSchemes URI-схемы
         * @throws IllegalArgumentException если аргумент {@code null}
         */
        @Nonnull
        public T setUriSchemes(List<UriSchemeInfo> uriSchemes) {
            Preconditions.checkArgument(uriSchemes != null, "schemes must not be null");

            this.uriSchemes = uriSchemes;
            return (T) this;
        }

        /**
         * Список macOS-приложений компонента.
         *
         * @param macosApps macOS-приложения
         * @throws IllegalArgumentException если аргумент {@code null}
         */
        @Nonnull
        public T setMacosApplications(List<MacosApplicationInfo> macosApps) {
            Preconditions.checkArgument(macosApps != null, "macOS applications must not be null");

            this.macosApps = macosApps;
            return (T) this;
        }

        /**
         * The key check must come first, because the OS-type rules below call key.getOsType().
         * Shortcuts, URI schemes and macOS apps are passed as stored, which is null when their
         * setters were never called.
         */
        protected void checkAttributes() {
            Preconditions.checkState(this.key != null, "key is not set");
            Preconditions.checkState(this.size != null, "size is not set");
            Preconditions.checkState(this.carSignatureStatus != null, "carSignatureStatus must not be null");
            // Repeats the setFiles check for builders where setFiles was never called.
            Preconditions.checkState(this.files != null && !this.files.isEmpty(), "files must be set");
            ShortcutsSupportRule.checkShortcutsSupported(key.getOsType(), this.shortcuts);
            UriSchemesSupportRule.checkUriSchemesSupported(key.getOsType(), this.uriSchemes);
            UriSchemesSupportRule.checkShortcutReferencesSupported(key.getOsType(), this.uriSchemes);
            MacosApplicationsSupportRule.checkMacosApplicationsSupported(key.getOsType(), macosApps);
        }
    }
}
