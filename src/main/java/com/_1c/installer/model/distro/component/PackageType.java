/*
 * Lists the two distribution package kinds, each tied to a lowercase text value used to parse and
 * print it.
 */
package com._1c.installer.model.distro.component;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import javax.annotation.Nonnull;

/**
 * Тип пакета дистрибутива
 */
public enum PackageType {

    /**
     * Упакованный пакет
     */
    PACKED("packed"),

    /**
     * Распакованный пакет
     */
    UNPACKED("unpacked");

    private final String value;

    PackageType(String value) {
        this.value = value;
    }

    @Nonnull
    public String value() {
        return this.value;
    }

    /**
     * Получение типа пакета дистрибутива из строки.
     */
    @Nonnull
    public static PackageType fromValue(String value) {
        // Null or empty input fails here; other input is compared exactly, so "packed" gives
        // PACKED while "Packed" matches nothing and throws IllegalArgumentException carrying the
        // input.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(value), "v must not be null or empty");
        for (PackageType c: PackageType.values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
