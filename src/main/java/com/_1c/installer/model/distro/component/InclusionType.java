package com._1c.installer.model.distro.component;

/**
 * Признак включения компонента в инсталлятор.
 */
public enum InclusionType {

    GENERAL,

    SINGLETON
}
