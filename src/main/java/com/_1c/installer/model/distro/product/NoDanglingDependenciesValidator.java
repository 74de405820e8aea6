/*
 * Checks each direct dependency of each component against the product's keys and throws on the
 * first one that is absent, naming the product, the component and the missing key. Because every
 * component's direct dependencies are checked, every link of any dependency chain is covered.
 * Which failure is reported first follows the map's iteration order.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;

import java.util.Map;

/**
 * Каждая зависимость должна быть компонентом продукта.
 */
final class NoDanglingDependenciesValidator implements IComponentsValidator {

    @Override
    public void validate(Map<ComponentKey, DistroComponentInfo> components, ProductKey productKey) {
        for (DistroComponentInfo component : components.values()) {
            for (ComponentKey dependency : component.getDependencies()) {
                if (!components.containsKey(dependency)) {
                    throw new DistroModelException(String.format(
                            "Product %s: component %s depends on %s, which is not a component of the product",
                            productKey, component.getComponentKey(), dependency));
                }
            }
        }
    }
}
