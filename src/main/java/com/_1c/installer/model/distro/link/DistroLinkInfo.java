/*
 * Holds a link's name and target. toString uses getClass().getSimpleName(), so a subclass prints
 * under its own name, e.g. DistroApplicationLinkInfo{name='a', target='b'}.
 */
package com._1c.installer.model.distro.link;

import javax.annotation.Nonnull;

/**
 * Ссылка, которую показывает продукт.
 */
public class DistroLinkInfo {

    private final String name;
    private final String target;

    public DistroLinkInfo(String name, String target) {
        this.name = name;
        this.target = target;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public String getTarget() {
        return target;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "name='" + name + '\'' +
                ", target='" + target + '\'' +
                '}';
    }
}
