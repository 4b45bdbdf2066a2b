// Stand-in for Firebase's components.LazySet: a set of component values filled from providers the
// first time it is read; providers added later are queued until then.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySet<T> implements Provider<Set<T>> {
    public volatile Set<T> actualSet = null;
    public volatile Set<Provider<T>> providers = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public LazySet(Collection<Provider<T>> providers) {
        this.providers.addAll(providers);
    }

    @Override
    public Set<T> get() {
        if (actualSet == null) {
            synchronized (this) {
                if (actualSet == null) {
                    Set<T> values = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (Provider<T> provider : providers) {
                        values.add(provider.get());
                    }
                    providers = null;
                    actualSet = Collections.unmodifiableSet(values);
                }
            }
        }
        return actualSet;
    }
}
