/*
 * Only required components are checked, and only their direct dependencies. That is enough for
 * whole chains: if every required component's direct dependencies are required, no chain starting
 * from one can reach an optional component. In the example, client, which is optional, may depend
 * on optional addon, while a required core depending on addon would fail.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;

import java.util.Map;

/**
 * Обязательный компонент может зависеть только от обязательных.
 */
final class RequiredComponentsDependOnRequiredValidator implements IComponentsValidator {

    @Override
    public void validate(Map<ComponentKey, DistroComponentInfo> components, ProductKey productKey) {
        for (DistroComponentInfo component : components.values()) {
            if (!component.isRequired()) {
                continue;
            }
            for (ComponentKey dependency : component.getDependencies()) {
                // Precondition: every dependency is a key of the map, since the component is read
                // straight from it.
                if (!components.get(dependency).isRequired()) {
                    throw new DistroModelException(String.format(
                            "Product %s: required component %s depends on optional component %s",
                            productKey, component.getComponentKey(), dependency));
                }
            }
        }
    }
}
