/*
 * Merges the ungrouped components with those of every group, and in the constructor computes each
 * component's transitive dependencies by a worklist walk. It then inverts those sets into
 * transitive dependents. Every result is built into an immutable collection once, so the getters
 * only return stored values. getMandatoryComponentsWithDependenciesIfAbsent reuses the precomputed
 * map instead of walking again. CycleDependenciesValidator calls the same walk,
 * collectDependencies.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.component.ComponentInfo;
import com._1c.packaging.model.shared.ComponentKey;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * Вычисляет полные (транзитивные) зависимости компонентов продукта.
 */
public final class ComponentDependenciesCalculator {

    private final Set<DistroComponentInfo> allComponents;
    private final Set<ComponentKey> installByDefaultComponents;
    private final Map<ComponentKey, Set<ComponentKey>> fullDependencies;
    private final Map<ComponentKey, Set<ComponentKey>> fullParentDependencies;

    public ComponentDependenciesCalculator(Set<DistroComponentInfo> ungroupedComponents,
            Set<DistroComponentGroup> componentGroups) {
        // The immutable set builder drops elements equal to ones already added, so a component
        // listed twice appears once.
        ImmutableSet.Builder<DistroComponentInfo> all = ImmutableSet.<DistroComponentInfo>builder()
                .addAll(ungroupedComponents);
        componentGroups.forEach(group -> all.addAll(group.getComponents()));
        allComponents = all.build();

        installByDefaultComponents = allComponents.stream()
                .filter(DistroComponentInfo::isInstallByDefault)
                .map(ComponentInfo::getComponentKey)
                .collect(ImmutableSet.toImmutableSet());

        // The merge function keeps the first component for a repeated key, so toMap does not throw
        // on duplicates.
        Map<ComponentKey, DistroComponentInfo> byKey = allComponents.stream()
                .collect(Collectors.toMap(ComponentInfo::getComponentKey, Function.identity(), (a, b) -> a));
        Map<ComponentKey, Set<ComponentKey>> parents = new HashMap<>();
        ImmutableMap.Builder<ComponentKey, Set<ComponentKey>> dependencies = ImmutableMap.builder();
        // Each key's found set also feeds the inverse map: for client depending on addon,
        // dependencies becomes {client: {addon}, core: {}, addon: {}} and parents becomes {addon:
        // {client}}. A key that nothing depends on gets no parents entry.
        for (ComponentKey key : byKey.keySet()) {
            Set<ComponentKey> found = collectDependencies(key, byKey);
            dependencies.put(key, ImmutableSet.copyOf(found));
            found.forEach(dependency -> parents.computeIfAbsent(dependency, k -> new HashSet<>()).add(key));
        }
        fullDependencies = dependencies.build();
        fullParentDependencies = parents.entrySet().stream()
                .collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, e -> ImmutableSet.copyOf(e.getValue())));
    }

    /**
     * Все компоненты продукта, в группах и вне их.
     */
    @Nonnull
    public Set<DistroComponentInfo> getAllComponents() {
        return allComponents;
    }

    @Nonnull
    public Set<ComponentKey> getInstallByDefaultComponents() {
        return installByDefaultComponents;
    }

    /**
     * Для каждого компонента: все компоненты, от которых он зависит прямо или через другие.
     */
    @Nonnull
    public Map<ComponentKey, Set<ComponentKey>> getFullDependencies() {
        return fullDependencies;
    }

    /**
     * Для каждого компонента: все компоненты, которые зависят от него прямо или через другие.
     */
    @Nonnull
    public Map<ComponentKey, Set<ComponentKey>> getFullParentDependencies() {
        return fullParentDependencies;
    }

    /**
     * Набор ключей, дополненный обязательными компонентами и полными зависимостями всех их.
     */
    @Nonnull
    public Set<ComponentKey> getMandatoryComponentsWithDependenciesIfAbsent(Set<ComponentKey> keys) {
        // The argument is copied into a mutable set so the caller's set is never changed and an
        // immutable input can still be extended.
        Set<ComponentKey> result = new HashSet<>(keys);
        allComponents.stream()
                .filter(DistroComponentInfo::isRequired)
                .map(ComponentInfo::getComponentKey)
                .forEach(result::add);
        // Iterates over a snapshot, because adding to result while iterating it would throw
        // ConcurrentModificationException. One pass is enough since fullDependencies is already
        // transitive; for {client}, core is added first, then addon. A key outside the product
        // adds nothing through getOrDefault.
        for (ComponentKey key : ImmutableSet.copyOf(result)) {
            result.addAll(fullDependencies.getOrDefault(key, ImmutableSet.of()));
        }
        return ImmutableSet.copyOf(result);
    }

    /**
     * Dependencies that are not components of the product are kept but not followed.
     */
    static Set<ComponentKey> collectDependencies(ComponentKey key, Map<ComponentKey, DistroComponentInfo> byKey) {
        // Precondition: key must be in byKey, since its component is read directly.
        Set<ComponentKey> found = new HashSet<>();
        Deque<ComponentKey> toVisit = new ArrayDeque<>(byKey.get(key).getDependencies());
        while (!toVisit.isEmpty()) {
            ComponentKey next = toVisit.pop();
            // found.add returns false for an already visited key, which makes cycles terminate. A
            // key whose chain leads back to itself ends up in its own result.
            if (found.add(next) && byKey.containsKey(next)) {
                toVisit.addAll(byKey.get(next).getDependencies());
            }
        }
        return found;
    }
}
