package com._1c.installer.model.distro.file;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * Файл компонента или продукта по его пути в дистрибутиве.
 */
@Immutable
public final class FileInfo {

    private final String path;

    public FileInfo(String path) {
        this.path = path;
    }

    @Nonnull
    public String getPath() {
        return path;
    }
}
