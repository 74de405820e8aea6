/*
 * Immutable name, description and vendor of a product for one locale; the example keys it by
 * locale in a map, and the product's locale selects the entry. Values are stored as given, with no
 * checks.
 */
package com._1c.installer.model.distro.product;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Локализация продукта.
 */
@Immutable
public final class ProductLocalization {

    private final String name;
    private final String description;
    private final String vendor;

    public ProductLocalization(String name, String description, String vendor) {
        this.name = name;
        this.description = description;
        this.vendor = vendor;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getDescription() {
        return description;
    }

    @Nonnull
    public String getVendor() {
        return vendor;
    }
}
