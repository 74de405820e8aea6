package com._1c.installer.model.distro.product;

/**
 * Что инсталлятор делает с пользователем продукта по умолчанию.
 */
public enum DefaultUserPolicy {

    CREATE,

    SKIP
}
