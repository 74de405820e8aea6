/*
 * A link subtype with no state of its own; the inherited toString prints its class name.
 */
package com._1c.installer.model.distro.link;

/**
 * Ссылка, открывающая приложение.
 */
public class DistroApplicationLinkInfo extends DistroLinkInfo {

    public DistroApplicationLinkInfo(String name, String target) {
        super(name, target);
    }
}
