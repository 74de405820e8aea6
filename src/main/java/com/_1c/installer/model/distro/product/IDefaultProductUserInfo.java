/*
 * Has one abstract method, so a lambda returning a DefaultUserPolicy can implement it.
 */
package com._1c.installer.model.distro.product;

import javax.annotation.Nonnull;

/**
 * Пользователь продукта по умолчанию.
 */
public interface IDefaultProductUserInfo {

    @Nonnull
    DefaultUserPolicy getPolicy();
}
