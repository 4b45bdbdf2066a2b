// Stand-in for Firebase's components.Component: the interface a component provides and the
// factory that builds it.
package com.google.firebase.components;

public final class Component<T> {
    public final Class<? super T> providedInterface;
    public final ComponentFactory<T> factory;

    public Component(Class<? super T> providedInterface, ComponentFactory<T> factory) {
        this.providedInterface = providedInterface;
        this.factory = factory;
    }
}
