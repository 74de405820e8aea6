/*
 * Throws for the first component that is required but not installed by default. Components that
 * are not required pass whatever their default flag is: in the example core, marked both ways,
 * passes, while required with install-by-default false would fail.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.DistroModelException;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;

import java.util.Map;

/**
 * Обязательный компонент должен устанавливаться по умолчанию.
 */
final class RequiredComponentsAreInstalledByDefaultValidator implements IComponentsValidator {

    @Override
    public void validate(Map<ComponentKey, DistroComponentInfo> components, ProductKey productKey) {
        for (DistroComponentInfo component : components.values()) {
            if (component.isRequired() && !component.isInstallByDefault()) {
                throw new DistroModelException(String.format(
                        "Product %s: required component %s is not installed by default",
                        productKey, component.getComponentKey()));
            }
        }
    }
}
