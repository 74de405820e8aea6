/*
 * Rejects a product when any component key appears in the set that
 * ComponentDependenciesCalculator.collectDependencies returns for that same key, throwing
 * DistroModelException that names the product and that key.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;

import java.util.Map;

/**
 * Компонент не должен зависеть от самого себя ни через какую цепочку.
 */
final class CycleDependenciesValidator implements IComponentsValidator {

    @Override
    public void validate(Map<ComponentKey, DistroComponentInfo> components, ProductKey productKey) {
        // An empty map passes; when several keys fail, the map's iteration order decides which one
        // is reported.
        for (ComponentKey key : components.keySet()) {
            if (ComponentDependenciesCalculator.collectDependencies(key, components).contains(key)) {
                throw new DistroModelException(String.format(
                        "Product %s: component %s depends on itself", productKey, key));
            }
        }
    }
}
