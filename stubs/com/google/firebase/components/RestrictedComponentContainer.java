// Stand-in for Firebase's components.RestrictedComponentContainer: the container one component's
// factory sees; it asks the runtime for the factory's dependencies.
package com.google.firebase.components;

import java.util.Set;

public final class RestrictedComponentContainer implements ComponentContainer {
    private final ComponentContainer delegate;

    public RestrictedComponentContainer(Component<?> component, ComponentContainer delegate) {
        // The component is ignored, so every type is forwarded. The library throws a
        // DependencyException for types the component did not declare as dependencies.
        this.delegate = delegate;
    }

    @Override
    public <T> T get(Class<T> type) {
        return delegate.get(type);
    }

    @Override
    public <T> Set<T> setOf(Class<T> type) {
        return delegate.setOf(type);
    }
}
