// Stand-in for Firebase's components.ComponentRuntime: holds the registered components, builds
// each once on first request (through the provider the shrunk build keeps as
// app.components.ComponentProvider) and hands out single values or all values of a type.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.components.ComponentProvider;

public class ComponentRuntime implements ComponentContainer {
    /** Read (and dropped) by the shrunk build's lambdas before they run. */
    public static int a;

    private final List<Component<?>> components;
    private final Map<Component<?>, Object> instances = new HashMap<>();

    public ComponentRuntime(List<Component<?>> components) {
        // The components are only copied here. The library's runtime also rejects dependency
        // cycles and rejects two non-set components that provide the same interface.
        this.components = new ArrayList<>(components);
    }

    private synchronized Object instanceOf(Component<?> component) {
        if (!instances.containsKey(component)) {
            instances.put(component, new ComponentProvider(this, component).get());
        }
        return instances.get(component);
    }

    @Override
    public <T> T get(Class<T> type) {
        for (Component<?> component : components) {
            if (component.providedInterface == type) {
                return type.cast(instanceOf(component));
            }
        }
        return null;
    }

    @Override
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> values = new HashSet<>();
        for (Component<?> component : components) {
            if (component.providedInterface == type) {
                values.add(type.cast(instanceOf(component)));
            }
        }
        return values;
    }
}
