package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;

import java.util.Map;

/**
 * Проверка компонентов продукта.
 */
interface IComponentsValidator {

    /**
     * @param components все компоненты продукта по ключам
     * @param productKey продукт
     * @throws DistroModelException если компоненты не проходят проверку
     */
    void validate(Map<ComponentKey, DistroComponentInfo> components, ProductKey productKey);
}
