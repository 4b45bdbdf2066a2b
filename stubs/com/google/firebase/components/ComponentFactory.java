// Stand-in for Firebase's components.ComponentFactory: builds a component's instance from its
// container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
