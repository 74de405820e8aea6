package com._1c.installer.model.distro.l10n;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Поиск локализации по локали.
 */
public final class LocalizationLookup {

    private LocalizationLookup() {
    }

    /**
     * Empty for a null locale or one that has no localization.
     */
    @Nonnull
    public static <T> Optional<T> get(Map<String, T> l10n, @Nullable String locale) {
        return locale == null ? Optional.empty() : Optional.ofNullable(l10n.get(locale));
    }
}
