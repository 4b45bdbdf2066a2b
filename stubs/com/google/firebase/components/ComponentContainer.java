// Stand-in for Firebase's components.ComponentContainer: what a component factory asks for its
// dependencies.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
